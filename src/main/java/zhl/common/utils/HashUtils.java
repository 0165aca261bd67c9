/*
 * A single static helper that returns a 32-character hex digest. Each byte is masked to 0..255 and
 * padded to two digits, so 0x0a becomes 0a.
 */
package zhl.common.utils;

import java.security.MessageDigest;

public class HashUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

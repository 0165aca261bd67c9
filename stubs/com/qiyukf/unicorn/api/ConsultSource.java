// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served here.
package com.qiyukf.unicorn.api;

/**
 * Where a consultation comes from, and which staff group answers it.
 */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long groupId;
    public int vipLevel;
    public boolean robotFirst;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}

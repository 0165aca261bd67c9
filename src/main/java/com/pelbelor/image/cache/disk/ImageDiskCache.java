/*
 * Maps an image id to its file in the storage root's image folder, e.g. id 42 gives
 * .../zhljjsx/image/42.jpg.
 */
package com.pelbelor.image.cache.disk;

import zhl.common.utils.StringUtils;

/**
 * Server images kept on disk, one file per image id.
 */
public class ImageDiskCache {

    public static String getImagePath(long imageId) {
        return StringUtils.getStoragePath() + "/zhljjsx/image/" + imageId + ".jpg";
    }
}

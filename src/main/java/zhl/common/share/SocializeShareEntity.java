/*
 * ShareHelper.shareTo reads all five fields; drawable is a resource id, used only when image_url
 * is empty.
 */
package zhl.common.share;

import java.io.Serializable;

/**
 * One thing to share: a web page with its title, text and thumbnail (image_url, or the drawable
 * resource when there is no URL).
 */
public class SocializeShareEntity implements Serializable {
    public String share_url;
    public String title;
    public String content;
    public String image_url;
    public int drawable;
}

/*
 * Maps symbolic names to fixed int identifiers, sorted into nested holder classes for strings,
 * views, drawables, layouts, colors, animations, styles and dimensions. Nothing here runs: every
 * field is a static final int set from a literal, so each is a compile-time constant that javac
 * copies into any class that reads it, and that class keeps the old number until it is itself
 * recompiled. Every group uses its own upper 16 bits, so no value in one group equals a value in
 * another, even where the same field name appears in two groups. Callers reach a value as
 * ResourceIds.Group.name.
 */
package com.pelbelor.resources;

/**
 * The outer class declares no fields or methods of its own and serves only as a namespace for the
 * groups. It declares no constructor, so it keeps the implicit public one.
 */
public final class ResourceIds {

    /**
     * String identifiers all share the upper half 0x7f09. Apart from app_name, the entries climb
     * by exactly one per line in the order written, which is also alphabetical order. Putting a
     * new name between two existing ones therefore breaks either the alphabetical order or the
     * one-step sequence.
     */
    public static final class StringIds {
        /**
         * app_name sits at 0x7f090070, well below the block that starts on the next line, so the
         * group as a whole is not one unbroken range.
         */
        public static final int app_name = 0x7f090070;
        /**
         * Worked check of the run: the 52 fields from here to the end of the class span 0x125 to
         * 0x158 in the low half. Since 0x158 − 0x125 = 0x33 = 51, adding one for the first entry
         * gives 52, so each step is exactly one and no value repeats.
         */
        public static final int umeng_example_home_btn_plus = 0x7f090125;
        public static final int umeng_socialize_cancel_btn_str = 0x7f090126;
        public static final int umeng_socialize_content_hint = 0x7f090127;
        public static final int umeng_socialize_female = 0x7f090128;
        public static final int umeng_socialize_mail = 0x7f090129;
        public static final int umeng_socialize_male = 0x7f09012a;
        public static final int umeng_socialize_send_btn_str = 0x7f09012b;
        public static final int umeng_socialize_share = 0x7f09012c;
        public static final int umeng_socialize_sharetodouban = 0x7f09012d;
        public static final int umeng_socialize_sharetolinkin = 0x7f09012e;
        public static final int umeng_socialize_sharetorenren = 0x7f09012f;
        public static final int umeng_socialize_sharetosina = 0x7f090130;
        public static final int umeng_socialize_sharetotencent = 0x7f090131;
        public static final int umeng_socialize_sharetotwitter = 0x7f090132;
        /**
         * The same name appears in DrawableIds with 0x7f020141. Static on-demand imports of both
         * groups would make the bare name an ambiguous reference, so qualify it with its group.
         */
        public static final int umeng_socialize_sina = 0x7f090133;
        public static final int umeng_socialize_sms = 0x7f090134;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f090135;
        public static final int umeng_socialize_text_alipay_key = 0x7f090136;
        public static final int umeng_socialize_text_dingding_key = 0x7f090137;
        public static final int umeng_socialize_text_douban_key = 0x7f090138;
        public static final int umeng_socialize_text_dropbox_key = 0x7f090139;
        public static final int umeng_socialize_text_evernote_key = 0x7f09013a;
        public static final int umeng_socialize_text_facebook_key = 0x7f09013b;
        public static final int umeng_socialize_text_facebookmessager_key = 0x7f09013c;
        public static final int umeng_socialize_text_flickr_key = 0x7f09013d;
        public static final int umeng_socialize_text_foursquare_key = 0x7f09013e;
        public static final int umeng_socialize_text_googleplus_key = 0x7f09013f;
        public static final int umeng_socialize_text_instagram_key = 0x7f090140;
        public static final int umeng_socialize_text_kakao_key = 0x7f090141;
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f090142;
        public static final int umeng_socialize_text_line_key = 0x7f090143;
        public static final int umeng_socialize_text_linkedin_key = 0x7f090144;
        public static final int umeng_socialize_text_more_key = 0x7f090145;
        public static final int umeng_socialize_text_pinterest_key = 0x7f090146;
        public static final int umeng_socialize_text_pocket_key = 0x7f090147;
        public static final int umeng_socialize_text_qq_key = 0x7f090148;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f090149;
        public static final int umeng_socialize_text_renren_key = 0x7f09014a;
        public static final int umeng_socialize_text_sina_key = 0x7f09014b;
        public static final int umeng_socialize_text_tencent_key = 0x7f09014c;
        public static final int umeng_socialize_text_tumblr_key = 0x7f09014d;
        public static final int umeng_socialize_text_twitter_key = 0x7f09014e;
        public static final int umeng_socialize_text_vkontakte_key = 0x7f09014f;
        public static final int umeng_socialize_text_waitting_share = 0x7f090150;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f090151;
        public static final int umeng_socialize_text_weixin_fav_key = 0x7f090152;
        public static final int umeng_socialize_text_weixin_key = 0x7f090153;
        public static final int umeng_socialize_text_wenxin_fav = 0x7f090154;
        public static final int umeng_socialize_text_whatsapp_key = 0x7f090155;
        public static final int umeng_socialize_text_ydnote_key = 0x7f090156;
        public static final int umeng_socialize_text_yixin_key = 0x7f090157;
        public static final int umeng_socialize_text_yixincircle_key = 0x7f090158;
    }

    /**
     * View identifiers share 0x7f11 and are listed alphabetically, not by value. Besides root and
     * webView, the other 29 fields cover every value from 0x7f11025e to 0x7f11027a exactly once.
     * That is why the lowest of them, socialize_image_view, appears third. Because no two fields
     * here are equal, all of them can serve together as case labels in one switch.
     */
    public static final class ViewIds {
        public static final int progress_bar_parent = 0x7f11026e;
        public static final int root = 0x7f110111;
        public static final int socialize_image_view = 0x7f11025e;
        public static final int socialize_text_view = 0x7f11025f;
        public static final int umeng_back = 0x7f11026a;
        public static final int umeng_del = 0x7f110276;
        public static final int umeng_image_edge = 0x7f110273;
        public static final int umeng_share_btn = 0x7f11026b;
        public static final int umeng_share_icon = 0x7f110274;
        public static final int umeng_socialize_alert_body = 0x7f110261;
        public static final int umeng_socialize_alert_button = 0x7f110263;
        public static final int umeng_socialize_alert_footer = 0x7f110262;
        public static final int umeng_socialize_follow = 0x7f11026c;
        /**
         * The DrawableIds field with this name is 0x7f02011b, a different number, so the group
         * qualifier decides which value a reference gets.
         */
        public static final int umeng_socialize_follow_check = 0x7f11026d;
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f110267;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f110264;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f110266;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f110265;
        public static final int umeng_socialize_share_bottom_area = 0x7f110272;
        public static final int umeng_socialize_share_edittext = 0x7f110270;
        public static final int umeng_socialize_share_titlebar = 0x7f11026f;
        public static final int umeng_socialize_share_word_num = 0x7f110271;
        public static final int umeng_socialize_shareboard_image = 0x7f110277;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f110278;
        public static final int umeng_socialize_spinner_img = 0x7f110279;
        public static final int umeng_socialize_spinner_txt = 0x7f11027a;
        public static final int umeng_socialize_tipinfo = 0x7f110260;
        public static final int umeng_socialize_titlebar = 0x7f110268;
        public static final int umeng_title = 0x7f110269;
        public static final int umeng_web_title = 0x7f110275;
        /**
         * webView is the only mixed-case name in this group, and at 0x7f1100f0 it is also the
         * lowest value, below root at 0x7f110111.
         */
        public static final int webView = 0x7f1100f0;
    }

    /**
     * Drawable identifiers share 0x7f02. The entries from umeng_socialize_action_back to
     * umeng_socialize_x_button run without gaps from 0x7f0200fe to 0x7f020158. There are 91
     * fields, and 0x158 − 0xfe = 0x5a = 90, plus one, so the count matches a one-step run.
     */
    public static final class DrawableIds {
        /**
         * The three fields before that run and wechat_fav after it lie outside it, at 0xb0, 0xc3,
         * 0xf8 and 0x18c in the low half. Values still rise in declaration order through the whole
         * class, but the group is not a single range.
         */
        public static final int gradient = 0x7f0200b0;
        public static final int ic_launcher = 0x7f0200c3;
        public static final int sina_web_default = 0x7f0200f8;
        public static final int umeng_socialize_action_back = 0x7f0200fe;
        public static final int umeng_socialize_action_back_normal = 0x7f0200ff;
        public static final int umeng_socialize_action_back_selected = 0x7f020100;
        public static final int umeng_socialize_at_button = 0x7f020101;
        public static final int umeng_socialize_at_normal = 0x7f020102;
        public static final int umeng_socialize_at_selected = 0x7f020103;
        public static final int umeng_socialize_back_icon = 0x7f020104;
        public static final int umeng_socialize_bind_bg = 0x7f020105;
        public static final int umeng_socialize_btn_bg = 0x7f020106;
        public static final int umeng_socialize_button_blue = 0x7f020107;
        public static final int umeng_socialize_button_grey = 0x7f020108;
        public static final int umeng_socialize_button_grey_blue = 0x7f020109;
        public static final int umeng_socialize_button_login = 0x7f02010a;
        public static final int umeng_socialize_button_login_normal = 0x7f02010b;
        public static final int umeng_socialize_button_login_pressed = 0x7f02010c;
        public static final int umeng_socialize_button_red = 0x7f02010d;
        public static final int umeng_socialize_button_red_blue = 0x7f02010e;
        public static final int umeng_socialize_button_white = 0x7f02010f;
        public static final int umeng_socialize_button_white_blue = 0x7f020110;
        public static final int umeng_socialize_copy = 0x7f020111;
        public static final int umeng_socialize_copyurl = 0x7f020112;
        public static final int umeng_socialize_default_avatar = 0x7f020113;
        public static final int umeng_socialize_delete = 0x7f020114;
        public static final int umeng_socialize_douban_off = 0x7f020115;
        public static final int umeng_socialize_douban_on = 0x7f020116;
        /**
         * ColorIds has a field with the same name at 0x7f0f00bf. The two share only the name, not
         * the number.
         */
        public static final int umeng_socialize_edit_bg = 0x7f020117;
        public static final int umeng_socialize_facebook = 0x7f020118;
        public static final int umeng_socialize_fav = 0x7f020119;
        public static final int umeng_socialize_fetch_image = 0x7f02011a;
        public static final int umeng_socialize_follow_check = 0x7f02011b;
        public static final int umeng_socialize_follow_off = 0x7f02011c;
        public static final int umeng_socialize_follow_on = 0x7f02011d;
        public static final int umeng_socialize_google = 0x7f02011e;
        public static final int umeng_socialize_light_bar_bg = 0x7f02011f;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f020120;
        public static final int umeng_socialize_location_ic = 0x7f020121;
        public static final int umeng_socialize_location_off = 0x7f020122;
        public static final int umeng_socialize_location_on = 0x7f020123;
        public static final int umeng_socialize_menu_default = 0x7f020124;
        public static final int umeng_socialize_more = 0x7f020125;
        public static final int umeng_socialize_nav_bar_bg = 0x7f020126;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f020127;
        public static final int umeng_socialize_oauth_check = 0x7f020128;
        public static final int umeng_socialize_oauth_check_off = 0x7f020129;
        public static final int umeng_socialize_oauth_check_on = 0x7f02012a;
        public static final int umeng_socialize_qq = 0x7f02012b;
        public static final int umeng_socialize_qq_off = 0x7f02012c;
        public static final int umeng_socialize_qq_on = 0x7f02012d;
        public static final int umeng_socialize_qzone = 0x7f02012e;
        public static final int umeng_socialize_qzone_off = 0x7f02012f;
        public static final int umeng_socialize_qzone_on = 0x7f020130;
        public static final int umeng_socialize_refersh = 0x7f020131;
        public static final int umeng_socialize_renren_off = 0x7f020132;
        public static final int umeng_socialize_renren_on = 0x7f020133;
        public static final int umeng_socialize_search_icon = 0x7f020134;
        public static final int umeng_socialize_shape_solid_black = 0x7f020135;
        public static final int umeng_socialize_shape_solid_grey = 0x7f020136;
        public static final int umeng_socialize_share_music = 0x7f020137;
        public static final int umeng_socialize_share_pic = 0x7f020138;
        public static final int umeng_socialize_share_to_button = 0x7f020139;
        public static final int umeng_socialize_share_transparent_corner = 0x7f02013a;
        public static final int umeng_socialize_share_video = 0x7f02013b;
        public static final int umeng_socialize_share_web = 0x7f02013c;
        public static final int umeng_socialize_shareboard_item_background = 0x7f02013d;
        public static final int umeng_socialize_sidebar_normal = 0x7f02013e;
        public static final int umeng_socialize_sidebar_selected = 0x7f02013f;
        public static final int umeng_socialize_sidebar_selector = 0x7f020140;
        /**
         * This name also appears in StringIds, at 0x7f090133.
         */
        public static final int umeng_socialize_sina = 0x7f020141;
        public static final int umeng_socialize_sina_off = 0x7f020142;
        public static final int umeng_socialize_sina_on = 0x7f020143;
        public static final int umeng_socialize_title_back_bt = 0x7f020144;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f020145;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f020146;
        public static final int umeng_socialize_title_right_bt = 0x7f020147;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f020148;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f020149;
        public static final int umeng_socialize_title_tab_button_left = 0x7f02014a;
        public static final int umeng_socialize_title_tab_button_right = 0x7f02014b;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f02014c;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f02014d;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f02014e;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f02014f;
        public static final int umeng_socialize_twitter = 0x7f020150;
        public static final int umeng_socialize_tx_off = 0x7f020151;
        public static final int umeng_socialize_tx_on = 0x7f020152;
        public static final int umeng_socialize_wechat = 0x7f020153;
        public static final int umeng_socialize_wechat_gray = 0x7f020154;
        public static final int umeng_socialize_window_shadow_pad = 0x7f020155;
        public static final int umeng_socialize_wxcircle = 0x7f020156;
        public static final int umeng_socialize_wxcircle_gray = 0x7f020157;
        public static final int umeng_socialize_x_button = 0x7f020158;
        public static final int wechat_fav = 0x7f02018c;
    }

    /**
     * Layout identifiers share 0x7f04. socialize_share_menu_item at 0xba stands apart, while the
     * nine umeng_socialize_ entries fill 0xbd through 0xc5 one step at a time. That leaves 0xbb
     * and 0xbc with no field in this class.
     */
    public static final class LayoutIds {
        public static final int socialize_share_menu_item = 0x7f0400ba;
        public static final int umeng_socialize_base_alert_dialog = 0x7f0400bd;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f0400be;
        public static final int umeng_socialize_failed_load_page = 0x7f0400bf;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f0400c0;
        public static final int umeng_socialize_full_curtain = 0x7f0400c1;
        public static final int umeng_socialize_oauth_dialog = 0x7f0400c2;
        /**
         * StringIds also has umeng_socialize_share, at 0x7f09012c.
         */
        public static final int umeng_socialize_share = 0x7f0400c3;
        public static final int umeng_socialize_shareboard_item = 0x7f0400c4;
        public static final int umeng_socialize_simple_spinner_item = 0x7f0400c5;
    }

    /**
     * Color identifiers share 0x7f0f and form one unbroken run of 16 fields from 0xbc to 0xcb
     * (0xcb − 0xbc = 15, plus one). The run is in both alphabetical and value order, so a name
     * added in the middle would break one of the two.
     */
    public static final class ColorIds {
        public static final int umeng_socialize_color_group = 0x7f0f00bc;
        public static final int umeng_socialize_comments_bg = 0x7f0f00bd;
        /**
         * umeng_socialize_divider is also a StyleIds field, at 0x7f0b01cd. Which number a
         * reference gets depends only on the group it names.
         */
        public static final int umeng_socialize_divider = 0x7f0f00be;
        public static final int umeng_socialize_edit_bg = 0x7f0f00bf;
        public static final int umeng_socialize_grid_divider_line = 0x7f0f00c0;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f0f00c1;
        public static final int umeng_socialize_list_item_textcolor = 0x7f0f00c2;
        public static final int umeng_socialize_shareactivity = 0x7f0f00c3;
        public static final int umeng_socialize_shareactivitydefault = 0x7f0f00c4;
        public static final int umeng_socialize_text_friends_list = 0x7f0f00c5;
        public static final int umeng_socialize_text_share_content = 0x7f0f00c6;
        public static final int umeng_socialize_text_time = 0x7f0f00c7;
        public static final int umeng_socialize_text_title = 0x7f0f00c8;
        public static final int umeng_socialize_text_ucenter = 0x7f0f00c9;
        public static final int umeng_socialize_ucenter_bg = 0x7f0f00ca;
        public static final int umeng_socialize_web_bg = 0x7f0f00cb;
    }

    /**
     * Animation identifiers share 0x7f05. There are six fields, 0x24 through 0x29, one step apart
     * and declared in value order.
     */
    public static final class AnimIds {
        public static final int umeng_socialize_fade_in = 0x7f050024;
        public static final int umeng_socialize_fade_out = 0x7f050025;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f050026;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f050027;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f050028;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f050029;
    }

    /**
     * Style identifiers share 0x7f0b. The seven umeng_socialize_ entries run without gaps from
     * 0x1ca to 0x1d0, while the theme names sit lower, at 0x0c, 0x1c, 0x140 and 0x141.
     */
    public static final class StyleIds {
        public static final int AppBaseTheme = 0x7f0b000c;
        public static final int AppTheme = 0x7f0b001c;
        /**
         * Theme_UMDefault and Theme_UMDialog are adjacent, at 0x140 and 0x141.
         */
        public static final int Theme_UMDefault = 0x7f0b0140;
        public static final int Theme_UMDialog = 0x7f0b0141;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0b01ca;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0b01cb;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0b01cc;
        public static final int umeng_socialize_divider = 0x7f0b01cd;
        public static final int umeng_socialize_edit_padding = 0x7f0b01ce;
        public static final int umeng_socialize_list_item = 0x7f0b01cf;
        public static final int umeng_socialize_popup_dialog = 0x7f0b01d0;
        /**
         * ACPLDialog is declared last, yet its value 0x97 falls between AppTheme and
         * Theme_UMDefault, and by name it would sort first. This class therefore follows neither
         * alphabetical nor value order, so code scanning it must not assume either order.
         */
        public static final int ACPLDialog = 0x7f0b0097;
    }

    /**
     * Dimension identifiers share 0x7f0a. alphabet_size sits alone at 0x6b, and the two window
     * dimensions are adjacent at 0xe8 and 0xe9.
     */
    public static final class DimenIds {
        public static final int alphabet_size = 0x7f0a006b;
        /**
         * Height comes before width here by value, by declaration and by name, so the three orders
         * agree for this pair.
         */
        public static final int umeng_socialize_pad_window_height = 0x7f0a00e8;
        public static final int umeng_socialize_pad_window_width = 0x7f0a00e9;
    }
}

/*
 * Serializable, so it can be put into an Intent or Bundle. ShareHelper fills the first block from
 * the SDK's account map; phone, password and code are left for the caller to fill.
 */
package zhl.common.share;

import java.io.Serializable;

/**
 * A QQ or WeChat account as the sign-in SDK gives it, plus the phone, password and SMS code the
 * user adds when binding it to an account here.
 */
public class ShareUserInfo implements Serializable {
    public String appId;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public String expiration;
    public String name;
    public String iconUrl;
    public String sex;
    public String province;
    public String city;
    public String country;

    public String phone;
    public String password;
    public String code;
}

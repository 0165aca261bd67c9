// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served here.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /**
     * The user's details as a JSON array of {key, value, label, hidden}.
     */
    public String data;
}

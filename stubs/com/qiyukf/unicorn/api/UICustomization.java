// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served here.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean titleCenter;
}

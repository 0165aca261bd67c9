/*
 * Text and image settings for sharing a sign-in card. It holds background images for the share
 * card and the sign-in view, a QR code image, a motivational sentence, a day caption and a
 * business name, each a String behind a getter and setter.
 */
package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;

public class SignShareConfigEntity implements Serializable {

    /**
     * share_background_img_url : http://res.example/share_sign_paper_bg_1.png
     * qr_code_img_url : http://res.example/share_download_img.png
     * type : 1
     * sentence : 每天进步一点点，坚持才能得满分~
     * sign_background_img_url : http://res.example/modal_bg_1.png
     * day : 9天进步可大了！
     * business_name : Mr.Example
     */

    private String share_background_img_url;
    private String qr_code_img_url;
    /**
     * type is a String even though its sample value is numeric, so compare it as text, for example
     * "1".equals(getType()).
     */
    private String type;
    private String sentence;
    private String sign_background_img_url;
    /**
     * day holds ready-made display text with the day count already inside it, not a number to
     * calculate with.
     */
    private String day;
    private String business_name;

    /**
     * All fields start null, so views that show them must handle a missing value.
     */
    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getQr_code_img_url() {
        return qr_code_img_url;
    }

    public void setQr_code_img_url(String qr_code_img_url) {
        this.qr_code_img_url = qr_code_img_url;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getShare_background_img_url() {
        return share_background_img_url;
    }

    public void setShare_background_img_url(String share_background_img_url) {
        this.share_background_img_url = share_background_img_url;
    }

    public String getSign_background_img_url() {
        return sign_background_img_url;
    }

    public void setSign_background_img_url(String sign_background_img_url) {
        this.sign_background_img_url = sign_background_img_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

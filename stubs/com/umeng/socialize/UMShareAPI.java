// Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize), which is not served here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in through QQ or WeChat. There is no QQ or WeChat app to switch to: authorising answers,
 * on the main thread, with the one account the stand-in holds for that platform. Those open ids
 * are the ones the stand-in server knows (QQ bound to a user, WeChat bound to none).
 */
public class UMShareAPI {

    private static final String QQ_OPENID = "qq-openid-10003";
    private static final String WEIXIN_OPENID = "wx-openid-new";

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onStart and the answer arrive in the same posted turn, with no app switch
                // between them, where the SDK calls onStart before opening the platform app.
                listener.onStart(platform);
                Map<String, String> account = account(platform);
                if (account == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new UnsupportedOperationException("no sign-in for " + platform));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account);
                }
            }
        });
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.QQ) {
            data.put("openid", QQ_OPENID);
            data.put("name", "小刚");
            data.put("gender", "男");
            data.put("iconurl", "https://avatar.example/qq/10003.png");
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("openid", WEIXIN_OPENID);
            data.put("name", "小红");
            data.put("gender", "女");
            data.put("iconurl", "https://avatar.example/wx/new.png");
        } else {
            return null;
        }
        data.put("uid", data.get("openid"));
        data.put("accessToken", "token-" + data.get("openid"));
        data.put("refreshToken", "refresh-" + data.get("openid"));
        data.put("expiration", "7776000");
        data.put("province", "湖北");
        data.put("city", "武汉");
        data.put("country", "中国");
        return data;
    }

    /**
     * The real SDK reads the QQ or WeChat app's answer here; the stand-in answers without one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops answers not yet delivered, so none reaches a closed screen.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}

/*
 * Wraps the Umeng SDK for two jobs. An instance signs in through QQ or WeChat: login hands the
 * fixed authListener to the SDK. The listener copies the returned account map into a ShareUserInfo
 * tagged with that platform's app id and passes it on, or reports error or cancel. The static
 * share methods show a list dialog of up to four platforms and share a web page to the chosen one
 * with a caller-supplied UMShareListener. release frees the SDK and drops the activity and
 * listener, so callbacks arriving afterwards are ignored.
 */
package zhl.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Third-party sign-in (QQ, WeChat) and sharing through the Umeng SDK.
 */
public class ShareHelper {

    /**
     * Parallel to SHARE_PLATFORM_NAMES: index i in one matches index i in the other and in the
     * entity list given to share.
     */
    private static final SHARE_MEDIA[] SHARE_PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] SHARE_PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};

    public interface ShareListener {
        void onAuthSuccess(SHARE_MEDIA platform, ShareUserInfo shareInfo);

        void onShareError();

        void onShareCancel();
    }

    private Activity activity;
    private ShareListener listener;
    private final String qqAppId;
    private final String weixinAppId;

    /**
     * Each callback checks the listener, because release may have cleared it.
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (listener == null) {
                return;
            }
            ShareUserInfo info = new ShareUserInfo();
            // Any platform other than QQ is tagged with the WeChat id.
            info.appId = platform == SHARE_MEDIA.QQ ? qqAppId : weixinAppId;
            // Keys are those of the SDK's account map; a missing key leaves the field null.
            info.openId = data.get("openid");
            info.accessToken = data.get("accessToken");
            info.refreshToken = data.get("refreshToken");
            info.expiration = data.get("expiration");
            info.name = data.get("name");
            info.iconUrl = data.get("iconurl");
            info.sex = data.get("gender");
            info.province = data.get("province");
            info.city = data.get("city");
            info.country = data.get("country");
            listener.onAuthSuccess(platform, info);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (listener != null) {
                listener.onShareError();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (listener != null) {
                listener.onShareCancel();
            }
        }
    };

    /**
     * @param qqAppId     this app's id for QQ accounts, sent with a QQ account when binding it
     * @param weixinAppId the same for WeChat accounts
     */
    public ShareHelper(Activity activity, ShareListener listener, String qqAppId, String weixinAppId) {
        this.activity = activity;
        this.listener = listener;
        this.qqAppId = qqAppId;
        this.weixinAppId = weixinAppId;
    }

    /**
     * Asks the platform for the user's account; the answer goes to the ShareListener.
     */
    public void login(SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    public void release() {
        // The SDK release comes first, while the activity is still set.
        UMShareAPI.get(activity).release();
        activity = null;
        listener = null;
    }

    /**
     * Lets the user pick a platform and shares the entity there.
     */
    public static void share(SocializeShareEntity entity, Activity activity, UMShareListener listener) {
        // The same entity is repeated once per platform, so all four platforms are offered.
        List<SocializeShareEntity> entities = new ArrayList<>();
        for (int i = 0; i < SHARE_PLATFORMS.length; i++) {
            entities.add(entity);
        }
        share(entities, activity, listener);
    }

    /**
     * One entity per platform, in the order WeChat, Moments, QQ, Qzone: the user picks one of
     * the platforms the list covers, and that platform's entity is shared.
     */
    public static void share(final List<SocializeShareEntity> entities, final Activity activity, final UMShareListener listener) {
        // A list shorter than four offers only its first platforms: two entities show WeChat and
        // Moments only. Entities beyond four are ignored.
        int count = Math.min(entities.size(), SHARE_PLATFORMS.length);
        new AlertDialog.Builder(activity)
                .setItems(Arrays.copyOf(SHARE_PLATFORM_NAMES, count), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is below count, so it is a valid index into both arrays and the
                        // list.
                        shareTo(SHARE_PLATFORMS[which], entities.get(which), activity, listener);
                    }
                })
                .show();
    }

    private static void shareTo(SHARE_MEDIA platform, SocializeShareEntity entity, Activity activity, UMShareListener listener) {
        UMWeb web = new UMWeb(entity.share_url);
        web.setTitle(entity.title);
        web.setDescription(entity.content);
        // An empty or null image_url makes the drawable resource the thumbnail.
        web.setThumb(TextUtils.isEmpty(entity.image_url)
                ? new UMImage(activity, entity.drawable) : new UMImage(activity, entity.image_url));
        // The UMShareListener receives the share's outcome.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}

/*
 * Builds the settings a customer-service chat SDK needs from the app's user data. The chat options
 * combine an avatar customization and a status-bar notification config, the user info carries a
 * JSON payload, and the consult source routes the chat to a group chosen by VIP level. The last
 * options built are cached in a static field. A null user gets back whatever was built before,
 * which is null until a non-null user has been passed once. A separate helper opens the phone
 * dialer with the service number.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.entity.UserEntity;

import org.json.JSONObject;

public class CustomerServiceUtils {

    private final static String SERVICE_PHONE = "4001234567";

    private static final int NORMAL_GROUP_ID = 553573;
    private static final int VIP_GROUP_ID = 548754;

    /**
     * Shared across calls so buildOptions(null) can return the last result; each non-null call
     * replaces it.
     */
    private static YSFOptions serviceOptions;

    public static YSFOptions buildOptions(UserEntity userEntity) {
        if (userEntity == null) {
            return serviceOptions;
        }
        serviceOptions = new YSFOptions();
        serviceOptions.uiCustomization = buildUiCustomization(userEntity);
        serviceOptions.statusBarNotificationConfig = buildNotificationConfig();
        return serviceOptions;
    }

    private static UICustomization buildUiCustomization(UserEntity userEntity) {
        UICustomization uiCustomization = new UICustomization();
        // The avatar URL goes through FrescoHelper.parseUri and back to a string before it is set
        // as rightAvatar.
        uiCustomization.rightAvatar = FrescoHelper.parseUri(userEntity.avatar_url).toString();
        uiCustomization.titleCenter = true;
        return uiCustomization;
    }

    private static StatusBarNotificationConfig buildNotificationConfig() {
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        // The title is the service name from getServiceName() plus text meaning "has new
        // messages".
        statusBarNotificationConfig.contentTitle = getServiceName() + "有新消息";
        // Tapping the notification opens FrameActivity.
        statusBarNotificationConfig.notificationEntrance = FrameActivity.class;
        return statusBarNotificationConfig;
    }

    public static String getServiceName() {
        // Reads the app name through App's application context, so that context must already be
        // set up; "客服" means customer service.
        return App.getOauthApplicationContext().getResources().getString(R.string.app_name) + "客服";
    }

    /**
     * The user must not be null. The data field is a JSON array built by string concatenation,
     * with the user's own texts quoted as JSON strings.
     */
    public static YSFUserInfo buildUserInfo(UserEntity user) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = String.valueOf(user.user_id);
        // JSONObject.quote escapes and wraps each free-text field, so quotes or backslashes in a
        // name cannot break the array; the VIP fields go out with empty values.
        userInfo.data = "[{\"key\":\"real_name\", \"value\":" + JSONObject.quote(user.real_name) + "}" +
                ",{\"key\":\"mobile_phone\", \"value\":" + JSONObject.quote(user.phone) + ", \"hidden\":false}" +
                ",{\"key\":\"avatar\", \"value\": " + JSONObject.quote(user.avatar_url) + "}" +
                ",{\"key\":\"is_vip\", \"label\":\"是否为会员\", \"value\":\"\"}" +
                ",{\"key\":\"vip_status\", \"label\":\"会员档位\", \"value\":\"\"}"
                + "," + "{\"key\":\"gold\", \"label\":\"智慧币\", \"value\":\"" + user.total_gold / 100 + "\"}" +
                "]";
        return userInfo;
    }

    /**
     * Levels 1, 2 and 3 map to non-member, ordinary member and gold member labels; any other id
     * falls back to the non-member label.
     */
    private static String getVipLevelName(int vipLevelId) {
        if (vipLevelId == 1) {
            return "非会员";
        } else if (vipLevelId == 2) {
            return "普通会员";
        } else if (vipLevelId == 3) {
            return "金牌会员";
        }
        return "非会员";
    }

    /**
     * 来源
     */
    public static ConsultSource buildConsultSource(Context from, int vipLevelId) {
        // The calling context's class name serves as the source URL, which records where the chat
        // was opened.
        String url = from.getClass().getName();
        String title = getServiceName();
        ConsultSource source = new ConsultSource(url, title, "custom information string");
        // For example, level 1 gives the normal group and vipLevel 0, while level 3 gives the VIP
        // group and vipLevel 2.
        source.groupId = vipLevelId > 1 ? VIP_GROUP_ID : NORMAL_GROUP_ID;
        source.vipLevel = vipLevelId - 1;
        Log.e("vipLevel", vipLevelId + "");
        source.robotFirst = false;
        return source;
    }

    public static void callServicePhone(Context context) {
        // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        context.startActivity(intent);
    }
}

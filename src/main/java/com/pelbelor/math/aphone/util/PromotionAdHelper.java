/*
 * Fetches the promotion ad config for an ad type and shows the first ad as a full-screen dialog
 * that cannot be cancelled. A successful fetch records the request time through
 * ApiTimestampHelper. Tapping the image parses the ad's jump_op and hands it to
 * MessageJumpHelper.jump without finishing the activity, then closes the dialog. The dialog
 * appears only when the activity is at the top of its task.
 */
package com.pelbelor.math.aphone.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.entity.AdEntity;
import com.pelbelor.math.aphone.entity.JumpOpEntity;

import java.util.List;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

public class PromotionAdHelper {

    public static void loadPromotionAd(final CommonBaseActivity activity, int adType) {
        RequestManager.execute(RequestFactory.create(ApiRegistry.GET_AD_CONFIG, adType), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // Marked before the empty check, so an empty result still counts as a fresh
                    // fetch for isApiExpired(GET_AD_CONFIG, adType).
                    ApiTimestampHelper.markApiTime(ApiRegistry.GET_AD_CONFIG, adType);
                    List<AdEntity> adList = (List<AdEntity>) response.getData();
                    if (adList == null || adList.isEmpty()) {
                        ToastUtils.showToast("暂无广告");
                        return;
                    }
                    // Only the first ad in the list is used.
                    showOrRecordAd(activity, adList.get(0), true);
                }
            }

            // Failed requests are dropped with no message.
            @Override
            public void onFailure(Request request, String errMsg) {

            }
        });
    }

    /**
     * With showAtOnce false, the ad is shown only when last_show_time equals -100123; otherwise
     * only the request time for its type is recorded.
     */
    private static void showOrRecordAd(CommonBaseActivity activity, AdEntity adEntity, boolean showAtOnce) {
        if (adEntity == null) return;
        if (showAtOnce || adEntity.last_show_time == -100123) {
            showPromotionDialog(activity, adEntity);
        } else {
            ApiTimestampHelper.markApiTime(ApiRegistry.GET_AD_CONFIG, adEntity.type);
        }
    }

    private static void showPromotionDialog(final CommonBaseActivity activity, final AdEntity adEntity) {
        if (adEntity == null || activity == null || TextUtils.isEmpty(adEntity.image_url)) return;
        // Sized to the full screen through window attributes and not cancellable by back or an
        // outside touch, so the close icon and the image are the only ways out.
        final Dialog dialog = new Dialog(activity, R.style.AdDialog);
        dialog.getWindow().getAttributes().width = StringUtils.getScreenWidth(activity);
        dialog.getWindow().getAttributes().height = StringUtils.getScreenHeight(activity);
        dialog.setContentView(R.layout.dialog_main_promotion);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        SimpleDraweeView sdvImage = dialog.findViewById(R.id.iv_img);
        FrescoHelper.loadImage(sdvImage, FrescoHelper.parseUri(adEntity.image_url));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClick(activity, dialog, adEntity);
            }
        });

        // Skipped when this activity is not the top of its task, so the ad does not appear over
        // another screen.
        if (isTopActivity(activity)) {
            dialog.show();
        }
    }

    private static void handleAdClick(CommonBaseActivity context, Dialog dialog, AdEntity adEntity) {
        // An op_type of -1 parses but navigates nowhere, and the dialog still closes. A parse
        // exception skips dismiss and leaves the dialog open.
        if (adEntity == null || dialog == null || TextUtils.isEmpty(adEntity.jump_op)) return;
        try {
            JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(adEntity.jump_op, JumpOpEntity.class);
            if (jumpOpEntity != null && jumpOpEntity.op_type != -1) {
                MessageJumpHelper.jump(context, jumpOpEntity, false);
            }
            dialog.dismiss();
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Compares the activity's class name with the top activity of the first task from
     * getRunningTasks(1). Returns false when no task is listed.
     */
    public static boolean isTopActivity(Activity activity) {
        String cmpName = activity.getClass().getName();
        boolean isTop = false;
        if (activity != null && !TextUtils.isEmpty(cmpName)) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                isTop = cmpName.equals(runningTaskInfos.get(0).topActivity.getClassName());
            }
        }
        return isTop;
    }

}

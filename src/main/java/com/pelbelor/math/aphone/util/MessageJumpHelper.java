/*
 * Turns a jump operation, parsed from a message's jump_op JSON or passed in directly, into
 * navigation to an app screen. jumpByOpType switches on op_type. When the context is a
 * CommonBaseActivity it starts the matching screen itself; otherwise openFrameWithJump stores the
 * operation as JSON under OPEN_AD_INFO_KEY and launches FrameActivity in a new task. After
 * navigating, the caller's activity is finished if requested. For op_type 4 the finish is deferred
 * to JumpRequestCallback, which opens the video screen and finishes the activity once the catalog
 * request returns.
 */
package com.pelbelor.math.aphone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.account.LearningProgressActivity;
import com.pelbelor.math.aphone.activity.account.PhoneVerificateActivity;
import com.pelbelor.math.aphone.activity.account.SelectGradeActivity;
import com.pelbelor.math.aphone.activity.homework.HomeworkActivity;
import com.pelbelor.math.aphone.activity.personal.ChangePasswordActivity;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.personal.MyMessageActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.activity.personal.SettingActivity;
import com.pelbelor.math.aphone.activity.personal.UserInfoActivity;
import com.pelbelor.math.aphone.activity.task.SignInActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.entity.message.MessageEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

public class MessageJumpHelper {

    /**
     * Returns without navigating when the message is null, has an empty jump_op, or its JSON fails
     * to parse. The caught exception leaves jumpOpEntity null, so the null check below covers
     * parse failures too.
     */
    public static void jumpFromMessage(Context context, MessageEntity messageEntity, boolean finishActivity) {
        if (messageEntity == null || TextUtils.isEmpty(messageEntity.jump_op)) return;
        JumpOpEntity jumpOpEntity = null;
        try {
            jumpOpEntity = JsonHp.getGson().fromJson(messageEntity.jump_op, JumpOpEntity.class);
        } catch (Exception e) {
            // NOP
        }
        if (jumpOpEntity == null) return;
        jump(context, jumpOpEntity, finishActivity);
    }

    /**
     * Same as jumpByOpType with no message. PromotionAdHelper calls it with finishActivity false,
     * so the activity under its ad stays open.
     */
    public static void jump(Context context, JumpOpEntity jumpOpEntity, boolean finishActivity) {
        jumpByOpType(context, jumpOpEntity, finishActivity, null);
    }

    /**
     * Each listed op_type starts its screen directly only from a CommonBaseActivity. Any other
     * context, including null, takes the openFrameWithJump fallback. op_type values missing from
     * the switch go to default.
     */
    public static void jumpByOpType(Context context, JumpOpEntity jumpOpEntity, boolean finishActivity, MessageEntity messageEntity) {
        if (jumpOpEntity == null) return;
        switch (jumpOpEntity.op_type) {
            case 1:
                if (context != null && context instanceof CommonBaseActivity) {
                    // Cases 1, 9, 8 and 5 differ only in the fragment index given to
                    // FrameActivity.startWithFragment: 0, 1, 2 and 3.
                    FrameActivity.startWithFragment(context, 0);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 2:// 班级列表
                if (context != null && context instanceof CommonBaseActivity) {
                    MySchoolClassActivity.start(context);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 3:// 签到
                if (context != null && context instanceof CommonBaseActivity) {
                    // SignInActivity takes a NoticeEntity, so a fresh one is built carrying only
                    // the type, which in this case is 3.
                    NoticeEntity noticeEntity = new NoticeEntity();
                    noticeEntity.setType(jumpOpEntity.op_type);
                    SignInActivity.start(context, noticeEntity);
                } else {
                    Log.e("MyMessageReceiver", "start main");
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 4:// 视频闯关
                if (context != null && context instanceof CommonBaseActivity) {
                    ((CommonBaseActivity) context).showLoadingDialog();
                    // Fetches the catalog for source_id. JumpRequestCallback hides the loading
                    // dialog shown just above and opens VideoActivity with the result.
                    RequestManager.execute(
                            RequestFactory.create(ApiRegistry.GET_CATALOG_INFO,
                                    jumpOpEntity.source_id), new JumpRequestCallback(context, finishActivity));
                    // The callback finishes the activity once the video request succeeds.
                    return;
                } else {
                    // From a non-activity context no request is made; FrameActivity's stored
                    // operation carries source_id instead.
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 5:
                if (context != null && context instanceof CommonBaseActivity) {
                    FrameActivity.startWithFragment(context, 3);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 6:// 个人信息
                if (context != null && context instanceof CommonBaseActivity) {
                    UserInfoActivity.start(context);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 7:// 消息列表
                if (context != null && context instanceof CommonBaseActivity) {
                    // remark is passed through to MyMessageActivity unchanged.
                    MyMessageActivity.start(context, jumpOpEntity.remark);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 8:
                if (context != null && context instanceof CommonBaseActivity) {
                    FrameActivity.startWithFragment(context, 2);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 9:
                if (context != null && context instanceof CommonBaseActivity) {
                    FrameActivity.startWithFragment(context, 1);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 10:// 个人设置
                if (context != null && context instanceof CommonBaseActivity) {
                    SettingActivity.start(context);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 11:// 修改年级
                if (context != null && context instanceof CommonBaseActivity) {
                    SelectGradeActivity.start(context, App.getUserInfo(), 1);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 12:
                if (context != null && context instanceof CommonBaseActivity) {
                    LearningProgressActivity.start(context, 1);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 13:
                if (context != null && context instanceof CommonBaseActivity) {
                    PhoneVerificateActivity.startWithType(context, PhoneVerificateActivity.TYPE_CHANGE_PHONE);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 14:// 修改密码
                if (context != null && context instanceof CommonBaseActivity) {
                    ChangePasswordActivity.start(context);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 15:// 网页
                if (context != null && context instanceof CommonBaseActivity) {
                    // Opens redirect_url inside the app's own web view screen.
                    CommonWebViewActivity.start(context, jumpOpEntity.redirect_url, true);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 16:// 浏览器打开
                if (context != null && context instanceof CommonBaseActivity) {
                    // Hands redirect_url to whichever app handles ACTION_VIEW for that URI,
                    // typically a browser, rather than the in-app screen used by case 15.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(jumpOpEntity.redirect_url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    Log.e("MyMessageReceiver", "start main");
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;

            case 17:// 作业
                if (context != null && context instanceof CommonBaseActivity) {
                    // source_id is a long narrowed to int, so values outside int range wrap.
                    HomeworkActivity.start(context, (int) jumpOpEntity.source_id);
                } else {
                    openFrameWithJump(context, jumpOpEntity);
                }
                break;
            // An unknown op_type navigates nowhere but still reaches finishActivity below, so the
            // caller's activity can close with no new screen opened.
            default:
                break;
        }
        // Runs after every case, except case 4 from an activity, which returns above.
        finishActivity(context, finishActivity);
    }

    /**
     * Completes the deferred op_type 4 jump. It keeps the context and flag from jumpByOpType and
     * drops the context after one result, so the finished request no longer holds the activity.
     */
    private static class JumpRequestCallback implements RequestCallback {

        private Context context;
        private boolean finishActivity;

        private JumpRequestCallback(Context context, boolean finishActivity) {
            this.context = context;
            this.finishActivity = finishActivity;
        }

        @Override
        public void onSuccess(Request request, Response response) {
            hideLoadingDialog(context);
            // A non-success response only hides the dialog: no video opens and the activity is not
            // finished.
            if (response.isSuccess()) {
                switch (request.getType()) {
                    case ApiRegistry.GET_CATALOG_INFO:
                        CatalogLevelBaseEntity levelBaseEntity = (CatalogLevelBaseEntity) response.getData();
                        if (levelBaseEntity != null)
                            VideoActivity.startByCatalog(context, levelBaseEntity);
                        break;
                }
                // Runs even when the catalog data was null, so with the flag set the activity can
                // close without VideoActivity having started.
                if (finishActivity && context instanceof CommonBaseActivity) {
                    ((CommonBaseActivity) context).finish();
                }
            }
            context = null;
        }

        @Override
        public void onFailure(Request request, String errMsg) {
            hideLoadingDialog(context);
            // Failure shows the error text and leaves the activity open, whatever finishActivity
            // says.
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            context = null;
        }
    }

    /**
     * Does nothing unless the context is a CommonBaseActivity, so any Context, including null, can
     * be passed.
     */
    public static void showLoadingDialog(Context context) {
        if (context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).showLoadingDialog();
        }
    }

    /**
     * Same rule as showLoadingDialog. JumpRequestCallback relies on it to hide the dialog shown
     * for case 4.
     */
    public static void hideLoadingDialog(Context context) {
        if (context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).hideLoadingDialog();
        }
    }

    /**
     * Tests for any Activity, not only CommonBaseActivity, and acts only when the flag is set.
     */
    public static void finishActivity(Context context, boolean finishActivity) {
        if (context instanceof Activity && finishActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The operation is saved as JSON under OPEN_AD_INFO_KEY before FrameActivity is started, so
     * the value already exists when that activity launches.
     */
    private static void openFrameWithJump(Context context, JumpOpEntity jumpOpEntity) {
        PreferenceKeys.putString(context, PreferenceKeys.OPEN_AD_INFO_KEY, JsonHp.getGson().toJson(jumpOpEntity));
        Intent intent = new Intent();
        // Needed because Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
        // a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FrameActivity.class);
        context.startActivity(intent);
    }

}

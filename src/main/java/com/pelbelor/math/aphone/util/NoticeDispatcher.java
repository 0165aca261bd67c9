/*
 * Routes a tapped notice to a screen by its type, and for the share notice runs a two-request
 * flow. dispatchNotice acts only with a CommonBaseActivity and a non-null notice. Types 1, 2 and 3
 * start a screen directly, 4, 6 and 7 open the next catalog's video, and 97 parses jump_op to open
 * homework. requestSignShareConfig fetches the share config and shows a KnowledgeShareDialog.
 * After a share result, it reports the reward through the same callback, which then posts
 * TaskFinishedEvent.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.activity.homework.HomeworkActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.activity.personal.UserInfoActivity;
import com.pelbelor.math.aphone.activity.task.SignInActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.dialog.KnowledgeShareDialog;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;
import com.pelbelor.math.aphone.entity.task.SignShareConfigEntity;
import com.pelbelor.math.aphone.event.TaskFinishedEvent;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * 通知分发器，用于处理各种通知 点击事件跳转逻辑
 */

public class NoticeDispatcher {

    public static void dispatchNotice(final Context context, NoticeEntity data) {
        // These checks also ensure the cast in requestSignShareConfig holds when type 5 reaches
        // it.
        if (context == null || !(context instanceof CommonBaseActivity) || data == null) return;
        // Types absent from this switch fall through with no action.
        switch (data.getType()) {
            case 3:// 签到
                SignInActivity.start(context, data);
                break;
            case 1:
                UserInfoActivity.start(context);
                break;
            case 4:
            case 6:
            case 7:
                // The catalog is marked selected in CatalogManager before the video starts. When
                // there is no next catalog, nothing happens.
                CatalogLevelBaseEntity catalogLevelBaseEntity = CatalogManager.getNextCatalog();
                if (catalogLevelBaseEntity != null) {
                    CatalogManager.selectCatalog(catalogLevelBaseEntity);
                    VideoActivity.startByCatalog(context, catalogLevelBaseEntity);
                }
                break;
            case 5:// 分享
                requestSignShareConfig(context);
                break;
            case 2:
                MySchoolClassActivity.start(context);
                break;
            // Parses jump_op here rather than through MessageJumpHelper. A null result ends
            // dispatch, and source_id is narrowed to int.
            case 97:
                JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(data.getJump_op(), JumpOpEntity.class);
                if (jumpOpEntity == null) return;
                HomeworkActivity.start(context, (int) jumpOpEntity.source_id);
                break;
        }
    }


    /**
     * The argument must be a CommonBaseActivity or the cast fails. One callback serves both
     * SHARE_CONFIG and UPDATE_TASK_REWARD_STATUS, told apart by request type.
     */
    public static void requestSignShareConfig(final Context cx) {
        final CommonBaseActivity context = (CommonBaseActivity) cx;
        context.executeLoadingCanStop(RequestFactory.create(ApiRegistry.SHARE_CONFIG), new RequestCallback() {
            // Keeps a reference to this anonymous callback so the share listener, inside which
            // this means the listener, can hand it to the reward request.
            RequestCallback callback = this;
            @Override
            public void onSuccess(final Request request, Response response) {
                Object entity = response.getData();
                // Branches on non-null data rather than response.isSuccess(); either way the
                // loading dialog is hidden at the end.
                if (entity != null) {
                    switch (request.getType()) {
                        case ApiRegistry.SHARE_CONFIG: {
                            SignShareConfigEntity signShareConfigEntity = (SignShareConfigEntity) entity;
                            final KnowledgeShareDialog dialog = KnowledgeShareDialog.newInstance(signShareConfigEntity);
                            dialog.setShareListener(new UMShareListener() {
                                // After a share completes, the reward status request is sent with
                                // arguments 1 and 5, and its response comes back to onSuccess
                                // above.
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // 记录服务端，分享操作完成
                                    RequestManager.execute(RequestFactory.create(ApiRegistry.UPDATE_TASK_REWARD_STATUS, 1, 5), callback);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }

                                // Closes the share dialog as soon as sharing begins; errors and
                                // cancellations do nothing.
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show(context.getSupportFragmentManager(), "KnowledgeShareDialog");
                            break;
                        }
                        case ApiRegistry.UPDATE_TASK_REWARD_STATUS:
                            // Other parts of the app learn that the share task is done through
                            // this EventBus event.
                            EventBus.getDefault().post(new TaskFinishedEvent());
                            break;
                        default:
                            break;
                    }
                }
                hideLoadingDialog(context);
            }

            @Override
            public void onFailure(Request request, String errMsg) {
                hideLoadingDialog(context);
                context.toast(errMsg);
            }
        });
    }

    public static void showLoadingDialog(Context context) {
        if (context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).showLoadingDialog();
        }
    }

    public static void hideLoadingDialog(Context context) {
        if (context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).hideLoadingDialog();
        }
    }
}

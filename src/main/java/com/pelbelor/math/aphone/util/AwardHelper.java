/*
 * Submits a reward claim for one kind of award and, when the server answers with a result, sets
 * the cached user's gold to the returned total. When the award itself is nonzero, it also shows a
 * toast and posts a CodeHolder event on the EventBus. The enum maps each award kind to the numeric
 * code sent in the request, and addGold changes the cached gold locally without any request.
 */
package com.pelbelor.math.aphone.util;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.event.CodeHolder;
import com.pelbelor.math.aphone.api.SubmitRewardRequest;
import com.pelbelor.math.aphone.entity.AwardResultEntity;
import com.pelbelor.math.aphone.entity.UserEntity;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;

public class AwardHelper {

    /**
     * Returns at once, because the request runs through RequestManager and the result arrives in
     * the callback. A failed request or a response that is not a success changes nothing and shows
     * nothing.
     */
    public static void requestAward(final AwardType awardType, int statsId, int classId) {
        RequestManager.execute(SubmitRewardRequest.buildRequest(awardType.value, statsId, classId), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    final AwardResultEntity awardResultEntity = (AwardResultEntity) response.getData();
                    if (null != awardResultEntity) {
                        // The total is stored before the gold check, so a result with zero gold
                        // still brings the cached total in line with the server.
                        updateGoldFromAward(awardResultEntity);
                        App.getOauthApplicationContext();
                        if (awardResultEntity.gold != 0) {
                            // The toast is posted to the UI thread because the request callback is
                            // not assumed to run there.
                            App.runOnUIThread(new Runnable() {
                                @Override public void run() {
                                    String tip = "";

                                    // SIGN_IN and SPOKEN_SCENE have no case here, so for them tip
                                    // stays empty and the message starts with no prefix.
                                    switch (awardType) {
                                        case APP_SHARE:
                                        case PK_SHARE:
                                        case RESULT_SHARE:
                                            tip = "本次分享";
                                            break;
                                        case UNIT_WORD_RECITE:
                                            tip = "本次考一考";
                                            break;
                                        case SPOKEN_LESSON:
                                            tip = "本次闯关";
                                            break;
                                        case PAPER_TEST:
                                            tip = "本次测试";
                                            break;
                                        case PK_WIN:
                                            tip = "今日任务:本次PK";
                                            break;
                                        case USER_INFO_CHANGE:
                                            tip = "个人信息完善";
                                            break;
                                    }

                                    // Integer division by 100, so a gold of 250 shows 2 and a gold
                                    // of 50 shows 0.
                                    StringUtils.showToast(App.getOauthApplicationContext(), tip + "获得了" + awardResultEntity.gold / 100 + "智慧币");
                                }
                            });
                            // The event carries the raw gold value, not the value divided by 100
                            // that the toast shows.
                            CodeHolder holder = new CodeHolder(awardResultEntity.gold);
                            EventBus.getDefault().post(holder);
                        }
                    }
                }
            }

            @Override public void onFailure(Request request, String errMsg) {
            }
        });
    }

    /**
     * Replaces the cached gold with the server total instead of adding to it, then stores the user
     * again through loginUser.
     */
    public static void updateGoldFromAward(AwardResultEntity entity) {
        UserEntity userEntity = App.getUserInfo();
        userEntity.userGold.gold = entity.total_gold;
        App.loginUser(userEntity);
    }

    /**
     * Adds a local delta, where a negative value lowers the gold, and stores the user again. No
     * request reaches the server.
     */
    public static void addGold(int value) {
        UserEntity userEntity = App.getUserInfo();
        userEntity.userGold.gold += value;
        App.loginUser(userEntity);
    }

    public enum AwardType {
        SIGN_IN(1), APP_SHARE(2), USER_INFO_CHANGE(3), UNIT_WORD_RECITE(4), SPOKEN_LESSON(5), SPOKEN_SCENE(
                6), PAPER_TEST(7), RESULT_SHARE(8), PK_SHARE(9), PK_WIN(10);

        /**
         * The code passed to SubmitRewardRequest as the award kind.
         */
        public int value;

        AwardType(int value) {
            this.value = value;
        }
    }
}

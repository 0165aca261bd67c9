/*
 * Bridges the question page's JavaScript to the hosting activity. MathQuestionWebView registers an
 * instance under "zhlWebView", and the page calls the annotated methods to navigate, read the quiz
 * context, keep draft answers, play feedback sounds, open other screens and submit results. The
 * quiz context lives in static fields of QuestionWebViewActivity, so those must be set before the
 * page reads them, and a homework submission resets them. Most methods hand their work to
 * webView.post because bridge calls do not arrive on the UI thread. The getters and the database
 * read and delete run directly on the calling thread.
 */
package com.pelbelor.math.aphone.ui.mathwebview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.homework.HomeworkResultActivity;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.question.QuestionResultActivity;
import com.pelbelor.math.aphone.activity.question.QuestionWebViewActivity;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.db.UserAnswerDao;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.entity.course.CatlogsResultEntity;
import com.pelbelor.math.aphone.entity.course.SumbitQuestionEntity;
import com.pelbelor.math.aphone.event.ModeHolder;
import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;
import com.pelbelor.math.aphone.ui.webview.ProgressWebViewListener;
import com.pelbelor.math.aphone.util.CatalogManager;
import com.pelbelor.math.aphone.util.MessageJumpHelper;
import com.pelbelor.math.aphone.util.recharge.RechargeHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

public class JsInterface implements RequestCallback {
    public static final String NAME = "zhlMathWebView";

    /**
     * Public so that MathQuestionWebView.handleActivityResult can forward activity results to it.
     * Nothing in this class assigns it, so forwarding is skipped until it is set from outside.
     */
    public RechargeHelper mRechargeUtil;

    private ProgressWebViewListener progressWebViewListener;
    private CommonBaseActivity baseActivity;
    private MathQuestionWebView webView;
    private String mTitle;
    private int mCoursetype;
    private int mModule_id;
    private int standardScore;
    // the last answer's sound pool, released when the next answer plays
    private SoundPool answerSoundPool;
    /**
     * Sent unchanged with every submission as question_guids.
     */
    String[] questionGuids;

    /**
     * Keeps the activity and view for its lifetime. The title, course type, module id and standard
     * score are only echoed into submissions and result screens.
     */
    public JsInterface(CommonBaseActivity baseActivity, MathQuestionWebView webView, String mTitle,
                       int mCoursetype, int mModule_id, String[] questionGuids, int standardScore) {
        this.baseActivity = baseActivity;
        this.webView = webView;
        this.mTitle = mTitle;
        this.mCoursetype = mCoursetype;
        this.mModule_id = mModule_id;
        this.questionGuids = questionGuids;
        this.standardScore = standardScore;
    }

    public void setProgressWebViewListener(ProgressWebViewListener progressWebViewListener) {
        this.progressWebViewListener = progressWebViewListener;
    }

    /**
     * In homework mode with sNavMode 2, this opens FrameActivity with fragment index 1 instead of
     * finishing. Any other state just closes the activity, and nothing happens once baseActivity
     * is null.
     */
    @JavascriptInterface
    public void getReturn() {
        if (baseActivity != null) {
            if (QuestionWebViewActivity.sHomeworkId > 0 && QuestionWebViewActivity.sNavMode == 2) {
                FrameActivity.startWithFragment(baseActivity, 1);
            } else {
                baseActivity.finish();
            }
        }
    }

    @JavascriptInterface
    public void goBack() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // canGoBack is checked on the UI thread, so a page at the start of its history is
                // left where it is.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // If no listener is set by the time the runnable runs, the title is dropped.
                if (progressWebViewListener != null) {
                    progressWebViewListener.onReceivedTitle(webView, title);
                }
            }
        });
    }

    @JavascriptInterface
    public int getCatalogId() {
        // Returns the static value as it stands, which reads 0 after a successful homework
        // submission resets it.
        return QuestionWebViewActivity.sCatalogId;
    }

    @JavascriptInterface
    public String getMathQuestionInfo() {
        return QuestionWebViewActivity.sMathQuestionInfo;
    }

    @JavascriptInterface
    public int getHomeworkId() {
        return QuestionWebViewActivity.sHomeworkId;
    }

    @JavascriptInterface
    public int getItemTypeId() {
        return QuestionWebViewActivity.sHomeworkItemType;
    }

    @JavascriptInterface
    public void submitMathQuestion(String[] result, final int[] is_user_input, final int score, int spend_time) {
        // The call is ignored when the activity is gone or when either array is null or empty.
        if (baseActivity == null) return;
        if (result == null || result.length <= 0 || is_user_input == null || is_user_input.length <= 0)
            return;
        SumbitQuestionEntity sumbitQuestionEntity = new SumbitQuestionEntity();
        sumbitQuestionEntity.course_type = mCoursetype;
        sumbitQuestionEntity.score = score;
        sumbitQuestionEntity.module_id = mModule_id;
        sumbitQuestionEntity.remark = result;
        sumbitQuestionEntity.if_right = is_user_input;
        sumbitQuestionEntity.question_guids = questionGuids;
        // With a homework id above 0, the entity also carries spend time, catalog, homework and
        // item type, and goes to SUBMIT_QUESTION_RESULT. Otherwise spend_time stays unset and the
        // entity goes to SUBMIT_QUESTION_RESULT_REQUEST.
        if (QuestionWebViewActivity.sHomeworkId > 0) {
            sumbitQuestionEntity.spend_time = spend_time;
            sumbitQuestionEntity.catalog_id = QuestionWebViewActivity.sCatalogId;
            sumbitQuestionEntity.homework_id = QuestionWebViewActivity.sHomeworkId;
            sumbitQuestionEntity.homework_item_type = QuestionWebViewActivity.sHomeworkItemType;
            baseActivity.executeLoadingCanStop(RequestFactory.create(ApiRegistry.SUBMIT_QUESTION_RESULT, sumbitQuestionEntity), new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    // Both callbacks hide the loading dialog first, whether the request succeeds,
                    // fails or returns an error.
                    baseActivity.hideLoadingDialog();
                    if (response.isSuccess()) {
                        // Cached data is refreshed, then the homework result screen opens with the
                        // score the page sent and the gold from the response.
                        CacheRefresher.refresh();
                        CatlogsResultEntity catlogsResultEntity = (CatlogsResultEntity) response.getData();
                        HomeworkResultActivity.start(baseActivity, mTitle, score, catlogsResultEntity.gold);
                        // The stored drafts are cleared and every static homework field is zeroed.
                        // The next question page therefore starts outside homework mode, and
                        // getReturn stops routing to FrameActivity.
                        UserAnswerDao.getInstance().deleteByGroup(UserAnswerDao.getGroupName());
                        QuestionWebViewActivity.sHomeworkId = 0;
                        QuestionWebViewActivity.sHomeworkItemType = 0;
                        QuestionWebViewActivity.sGold = 0;
                        QuestionWebViewActivity.sCatalogId = 0;
                        QuestionWebViewActivity.sNavMode = 0;
                        baseActivity.finish();
                    } else {
                        // A non-success response keeps the page open and shows the server message,
                        // so the user can submit again.
                        baseActivity.toast(response.getMessage());
                    }
                }

                @Override
                public void onFailure(Request request, String message) {
                    baseActivity.hideLoadingDialog();
                    baseActivity.toast(message);
                }
            });
        } else {
            baseActivity.executeLoadingCanStop(RequestFactory.create(ApiRegistry.SUBMIT_QUESTION_RESULT_REQUEST, sumbitQuestionEntity), new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    baseActivity.hideLoadingDialog();
                    if (response.isSuccess()) {
                        CacheRefresher.refresh();
                        CatlogsResultEntity catlogsResultEntity = (CatlogsResultEntity) response.getData();
                        // The practice result screen shows the catalog score from the response,
                        // not the page's score. That same score is written to CatalogManager for
                        // the current sCatalogId, and unlike homework mode the drafts and statics
                        // are kept.
                        QuestionResultActivity.start(baseActivity, mTitle, catlogsResultEntity.catalog_score, catlogsResultEntity.gold, standardScore);
                        CatalogManager.updateScore(QuestionWebViewActivity.sCatalogId, catlogsResultEntity.catalog_score);
                        baseActivity.finish();
                    } else {
                        baseActivity.toast(response.getMessage());
                    }
                }

                @Override
                public void onFailure(Request request, String message) {
                    baseActivity.hideLoadingDialog();
                    baseActivity.toast(message);
                }
            });
        }
    }

    //将做数学习题的结果保存数据库
    @JavascriptInterface
    public void saveDatasToDB(String groupName, final String[] result) {
        // Each answer string is wrapped in a QUserAnswerEntity tagged with groupName, and the list
        // is saved on the UI thread in order. For example, ["3","x+1"] with group "g1" becomes two
        // g1 entities. result must not be null, since its length is read inside the runnable.
        webView.post(new Runnable() {
            @Override
            public void run() {
                List<QUserAnswerEntity> userAnswerEntities = new ArrayList<>();
                for (int i = 0; i < result.length; i++) {
                    QUserAnswerEntity questionAnswerEntity = new QUserAnswerEntity();
                    questionAnswerEntity.user_answer = result[i];
                    userAnswerEntities.add(questionAnswerEntity);
                }
                for (int i = 0; i < userAnswerEntities.size(); i++) {
                    userAnswerEntities.get(i).group_name = groupName;
                }
                UserAnswerDao.getInstance().saveAnswers(userAnswerEntities, groupName);
            }
        });
    }

    @JavascriptInterface
    public String getDatasFromDB(String groupName) {
        Log.i("zhaomin", "getDatasFromDB: " + groupName);
        List<QUserAnswerEntity> answers = UserAnswerDao.getInstance().findByGroup(groupName);
        String[] answerTexts = new String[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            answerTexts[i] = answers.get(i).user_answer;
        }
        return JsonHp.getGson().toJson(answerTexts);
    }

    @JavascriptInterface
    public void clearDatasDB(String groupName) {
        UserAnswerDao.getInstance().deleteByGroup(groupName);
    }

    @JavascriptInterface
    public void updateUserInfo() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                CacheRefresher.refresh();
            }
        });
    }

    /**
     * Correct == 1 picks right_sound, and any other value picks wrong_sound.
     */
    @JavascriptInterface
    public void playQsAnswerAudio(final int correct) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The previous pool is released before a new one is built, so only the latest
                // answer sound stays loaded.
                if (answerSoundPool != null) {
                    answerSoundPool.release();
                }
                // The pool allows up to 10 streams on the system stream, and the last argument is
                // the sample-rate converter quality.
                SoundPool sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                answerSoundPool = sp;
                if (correct == 1) {
                    final int voiceID = sp.load(baseActivity, R.raw.right_sound, 1);
                    // Playback waits for onLoadComplete because a SoundPool sound cannot play
                    // before it has loaded. It plays once (loop 0) at rate 1, with left volume 0.5
                    // and right volume 0.7.
                    sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                            sp.play(voiceID, 0.5f, 0.7f, 3, 0, 1);
                        }
                    });
                } else {
                    final int voiceID = sp.load(baseActivity, R.raw.wrong_sound, 1);
                    sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                            sp.play(voiceID, 0.5f, 0.7f, 3, 0, 1);
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void openSystemBrowser(final String url) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Sends ACTION_VIEW for the given URL from the view's context, so whichever
                // installed app handles that URL opens it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                webView.getContext().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void openNewWebView(final String target_url, final boolean isShare) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Opens CommonWebViewActivity with the target URL and the share flag.
                CommonWebViewActivity.start(webView.getContext(), target_url, isShare);
            }
        });
    }

    @JavascriptInterface
    public void openQQChart(final String qq_number) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Builds a chat deep link around the given number. If no installed app handles the
                // scheme, the user gets a toast instead of a crash.
                Uri url = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq_number + "&version=1");
                try {
                    webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, url));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(webView.getContext(), "抱歉！您的手机暂不支持打开QQ聊天！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void openActivity(final String jsonParam) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Empty input or a missing activity is ignored. Any exception from parsing or from
                // MessageJumpHelper.jump shows the format-error toast.
                if (baseActivity == null || TextUtils.isEmpty(jsonParam)) return;
                try {
                    JumpOpEntity jumpBean = JsonHp.getGson().fromJson(jsonParam, JumpOpEntity.class);
                    MessageJumpHelper.jump(webView.getContext(), jumpBean, false);
                } catch (Exception e) {
                    Toast.makeText(webView.getContext(), "gson 格式有误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 添加右侧标题.
     */
    @JavascriptInterface
    public void addRightTitle(final String rightTtile, final String rightTitleUrl) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Passes the right-side label and its URL to the listener, and drops them when no
                // listener is set.
                if (progressWebViewListener != null) {
                    progressWebViewListener.onReceivedRightTitle(webView, rightTtile, rightTitleUrl);
                }
            }
        });
    }

    @JavascriptInterface
    public void openPhoneSettingPageNotifyCationPage() {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Opens the system app-details settings page for this package through a package:
                // URI.
                Uri packageURI = Uri.parse("package:" + webView.getContext().getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                webView.getContext().startActivity(intent);
            }
        });

    }

    /**
     * 打开应用商店详情页
     */
    @JavascriptInterface
    public void openToAppStore() {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Opens the store listing for this package through a market: link, and any launch
                // failure becomes a toast.
                if (baseActivity == null) return;
                try {
                    String mAddress = "market://details?id=" + baseActivity.getPackageName();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(mAddress));
                    baseActivity.startActivity(marketIntent);
                } catch (Exception e) {
                    baseActivity.toast("抱歉！您的手机暂不支持打开应用商店！");
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitleBarStatus(final boolean isShow) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // The listener decides what showing or hiding the title bar means, and the call is
                // dropped when no listener is set.
                if (progressWebViewListener != null) {
                    progressWebViewListener.setTitleBarStatus(webView, isShow);
                }
            }
        });
    }

    @JavascriptInterface
    public void mathqsShowResult(final String title, final int score, int gold) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Shows the practice result screen with the page's title, score and gold plus the
                // constructor's standardScore, without submitting anything to the server.
                if (baseActivity != null) {
                    QuestionResultActivity.start(baseActivity, title, score, gold, standardScore);
                }
            }
        });
    }

    @JavascriptInterface
    public void registNotifyWithNotifyTag(final String notifyTag) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Needs both an activity and a listener, and the listener decides what registering
                // a tag does.
                if (baseActivity != null && progressWebViewListener != null) {
                    progressWebViewListener.registNotifyWithNotifyTag(webView, notifyTag);
                }
            }
        });
    }

    @JavascriptInterface
    public void postNotiyNameTagAndJsFunction(final String notiyNameTag, final String callJsFunction) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // The JS function is wrapped in a javascript: URL and broadcast on EventBus with
                // the tag. Every MathQuestionWebView on the bus receives it in onWebEvent and
                // hands it to its own listener. For example, tag "pay" with function "done()"
                // gives jsUrl "javascript:done()".
                ModeHolder modeHolder = new ModeHolder(ModeHolder.MODE_POST_NOTIFY);
                modeHolder.jsUrl = "javascript:" + callJsFunction;
                modeHolder.nameTag = notiyNameTag;
                EventBus.getDefault().post(modeHolder);
            }
        });
    }


    /**
     * Used by requests that pass this instance as their callback. A successful response marks the
     * request complete, an error shows its message, and the dialog is hidden either way.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            request.complete();
        } else {
            baseActivity.toast(response.getMessage());
        }
        baseActivity.hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String message) {
        baseActivity.hideLoadingDialog();
        baseActivity.toast(message);
    }
}

/*
 * Plays one lesson video in a full-window GSY player and sends the learner on to question screens
 * when playback ends or the exercise button is tapped. onCreate fills videoUrl, imageUrl,
 * catalogId and title from one of two intent extras. A course-resource list gives homework mode
 * when homework_id > 0; otherwise a catalog entity gives catalog mode. homeworkId and videoPlayed
 * then choose the branches in refreshButtonText, onAutoComplete and openQuestion. Every request is
 * executed with this activity as its RequestCallback, so onSuccess dispatches on request type and
 * continues multi-step chains. Downloading goes through a storage-permission request, and progress
 * comes back as EventBus DownloadHolder events handled in onEvent.
 */
package com.pelbelor.math.aphone.activity.video;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.question.QuestionReadyActivity;
import com.pelbelor.math.aphone.activity.question.QuestionWebViewActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.download.CacheCleaner;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.dialog.SkipDialog;
import com.pelbelor.math.aphone.event.DownloadHolder;
import com.pelbelor.math.aphone.event.IdHolder;
import com.pelbelor.math.aphone.entity.ResourceFileEn;
import com.pelbelor.math.aphone.entity.course.CourseResourceEntity;
import com.pelbelor.math.aphone.entity.course.MathQuestionInfoEntity;
import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.TodayGoldEntity;
import com.pelbelor.math.aphone.ui.SampleControlVideo;
import com.pelbelor.math.aphone.util.timer.Stopwatch;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

public class VideoActivity extends GSYBaseActivityDetail implements SampleControlVideo.ControlListener, RequestCallback {

    /**
     * Intent extra keys for the two launch modes. onCreate reads the course-resource key first and
     * uses the catalog key only when that extra is absent.
     */
    private static final String KEY_COURSE_RESOURCE_ENTITY = "key_courseresourceentity";
    private static final String KEY_KNOWLEDGE_MAP_ENTITY = "key_knowledgemapentity";

    @BindView(R.id.detail_player)
    SampleControlVideo detailPlayer;

    /**
     * Expected cache location of the video, set in getGSYVideoOptionBuilder(). onCreate and
     * downloadVideo check whether it exists.
     */
    private File videoFile;

    /**
     * Starts as the remote URL from the extras. It is replaced by the local file path when a
     * cached copy exists, so later readers may see either form.
     */
    private String videoUrl = "";
    private String imageUrl = "";
    private long catalogId;
    private String title = "";

    private RxPermissions rxPermissions;
    private AlertDialog storageTipDialog;
    private AlertDialog permissionSettingDialog;

    private ArrayList<CourseResourceEntity> courseResources;
    private CatalogLevelBaseEntity catalogEntity;

    /**
     * Copied from the first course resource. A positive value selects the homework branches; in
     * catalog mode it stays 0.
     */
    private int homeworkId;

    private boolean timeUploaded;

    /**
     * Cleared when the cached file exists, so local playback does not show the Wi-Fi tip.
     */
    private boolean needWifiTip = true;
    /**
     * Only the catalog extra sets this. 0 means the video has not been played before, which picks
     * the first button label and the SUBMIT_CATALOG_VIDEO_PLAYED path in onAutoComplete.
     */
    private int videoPlayed = 0;
    private Stopwatch stopwatch = new Stopwatch();
    /**
     * Starts empty and is replaced by the HOMEWORK_QUESTION_REPORT response data.
     */
    private List<QUserAnswerEntity> userAnswers = new ArrayList<>();
    /**
     * Set once by refreshButtonText and reused as the label passed to every SkipDialog.
     */
    private String buttonText = "";

    /**
     * Catalog mode: the entity travels as an extra that onCreate reads back with
     * getSerializableExtra.
     */
    public static void startByCatalog(Context context, CatalogLevelBaseEntity catalogLevelBaseEntity) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_KNOWLEDGE_MAP_ENTITY, catalogLevelBaseEntity);
        context.startActivity(intent);
    }

    /**
     * Course mode: onCreate takes the video from index 0, and index 1 serves as the exercise entry
     * when homework_id > 0.
     */
    public static void startByCourseResources(Context context, ArrayList<CourseResourceEntity> courseResourceEntities) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_COURSE_RESOURCE_ENTITY, courseResourceEntities);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so onEvent receives download events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        // A non-null list must hold an entry with at least one content item. When homework_id > 0
        // it needs a second entry too, because the button text, the question flow and the
        // QUESTION_LIST_BY_GUIDS and HOMEWORK_QUESTION_REPORT requests read index 1.
        courseResources = (ArrayList<CourseResourceEntity>) getIntent().getSerializableExtra(KEY_COURSE_RESOURCE_ENTITY);
        if (courseResources != null) {
            videoUrl = courseResources.get(0).content.get(0).video_url;
            imageUrl = courseResources.get(0).content.get(0).image_url;
            catalogId = courseResources.get(0).catalog_id;
            title = courseResources.get(0).content.get(0).material_title;
            homeworkId = courseResources.get(0).homework_id;
        } else {
            // Without the list this extra is required. catalogEntity is dereferenced here and
            // again in openQuestion and SUBMIT_CATALOG_VIDEO_PLAYED.
            catalogEntity = (CatalogLevelBaseEntity) getIntent().getSerializableExtra(KEY_KNOWLEDGE_MAP_ENTITY);
            videoUrl = catalogEntity.getVideo_url();
            imageUrl = catalogEntity.getImage_url();
            catalogId = catalogEntity.getCatalog_id();
            title = catalogEntity.getCatalog_zh_text();
            videoPlayed = catalogEntity.video_played;
        }

        // Runs after the fields above are filled, because the option builder reads videoUrl and
        // title.
        initVideoBuilderMode();

        detailPlayer.loadThumb(imageUrl, 0);

        // play through the ExoPlayer core
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        // From here on detailPlayer refers to the full-window player. The callback, the hidden top
        // bar, the button text, the download view and the start click below all act on that
        // instance.
        detailPlayer = (SampleControlVideo) detailPlayer.getFullWindowPlayer();
        detailPlayer.setCallBack(this);

        // INVISIBLE rather than GONE keeps the top bar's space in the layout.
        detailPlayer.getTopLayout().setVisibility(View.INVISIBLE);

        refreshButtonText();

        // videoFile is assigned only in getGSYVideoOptionBuilder(), so it must have run before this
        // check. A zero-size layout hides the download icon when the video is already cached.
        if (videoFile.exists()) {
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(0, 0);
            detailPlayer.getDownloadView().setLayoutParams(layoutParams);
        }

        // Simulates a tap on the start button, so playback begins without user input.
        detailPlayer.getStartButton().performClick();

        // Counting starts only after setup. onPause and onResume then pause and resume it, and
        // uploadSpendTime reads it.
        stopwatch.start();
    }

    /**
     * Picks one of three labels. Example: homeworkId 5 with courseResources[1].score 80 gives the
     * view-result label; with score -1 it gives the go-to-questions label. In catalog mode,
     * videoPlayed 0 gives the go-to-questions label and any other value gives the third label.
     */
    private void refreshButtonText() {
        buttonText = "";
        if (homeworkId > 0) {
            buttonText = "直接去做题";
            if (courseResources.get(1).score > -1) {
                buttonText = "直接查看做题结果";
            }
        } else {
            if (videoPlayed == 0) {
                buttonText = "直接去做题";
            } else {
                buttonText = "小试身手";
            }
        }
        detailPlayer.getExerciseView().setText(buttonText);
    }

    public StandardGSYVideoPlayer getDetailPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return getDetailPlayer();
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // The cache path is built from videoUrl before any swap. If the file exists, playback
        // switches to the local path and the Wi-Fi tip is turned off.
        videoFile = new File(VideoCache.getCachePath(3, 0L, videoUrl));
        if (videoFile.exists()) {
            videoUrl = videoFile.getAbsolutePath();
            needWifiTip = false;
        }
        // Automatic rotation is off here, matching getDetailOrientationRotateAuto() returning
        // false.
        return new GSYVideoOptionBuilder().setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setNeedShowWifiTip(needWifiTip)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    /**
     * Left empty, so a full-screen click coming from the player has no effect in this activity.
     */
    @Override
    public void clickForFullScreen() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming here and pausing in onPause keeps time spent in the background out of the
        // measured viewing time.
        stopwatch.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopwatch.pause();
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopped after unregistering. Any time not already sent by uploadSpendTime is not sent.
        stopwatch.stop();
    }

    /**
     * Runs when playback reaches the end. Each branch posts IdHolder(catalogId). Each path then
     * offers the learner a SkipDialog whose skip action calls openQuestion.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);

        if (homeworkId > 0) {
            // A score of -1 marks a course resource without a result. Only then is viewing time
            // uploaded; the timeUploaded guard stops a repeat after a successful upload.
            if (courseResources.get(0).score == -1) {
                uploadSpendTime();
            }
            EventBus.getDefault().post(new IdHolder(catalogId));
            SkipDialog skipDialog = SkipDialog.newInstance(2, buttonText, 0);
            skipDialog.show(getSupportFragmentManager(), "");
            skipDialog.setOnSkipListener(new SkipDialog.OnSkipListener() {
                @Override
                public void onSkip() {
                    openQuestion();
                }
            });
        } else {

            // First viewing sends SUBMIT_CATALOG_VIDEO_PLAYED. Its skip dialog is shown from
            // onSuccess, where the returned gold amount is available. Later viewings show the dialog
            // directly.
            if (videoPlayed == 0) {
                // catalogEntity.module_id is sent with the catalog id, so this branch relies on
                // the catalog extra.
                RequestManager.execute(RequestFactory.create(ApiRegistry.SUBMIT_CATALOG_VIDEO_PLAYED, catalogId, catalogEntity.module_id), this);
                EventBus.getDefault().post(new IdHolder(catalogId));
            } else {
                EventBus.getDefault().post(new IdHolder(catalogId));
                SkipDialog skipDialog = SkipDialog.newInstance(2, buttonText, 0);
                skipDialog.show(getSupportFragmentManager(), "");
                skipDialog.setOnSkipListener(new SkipDialog.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        openQuestion();
                    }
                });
            }
        }
    }

    /**
     * Pausing first freezes the measured time before it is read. timeUploaded becomes true only
     * when SUBMIT_HOMEWORK_COURSE_RESULT succeeds, so after a failure the next call sends the
     * time again.
     */
    private void uploadSpendTime() {
        if (!timeUploaded) {
            stopwatch.pause();
            // spend_time is written into the entity itself, and that entity is the request
            // payload.
            courseResources.get(0).spend_time = stopwatch.getSpendTime();
            RequestManager.execute(RequestFactory.create(ApiRegistry.SUBMIT_HOMEWORK_COURSE_RESULT, courseResources.get(0)), this);
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
    }

    @Override
    public void initVideo() {
        super.initVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Finishes without calling super.onBackPressed(), so the base class's back handling is
     * skipped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Player back button, handled the same way as the system back key.
     */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Same destination as the skip action in the end-of-video dialog, so questions can be opened
     * before the video finishes.
     */
    @Override
    public void onExerciseClick() {
        openQuestion();
    }

    /**
     * Homework with an existing result follows a chain: HOMEWORK_QUESTION_REPORT fetches the saved
     * answers, its success sends QUESTION_LIST_BY_GUIDS for the questions, and that request's
     * success opens the web view. Without a result the ready screen opens instead.
     */
    private void openQuestion() {
        if (homeworkId > 0) {
            // Opening questions early also uploads the viewing time, since this branch runs before
            // playback may have reached the end.
            if (courseResources.get(0).score == -1) {
                uploadSpendTime();
            }
            // The second entry is the exercise. A score above -1 means it already has a result,
            // which leads to the report chain instead of the ready screen.
            if (courseResources.get(1).score > -1) {
                RequestManager.execute(RequestFactory.create(ApiRegistry.HOMEWORK_QUESTION_REPORT, courseResources.get(1).homework_id, courseResources.get(1).module_id, courseResources.get(1).homework_item_type), this);
            } else {
                QuestionReadyActivity.startWithCourseResource(this, courseResources.get(1));
            }
        } else {
            QuestionReadyActivity.startWithCatalogLevel(this, catalogEntity);
        }
    }

    @Override
    public void onDownloadClick() {
        requestStoragePermission();
    }

    /**
     * RxPermissions is created once and reused. requestEach emits a separate result for each of
     * the two permissions, so accept runs once per permission, and each grant calls downloadVideo.
     */
    private void requestStoragePermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            downloadVideo();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showStoragePermissionDialog();
                        } else {
                            showPermissionSettingDialog();
                        }
                    }
                });
    }

    /**
     * Built once and reused. It cannot be cancelled, so the only way out is the confirm button,
     * which starts the permission request again.
     */
    private void showStoragePermissionDialog() {
        if (storageTipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            String msg = getString(R.string.permission_tip, "存储空间");
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    storageTipDialog.dismiss();
                    requestStoragePermission();
                }
            });
            storageTipDialog = builder.create();
        }
        storageTipDialog.show();
    }

    /**
     * Cancelable dialog built once. Its positive button opens this app's system details screen
     * through a package: URI, where the user can grant permissions by hand.
     */
    private void showPermissionSettingDialog() {
        if (permissionSettingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            String msg = getString(R.string.request_permission_setting, getString(R.string.app_name), "存储空间，电话");
            builder.setMessage(msg);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionSettingDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionSettingDialog.dismiss();
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            });
            permissionSettingDialog = builder.create();
        }
        permissionSettingDialog.show();
    }

    /**
     * If the video is already on disk (videoUrl was swapped to the local path in
     * getGSYVideoOptionBuilder()), the list stays empty and nothing is queued. The icon is still
     * hidden and the toast still shown.
     */
    private void downloadVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(0, 0);
            detailPlayer.getDownloadView().setLayoutParams(layoutParams);
            StringUtils.showToast(this, "视频开始下载");
            ArrayList<ResourceFileEn> videoUrls = new ArrayList<>();
            // The existence check uses the cached path computed in getGSYVideoOptionBuilder(), not
            // videoUrl itself.
            if (!videoFile.exists()) {
                ResourceFileEn resourceFileEn = new ResourceFileEn();
                resourceFileEn.id = 0;
                resourceFileEn.url = videoUrl;
                resourceFileEn.size = 0;
                resourceFileEn.type = 3;
                videoUrls.add(resourceFileEn);
            }
            if (videoUrls.size() > 0) {
                // The downloader is keyed by catalogId narrowed to int, while onEvent looks the
                // task up by the long value. The two keys match only while catalogId fits in an
                // int.
                VideoCache.getDownloader((int) catalogId).download(videoUrls, this);
            }
        } else {
            StringUtils.showToast(this, "没有找到视频");
        }
    }

    /**
     * Runs on the main thread for each DownloadHolder post. The holder is not read; the state
     * comes from the task stored under catalogId. FAILURE, PAUSE and SUCCESS remove that task, so
     * later events find null and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadHolder holder) {
        CacheCleaner task = CacheCleaner.getTask(catalogId);
        if (task != null) {
            if (task.getState().equals(DownloadHolder.LoadState.LOADING)) {
                detailPlayer.getRoundProgressBar().setProgress(task.getProgress());
            } else if (task.getState().equals(DownloadHolder.LoadState.FAILURE)) {
                StringUtils.showToast(this, "下载资源失败，请检查您的网络");
                CacheCleaner.remove(catalogId);
            } else if (task.getState().equals(DownloadHolder.LoadState.PAUSE)) {
                StringUtils.showToast(this, "下载已取消");
                CacheCleaner.remove(catalogId);
            } else if (task.getState().equals(DownloadHolder.LoadState.SUCCESS)) {
                detailPlayer.showDownloadFinish();
                CacheCleaner.remove(catalogId);
                System.out.println("downloadSuccess" + catalogId);
                StringUtils.showToast(this, "下载完成");
            }
        }
    }

    /**
     * Dispatches on request type only when the server reports success; otherwise it shows the
     * server's message. Homework report chain: HOMEWORK_QUESTION_REPORT, then
     * QUESTION_LIST_BY_GUIDS, then the web view.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.QUESTION_LIST_BY_GUIDS:
                    //有题目信息，打开答题页面
                    List questionInfo = (List) response.getData();
                    if (questionInfo == null || questionInfo.size() <= 0) {
                        StringUtils.showToast(this, "未获取题目信息，请重试");
                        return;
                    }
                    // This path is reached only through the homework chain, so the second entry
                    // exists here. The static fields must be set before QuestionWebViewActivity
                    // starts, because that activity reads them.
                    applyQuestionConfig(courseResources.get(1));

                    MathQuestionInfoEntity mathQuestionInfoEntity = new MathQuestionInfoEntity();
                    mathQuestionInfoEntity.questioninfo = questionInfo;
                    // showtype 2 and the useranswer list from the report are serialized together
                    // into the static JSON string read by the web view.
                    mathQuestionInfoEntity.showtype = 2;
                    // Holds the answers stored by the preceding HOMEWORK_QUESTION_REPORT response.
                    // Until that response arrives, it is an empty list.
                    mathQuestionInfoEntity.useranswer = userAnswers;
                    QuestionWebViewActivity.sMathQuestionInfo = JsonHp.getGson().toJson(mathQuestionInfoEntity);
                    QuestionWebViewActivity.start(this, StoragePaths.indexPageUrl, false);
                    break;

                case ApiRegistry.SUBMIT_HOMEWORK_COURSE_RESULT:
                    // Set only here, so any failure leaves it false and uploadSpendTime sends the
                    // time again on the next call.
                    timeUploaded = true;
                    break;

                case ApiRegistry.HOMEWORK_QUESTION_REPORT:
                    // This reassignment replaces the empty list. A null or empty result stops the
                    // chain before QUESTION_LIST_BY_GUIDS is sent.
                    userAnswers = (List<QUserAnswerEntity>) response.getData();
                    if (userAnswers == null || userAnswers.isEmpty()) {
                        StringUtils.showToast(this, "获取答案失败，请重试");
                        return;
                    }

                    //获取题目信息，打开答题页面
                    RequestManager.execute(RequestFactory.create(ApiRegistry.QUESTION_LIST_BY_GUIDS, "", courseResources.get(1).question_guids.split("¥_")), this);
                    break;

                case ApiRegistry.SUBMIT_CATALOG_VIDEO_PLAYED:
                    // The gold amount from the response goes into the dialog, unlike the
                    // end-of-video dialogs, which pass 0.
                    TodayGoldEntity todayGoldEntity = (TodayGoldEntity) (response.getData());
                    SkipDialog skipDialog = SkipDialog.newInstance(1, buttonText, todayGoldEntity.gold);
                    skipDialog.show(getSupportFragmentManager(), "");
                    skipDialog.setOnSkipListener(new SkipDialog.OnSkipListener() {
                        @Override
                        public void onSkip() {
                            openQuestion();
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            StringUtils.showToast(this, response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String error) {
        // A failed time upload is silent and leaves timeUploaded false. Every other request type
        // shows the error text.
        switch (request.getType()) {
            case ApiRegistry.SUBMIT_HOMEWORK_COURSE_RESULT:
                //后台统计时间，不提示
                break;

            default:
                StringUtils.showToast(this, error);
                break;
        }
    }

    /**
     * Fills the static fields that QuestionWebViewActivity reads. A null entity resets ids and
     * gold to 0, and sNavMode is 2 in both cases.
     */
    private void applyQuestionConfig(CourseResourceEntity entity) {
        if (entity != null) {
            QuestionWebViewActivity.sHomeworkId = entity.homework_id;
            QuestionWebViewActivity.sHomeworkItemType = entity.homework_item_type;
            QuestionWebViewActivity.sCatalogId = entity.catalog_id;
            QuestionWebViewActivity.sGold = entity.gold;
            QuestionWebViewActivity.sNavMode = 2;
        } else {
            QuestionWebViewActivity.sHomeworkId = 0;
            QuestionWebViewActivity.sHomeworkItemType = 0;
            QuestionWebViewActivity.sCatalogId = 0;
            QuestionWebViewActivity.sGold = 0;
            QuestionWebViewActivity.sNavMode = 2;
        }
    }
}

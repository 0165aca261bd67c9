/*
 * Shows one homework's details in a single RecyclerView, in this order: teacher comments with
 * playable audio, the teacher's message, then online and offline items. The homework id comes from
 * the intent. initData sets up the adapter and the audio player, and onResume reloads the homework
 * each time the screen comes to the front. Row child clicks branch on the row type. Online items
 * request a catalog report and open VideoActivity with the resources. Comments toggle audio
 * playback with a frame animation on the tapped view. Offline items launch another app by its
 * package name, or open a web address if that app is absent.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.adapter.HomeworkDetailAdapter;
import com.pelbelor.math.aphone.entity.course.CourseResourceEntity;
import com.pelbelor.math.aphone.entity.homework.HomeworkDetailEntity;
import com.pelbelor.math.aphone.entity.homework.HomeworkInfoEntity;
import com.pelbelor.math.aphone.entity.homework.HomeworkItemDetailEntity;
import com.pelbelor.math.aphone.entity.homework.HomeworkItemEntity;
import com.pelbelor.math.aphone.entity.homework.TeacherCommentEntity;
import com.pelbelor.math.aphone.util.ToastUtils;
import com.pelbelor.math.aphone.util.media.AudioPlayerListener;
import com.pelbelor.math.aphone.util.media.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class HomeworkActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    /**
     * Intent extra key for the homework id; start writes it and initData reads it.
     */
    public static final String HOMEWORK_EXTRA = "HOMEWORK";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_homework)
    RecyclerView mRvHomework;

    private HomeworkDetailAdapter detailAdapter;

    /**
     * Frame animation of the comment row whose audio was last toggled; the player listener starts
     * and stops it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Null when the adapter is created in initData; showHomeworkInfo replaces it with a fresh list
     * on every load.
     */
    private List<HomeworkDetailEntity> detailList;


    private MediaPlayerController audioPlayer;
    /**
     * Completion, pause and stop all reset the animation to its first frame through stopAnimation,
     * while onStart starts it only if a row has been tapped.
     */
    private AudioPlayerListener.MediaListener playerListener = new AudioPlayerListener.MediaListener() {
        @Override
        public void onComplete() {
            stopAnimation();
        }

        @Override
        public void onStart() {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }

        @Override
        public void onPause() {
            stopAnimation();
        }

        @Override
        public void onStop() {
            stopAnimation();
        }
    };
    /**
     * Set to -1 when the intent lacks the extra; loadHomework then shows a toast instead of
     * sending a request.
     */
    private int homeworkId;
    /**
     * The comment last toggled; togglePlay compares its audio_url to decide between pause/resume
     * and a fresh start.
     */
    private HomeworkDetailEntity playingDetail;
    private List<CourseResourceEntity> resourceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra(HOMEWORK_EXTRA, id);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the homework loads once at start and again each time
        // the user returns, for example from the video screen.
        loadHomework();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText("老师作业");
        homeworkId = getIntent().getIntExtra(HOMEWORK_EXTRA, -1);
        mRvHomework.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new HomeworkDetailAdapter(detailList);
        detailAdapter.setOnItemChildClickListener(this);
        mRvHomework.setAdapter(detailAdapter);

        audioPlayer = MediaPlayerController.getInstance();
        audioPlayer.setListener(playerListener);
    }

    private void loadHomework() {
        if (homeworkId < 0) {
            toast("作业信息异常");
            return;
        }
        // The reply reaches onSuccess or onFailure, and both of them call hideLoadingDialog.
        executeLoadingCanStop(RequestFactory.create(ApiRegistry.GET_HOMEWORK_INFO, homeworkId), this);
    }

    /**
     * Flattens the HomeworkInfoEntity into one list of typed rows in a fixed order: each teacher
     * comment, then the tips if they are non-empty, then the homework items. For example, two
     * comments, tips and one online item with three details give 2 + 1 + 3 = 6 rows.
     */
    private void showHomeworkInfo(HomeworkInfoEntity info) {
        if (info == null) {
            return;
        }

        detailList = new ArrayList<>();
        if (info.teacher_comment_list != null && !info.teacher_comment_list.isEmpty()) {
            for (TeacherCommentEntity comment : info.teacher_comment_list) {
                HomeworkDetailEntity detailEntity = new HomeworkDetailEntity(HomeworkDetailEntity.TYPE_TEACHER_COMMENT);
                detailEntity.add_time = comment.add_time;
                detailEntity.audio_url = comment.audio_url;
                detailEntity.audio_duration = comment.audio_duration;
                detailEntity.content = comment.teacher_comment;
                detailEntity.homework_id = info.homework_id;
                detailEntity.item_type_name = "老师评语";
                detailList.add(detailEntity);
            }
        }
        if (!TextUtils.isEmpty(info.teacher_tips)) {
            HomeworkDetailEntity detailEntity = new HomeworkDetailEntity(HomeworkDetailEntity.TYPE_TEACHER_MESSAGE);
            // The message row has no time of its own, so it shows the homework's begin_time.
            detailEntity.add_time = info.begin_time;
            detailEntity.content = info.teacher_tips;
            detailEntity.homework_id = info.homework_id;
            detailEntity.item_type_name = "老师留言";
            detailList.add(detailEntity);
        }

        if (info.homework_item_list != null && !info.homework_item_list.isEmpty()) {
            for (HomeworkItemEntity item : info.homework_item_list) {

                // online_type 1 expands into one row per item_detail entry, with the item's fields
                // repeated on each row; online_type 2 becomes a single row; any other value adds
                // nothing.
                if (item.online_type == 1) {

                    // An online item with no details adds no row at all.
                    if (item.item_detail != null && !item.item_detail.isEmpty()) {
                        for (HomeworkItemDetailEntity itemDetail : item.item_detail) {
                            HomeworkDetailEntity detailEntity = new HomeworkDetailEntity(HomeworkDetailEntity.TYPE_ONLINE_HOMEWORK);
                            detailEntity.item_type_name = "线上作业";
                            detailEntity.homework_id = info.homework_id;
                            detailEntity.business_id = info.business_id;
                            detailEntity.homework_type_id = item.item_type_id;
                            detailEntity.homework_type_name = item.item_type_name;
                            detailEntity.deal_type = item.deal_type;
                            detailEntity.resource_type = item.resource_type;
                            detailEntity.grade_id = itemDetail.grade_id;
                            detailEntity.volume = itemDetail.volume;
                            detailEntity.spend_time = itemDetail.spend_time;
                            detailEntity.score = itemDetail.score;
                            detailEntity.content = itemDetail.catalog_zh_name;
                            detailEntity.catalog_id = itemDetail.catalog_id;
                            detailList.add(detailEntity);
                        }
                    }

                } else if (item.online_type == 2) {

                    HomeworkDetailEntity detailEntity = new HomeworkDetailEntity(HomeworkDetailEntity.TYPE_OFFLINE_HOMEWORK);
                    detailEntity.item_type_name = "线下作业";
                    detailEntity.homework_type_name = item.item_type_name;
                    detailEntity.homework_type_id = item.item_type_id;
                    detailEntity.content = item.homework_content;
                    detailEntity.score = item.score;
                    detailEntity.homework_id = info.homework_id;
                    detailList.add(detailEntity);
                }
            }
        }

        // Replaces the adapter's data wholesale, so reloading in onResume does not duplicate rows.
        detailAdapter.setNewData(detailList);

    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            // request.getType tells the two requests apart, since both use this activity as their
            // callback.
            switch (request.getType()) {

                case ApiRegistry.GET_HOMEWORK_INFO:
                    HomeworkInfoEntity info = (HomeworkInfoEntity) response.getData();
                    if (info != null) {
                        showHomeworkInfo(info);
                    }
                    break;

                case ApiRegistry.HOMEWORK_CATALOG_REPORT:
                    hideLoadingDialog();
                    ArrayList<CourseResourceEntity> resources = (ArrayList<CourseResourceEntity>) response.getData();
                    // A null or empty resource list ends here with a toast, so VideoActivity opens
                    // only with at least one resource.
                    if (resources == null || resources.isEmpty()) {
                        toast("作业数据错误，请重试或联系客服");
                        return;
                    }
                    VideoActivity.startByCourseResources(this, resources);
                    break;
            }

        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String failedInfo) {
        hideLoadingDialog();
        ToastUtils.showToast(failedInfo);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each clickable child must carry its row's HomeworkDetailEntity as its tag; the position
        // argument is not used.
        HomeworkDetailEntity itemEntity = (HomeworkDetailEntity) view.getTag();
        // TYPE_TEACHER_MESSAGE has no case here, so a click from such a row does nothing.
        switch (itemEntity.getItemType()) {
            case HomeworkDetailEntity.TYPE_ONLINE_HOMEWORK:
                // The whole entity is passed as the request argument; the reply is handled under
                // HOMEWORK_CATALOG_REPORT in onSuccess.
                execute(RequestFactory.create(ApiRegistry.HOMEWORK_CATALOG_REPORT, itemEntity), this);
                break;
            case HomeworkDetailEntity.TYPE_TEACHER_COMMENT:
                // The tapped child is cast to TextView because its left compound drawable holds
                // the playback animation.
                togglePlay((TextView) view, itemEntity);
                break;
            case HomeworkDetailEntity.TYPE_OFFLINE_HOMEWORK:
                final String pkgName = "com.pelbelor.hyw.aphone";
                PackageManager packageManager = context.getPackageManager();
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher entry; otherwise the else branch starts it directly.
                Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                if (intent == null) {
                    //没有安装
                    intent = new Intent();
                    // Falls back to an ACTION_VIEW intent on a fixed https address, which is
                    // handled by whatever app opens web links.
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://app.example?businessid=7");

                    intent.setData(uri);
                    context.startActivity(intent);

                } else {
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Stops any running animation, then takes the tapped view's drawable as the new animation.
     * Tapping the same audio again pauses or resumes it, and tapping another audio starts that one
     * from the beginning. For example, tapping comment A plays A, tapping A again pauses it, and
     * tapping B stops A and plays B.
     */
    private void togglePlay(TextView audioView, HomeworkDetailEntity detailEntity) {
        stopAnimation();
        // Index 0 of getCompoundDrawables is the left drawable; it must be an AnimationDrawable or
        // the cast throws.
        animationDrawable = (AnimationDrawable) audioView.getCompoundDrawables()[0];
        if (playingDetail != null && TextUtils.equals(detailEntity.audio_url, playingDetail.audio_url)) {
            pauseOrResume(detailEntity.audio_url);
        } else {
            startPlay(detailEntity.audio_url);
        }
        // Recorded after the choice, so the next tap is compared against this one.
        playingDetail = detailEntity;
    }

    private void pauseOrResume(String path) {

        // Three cases: if playing, it pauses; if paused, it resumes; in any other state, such as
        // finished or stopped, it starts again from the path.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();

        } else if (audioPlayer.getState() == AudioPlayerListener.PlayState.MEDIA_PAUSED) {
            audioPlayer.resume();

        } else {
            startPlay(path);
        }
    }

    private void startPlay(String path) {
        // Stops whatever is playing first, so only one clip sounds at a time.
        audioPlayer.stop();
        // A null or empty url leaves the player stopped.
        if (!TextUtils.isEmpty(path)) {
            // The listener is set again before each play, which keeps this screen's callbacks on
            // the player even if the listener was changed in between.
            audioPlayer.setListener(playerListener);
            audioPlayer.playOrStream(path, null, 0);

        }

    }


    private void stopAnimation() {
        // The isRunning check means a drawable that never started is left as it is;
        // selectDrawable(0) returns a stopped one to its first frame.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }

    }
}

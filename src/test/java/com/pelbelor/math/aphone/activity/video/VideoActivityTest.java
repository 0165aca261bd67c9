package com.pelbelor.math.aphone.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.question.QuestionReadyActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.dialog.SkipDialog;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevel2;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.CatalogsEntity;
import com.pelbelor.math.aphone.ui.RoundProgressBar;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.CatalogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private Activity map;
    private CatalogLevelBaseEntity tapped;
    private final List<ActivityController<VideoActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        map = Robolectric.setupActivity(Activity.class);
    }

    public static Object request(int api, Object... params) throws InterruptedException {
        final AtomicReference<Object> reply = new AtomicReference<>();
        RequestManager.execute(RequestFactory.create(api, params), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                reply.set(response.getData());
            }

            @Override
            public void onFailure(Request request, String message) {
                reply.set(message);
            }
        });
        return StandInServerRule.await(reply);
    }

    /** Signs in, then loads the map's catalogs (115) as the study tab does; returns the first lesson. */
    public static CatalogLevel2 firstLesson() throws InterruptedException {
        App.loginOauth(App.getContext(), "13800000001", "123456", new AppRequest<>(), false);
        App.loginUser((UserEntity) request(ApiRegistry.STUDENT_INFO));
        CatalogsEntity catalogs = CatalogManager.loadCatalogs((CatalogsEntity) request(115));
        return catalogs.getCourse_catalog_list().get(0).getSubItems().get(0).getSubItems().get(0);
    }

    private VideoActivity open(CatalogLevel2 lesson) {
        VideoActivity.startByCatalog(map, lesson);
        Intent intent = shadowOf(map).getNextStartedActivity();
        opened.add(Robolectric.buildActivity(VideoActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void tearDown() {
        for (ActivityController<VideoActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Signs in, opens the main screen (the study tab's knowledge map) and taps the first lesson's video. */
    private VideoActivity openFromMap() throws Exception {
        firstLesson();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView rows = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        View video = null;
        for (int i = 0; i < 500 && video == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            for (int row = 0; row < rows.getChildCount(); row++) {
                View button = rows.getChildAt(row).findViewById(R.id.fl_video);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    video = button;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
                    tapped = (CatalogLevelBaseEntity) adapter.getData().get(rows.getChildAdapterPosition(rows.getChildAt(row)) - adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
        video.performClick();
        Intent intent = shadowOf(frame).getNextStartedActivity();
        opened.add(Robolectric.buildActivity(VideoActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void firstViewingIsRewardedAndTheDialogOpensTheQuiz() throws Exception {
        VideoActivity activity = openFromMap();
        TextView speed = activity.findViewById(R.id.change_speed);
        speed.performClick();
        assertEquals("x1.2", speed.getText().toString());

        // the player's end (1 s) sends 208; its reply opens the dialog with the coins
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = awaitSkipDialog(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_video_reward).getVisibility());
        assertEquals("+2", ((TextView) dialog.findViewById(R.id.gold_num)).getText().toString());

        // the map marks the lesson watched
        for (int i = 0; i < 500 && CatalogManager.findCatalog(tapped.getCatalog_id()).video_played == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, CatalogManager.findCatalog(tapped.getCatalog_id()).video_played);

        dialog.findViewById(R.id.tv_go_execise).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionReadyActivity.class.getName(), quiz.getComponent().getClassName());
    }

    @Test
    public void downloadFillsTheRingThenTicksAndTheNextOpenPlaysTheFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        CatalogLevel2 lesson = firstLesson();
        VideoActivity activity = open(lesson);
        activity.findViewById(R.id.iv_down).performClick();
        assertEquals("视频开始下载", ShadowToast.getTextOfLatestToast());

        awaitToast("下载完成");
        // the ring went to 100 and gave way to the tick
        RoundProgressBar ring = activity.findViewById(R.id.rpb_download);
        assertEquals(100, ring.getProgress());
        assertEquals(View.INVISIBLE, ring.getVisibility());
        File video = new File(VideoCache.getCachePath(3, 0L, lesson.getVideo_url()));
        assertEquals("stand-in video 31110", new String(Files.readAllBytes(video.toPath()), "UTF-8"));

        // cached: the download icon is laid out at zero size
        assertEquals(0, open(lesson).findViewById(R.id.iv_down).getLayoutParams().width);
    }

    @Test
    public void laterViewingShowsTheFinishedPanelWithoutReward() throws Exception {
        CatalogLevel2 lesson = firstLesson();
        lesson.setVideo_played(1);
        VideoActivity activity = open(lesson);
        assertEquals("小试身手", ((TextView) activity.findViewById(R.id.tv_go_execise)).getText().toString());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = awaitSkipDialog(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_video_reward).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llvideo_finish).getVisibility());
    }

    @Test
    public void refusedStoragePermissionAsksAgainThenPointsToSettings() throws Exception {
        VideoActivity activity = open(firstLesson());
        ShadowApplicationPackageManager packages = (ShadowApplicationPackageManager) shadowOf(activity.getPackageManager());
        activity.findViewById(R.id.iv_down).performClick();

        // refused once: a tip whose button asks again
        packages.setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        refuse(activity);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("存储空间"));
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // refused for good: a dialog that opens the app's settings
        packages.setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        packages.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        refuse(activity);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(tip, settings);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void failedDownloadIsToldAndLeavesNothingCached() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        CatalogLevel2 lesson = firstLesson();
        lesson.setVideo_url(rule.server.url() + "/files/missing.mp4");
        VideoActivity activity = open(lesson);
        activity.findViewById(R.id.iv_down).performClick();

        awaitToast("下载资源失败，请检查您的网络");
        assertFalse(new File(VideoCache.getCachePath(3, 0L, lesson.getVideo_url())).exists());
        assertTrue(open(lesson).findViewById(R.id.iv_down).getLayoutParams().width > 0);
    }

    /** Answers the system's permission screen: all refused. */
    private static void refuse(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ShadowLooper.idleMainLooper();
    }

    static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static Dialog awaitSkipDialog(FragmentActivity activity) throws InterruptedException {
        final AtomicReference<Dialog> shown = new AtomicReference<>();
        for (int i = 0; i < 500 && shown.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SkipDialog) {
                    shown.set(((SkipDialog) fragment).getDialog());
                }
            }
            Thread.sleep(10);
        }
        return shown.get();
    }
}

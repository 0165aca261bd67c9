/*
 * Robolectric tests for the lesson video screen: the reward dialog at the end of playback, the
 * played mark, the speed toggle, the download ring and cache, a failed download, and the storage
 * permission dialogs. setUp makes every video last one second and builds a plain Activity to
 * launch from. Each test then idles the main looper past that second, or polls with until, before
 * it reads dialogs, toasts or CatalogManager. firstLesson loads the catalogs into CatalogManager
 * so that VideoActivity can find the lesson, and refuse plays the system's permission screen by
 * answering the pending request with every permission denied.
 */
package com.pelbelor.math.aphone.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.question.QuestionReadyActivity;
import com.pelbelor.math.aphone.dialog.SkipDialog;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.entity.task.CatalogLevel2;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.CatalogsEntity;
import com.pelbelor.math.aphone.ui.RoundProgressBar;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.CatalogManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.pelbelor.math.aphone.MainScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public MainScreen rule = new MainScreen();

    /**
     * A plain Activity that VideoActivity.startByCatalog starts from; it is built fresh before
     * each test.
     */
    private Activity map;

    @Before
    public void setUp() {
        // every video plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        map = Robolectric.setupActivity(Activity.class);
    }

    /** Signs in and loads the map's catalogs (115) as the study tab does; returns the first lesson. */
    public static CatalogLevel2 firstLesson() throws Exception {
        MainScreen.signIn("13800000001");
        CatalogsEntity catalogs = CatalogManager.loadCatalogs((CatalogsEntity) MainScreen.call(115).getData());
        return catalogs.getCourse_catalog_list().get(0).getSubItems().get(0).getSubItems().get(0);
    }

    /**
     * startByCatalog starts VideoActivity from map, and follow returns the activity it started.
     */
    private VideoActivity open(CatalogLevel2 lesson) throws Exception {
        VideoActivity.startByCatalog(map, lesson);
        return rule.follow(map, VideoActivity.class).get();
    }

    static Dialog skipDialog(VideoActivity activity) throws Exception {
        // getFragments() answers a copy: read it anew each time
        until(() -> last(activity.getSupportFragmentManager().getFragments()) instanceof SkipDialog);
        return ((SkipDialog) last(activity.getSupportFragmentManager().getFragments())).getDialog();
    }

    private static Fragment last(List<Fragment> fragments) {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Test
    public void lessonFromTheMapIsRewardedMarkedWatchedAndLeadsToTheQuiz() throws Exception {
        MainScreen.signIn("13800000001");
        FrameActivity frame = rule.open(0).get();
        final RecyclerView rows = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 3);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        int lesson = 0;
        // Walks the adapter data to the first row with a video URL; rows without one have no video
        // to play.
        while (((CatalogLevelBaseEntity) adapter.getData().get(lesson)).getVideo_url() == null) {
            lesson++;
        }
        final long catalogId = ((CatalogLevelBaseEntity) adapter.getData().get(lesson)).getCatalog_id();
        // Adapter data excludes header views while RecyclerView positions include them, so the
        // header count is added to reach the right row.
        MainScreen.row(rows, lesson + adapter.getHeaderLayoutCount()).findViewById(R.id.fl_video).performClick();
        VideoActivity activity = rule.follow(frame, VideoActivity.class).get();

        TextView speed = activity.findViewById(R.id.change_speed);
        // One tap moves playback speed to x1.2.
        speed.performClick();
        assertEquals("x1.2", speed.getText().toString());

        // the end of the video sends 208; its reply opens the dialog with the coins
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = skipDialog(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_video_reward).getVisibility());
        // The reward panel is visible and shows +2 coins.
        assertEquals("+2", ((TextView) dialog.findViewById(R.id.gold_num)).getText().toString());
        // The played flag for the catalog is set in CatalogManager once the reply is handled, so
        // it is polled rather than read once.
        until(() -> CatalogManager.findCatalog(catalogId).video_played == 1);

        dialog.findViewById(R.id.tv_go_execise).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        rule.follow(activity, QuestionReadyActivity.class);
    }

    @Test
    public void laterViewingShowsTheFinishedPanelWithoutReward() throws Exception {
        CatalogLevel2 lesson = firstLesson();
        // Marked as played before opening, so the screen treats the lesson as already watched.
        lesson.setVideo_played(1);
        VideoActivity activity = open(lesson);
        assertEquals("小试身手", ((TextView) activity.findViewById(R.id.tv_go_execise)).getText().toString());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = skipDialog(activity);
        // A watched lesson hides the reward panel and shows the finished panel instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_video_reward).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llvideo_finish).getVisibility());
    }

    @Test
    public void downloadFillsTheRingThenTicksAndTheNextOpenPlaysTheFile() throws Exception {
        // Granted up front so the download starts at once instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        CatalogLevel2 lesson = firstLesson();
        VideoActivity activity = open(lesson);
        activity.findViewById(R.id.iv_down).performClick();
        assertEquals("视频开始下载", ShadowToast.getTextOfLatestToast());

        // The download runs asynchronously; the done toast marks its end.
        until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // the ring went to 100 and gave way to the tick
        RoundProgressBar ring = activity.findViewById(R.id.rpb_download);
        assertEquals(100, ring.getProgress());
        assertEquals(View.INVISIBLE, ring.getVisibility());
        // The cache path is built from 3, 0L and the lesson URL, and the file there must hold the
        // body the server sent.
        File video = new File(VideoCache.getCachePath(3, 0L, lesson.getVideo_url()));
        assertEquals("stand-in video 31110", new String(Files.readAllBytes(video.toPath()), "UTF-8"));

        // cached: the download icon is laid out at zero size
        assertEquals(0, open(lesson).findViewById(R.id.iv_down).getLayoutParams().width);
    }

    @Test
    public void failedDownloadIsToldAndLeavesNothingCached() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        CatalogLevel2 lesson = firstLesson();
        // Points the lesson at a file the server does not have, so the download fails.
        lesson.setVideo_url(rule.server.url() + "/files/missing.mp4");
        open(lesson).findViewById(R.id.iv_down).performClick();

        until(() -> "下载资源失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(VideoCache.getCachePath(3, 0L, lesson.getVideo_url())).exists());
        // With nothing cached, a new screen keeps the download icon at a nonzero width.
        assertTrue(open(lesson).findViewById(R.id.iv_down).getLayoutParams().width > 0);
    }

    @Test
    public void refusedStoragePermissionAsksAgainThenPointsToSettings() throws Exception {
        VideoActivity activity = open(firstLesson());
        // This shadow controls what shouldShowRequestPermissionRationale answers for each
        // permission.
        ShadowApplicationPackageManager packages = (ShadowApplicationPackageManager) shadowOf(activity.getPackageManager());
        // With no permissions granted, the click asks for them; that request is answered by
        // refuse.
        activity.findViewById(R.id.iv_down).performClick();

        // refused once: a tip whose button asks again
        packages.setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        refuse(activity);
        // The newest dialog is the rationale tip; its message names storage space.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("存储空间"));
        // The positive button asks again and leaves a new request for the next refuse to answer.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // refused for good: a dialog that opens the app's settings
        packages.setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        packages.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        refuse(activity);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // assertNotSame proves a second dialog was shown rather than the tip being reused.
        assertNotSame(tip, settings);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The settings dialog's button starts the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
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
}

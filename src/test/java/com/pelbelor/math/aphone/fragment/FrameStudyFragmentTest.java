/*
 * Tests the study tab, tab 0 of the main screen: the knowledge map, the grade label, today's
 * coins, and how the tab copes with its view being dropped or with a change of user. Each test
 * signs in, opens the screen through the MainScreen rule and waits with until for the map
 * adapter's item count, because the catalog arrives from the server. Some tests register the
 * instance on EventBus so that exceptions inside subscribers land in failures and break an
 * empty-list check. The row positions follow the catalog the first user gets: a header, unit 1
 * opened down to its first lesson, then unit 2, seven rows in all.
 */
package com.pelbelor.math.aphone.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.event.IdHolder;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.CatalogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The study tab's knowledge map and today's coins. */
@RunWith(RobolectricTestRunner.class)
public class FrameStudyFragmentTest {

    @Rule
    public MainScreen app = new MainScreen();

    /**
     * Rows shift when the tree opens or closes, so positions are read after each click.
     */
    private static TextView title(RecyclerView list, int position) {
        return (TextView) MainScreen.row(list, position).findViewById(R.id.tv_title);
    }

    /** The knowledge map. */
    @Test
    public void catalogTreeOpensAndClosesAndAVideoButtonOpensItsLesson() throws Exception {
        MainScreen.signIn("13800000001");
        // An empty file at the path that VideoCache gives for this lesson's video makes the app
        // treat that video as downloaded; row 4's cached mark should show while row 3's stays
        // invisible.
        File cached = new File(VideoCache.getCachePath(3, 0L, app.server.url() + "/files/lesson-31120.mp4"));
        // A fresh test may lack the parent folders, and createNewFile would fail without them.
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        ActivityController<FrameActivity> screen = app.open(0);
        FrameActivity frame = screen.get();
        final RecyclerView list = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        // header, unit 1 open down to the first lesson (section 1.1 with 2 lessons, section 1.2), unit 2
        MainScreen.until(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("三年级上册", ((TextView) frame.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("认识秒", title(list, 3).getText().toString());
        assertEquals("0分", ((TextView) MainScreen.row(list, 3).findViewById(R.id.studyAchievement)).getText().toString());
        // No right drawable yet, since no lesson is marked as the one being studied.
        assertNull(title(list, 3).getCompoundDrawables()[2]);
        assertEquals(View.INVISIBLE, MainScreen.row(list, 3).findViewById(R.id.iv_video_cached).getVisibility());
        assertEquals(View.VISIBLE, MainScreen.row(list, 4).findViewById(R.id.iv_video_cached).getVisibility());

        // Row 5 is section 1.2; opening it puts its first lesson at row 6.
        MainScreen.row(list, 5).performClick();
        assertEquals("经过的时间", title(list, 6).getText().toString());
        // Row 1 is unit 1: closing it leaves the header and the two units, three rows; the second
        // click opens it again so rows 3 and 4 are lessons once more.
        MainScreen.row(list, 1).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        MainScreen.row(list, 1).performClick();

        // The video button starts VideoActivity with the lesson's catalog entity, whose id must be
        // 31120 for row 4.
        MainScreen.row(list, 4).findViewById(R.id.fl_video).performClick();
        Intent video = shadowOf(frame).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(31120, ((CatalogLevelBaseEntity) video.getSerializableExtra("key_knowledgemapentity")).getCatalog_id());
        // back on the map, the lesson is marked as the one being studied
        screen.pause().resume();
        assertNotNull(title(list, 4).getCompoundDrawables()[2]);
    }

    /** Today's coins. */
    @Test
    public void todaysCoinsShowTheirGainAndOpenTheMall() throws Exception {
        MainScreen.signIn("13800000001");
        // Call 111 records today's sign-in on the server, giving the 5 coins the label later
        // shows.
        MainScreen.call(111, 3);   // signed in today: 5 coins

        FrameActivity frame = app.open(0).get();
        final TextView coins = (TextView) frame.findViewById(R.id.tv_today_coin);
        // the total shows once the gain has floated up
        MainScreen.until(() -> "今日 +5".equals(coins.getText().toString()));
        assertEquals("+ 5", ((TextView) frame.findViewById(R.id.tv_today_coin_anim)).getText().toString());

        coins.performClick();
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pager may drop the tab's view and build it again while the tab itself stays. */
    @Test
    public void tabBuildsItsViewAgainWhenThePagerDropsIt() throws Exception {
        MainScreen.signIn("13800000001");
        FrameActivity frame = app.open(0).get();
        final RecyclerView map = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        MainScreen.until(() -> map.getAdapter().getItemCount() == 7);
        // Lets the remaining replies land before the view is swapped.
        MainScreen.settle();
        Fragment study = null;
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            study = f instanceof FrameStudyFragment ? f : study;
        }
        // Detach and attach drop and rebuild the view while the fragment instance stays, as a
        // pager does; the new view must fill again with seven items and the grade label.
        frame.getSupportFragmentManager().beginTransaction().detach(study).commitNow();
        frame.getSupportFragmentManager().beginTransaction().attach(study).commitNow();

        // The old list went with the old view, so the new one is found through the fragment.
        final RecyclerView list = ((ShadowListLayout) study.getView().findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        MainScreen.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertEquals("三年级上册", ((TextView) study.getView().findViewById(R.id.tv_grade)).getText().toString());
    }

    private final List<Throwable> failures = new ArrayList<>();

    @Subscribe
    public void onSubscriberFailure(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    /** A pupil without a grade yet: a change of the user leaves the grade label as it was. */
    @Test
    public void userChangeWithoutAGradeLeavesTheGradeLabel() throws Exception {
        // This user has no grade; the refresh brings a user change, and the grade label must keep
        // what it showed, with no subscriber throwing.
        MainScreen.signIn("13800000002");
        FrameActivity frame = app.open(0).get();
        MainScreen.settle();
        TextView grade = (TextView) frame.findViewById(R.id.tv_grade);
        String shown = grade.getText().toString();
        // Registered only after the screen settles, so only failures during the refresh count.
        EventBus.getDefault().register(this);
        CacheRefresher.refresh();
        MainScreen.settle();
        assertEquals(Collections.emptyList(), failures);
        assertEquals(shown, grade.getText().toString());
    }

    @Test
    public void anotherPupilGetsNoneOfTheLastPupilsMap() throws Exception {
        MainScreen.signIn("13800000001");
        ActivityController<FrameActivity> first = app.open(0);
        final RecyclerView map = ((ShadowListLayout) first.get().findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        MainScreen.until(() -> map.getAdapter().getItemCount() == 7);
        // The first pupil's map is loaded and the screen fully destroyed before loginOut signs
        // that pupil out.
        MainScreen.settle();   // the other tabs' replies arrive before the screen closes
        first.pause().stop().destroy();
        App.loginOut();

        MainScreen.signIn("13800000003");
        // With the server down, the second pupil's map can't load, so a single row must show; any
        // more would be left over from the first pupil.
        app.server.stop();   // the map of this pupil cannot load
        FrameActivity frame = app.open(0).get();
        final RecyclerView list = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        MainScreen.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aBookWithoutLessonsSaysSo() throws Exception {
        MainScreen.signIn("13800000002");
        UserEntity user = App.getUserInfo();
        user.grade_id = 4;   // no course on the server for this book
        user.volume = 2;
        // Call 14 saves the new grade and volume on the server, and the refresh brings them back
        // into App before the screen opens.
        MainScreen.call(14, user);
        CacheRefresher.refresh();
        MainScreen.until(() -> App.getUserInfo().grade_id == 4);
        FrameActivity frame = app.open(0).get();
        final RecyclerView list = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        // Two rows: the header and the empty-state row carrying the message.
        MainScreen.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("四年级下册", ((TextView) frame.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("当前所选课本学习内容优化更新中，\n将于近期上线~",
                ((TextView) MainScreen.row(list, 1).findViewById(R.id.tv_empty_status)).getText().toString());
    }

    @Test
    public void watchedVideoMarksTheCatalogItNames() throws Exception {
        MainScreen.signIn("13800000001");
        FrameActivity frame = app.open(0).get();
        final RecyclerView list = ((ShadowListLayout) frame.findViewById(R.id.sl_knowledge_map_list)).getRecyclerView();
        MainScreen.until(() -> list.getAdapter().getItemCount() == 7);
        // The tap opens row 3's video, yet the IdHolder posted after it names catalog 31210, which
        // must get video_played set while the opened one, 31110, stays at 0.
        MainScreen.row(list, 3).findViewById(R.id.fl_video).performClick();
        // the video that ended is another one, e.g. opened from a task
        EventBus.getDefault().post(new IdHolder(31210));
        MainScreen.until(() -> CatalogManager.findCatalog(31210).video_played == 1);
        assertEquals(0, CatalogManager.findCatalog(31110).video_played);
    }
}

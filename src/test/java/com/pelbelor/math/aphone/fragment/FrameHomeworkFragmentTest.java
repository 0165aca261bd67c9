/*
 * Tests the main screen's homework tab under Robolectric, with AppRule signing in and launching
 * FrameActivity. openTab chains openMain, which signs in and launches the screen, with tab, which
 * clicks the second radio button and finds the list of FrameHomeworkFragment. Rows come from the
 * server asynchronously, so tests poll with AppRule.until before reading them. Which account the
 * phone signs in to decides what the tab shows: the pending homework, the join-a-class prompt or
 * the no-teacher invite.
 */
package com.pelbelor.math.aphone.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.event.CountHolder;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static com.pelbelor.math.aphone.MainScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's homework tab. */
@RunWith(RobolectricTestRunner.class)
public class FrameHomeworkFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /** Signs in, opens the main screen and taps its homework tab; returns the tab's list. */
    public static RecyclerView openTab(AppRule app, String phone) throws Exception {
        return tab(openMain(app, phone));
    }

    public static FrameActivity openMain(AppRule app, String phone) throws Exception {
        // The password is fixed; only the phone changes between tests.
        AppRule.signIn(phone, "123456");
        return app.launch(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).get();
    }

    public static RecyclerView tab(FrameActivity frame) {
        ((ViewGroup) frame.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        // The fragment is found by type, not by position, so the order in which the manager holds
        // fragments doesn't matter.
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (f instanceof FrameHomeworkFragment) {
                return ((ShadowListLayout) f.getView().findViewById(R.id.sl_homework_list)).getRecyclerView();
            }
        }
        // A missing tab fails as an assertion here instead of as a null pointer further on.
        throw new AssertionError("no homework tab");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabListsUnfinishedHomeworkWithItsCountersAndRefreshesOnPush() throws Exception {
        final RecyclerView list = openTab(app, "13800000001");
        // Two rows: the summary header and one unfinished homework.
        AppRule.until(() -> list.getAdapter().getItemCount() == 2);
        View header = row(list, 0);
        assertEquals("还有1个作业待补做", text(header, R.id.tv_undo_homework_summary));
        assertEquals("您有2个评价待查看", text(header, R.id.tv_comment_summary));
        View homework = row(list, 1);
        assertEquals("完成作业可获得6个智慧币", text(homework, R.id.tv_homework_summary));
        assertEquals("1", text(homework, R.id.tv_message));
        assertEquals("1", text(homework, R.id.tv_comment));
        // Only the prefix is checked; the weekday and time after it aren't fixed by the test.
        assertTrue(text(homework, R.id.tv_homework_die_time).startsWith("作业截止时间：\n星期"));

        // the teacher's comments are read elsewhere (21); a new-homework push reloads the tab
        MainScreen.call(21, 5001);
        MainScreen.call(21, 5003);
        EventBus.getDefault().post(new CountHolder(1));
        AppRule.until(() -> ((View) row(list, 0).findViewById(R.id.tv_comment_summary).getParent()).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ((View) row(list, 0).findViewById(R.id.tv_undo_homework_summary).getParent()).getVisibility());
    }

    /** The pager drops the tab's view while the list it asked for is on its way, then builds the view again. */
    @Test
    public void aReplyWithoutTheTabsViewWaitsForTheViewToComeBack() throws Exception {
        FrameActivity frame = openMain(app, "13800000001");
        final RecyclerView list = tab(frame);
        AppRule.until(() -> list.getAdapter().getItemCount() == 2);
        Fragment homework = null;
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            homework = f instanceof FrameHomeworkFragment ? f : homework;
        }
        // The push starts a reload and the fragment is detached right after, so the reply arrives
        // while the fragment has no view; settle lets it arrive in that state.
        EventBus.getDefault().post(new CountHolder(1));
        frame.getSupportFragmentManager().beginTransaction().detach(homework).commitNow();
        AppRule.settle();

        // After attach the view is new, so its list is looked up again; its adapter may be null
        // until the data is bound to the new view.
        frame.getSupportFragmentManager().beginTransaction().attach(homework).commitNow();
        final RecyclerView again = ((ShadowListLayout) homework.getView().findViewById(R.id.sl_homework_list)).getRecyclerView();
        AppRule.until(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        assertEquals("完成作业可获得6个智慧币", text(row(again, 1), R.id.tv_homework_summary));
    }

    @Test
    public void withoutClassTheButtonJoinsOne() throws Exception {
        RecyclerView list = openTab(app, "13800000002");
        View empty = row(list, 0);
        assertEquals("还没有加入班级？", text(empty, R.id.tv_empty_status));
        empty.findViewById(R.id.tv_empty_button).performClick();
        app.follow(MySchoolClassActivity.class);
    }

    @Test
    public void withoutTeacherTheInviteIsSharedAndEarnsTheShareAward() throws Exception {
        RecyclerView list = openTab(app, "13800000003");
        View empty = row(list, 0);
        // Only the end is checked: the class name and the no-teacher line.
        assertTrue(text(empty, R.id.tv_empty_status).endsWith("三(2)班\n还没有老师加入"));
        empty.findViewById(R.id.tv_empty_button).performClick();
        AppRule.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        // the share stand-in's platforms: WeChat
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppRule.until(() -> "本次分享获得了5智慧币".equals(AppRule.toast()));
        // The award must also show in the stored user's gold, not only in the toast.
        assertEquals(3500, App.getUserInfo().userGold.gold);
    }
}

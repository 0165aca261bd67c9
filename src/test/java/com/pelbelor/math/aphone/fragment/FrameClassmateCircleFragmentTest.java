/*
 * Drives the classmate tab of the main screen under Robolectric against the server that the
 * MainScreen rule runs, checking the weekly ranking rows, likes and the join-a-class prompt. The
 * helpers reach a ranking page through the third fragment of the activity's fragment manager and
 * its child fragments, picked by their "type" argument, so they return null until that page is
 * built. Tests therefore poll with MainScreen.until before reading rows. likes reads the server's
 * own record of a row's like through MainScreen.call, so a test can tell when a tap has reached
 * the server and not only the screen.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.ClassmateRankEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The classmate tab's weekly rankings. */
@RunWith(RobolectricTestRunner.class)
public class FrameClassmateCircleFragmentTest {

    /**
     * Each test signs in with MainScreen.signIn before app.open, since what the tab shows depends
     * on which user is signed in and whether that user has a class.
     */
    @Rule
    public MainScreen app = new MainScreen();

    /** The list of the ranking page of that type: 0 study time, 1 coins. */
    private static RecyclerView ranking(FrameActivity frame, int type) {
        // Null while the page isn't built yet, which lets the until conditions keep polling
        // instead of failing.
        ShadowListLayout page = page(frame, type);
        return page == null ? null : page.getRecyclerView();
    }

    /**
     * Walks the circle fragment's child fragments and returns the list layout of the first one
     * whose "type" argument matches, or null if none matches yet.
     */
    private static ShadowListLayout page(FrameActivity frame, int type) {
        // Index 2 is the same tab that the tests open with app.open(2).
        Fragment circle = frame.getSupportFragmentManager().getFragments().get(2);
        for (Fragment page : circle.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == type) {
                return page.getView().findViewById(R.id.sl_circle_list);
            }
        }
        return null;
    }

    /**
     * Returns if_has_praise of the row with that uid in the list that call id returns, or 0 when
     * the uid isn't listed, so 0 covers both no like and no such row.
     */
    private static int likes(int id, long uid) throws Exception {
        for (ClassmateRankEntity rank : (List<ClassmateRankEntity>) MainScreen.call(id).getData()) {
            if (rank.uid == uid) {
                return rank.if_has_praise;
            }
        }
        return 0;
    }

    /**
     * The resource id that the like button's left compound drawable was built from, which tells
     * the plain thumb from the lit one.
     */
    private static int thumb(View row) {
        return shadowOf(((TextView) row.findViewById(R.id.tv_thumbs_up)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void rankingShowsThePupilsPlaceAndLikesAreSentWhenThePageHides() throws Exception {
        MainScreen.signIn("13800000001");
        final FrameActivity frame = app.open(2).get();
        // Five items are awaited, not just a non-null list, so the reply is known to be bound
        // before rows are read.
        MainScreen.until(() -> ranking(frame, 0) != null && ranking(frame, 0).getAdapter().getItemCount() == 5);
        final RecyclerView list = ranking(frame, 0);
        // Row 0 is the pupil's own summary, not a ranking entry, so row n holds rank n, as the
        // NO.4 on row 4 shows.
        assertEquals("本周学习时长40分钟，排名第2，再接再厉呦～",
                ((TextView) MainScreen.row(list, 0).findViewById(R.id.tv_empty_summary)).getText().toString());
        View first = MainScreen.row(list, 1);
        assertEquals("陈一一", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        // Only the first ranking row gets the rounded-top background; the rows after it use the
        // plain one.
        assertEquals(R.drawable.bg_white_top_radius15, shadowOf(first.findViewById(R.id.ll_list_bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_white, shadowOf(MainScreen.row(list, 2).findViewById(R.id.ll_list_bg).getBackground()).getCreatedFromResId());
        assertEquals("NO.4", ((TextView) MainScreen.row(list, 4).findViewById(R.id.tv_number)).getText().toString());
        assertEquals(R.mipmap.ic_thumbs, thumb(first));

        // The tap updates the count and the icon on screen at once, without waiting for the
        // server.
        first.findViewById(R.id.tv_thumbs_up).performClick();
        assertEquals("1", ((TextView) MainScreen.row(list, 1).findViewById(R.id.tv_thumbs_up)).getText().toString());
        assertEquals(R.mipmap.ic_thumbs_light, thumb(MainScreen.row(list, 1)));
        // Still 1 right after the tap, so nothing has reached the server yet.
        assertEquals(1, likes(200, 10004));
        // Switching to the coins page hides the study-time page, which sends the pending like: uid
        // 10004 goes from 1 to 2 in call 200's list, while call 201's list stays at 1.
        frame.findViewById(R.id.rb_coins).performClick();
        MainScreen.until(() -> likes(200, 10004) == 2);
        assertEquals(1, likes(201, 10004));

        // reloaded, the like shows; taking it back is sent the same way
        frame.findViewById(R.id.rb_diligence).performClick();
        // After the reload the row is expected to come back with the lit thumb, taken from the
        // like the server now holds.
        CacheRefresher.refresh();
        MainScreen.until(() -> thumb(MainScreen.row(list, 1)) == R.mipmap.ic_thumbs_light);
        // Tapping the lit thumb takes the like back, dropping the count on screen to 0; the
        // server's 2 drops to 1 only once the page is hidden again.
        MainScreen.row(list, 1).findViewById(R.id.tv_thumbs_up).performClick();
        assertEquals("0", ((TextView) MainScreen.row(list, 1).findViewById(R.id.tv_thumbs_up)).getText().toString());
        frame.findViewById(R.id.rb_coins).performClick();
        MainScreen.until(() -> likes(200, 10004) == 1);
    }

    /** Pulls the study-time ranking down, as SwipeRefreshLayout reports it. */
    private static SwipeRefreshLayout pull(FrameActivity frame) throws Exception {
        // The listener is read from the private mListener field by reflection, so this breaks if
        // the support library renames that field.
        SwipeRefreshLayout pull = page(frame, 0).getSwipeRefreshLayout();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first so the test can wait for the fragment to clear it; calling the listener alone
        // would leave isRefreshing false from the start, and the wait would pass at once.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        return pull;
    }

    /** A pull answered with an empty ranking keeps the rows that a like reads; one whose like fails to send stops and says why. */
    @Test
    public void pullWithAnEmptyRankingOrAFailedLikeKeepsTheRows() throws Exception {
        MainScreen.signIn("13800000001");
        final FrameActivity frame = app.open(2).get();
        MainScreen.until(() -> ranking(frame, 0) != null && ranking(frame, 0).getAdapter().getItemCount() == 5);
        // From here the ranking request answers with an empty list, and the rows already bound
        // must stay so that the like below still finds row 1.
        app.server.answer("mathgroup.mathclassmanage.getmathclassweekdutationranking", "{\"code\":0,\"msg\":\"\",\"data\":[]}");
        final SwipeRefreshLayout pull = pull(frame);
        MainScreen.until(() -> !pull.isRefreshing());
        MainScreen.row(ranking(frame, 0), 1).findViewById(R.id.tv_thumbs_up).performClick();
        assertEquals("1", ((TextView) MainScreen.row(ranking(frame, 0), 1).findViewById(R.id.tv_thumbs_up)).getText().toString());

        // With the server stopped the next pull fails; the toast count is taken before it so that
        // exactly one new toast marks the failure.
        app.server.stop();
        final int shown = ShadowToast.shownToastCount();
        pull(frame);
        MainScreen.until(() -> ShadowToast.shownToastCount() == shown + 1);
        // A failed pull must still end the refreshing state.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void withoutAClassTheTabOffersToJoinOneAndLoadsOnceJoined() throws Exception {
        // This user has no class, so the tab first shows the join prompt in row 0.
        MainScreen.signIn("13800000002");
        UserEntity user = App.getUserInfo();
        user.grade_id = 3;
        user.volume = 1;
        // Call 14 saves the changed user on the server, the refresh reads it back, and until waits
        // for grade 3 to be in App before the main screen opens.
        MainScreen.call(14, user);   // as the grade screen does first
        CacheRefresher.refresh();
        MainScreen.until(() -> App.getUserInfo().grade_id == 3);

        final FrameActivity frame = app.open(2).get();
        MainScreen.until(() -> ranking(frame, 0) != null);
        View join = MainScreen.row(ranking(frame, 0), 0);
        assertEquals("还没有加入班级？", ((TextView) join.findViewById(R.id.tv_empty_status)).getText().toString());
        join.findViewById(R.id.tv_empty_button).performClick();
        // Only the started intent is checked; the class screen itself is never run.
        assertEquals(MySchoolClassActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());

        // Call 106 takes the place of the class search; after the refresh the coins page (type 1)
        // is expected to load six items.
        MainScreen.call(106, 301L, "张老师");   // as the class search does, then the user is reloaded
        CacheRefresher.refresh();
        MainScreen.until(() -> ranking(frame, 1).getAdapter().getItemCount() == 6);
    }
}

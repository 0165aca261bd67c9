/*
 * Robolectric tests for the message list screen, run against the server that StandInServerRule
 * provides as rule.server. The static helpers go from the activity to the RecyclerView inside the
 * ShadowListLayout, then to the BaseQuickAdapter's MessageEntity data, so a test can find a
 * message by tip_title and get its bound row view to click. The tests cover paging and refresh,
 * what a tap opens, voice playback through ShadowMediaPlayer, and how taps are held back while a
 * mark-read request is pending or let through after it has failed. Each test waits with until for
 * asynchronous loads rather than assuming they are done.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.homework.HomeworkActivity;
import com.pelbelor.math.aphone.entity.message.MessageEntity;
import com.pelbelor.math.aphone.fragment.PersonalTab;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * The RecyclerView is not in the layout under its own id. It sits inside the ShadowListLayout
     * found by R.id.ls_message, and every other helper goes through this method.
     */
    static RecyclerView list(MessageActivity activity) {
        return ((ShadowListLayout) activity.findViewById(R.id.ls_message)).getRecyclerView();
    }

    /**
     * The cast assumes the adapter is a BaseQuickAdapter over MessageEntity. Tests call this again
     * on each poll, so each size they see is the count at that moment.
     */
    @SuppressWarnings("unchecked")
    public static List<MessageEntity> rows(MessageActivity activity) {
        return ((BaseQuickAdapter<MessageEntity, ?>) list(activity).getAdapter()).getData();
    }

    /**
     * Scans the rows in order and returns the first whose tip_title equals the given title.
     * Calling equals on the argument keeps a null tip_title from throwing. When no row matches, it
     * throws an AssertionError carrying the title, so the failing test names the missing message.
     */
    static MessageEntity message(MessageActivity activity, String tipTitle) {
        for (MessageEntity message : rows(activity)) {
            if (tipTitle.equals(message.tip_title)) {
                return message;
            }
        }
        throw new AssertionError(tipTitle);
    }

    /** The row of the message with this tip title, scrolled into view. */
    public static View row(MessageActivity activity, String tipTitle) throws Exception {
        final RecyclerView list = list(activity);
        // indexOf finds the position by equals on the entity just found, which is the first
        // matching row.
        int position = rows(activity).indexOf(message(activity, tipTitle));
        // Scrolling only asks for a layout, so the view holder for that position may not exist
        // yet.
        list.scrollToPosition(position);
        final int at = position;
        // Waits until a holder is bound at that adapter position. Without this wait, the line
        // below could dereference null.
        until(() -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Pages of 18, a tap marks read (213) and follows jump_op or opens the detail, a voice clip plays. */
    @Test
    public void messagesPageMarkReadJumpAndPlay() throws Exception {
        // Opens the screen through the personal tab's R.id.iv_message item, logged in as this
        // account.
        final MessageActivity messages = PersonalTab.openItem("13800000001", R.id.iv_message, MessageActivity.class);
        // The first load fills 20 rows. Scrolling to position 20, the end of the list, asks for
        // more, and the next load adds exactly one row, for 21.
        until(() -> rows(messages).size() == 20);
        list(messages).scrollToPosition(20);
        until(() -> rows(messages).size() == 21);
        // a pull at the top of the list, as SwipeRefreshLayout reports it, starts again from the first page
        list(messages).scrollToPosition(0);
        // Waits until row 20 is no longer bound, so the list is really back at the top before the
        // refresh fires.
        until(() -> list(messages).findViewHolderForAdapterPosition(20) == null);
        SwipeRefreshLayout pull = ((ShadowListLayout) messages.findViewById(R.id.ls_message)).getSwipeRefreshLayout();
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // onRefresh is called directly, instead of faking a drag gesture. This depends on the
        // field being named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // After the refresh, the list holds the first page alone again: 20 rows, with the row
        // added by paging gone.
        until(() -> rows(messages).size() == 20);

        // This message opens MyMessageActivity, which shows its text. Its is_read turns to 1 once
        // the mark-read request comes back.
        row(messages, "寒假安排").performClick();
        MyMessageActivity notice = PersonalTab.next(messages, MyMessageActivity.class);
        assertEquals("寒假期间每天练习十分钟。", ((TextView) notice.findViewById(R.id.tv_message)).getText().toString());
        until(() -> message(messages, "寒假安排").is_read == 1);

        // This message opens the detail screen with its own content.
        row(messages, "第1周").performClick();
        MessageDetailActivity detail = PersonalTab.next(messages, MessageDetailActivity.class);
        assertEquals("本周学习了3节课。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        MessageEntity voice = message(messages, "张老师给你发了一段语音");
        // The clip is registered for the message's audio_url with a 5000 ms duration and no
        // preparation delay, so the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.audio_url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final TextView audio = (TextView) row(messages, voice.tip_title).findViewById(R.id.tv_audio);
        assertEquals("5''", audio.getText().toString());
        audio.performClick();
        // The left compound drawable of tv_audio is an AnimationDrawable. The test treats it as
        // running while the clip plays.
        until(() -> ((AnimationDrawable) audio.getCompoundDrawables()[0]).isRunning());
    }

    /** A voice clip that breaks off while playing ends as a finished one does: its speaker stops. */
    @Test
    public void voiceThatBreaksOffStopsItsSpeaker() throws Exception {
        final MessageActivity messages = PersonalTab.openItem("13800000001", R.id.iv_message, MessageActivity.class);
        until(() -> rows(messages).size() == 20);
        MessageEntity voice = message(messages, "张老师给你发了一段语音");
        // A 60000 ms clip with an error scheduled at 500 ms (MEDIA_ERROR_UNKNOWN, extra 0), so
        // playback breaks off long before the clip's end.
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(60000, 0);
        clip.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.audio_url), clip);
        // The drawable is taken before the click, and the test keeps checking this same instance
        // for start and stop.
        final AnimationDrawable speaker = (AnimationDrawable) ((TextView) row(messages, voice.tip_title)
                .findViewById(R.id.tv_audio)).getCompoundDrawables()[0];
        row(messages, voice.tip_title).findViewById(R.id.tv_audio).performClick();
        // Waiting first for the animation to start matters: without it, the check for "not
        // running" could pass before playback had begun.
        until(speaker::isRunning);
        until(() -> !speaker.isRunning());
    }

    /** A second tap while the first row's mark-read (213) is pending is ignored, also when the first row is the top one. */
    @Test
    public void secondTapWaitsForTheFirstMarkRead() throws Exception {
        PersonalTab.login("13800000001");
        // Built straight from Robolectric after a login, so no tab item is tapped.
        final MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        until(() -> rows(messages).size() == 20);
        View first = row(messages, "张老师布置了新作业");
        View second = row(messages, "今天还没有签到哦");
        // The two clicks come back to back, so the second lands while the first row's mark-read
        // request is still pending.
        first.performClick();
        second.performClick();
        until(() -> message(messages, "张老师布置了新作业").is_read == 1);
        // getNextStartedActivity removes the intent it returns. The first call sees
        // HomeworkActivity from the first tap, and the null from the second call shows that the
        // second tap started nothing.
        assertEquals(HomeworkActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
        // The ignored tap also sent no mark-read of its own, so that message stays unread.
        assertEquals(0, message(messages, "今天还没有签到哦").is_read);
    }

    /** A mark-read (213) that fails, here with the server gone, leaves the next tap taken. */
    @Test
    public void tapAfterAFailedMarkReadIsTaken() throws Exception {
        PersonalTab.login("13800000001");
        final MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        until(() -> rows(messages).size() == 20);
        View second = row(messages, "今天还没有签到哦");
        View third = row(messages, "寒假安排");
        // With the server stopped, each mark-read request fails and shows a toast. The toast count
        // is taken as a baseline just before the taps.
        rule.server.stop();
        final int shown = ShadowToast.shownToastCount();
        second.performClick();
        until(() -> ShadowToast.shownToastCount() == shown + 1);
        third.performClick();
        // A second toast can only come from the third row's own failed request, which shows the
        // tap was taken after the first failure.
        until(() -> ShadowToast.shownToastCount() == shown + 2);
    }
}

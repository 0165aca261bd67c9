/*
 * Opens the make-up, finished and evaluation lists from the homework and personal tabs, then
 * checks their rows and the homework each row opens. list unwraps a ShadowListLayout to its
 * RecyclerView and waits for the adapter and the row count. opens taps a row and reads the
 * homework id from the HomeworkActivity intent. Two tests change the server's answer first: one
 * gives the finished list a null data field, the other gives an 80-entry evaluation list whose
 * last forty entries have no comment.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.fragment.FramePersonalFragment;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.openMain;
import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.openTab;
import static com.pelbelor.math.aphone.MainScreen.row;
import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The make-up, finished and evaluation lists, each opening a homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListsTest {

    @Rule
    public AppRule app = new AppRule();

    /** Waits for the screen's list to hold that many rows; returns the list. */
    static RecyclerView list(Activity screen, int listId, final int rows) throws Exception {
        final RecyclerView list = ((ShadowListLayout) screen.findViewById(listId)).getRecyclerView();
        // The adapter is null until the screen's first load sets it, so it is checked before rows
        // are counted.
        AppRule.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Taps the row and checks that it opens that homework. */
    private void opens(RecyclerView list, int index, int homeworkId) throws Exception {
        row(list, index).performClick();
        // 0 is the default for a missing HOMEWORK_EXTRA, so a row that opens the screen without an
        // id fails the check.
        assertEquals(homeworkId, app.follow(HomeworkActivity.class).getIntent().getIntExtra(HomeworkActivity.HOMEWORK_EXTRA, 0));
    }

    @Test
    public void makeUpListShowsTheOverdueHomework() throws Exception {
        final RecyclerView tab = openTab(app, "13800000001");
        AppRule.until(() -> tab.getAdapter().getItemCount() == 2);
        ((View) row(tab, 0).findViewById(R.id.tv_undo_homework_summary).getParent()).performClick();
        RecyclerView list = list(app.follow(FillHomeworkActivity.class), R.id.sl_fill_homework_list, 1);
        assertEquals("完成作业可获得4个智慧币", text(row(list, 0), R.id.tv_homework_summary));
        // 5002 is the overdue homework that the server's data puts in the make-up list.
        opens(list, 0, 5002);
    }

    /** Opens the finished list from the personal tab. */
    private HistoryHomeworkActivity openFinishedList(FrameActivity frame) throws Exception {
        ((ViewGroup) frame.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        // Tapping the button at index 3 shows FramePersonalFragment, and the history row in its
        // view opens the finished list.
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (f instanceof FramePersonalFragment) {
                f.getView().findViewById(R.id.ll_history_homework_layout).performClick();
            }
        }
        return app.follow(HistoryHomeworkActivity.class);
    }

    @Test
    public void finishedListShowsTheDoneHomeworkFromThePersonalTab() throws Exception {
        RecyclerView list = list(openFinishedList(openMain(app, "13800000001")), R.id.sl_fill_homework_list, 1);
        assertEquals("完成作业获得3个智慧币", text(row(list, 0), R.id.tv_homework_summary));
        assertEquals("去查看", text(row(list, 0), R.id.tv_go_todo));
        opens(list, 0, 5003);
    }

    /** A finished list that the server answers without data stays open and only says so. */
    @Test
    public void finishedListAnsweredWithoutDataShowsAToast() throws Exception {
        FrameActivity frame = openMain(app, "13800000001");
        // The answer is replaced only after the main screen is up, so only the list's own request
        // gets null data.
        app.server.answer("mathexercise.mathshomework.getsimplemathhomeworklist", "{\"code\":0,\"msg\":\"\",\"data\":null}");
        HistoryHomeworkActivity history = openFinishedList(frame);
        AppRule.until(() -> "数据异常".equals(AppRule.toast()));
        // The screen stays open after the toast instead of finishing on missing data.
        assertFalse(history.isFinishing());
    }

    @Test
    public void evaluationListShowsEachUnreadCommentedHomework() throws Exception {
        final RecyclerView tab = openTab(app, "13800000001");
        AppRule.until(() -> tab.getAdapter().getItemCount() == 2);
        ((View) row(tab, 0).findViewById(R.id.tv_comment_summary).getParent()).performClick();
        RecyclerView list = list(app.follow(HomeWorkEvaluationActivity.class), R.id.sl_evaluation_list, 2);
        assertEquals("上次作业完成得很好，继续加油！", text(row(list, 0), R.id.tv_content));
        assertEquals("全部正确，真棒！", text(row(list, 1), R.id.tv_content));
        // Row 1 is homework 5003, the same homework the finished list opens.
        opens(list, 1, 5003);
    }

    /** In a long evaluation list, a homework without a comment shows none, also in a row that showed another's. */
    @Test
    public void evaluationRowWithoutACommentShowsNoneWhenScrolledTo() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            // Entries 0 to 39 carry one comment each and entries 40 to 79 carry none, with ids
            // 6000 to 6079. The first entry opens the JSON array and the others start with a
            // comma.
            rows.append(i == 0 ? "[{" : ",{").append("\"homework_id\":").append(6000 + i).append(",\"begin_time\":1600000000")
                    .append(i < 40 ? ",\"teacher_comments\":[{\"teacher_comment\":\"好\",\"add_time\":1600000000}]}" : "}");
        }
        // The closing bracket is added here, completing the data array.
        app.server.answer("mathexercise.mathshomework.getmathhomeworkunreadteachercommentlist", "{\"code\":0,\"msg\":\"\",\"data\":" + rows + "]}");
        final RecyclerView tab = openTab(app, "13800000001");
        AppRule.until(() -> tab.getAdapter().getItemCount() == 2);
        ((View) row(tab, 0).findViewById(R.id.tv_comment_summary).getParent()).performClick();
        RecyclerView list = list(app.follow(HomeWorkEvaluationActivity.class), R.id.sl_evaluation_list, 80);
        assertEquals("好", text(row(list, 0), R.id.tv_content));
        // scrolled past the first forty, the rows shown are views that showed comments
        list.scrollBy(0, 8000);
        View last = list.getChildAt(list.getChildCount() - 1);
        // Empty text shows that binding cleared the comment and date a reused view held.
        assertEquals("", text(last, R.id.tv_content));
        assertEquals("", text(last, R.id.tv_date));
    }
}

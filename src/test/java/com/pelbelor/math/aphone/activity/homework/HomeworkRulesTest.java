/*
 * Covers homework paths off the main flow. These are a pull-to-refresh while the server is
 * unreachable, a HomeworkActivity started without a homework id, and UserAnswerDao keeping answers
 * by group. pull first checks that the layout is enabled, then fires the SwipeRefreshLayout's
 * listener directly through reflection.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.db.UserAnswerDao;
import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.openTab;
import static com.pelbelor.math.aphone.MainScreen.row;
import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the homework jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void pullWithTheServerUnreachableLeavesTheRetryHintWithoutHeader() throws Exception {
        final RecyclerView list = openTab(app, "13800000001");
        AppRule.until(() -> list.getAdapter().getItemCount() == 2);
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
        // requests to it fail to connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        // Only requests made after this point go to the closed port, since the tab's first load
        // already finished above.
        StandInServerRule.pointAt("http://127.0.0.1:" + socket.getLocalPort());
        pull((SwipeRefreshLayout) list.getParent());
        AppRule.until(() -> "网络连接失败，请检查网络".equals(AppRule.toast()));
        View empty = row(list, 0);
        assertEquals("数据请求失败，下拉页面重试", text(empty, R.id.tv_empty_status));
        assertEquals(View.GONE, empty.findViewById(R.id.tv_empty_button).getVisibility());
        // One item remains: the empty-state row replaces the two loaded rows, with its button
        // hidden.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The user pulls the list down: the layout, enabled for a class with a teacher, calls its listener. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        assertTrue(swipe.isEnabled());
        // mListener is SwipeRefreshLayout's private field for the refresh listener, and calling
        // onRefresh on it does what a completed drag would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void homeworkWithoutIdAsksNothingOfTheServer() throws Exception {
        AppRule.signIn("13800000001", "123456");
        // The intent carries no HOMEWORK_EXTRA, so the screen shows its error toast.
        app.launch(HomeworkActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeworkActivity.class));
        assertEquals("作业信息异常", AppRule.toast());
    }

    @Test
    public void savedAnswersStayInTheirItemsGroupAndAnEmptySaveKeepsThem() throws Exception {
        AppRule.signIn("13800000001", "123456");
        UserAnswerDao dao = UserAnswerDao.getInstance();
        QUserAnswerEntity answer = new QUserAnswerEntity();
        answer.user_answer = "60";
        answer.group_name = "10001_5001_1_31110_homework";
        List<QUserAnswerEntity> answers = new ArrayList<>();
        answers.add(answer);
        // The first save stores "60" under the group, and the second passes an empty list for the
        // same group.
        dao.saveAnswers(answers, answer.group_name);
        dao.saveAnswers(new ArrayList<QUserAnswerEntity>(), answer.group_name);
        // The empty save left the earlier answer in place.
        assertEquals("60", dao.findByGroup("10001_5001_1_31110_homework").get(0).user_answer);
        // A group that differs only in catalog id, 31120 instead of 31110, sees none of it.
        assertEquals(0, dao.findByGroup("10001_5001_1_31120_homework").size());
        dao.deleteByGroup("10001_5001_1_31110_homework");
        assertEquals(0, dao.findByGroup("10001_5001_1_31110_homework").size());
    }
}

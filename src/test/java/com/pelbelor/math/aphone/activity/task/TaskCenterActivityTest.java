/*
 * Robolectric tests for today's tasks on the study tab, the task center reached from it, and
 * routing by NoticeDispatcher. Each test signs in, opens the study tab and waits until both the
 * catalogs and the task flipper are loaded, because lesson routing reads CatalogManager. Started
 * screens are checked through the frame's shadow, whose getNextStartedActivity consumes one intent
 * per call, so the checks follow the order in which screens were started. Coin text in the task
 * center is compared with a value computed before the claim.
 */
package com.pelbelor.math.aphone.activity.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.homework.HomeworkActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.activity.personal.UserInfoActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.CatalogManager;
import com.pelbelor.math.aphone.util.NoticeDispatcher;

import org.junit.Rule;
import zhl.common.utils.JsonHp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Today's tasks on the study tab and the task center. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @Rule
    public MainScreen app = new MainScreen();

    /**
     * Pops the next started intent, asserts that it targets VideoActivity and returns the catalog
     * id of the serialized catalog entity it carries; a second call looks at a later start.
     */
    private static long startedCatalog(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        return ((CatalogLevelBaseEntity) intent.getSerializableExtra("key_knowledgemapentity")).getCatalog_id();
    }

    private FrameActivity studyTab() throws Exception {
        final FrameActivity frame = app.open(0).get();
        // Catalogs are required as well as the flipper because the tasks and notices open lessons
        // that are looked up in CatalogManager.
        MainScreen.until(() -> CatalogManager.getCatalogs() != null && frame.findViewById(R.id.vf_task) != null
                && ((ViewFlipper) frame.findViewById(R.id.vf_task)).getChildCount() > 0);
        return frame;
    }

    @Test
    public void flipperTaskOpensItsLessonAndTheTaskCenterClaimsAReward() throws Exception {
        MainScreen.signIn("13800000001");
        MainScreen.call(111, 3);   // signed in today: that task's reward can be claimed
        long gold = App.getUserInfo().total_gold / 100 + 5 + 5;
        FrameActivity frame = studyTab();
        TextView first = (TextView) ((ViewFlipper) frame.findViewById(R.id.vf_task)).getChildAt(0).findViewById(R.id.tv_task_name);
        assertEquals("完成一次练习", first.getText().toString());
        first.performClick();
        // The practice task opens the lesson with catalog id 31110.
        assertEquals(31110, startedCatalog(frame));

        frame.findViewById(R.id.iv_today_task).performClick();
        TaskCenterActivity center = app.follow(frame, TaskCenterActivity.class).get();
        final RecyclerView list = ((ShadowListLayout) center.findViewById(R.id.sll_task_list)).getRecyclerView();
        // The list is ready once its adapter exists and holds 7 rows.
        MainScreen.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        final View signTask = MainScreen.row(list, 1);
        assertEquals("领取智慧币", ((TextView) signTask.findViewById(R.id.tv_task_get_coin)).getText().toString());
        signTask.findViewById(R.id.fl_task_get_coin).performClick();
        final TextView myCoins = (TextView) center.findViewById(R.id.tv_my_coin_count);
        MainScreen.until(() -> ("我的金币数量：" + gold).equals(myCoins.getText().toString()));
        // After the claim, the same row's button switches to the claimed label.
        assertEquals("已领取", ((TextView) MainScreen.row(list, 1).findViewById(R.id.tv_task_get_coin)).getText().toString());
    }

    @Test
    public void noticesGoWhereTheirTypeSays() throws Exception {
        MainScreen.signIn("13800000001");
        FrameActivity frame = studyTab();
        // Each pair is a notice type and the screen it must start; the notice is built from JSON
        // with jump_op as a nested string that holds a source_id.
        Object[][] routes = {{3, SignInActivity.class}, {1, UserInfoActivity.class}, {2, MySchoolClassActivity.class},
                {97, HomeworkActivity.class}};
        for (Object[] route : routes) {
            NoticeDispatcher.dispatchNotice(frame, JsonHp.getGson().fromJson(
                    "{'type':" + route[0] + ",'jump_op':'{\\'source_id\\':5001}'}", NoticeEntity.class));
            // getNextStartedActivity consumes the intent, so each pass checks only the screen
            // started by its own notice.
            assertEquals(((Class<?>) route[1]).getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        }
        // the study tasks open the first lesson after the one studied that lacks full marks
        CatalogManager.updateScore(31110, 6000);
        // This notice has only its type set and no jump_op.
        NoticeEntity watch = new NoticeEntity();
        watch.setType(4);
        NoticeDispatcher.dispatchNotice(frame, watch);
        assertEquals(31120, startedCatalog(frame));
    }
}

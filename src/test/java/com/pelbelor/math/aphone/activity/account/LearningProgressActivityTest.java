/*
 * Takes a user without a grade through the grade and progress wheels, then reads the saved
 * progress back with request 203 to compare it with what the screen showed. It then reopens the
 * progress screen from a message row in the personal tab and checks that this second mode only
 * saves and closes.
 */
package com.pelbelor.math.aphone.activity.account;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.personal.MessageActivity;
import com.pelbelor.math.aphone.activity.personal.MessageActivityTest;
import com.pelbelor.math.aphone.entity.StudyProgressEntity;
import com.pelbelor.math.aphone.fragment.PersonalTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

import static org.junit.Assert.assertEquals;

/** Setting the learning progress after the grade, and again from a message. */
@RunWith(RobolectricTestRunner.class)
public class LearningProgressActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void shownLessonsAndChosenLessonAreSavedThenTheMainScreenOpens() throws Exception {
        // This user has no grade, so login leads to the grade wheel; 4 steps pick the fifth grade.
        AccountFlows.selectGrade(app, "13800000002", 4);
        LearningProgressActivity progress = app.follow(LearningProgressActivity.class);
        AppRule.loaded(progress, "progress");
        WheelView lessons = progress.findViewById(R.id.whellClassCount);
        // getCurrentItem is zero-based, so item 4 stands for 5 lessons a week.
        int shownLessons = lessons.getCurrentItem() + 1;
        // One step on the progress wheel selects catalog index 1, which is the value checked in
        // the saved data.
        AppRule.swipe(progress.findViewById(R.id.whellProgress), 1);
        progress.findViewById(R.id.tvNext).performClick();
        FrameActivity frame = app.follow(FrameActivity.class);

        final AtomicReference<StudyProgressEntity> saved = new AtomicReference<>();
        // The saved values are fetched again from the server instead of trusting the screen;
        // onFailure does nothing, so a failed request leaves saved null and the wait below times
        // out.
        RequestManager.execute(RequestFactory.create(203), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                saved.set((StudyProgressEntity) response.getData());
            }

            @Override
            public void onFailure(Request request, String message) {
            }
        });
        AppRule.until(() -> saved.get() != null);
        assertEquals(shownLessons, saved.get().week_lessons);
        assertEquals(1, saved.get().catalogs.get(1).selected);

        // a message's jump (op 12) opens the screen as the personal tab does: save, then back
        ((RadioGroup) frame.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        PersonalTab.tap(frame, R.id.iv_message);
        MessageActivity messages = app.follow(MessageActivity.class);
        AppRule.until(() -> MessageActivityTest.rows(messages).size() > 0);
        MessageActivityTest.row(messages, "调整学习进度").performClick();
        LearningProgressActivity again = app.follow(LearningProgressActivity.class);
        // When opened from a message, the button text differs and skip is hidden, because this
        // mode only saves and closes.
        assertEquals("完成", ((TextView) again.findViewById(R.id.tvNext)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tvSkip).getVisibility());
        AppRule.loaded(again, "progress");
        again.findViewById(R.id.tvNext).performClick();
        // Finishing is checked rather than a following screen, because in this mode the save leads
        // back to the messages.
        AppRule.until(again::isFinishing);
    }
}

package com.pelbelor.math.aphone.activity.account;

import com.bigkoo.pickerview.lib.WheelView;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.entity.StudyProgressEntity;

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

/** Job 8: setting the learning progress after the grade. */
@RunWith(RobolectricTestRunner.class)
public class LearningProgressActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void shownLessonsAndChosenLessonAreSavedThenTheMainScreenOpens() throws Exception {
        AccountFlows.selectGrade(app, "13800000002", 4);
        LearningProgressActivity progress = app.follow(LearningProgressActivity.class);
        AppRule.loaded(progress, "progress");
        WheelView lessons = progress.findViewById(R.id.whellClassCount);
        int shownLessons = lessons.getCurrentItem() + 1;
        AppRule.swipe(progress.findViewById(R.id.whellProgress), 1);
        progress.findViewById(R.id.tvNext).performClick();
        app.follow(FrameActivity.class);

        final AtomicReference<StudyProgressEntity> saved = new AtomicReference<>();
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
    }
}

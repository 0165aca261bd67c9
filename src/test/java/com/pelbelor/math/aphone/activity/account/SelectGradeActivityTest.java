/*
 * Drives the grade screen reached after a first login through AccountFlows, and checks what
 * App.getUserInfo holds afterwards. One test picks an entry and follows to
 * LearningProgressActivity. The other has the server list only a grade with status 2 and expects a
 * toast, no new screen and an unchanged grade.
 */
package com.pelbelor.math.aphone.activity.account;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Choosing grade and volume after the first login. */
@RunWith(RobolectricTestRunner.class)
public class SelectGradeActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void chosenGradeIsSavedAndTheStoredUserShowsIt() throws Exception {
        SelectGradeActivity select = AccountFlows.selectGrade(app, "13800000002", 4);
        assertEquals("下一步", ((android.widget.TextView) select.findViewById(R.id.tvNext)).getText().toString());
        app.follow(LearningProgressActivity.class);
        // The stored user is read only after following to the next screen, so the choice has been
        // saved by then.
        assertEquals(3, App.getUserInfo().grade_id);
        assertEquals(1, App.getUserInfo().volume);
    }

    @Test
    public void noAvailableGradeLeavesNothingToSave() throws Exception {
        // The answer is set before selectGrade so the screen loads this list instead of the usual
        // one.
        app.server.answer("resource.mathbook.getbookgradevolumeconfig", "{\"code\":0,\"msg\":\"\",\"data\":"
                + "{\"business_id\":7,\"business_name\":\"数学\",\"grade_list\":[{\"grade_id\":6,\"volume\":2,\"status\":2}]}}");
        AccountFlows.selectGrade(app, "13800000002", 0);
        assertEquals("请选择年级", AppRule.toast());
        AppRule.nothingStarted();
        assertEquals(0, App.getUserInfo().grade_id);
    }
}

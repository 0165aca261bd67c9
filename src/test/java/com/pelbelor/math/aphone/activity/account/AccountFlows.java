/*
 * Groups the login steps shared by the account tests and the path from login to a grade chosen on
 * the wheel. selectGrade returns once the next button has been clicked, and the caller follows the
 * next screen.
 */
package com.pelbelor.math.aphone.activity.account;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;

import org.robolectric.shadows.ShadowLooper;

/** The steps several account jobs share: login, then a grade picked on the wheel. */
class AccountFlows {

    /**
     * Both fields are typed before the click, so an empty string reaches the screen's own checks
     * as an empty field.
     */
    static void logIn(LoginActivity login, String phone, String password) {
        AppRule.type(login, R.id.il_phone, phone);
        AppRule.type(login, R.id.il_pwd, password);
        ShadowLooper.idleMainLooper(); // ButterKnife's clicks are debounced until the looper runs
        login.findViewById(R.id.tv_login).performClick();
    }

    static SelectGradeActivity selectGrade(AppRule app, String phone, int wheelSteps) throws Exception {
        // The password is always the fixed test password, and the phone must belong to a user
        // without a grade, or the login never reaches the grade screen.
        logIn(app.openLogin(), phone, "123456");
        SelectGradeActivity select = app.follow(SelectGradeActivity.class);
        // The wheel is swiped only after "gradeVolume" has loaded; before that it has no items to
        // move through.
        AppRule.loaded(select, "gradeVolume");
        // The wheel moves by wheelSteps items from its first position, so a value of 4 picks the
        // fifth grade.
        AppRule.swipe(select.findViewById(R.id.whellGrade), wheelSteps);
        select.findViewById(R.id.tvNext).performClick();
        return select;
    }
}

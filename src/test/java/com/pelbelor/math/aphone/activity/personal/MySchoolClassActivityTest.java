/*
 * Robolectric tests for the "my class" screen of an account that has no class yet, run against
 * rule.server. They join a class by searching for a class number, or by browsing province to class
 * in ClassSelectorDialog and then typing the teacher's name. The input checks are tested too. The
 * helpers find dialog fragments, including ones nested in other fragments, and wait for their
 * views. They also fill and submit InputDialog, and pick list entries by name, idling the main
 * looper after each pick.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.dialog.AddClassConfirmDialog;
import com.pelbelor.math.aphone.dialog.ClassSelectorDialog;
import com.pelbelor.math.aphone.dialog.InputDialog;
import com.pelbelor.math.aphone.dialog.JoinClassSuccessDialog;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;
import com.pelbelor.math.aphone.fragment.PersonalTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MySchoolClassActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** The dialog of this type that the manager (or a dialog it holds) shows, once its view is there. */
    static <T extends DialogFragment> T dialog(final FragmentManager manager, final Class<T> type) throws Exception {
        until(() -> find(manager, type) != null && find(manager, type).getView() != null);
        return find(manager, type);
    }

    /**
     * Searches depth first: each fragment is checked itself, then its child fragments, and the
     * first match wins. A fragment with no host is not asked for its child manager, because it is
     * not attached. The method returns null when nothing matches.
     */
    static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.getHost() == null ? null : find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Waits for InputDialog, types the value into et_input and presses tv_submit. The same dialog
     * serves both the class-number search and the teacher's name.
     */
    static void input(FragmentManager manager, String value) throws Exception {
        View view = dialog(manager, InputDialog.class).getView();
        ((EditText) view.findViewById(R.id.et_input)).setText(value);
        view.findViewById(R.id.tv_submit).performClick();
    }

    static MySchoolClassActivity open(String phone) throws Exception {
        return PersonalTab.openItem(phone, R.id.ll_myclass_layout, MySchoolClassActivity.class);
    }

    /** No class; search by class number (17), join the teacher-less class (106), then invite classmates. */
    @Test
    public void searchJoinAndInviteClassmates() throws Exception {
        // Account 13800000002 has no class, so the no-info layout is visible and the change button
        // reads "加入班级".
        final MySchoolClassActivity mine = open("13800000002");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_info_layout).getVisibility());
        assertEquals("加入班级", ((TextView) mine.findViewById(R.id.tv_change_class)).getText().toString());

        PersonalTab.tap(mine, R.id.tv_search_class);
        // Eight digits, one of the two accepted lengths.
        input(mine.getSupportFragmentManager(), "30010002");
        final SearchClassActivity search = PersonalTab.next(mine, SearchClassActivity.class);
        final RecyclerView classes = (RecyclerView) search.findViewById(R.id.rv_class);
        // The results load asynchronously, so the test waits for the first row's holder before
        // pressing its join button.
        until(() -> classes.findViewHolderForAdapterPosition(0) != null);
        classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_join).performClick();
        dialog(search.getSupportFragmentManager(), AddClassConfirmDialog.class).getView().findViewById(R.id.tv_submit).performClick();
        // Confirming the join closes the search screen, and the success toast follows.
        until(search::isFinishing);
        assertEquals("加入班级成功！", ShadowToast.getTextOfLatestToast());

        // The success dialog comes up on the first screen, which by then shows the joined class's
        // name.
        dialog(mine.getSupportFragmentManager(), JoinClassSuccessDialog.class).getView().findViewById(R.id.tv_invite).performClick();
        assertEquals("三(2)班", ((TextView) mine.findViewById(R.id.tv_class)).getText().toString());
        PersonalTab.sharePanel();
    }

    /**
     * Waits until the name is in the list, because each level's entries arrive after the previous
     * pick. It then clicks that position with no view and id 0. Idling the main looper runs the
     * work the click posted before the next pick.
     */
    static void pick(final ListView list, final String name) throws Exception {
        until(() -> position(list, name) >= 0);
        list.performItemClick(null, position(list, name), 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A linear search over the adapter's ChooseClassEntity items by name. Returns -1 when the name
     * is absent, which keeps pick waiting.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ChooseClassEntity) list.getAdapter().getItem(i)).name)) {
                return i;
            }
        }
        return -1;
    }

    /** Browsing: province, city, area, school (101-104), grade, class (105), the teacher's name, join (106); a wrong name is refused and may be typed again. */
    @Test
    public void browseToAClassAndJoinWithTheTeachersName() throws Exception {
        final MySchoolClassActivity mine = open("13800000002");
        PersonalTab.tap(mine, R.id.tv_change_class);
        ListView list = (ListView) dialog(mine.getSupportFragmentManager(), ClassSelectorDialog.class).getView().findViewById(R.id.list_view);
        // The order matters: each name is only listed after the level above it has been picked.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区", "西湖小学", "三年级", "三(1)班"}) {
            pick(list, name);
        }
        input(mine.getSupportFragmentManager(), "王老师");
        // The wrong name is refused with a toast. The next input call then waits for an
        // InputDialog again, so the name can be typed once more.
        until(() -> "老师姓名不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        input(mine.getSupportFragmentManager(), "张老师");
        until(() -> "加入班级成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful join updates the class_name in App's user info.
        until(() -> "三(1)班".equals(App.getUserInfo().class_name));
    }

    /** The search takes 8 or 11 digits only, and a number of no class gets the server's answer. */
    @Test
    public void searchRejectsWrongLengthsAndUnknownNumbers() throws Exception {
        MySchoolClassActivity mine = open("13800000002");
        PersonalTab.tap(mine, R.id.tv_search_class);
        // Seven digits is refused at once: the toast is asserted without waiting, so no request is
        // involved. An 8-digit number that matches no class gets the server's reply, which is
        // matched by its prefix only.
        input(mine.getSupportFragmentManager(), "3001000");
        assertEquals("您输入的班号或老师的手机号有误", ShadowToast.getTextOfLatestToast());
        input(mine.getSupportFragmentManager(), "99999999");
        until(() -> ShadowToast.getTextOfLatestToast().startsWith("没有找到该班级"));
    }
}

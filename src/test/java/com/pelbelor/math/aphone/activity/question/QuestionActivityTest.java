/*
 * Robolectric tests for the fill-in-the-blank quiz screen. setUp launches QuestionActivity through
 * its own launch method and keeps the submit button. fillFirstBlank taps a blank in the current
 * page's stem, then picks an option by its label from the option dialog. mark reads the colour
 * with which a submitted blank is marked. The tests check how the one submit button changes
 * between "提交" and "继续", the progress count, the analysis toggle, and how each page keeps its own
 * state when paged away and back.
 */
package com.pelbelor.math.aphone.activity.question;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.adapter.QuestionPagerAdapter;
import com.pelbelor.math.aphone.dialog.SelectQuestionOptionDialog;
import com.pelbelor.math.aphone.ui.span.LinkClickSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /**
     * The quiz under test. A new one is built before each test.
     */
    private QuestionActivity quiz;
    /**
     * The single submit button, shared by all pages. Its text and enabled state follow the current
     * page.
     */
    private Button submit;

    @Before
    public void setUp() {
        // A plain Activity calls QuestionActivity.launch, so the quiz gets whatever the launch
        // intent carries.
        Activity home = Robolectric.setupActivity(Activity.class);
        QuestionActivity.launch(home);
        // Builds the quiz from the intent that launch started and runs it through setup, so it is
        // resumed and visible.
        quiz = Robolectric.buildActivity(QuestionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        submit = quiz.findViewById(R.id.btn_submit);
    }

    /**
     * The fragment of the pager's current page, as QuestionPagerAdapter reports it.
     */
    private Fragment page() {
        return (Fragment) ((QuestionPagerAdapter) ((ViewPager) quiz.findViewById(R.id.vp_question)).getAdapter()).getCurrentFragment();
    }

    /** Taps the page's first blank and picks the option with this label. */
    private TextView fillFirstBlank(String label) {
        TextView stem = page().getView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) stem.getText();
        // Each blank is a LinkClickSpan in the stem. The first span is the first blank, and
        // calling onClick directly opens the option dialog without a touch event.
        text.getSpans(0, text.length(), LinkClickSpan.class)[0].onClick(stem);
        // Runs the posted dialog commit, so the dialog fragment exists before it is looked up.
        ShadowLooper.idleMainLooper();
        // Expects the option dialog to be the page's first child fragment.
        SelectQuestionOptionDialog dialog = (SelectQuestionOptionDialog) page().getChildFragmentManager().getFragments().get(0);
        RecyclerView options = dialog.getDialog().findViewById(R.id.rv_option);
        // Measures and lays out the list at 480×800 by hand. Without this, the list has no child
        // views to scan for the label.
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 480, 800);
        // Every option whose text equals the label is clicked. If none matches, nothing is picked
        // and the test's later checks fail.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(label)) {
                option.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        return stem;
    }

    /**
     * The colour of the first BackgroundColorSpan in the stem, which is the mark a submitted blank
     * gets.
     */
    private static int mark(TextView stem) {
        Spanned text = (Spanned) stem.getText();
        return text.getSpans(0, text.length(), BackgroundColorSpan.class)[0].getBackgroundColor();
    }

    @Test
    public void filledBlankIsSubmittedMarkedRightAndTheQuizMovesOn() {
        // Submit stays disabled until a blank on the page is filled.
        assertFalse(submit.isEnabled());
        TextView stem = fillFirstBlank("2700");
        assertTrue(stem.getText().toString().contains("2700"));
        assertTrue(submit.isEnabled());

        // After a right answer, the first press marks the blank with the right-answer colour and
        // turns the button into "继续". Progress then reads 1/5.
        submit.performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        assertEquals("继续", submit.getText().toString());
        assertEquals(0xffe2ffc4, mark(stem));
        assertEquals("1/5", ((TextView) quiz.findViewById(R.id.tv_progress)).getText().toString());

        View analysis = page().getView().findViewById(R.id.ll_analysis);
        // iv_des toggles the current page's analysis between visible and gone. The looper is idled
        // after each click so the change is applied.
        quiz.findViewById(R.id.iv_des).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, analysis.getVisibility());
        quiz.findViewById(R.id.iv_des).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, analysis.getVisibility());

        // The second press, as "继续", moves to page 1, and the button goes back to a disabled "提交".
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) quiz.findViewById(R.id.vp_question)).getCurrentItem());
        assertFalse(submit.isEnabled());
        assertEquals("提交", submit.getText().toString());
    }

    /** Swiping on after a submit, instead of pressing continue, gives the next page its own submit. */
    @Test
    public void swipedToPageGetsItsOwnButton() {
        fillFirstBlank("2700");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = quiz.findViewById(R.id.vp_question);
        // Swiping to the unanswered page gives it a disabled "提交". Swiping back restores the
        // answered page's enabled "继续".
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("提交", submit.getText().toString());
        assertFalse(submit.isEnabled());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("继续", submit.getText().toString());
        assertTrue(submit.isEnabled());
    }

    /** Paging two pages on and back builds the first page anew: its choice and mark stay. */
    @Test
    public void answeredPageKeepsItsChoiceAndMarkWhenPagedBackTo() {
        fillFirstBlank("2700");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = quiz.findViewById(R.id.vp_question);
        // Moving two pages away without animation puts page 0 beyond the pager's kept pages, so
        // coming back builds it again. The choice and mark must come from the quiz's stored state,
        // not from the old view.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        TextView stem = page().getView().findViewById(R.id.tv_content);
        assertTrue(stem.getText().toString().contains("2700"));
        assertEquals(0xffe2ffc4, mark(stem));
    }

    @Test
    public void wrongChoiceIsMarkedWrong() {
        // Picking "800" marks the blank with the wrong-answer colour instead.
        TextView stem = fillFirstBlank("800");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xffffe5e5, mark(stem));
    }
}

/*
 * Runs a five-question fill-in-the-blank math quiz. loadQuestions builds the questions in memory,
 * and setupViews hands them to a pager adapter whose current fragment does the answering. The
 * activity keeps the progress text, progress bar and a single submit/continue button in step with
 * the shown page. onCreate must call initData before setupViews, because both the progress bar
 * maximum and the adapter read the questions list. The button starts disabled and is enabled by a
 * ZeroHolder event of kind KIND_ZERO on the default EventBus, or by page selection when the page
 * is submitted or fully answered; on a submitted page it advances the pager, or finishes on the
 * last page.
 */
package com.pelbelor.math.aphone.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.adapter.QuestionPagerAdapter;
import com.pelbelor.math.aphone.event.ZeroHolder;
import com.pelbelor.math.aphone.entity.BlankSelectEntity;
import com.pelbelor.math.aphone.entity.OptionEntity;
import com.pelbelor.math.aphone.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.vp_question)
    ViewPager mVpQuestion;
    @BindView(R.id.iv_des)
    ImageView mIvDes;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.pv_progress)
    ProgressBar mPvProgress;

    /**
     * Built once in setupViews; every button and analysis action goes through its current
     * fragment, so it must exist before any click or page event arrives.
     */
    private QuestionPagerAdapter adapter;
    /**
     * Filled by loadQuestions in display order; a question's index here is its pager position, and
     * the list size is the progress bar maximum.
     */
    private List<QuestionEntity> questions;

    public QuestionActivity() {
    }

    /**
     * Starts the quiz with no extras, since all question data is built locally in loadQuestions.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, QuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Fields must be bound before setupViews touches mPvProgress, mVpQuestion and mBtnSubmit,
        // or those calls would hit null.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so onQuestionEvent is delivered only
        // during the activity's lifetime and the default bus drops its reference once the activity
        // is destroyed.
        EventBus.getDefault().register(this);

        // Order matters: setupViews reads questions.size() and passes questions to the adapter, so
        // the list must already be built.
        initData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews() {
        // One progress step per question; with the five questions built below the maximum is 5.
        mPvProgress.setMax(questions.size());
        adapter = new QuestionPagerAdapter(getSupportFragmentManager(), questions);
        mVpQuestion.setAdapter(adapter);
        mVpQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Shows position rather than position + 1, so the number counts the questions
                // before this page: moving from page 0 to page 1 shows 1/5, the same 1/5 the
                // submit branch set while on page 0.
                mTvProgress.setText(String.format(Locale.CHINESE, "%d/%d", position, mVpQuestion.getAdapter().getCount()));
                mPvProgress.setProgress(mVpQuestion.getCurrentItem());

                // The button follows the selected page, whether it was reached by continue or by a
                // swipe: continue on a submitted page, otherwise submit once every blank is filled.
                mBtnSubmit.setText(adapter.getCurrentFragment().isSubmitted() ? "继续" : "提交");
                mBtnSubmit.setEnabled(adapter.getCurrentFragment().isSubmitted() || adapter.getCurrentFragment().isAllAnswered());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener was added after the adapter, so it never fires for the first page;
        // page 0's text (0/5) and progress (0) are set here by hand.
        mTvProgress.setText(String.format(Locale.CHINESE, "%d/%d", mVpQuestion.getCurrentItem(), mVpQuestion.getAdapter().getCount()));
        mPvProgress.setProgress(mVpQuestion.getCurrentItem());

        // Stays disabled until the fragment reports an answer through onQuestionEvent or a page
        // change finds the page answered or submitted.
        mBtnSubmit.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Called from onCreate; it only fills questions and touches no views.
        loadQuestions();
    }

    private void loadQuestions() {
        // Each braced block below builds one question. selectList holds one BlankSelectEntity per
        // blank, in blank order. answers[i] is the id of the option in blank i whose is_answer is
        // 1, and results is created zero-filled with one slot per blank.
        questions = new ArrayList<>();

        {
            QuestionEntity question = new QuestionEntity();

            question.analysis = "分析：\n" +
                    "万以内数的大小比较的方法：1、位数越多，数越大；2、位数相同的，看最高位，最高位相同的，依次比较下一位。\n" +
                    "解答：\n" +
                    "比3000少一些，也就是比3000少并且和3000相差不多，只有2700，所以选C。\n" +
                    "点评：\n" +
                    "掌握万以内数的大小比较的方法。";
            // Option id 3, labelled 2700, is the only option flagged is_answer = 1 in the single
            // blank.
            question.answers = new int[]{3};
            question.results = new int[1];
            question.content = "已知装修厨房3000元够了，装修卧室比厨房少一些，那么装修卧室需要的价钱可能是（）。";
            question.id = 1;

            question.selectList = new ArrayList<>();

            BlankSelectEntity selectEntity = new BlankSelectEntity();
            // Blanks are numbered from 0 in the order they appear in content; this question has
            // only blank 0.
            selectEntity.blankIndex = 0;
            selectEntity.optionList = new ArrayList<>();

            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 1;
                optionEntity.is_answer = 0;
                optionEntity.label = "800";
                selectEntity.optionList.add(optionEntity);
            }
            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 2;
                optionEntity.is_answer = 0;
                optionEntity.label = "3600";
                selectEntity.optionList.add(optionEntity);
            }
            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 3;
                optionEntity.is_answer = 1;
                optionEntity.label = "2700";
                selectEntity.optionList.add(optionEntity);
            }
            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 4;
                optionEntity.is_answer = 0;
                optionEntity.label = "9000";
                selectEntity.optionList.add(optionEntity);
            }

            question.selectList.add(selectEntity);

            questions.add(question);
        }

        {
            QuestionEntity question = new QuestionEntity();


            question.analysis = "分析：\n" +
                    "在300和500之间的数就是比300大，比500小的数；比1000大的数至少是四位数．\n" +
                    "解答：\n" +
                    "在300和500之间的数是494；比1000大的数是1004。";
            // Blank 0's correct option has id 1 (494) and blank 1's has id 3 (1004).
            question.answers = new int[]{1, 3};
            question.results = new int[2];
            question.content = "下列选项中在300和500之间的数是（），比1000大的数是（）。";
            question.id = 2;

            question.selectList = new ArrayList<>();

            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 0;
                selectEntity.optionList = new ArrayList<>();

                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "494";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "99";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "571";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }
            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 1;
                selectEntity.optionList = new ArrayList<>();

                {
                    // Option ids restart at 1 in each blank, so an id only identifies an option
                    // together with its blank.
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "997";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "661";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "1004";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }

            questions.add(question);
        }

        {
            QuestionEntity question = new QuestionEntity();

            question.analysis = "分析：\n" +
                    "先分别计算每组的差，再进行比较。\n" +
                    "解答：\n" +
                    "2831-2731=100，8231-7231=1000，2381-2371=10，其中1000最大，所以B组数相差得最多。\n" +
                    "点评：\n" +
                    "掌握万以内数的减法计算。";
            // Id 2 is the option labelled 7231和8231, flagged is_answer = 1.
            question.answers = new int[]{2};
            question.results = new int[1];
            question.content = "（）组数相差得最多。";
            question.id = 3;

            question.selectList = new ArrayList<>();

            BlankSelectEntity selectEntity = new BlankSelectEntity();
            selectEntity.blankIndex = 0;
            selectEntity.optionList = new ArrayList<>();

            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 1;
                optionEntity.is_answer = 0;
                optionEntity.label = "2731和2831";
                selectEntity.optionList.add(optionEntity);
            }
            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 2;
                optionEntity.is_answer = 1;
                optionEntity.label = "7231和8231";
                selectEntity.optionList.add(optionEntity);
            }
            {
                OptionEntity optionEntity = new OptionEntity();
                optionEntity.id = 3;
                optionEntity.is_answer = 0;
                optionEntity.label = "2371和2381";
                selectEntity.optionList.add(optionEntity);
            }

            question.selectList.add(selectEntity);

            questions.add(question);
        }

        {

            QuestionEntity question = new QuestionEntity();

            question.analysis = "分析：\n" +
                    "有序枚举5、6、7组成的所有三位数，再找出其中最大的和最小的。\n" +
                    "解答：\n" +
                    "以5开头的数有567、576，以6开头的数有657、675，以7开头的数有756、765，一共6个数．最大的是765，最小的是567。\n" +
                    "点评：\n" +
                    "掌握万以内数的大小比较的方法以及能有序枚举。";
            // Blank 0 expects id 2 (6), blank 1 expects id 3 (765) and blank 2 expects id 1 (567),
            // matching the is_answer flags below.
            question.answers = new int[]{2, 3, 1};
            question.results = new int[3];
            question.content = "用5、6、7三个数字，一共可以组成（）个不同的三位数，其中最大的是（），最小的是（）。";
            question.id = 4;

            question.selectList = new ArrayList<>();

            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 0;
                selectEntity.optionList = new ArrayList<>();

                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "5";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "6";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "7";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }
            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 1;
                selectEntity.optionList = new ArrayList<>();

                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "567";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "675";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "765";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }
            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 2;
                selectEntity.optionList = new ArrayList<>();

                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "567";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "657";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "576";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }

            questions.add(question);
        }

        {
            QuestionEntity question = new QuestionEntity();


            question.analysis = "分析：\n" +
                    "一个零也不读时，0都在数的末尾，只读一个零时，数的中间有0。\n" +
                    "解答：\n" +
                    "这些数中一个零也不读的有3个，分别是4890、3000、4450；只读一个零的有3个，分别是9707、5004、3020。\n" +
                    "点评：\n" +
                    "掌握有0的万以内数的读法。";
            // Both blanks expect option id 2, labelled 3 in each.
            question.answers = new int[]{2, 2};
            question.results = new int[2];
            // The newline puts the list of numbers on its own line above the question text.
            question.content = "4890、9707、3000、4450、5004、3020\n" +
                    "这些数中一个零也不读的有（）个，只读一个零的有（）个。";
            question.id = 5;

            question.selectList = new ArrayList<>();

            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 0;
                selectEntity.optionList = new ArrayList<>();

                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "2";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "3";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "4";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }
            {
                BlankSelectEntity selectEntity = new BlankSelectEntity();
                selectEntity.blankIndex = 1;
                selectEntity.optionList = new ArrayList<>();

                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 1;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "2";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 2;
                    optionEntity.is_answer = 1;
                    optionEntity.label = "3";
                    selectEntity.optionList.add(optionEntity);
                }
                {
                    OptionEntity optionEntity = new OptionEntity();
                    optionEntity.id = 3;
                    optionEntity.is_answer = 0;
                    optionEntity.label = "4";
                    selectEntity.optionList.add(optionEntity);
                }

                question.selectList.add(selectEntity);
            }

            questions.add(question);
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_des, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_des:
                // Acts on whichever page the adapter reports as current, toggling its analysis.
                if (adapter.getCurrentFragment().isAnalysisVisible()) {
                    adapter.getCurrentFragment().hideAnalysis();
                } else {
                    adapter.getCurrentFragment().showAnalysis();
                }
                break;
            case R.id.btn_submit:
                // A page is submitted at most once: the first tap on an unsubmitted page submits
                // it, and the next tap, now labelled continue, takes the else branch.
                if (!adapter.getCurrentFragment().isSubmitted()) {
                    adapter.getCurrentFragment().submit();
                    /* 标题为“继续”，已经点了提交，试图让用户点击继续 */
                    mBtnSubmit.setText("继续");

                    // Counts the just-submitted page: submitting on page 0 of 5 shows 1/5 and sets
                    // progress 1, and submitting on the last page, index 4, reaches 5/5, the
                    // progress bar maximum.
                    mTvProgress.setText(String.format(Locale.CHINESE, "%d/%d",
                            mVpQuestion.getCurrentItem() + 1, mVpQuestion.getAdapter().getCount()));
                    mPvProgress.setProgress(mVpQuestion.getCurrentItem() + 1);

                } else {
                    int position = mVpQuestion.getCurrentItem();
                    // The last page has index count - 1; there, continue ends the quiz instead of
                    // moving the pager.
                    if (position < mVpQuestion.getAdapter().getCount() - 1) {
                        // onPageSelected sets the button for the next page.
                        mVpQuestion.setCurrentItem(position + 1);

                    } else {
                        /*作答完毕，返回上一页*/
                        finishQuiz();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Ends the quiz by closing the activity; no result is handed back to the caller.
     */
    private void finishQuiz() {
        finish();
    }

    @Subscribe
    public void onQuestionEvent(ZeroHolder zeroHolder) {
        if (zeroHolder != null) {
            switch (zeroHolder.count) {
                case ZeroHolder.KIND_ZERO:
                    /*已解答，设为true*/
                    mBtnSubmit.setEnabled(true);
                    break;
            }
        }
    }
}

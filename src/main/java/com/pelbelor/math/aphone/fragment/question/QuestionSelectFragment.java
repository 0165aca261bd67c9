/*
 * Shows a fill-in-the-blank text in which each full-width "（）" pair becomes a clickable blank.
 * While the question is not submitted, tapping a blank opens an option dialog; the chosen label is
 * written into that blank, and its option id goes into selectedIds at the blank's index. The shown
 * text is always rebuilt from originalText: parseBlanks counts the blanks, updateBlankText
 * substitutes each Blank's text and recomputes its start and end offsets, and renderContent lays
 * click spans over those ranges. Submitting marks each blank right or wrong by comparing
 * correctIds and selectedIds position by position.
 */
package com.pelbelor.math.aphone.fragment.question;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.dialog.SelectQuestionOptionDialog;
import com.pelbelor.math.aphone.event.ZeroHolder;
import com.pelbelor.math.aphone.entity.BlankSelectEntity;
import com.pelbelor.math.aphone.entity.OptionEntity;
import com.pelbelor.math.aphone.entity.QuestionEntity;
import com.pelbelor.math.aphone.ui.span.LinkClickSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;

/**
 * 选词填空题
 */
public class QuestionSelectFragment extends Fragment implements QuestionCallback{

    private static final String TAG = "QuestionSelectFragment";
    /**
     * Key under which newInstance stores the question and onCreate reads it back.
     */
    private static final String ARG_QUESTION = "QUESTION";

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_analysis)
    TextView mTvAnalysis;
    @BindView(R.id.ll_analysis)
    LinearLayout mLlAnalysis;

    private QuestionEntity question;
    private String originalText;  // 原始文字
    private String filledText;  // 填空后的文字
    private List<BlankSelectEntity> blankSelects;  // 问题的原始实体，其中包括答案和备选项，从其中获取备选项，
    private List<Blank> blanks;  // 空格符号（中文括号）的代表，抽出来是为了便于计算其在文中的位置。
    private int[] correctIds;  // 与空格对应，每个空格的正确答案id
    /**
     * A value of 0 means the blank is unanswered, both in isAllAnswered and when initData restores
     * labels.
     */
    private int[] selectedIds;  // 与空格对应，每个空格处选择的答案id
    /**
     * The only field written in onSaveInstanceState; onCreate reads it back so initData can mark
     * the results again on a recreated view.
     */
    private boolean submitted;  // 本题是否已提交
    Unbinder unbinder;

    /**
     * The cast means a question that isn't Serializable throws ClassCastException here, and
     * onCreate casts the stored value back to QuestionEntity.
     */
    public static QuestionSelectFragment newInstance(Object question) {
        QuestionSelectFragment fragment = new QuestionSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUESTION, (Serializable) question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = (QuestionEntity) getArguments().getSerializable(ARG_QUESTION);
        }
        if (savedInstanceState != null) {
            submitted = savedInstanceState.getBoolean("submitted");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("submitted", submitted);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_question_select, container, false);
        // Binding must come before initData and setupViews, because both use the bound views;
        // onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);

        initData();
        setupViews();
        return view;
    }

    /**
     * The order matters: parseBlanks builds the blanks before the restoring loop, updateBlankText
     * needs each Blank's text to compute offsets, renderContent needs those offsets, and
     * highlightResults adds its spans to the text that renderContent just set.
     */
    private void initData() {
        if (question != null) {
            originalText = question.content;
            selectedIds = question.results;
            correctIds = question.answers;
            blankSelects = question.selectList;
        }

        parseBlanks();
        // A new view of a page already answered shows the chosen labels and, once submitted, the
        // marks again.
        for (Blank blank : blanks) {
            // selectedIds and blankSelects are indexed by blank order, so each needs at least as
            // many entries as there are blanks.
            if (selectedIds[blank.index] != 0) {
                for (OptionEntity option : blankSelects.get(blank.index).optionList) {
                    if (option.id == selectedIds[blank.index]) {
                        blank.text = "\u3000(\u3000" + option.label + "\u3000)\u3000";
                    }
                }
            }
        }
        updateBlankText();
        renderContent();
        if (submitted) {
            highlightResults();
        }
    }

    private void setupViews() {
        bindAnalysis();
    }

    /** 设置解析内容并隐藏解析 */
    private void bindAnalysis() {
        // The analysis starts hidden each time a view is created.
        mTvAnalysis.setText(question.analysis);
        hideAnalysis();
    }

    /**
     * 渲染文本内容，使其中的空格处可以被点击和响应
     * 1. 渲染当前文字
     * 2. 渲染空格，使其可被点击
     */
    private void renderContent() {
        // A fresh SpannableString means spans added earlier, such as the tap highlight or the
        // result marks, are gone after this runs.
        final SpannableString spStr = new SpannableString(filledText);

        for (final Blank blank : blanks) {
            LinkClickSpan lcs = new LinkClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSubmitted()) { // 只有在未提交的状态下，才能点击空格弹出选择窗口
                        SpannableString highlightSpStr = (SpannableString) mTvContent.getText();
                        // Colours the tapped blank's range as a cue; the renderContent call on
                        // dialog dismiss rebuilds the text without it.
                        highlightSpStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2f97ff")), blank.start, blank.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvContent.setText(highlightSpStr);
                        // 弹出备选项窗口
                        showOptionDialog(blank);
                    }
                }
            });
            spStr.setSpan(lcs, blank.start, blank.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(spStr);
    }

    /**
     * The options are looked up by clickedBlank.index, but the selection callback writes to
     * entity.blankIndex, so the two are expected to match.
     */
    private void showOptionDialog(final Blank clickedBlank) {
        BlankSelectEntity blankSelectEntity = blankSelects.get(clickedBlank.index);
        if (blankSelectEntity != null) {
            SelectQuestionOptionDialog optionDialog = SelectQuestionOptionDialog.newInstance(blankSelectEntity);
            optionDialog.setOnOptionSelectListener(new SelectQuestionOptionDialog.OnOptionSelectListener() {
                @Override
                public void onOptionSelected(BlankSelectEntity entity, OptionEntity optionEntity) {
                    // The label changes the blank's length, for example from the 6-character
                    // placeholder to 7 characters for label "A", which shifts every later blank by
                    // 1; updateBlankText recomputes all offsets.
                    blanks.get(entity.blankIndex).text = "\u3000(\u3000" + optionEntity.label + "\u3000)\u3000";
                    selectedIds[entity.blankIndex] = optionEntity.id;
                    updateBlankText();
                    notifyIfAllAnswered();
                }
            });
            optionDialog.setOnDismissListener(new BaseFragmentDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new SpannableStringBuilder(mTvContent.getText()).clearSpans();
                    // The filledText from updateBlankText reaches the TextView only here, so a new
                    // label appears once the dialog is dismissed; the click spans are laid at the
                    // recomputed offsets.
                    renderContent();
                }
            });
            optionDialog.show(getChildFragmentManager());
        }
    }

    // 如果全答完送出通知
    private void notifyIfAllAnswered() {
        // Posts again on every later selection while all blanks stay answered, not just the first
        // time.
        if (isAllAnswered()) {
            EventBus.getDefault().post(new ZeroHolder(ZeroHolder.KIND_ZERO));
        }
    }

    /**
     * index is the blank's position among the "（）" pairs in originalText; start and end are a
     * half-open range in filledText, as passed to setSpan.
     */
    private class Blank implements Serializable {
        /**
         * Shown for an unanswered blank; a chosen label goes between the two inner full-width
         * spaces, keeping the same frame.
         */
        static final String PLACEHOLDER = "\u3000(\u3000\u3000)\u3000";
        String text = PLACEHOLDER;
        int index;  // 这个是与blankSelect的对应关系，所得知相应位置的选择项
        int start;
        int end;

        Blank(int index) {
            this.index = index;
        }
    }

    /** 原文中的空格以中文括号“（）”表示 */
    private void parseBlanks() {
        // Only the count and order of the non-overlapping matches are kept, with indices 0, 1, 2
        // in text order; offsets are computed later, in updateBlankText.
        blanks = new ArrayList<>();
        Pattern pattern = Pattern.compile("\uff08\uff09");
        Matcher matcher = pattern.matcher(originalText);
        for (int i = 0; true; ) {

            if (matcher.find()) {
                Blank blank = new Blank(i++);
                blanks.add(blank);
            } else {
                break;
            }
        }
    }

    /** 将预备好的文字和选择更新至文本 */
    private void updateBlankText() {
        filledText = originalText;

        boolean hasNext = true;
        int count = 0;

        while (hasNext) {
            Pattern pattern = Pattern.compile("\uff08\uff09");
            Matcher matcher = pattern.matcher(filledText);
            StringBuilder sb = new StringBuilder(filledText);
            if (matcher.find()) {
                Blank blank = blanks.get(count);
                sb.replace(matcher.start(), matcher.end(), blank.text);
                filledText = sb.toString();
                count++;
            } else {
                hasNext = false;
            }
        }

        // 计算空格在总文本中的位置
        int searchFromIndex = 0;
        // Searching on from the end of the previous blank makes identical blank texts, such as two
        // unanswered placeholders, map to successive occurrences in order.
        for (Blank blank : blanks) {
            // When the search offset reaches the end of the text, the remaining blanks keep the
            // start and end they already had.
            if (searchFromIndex >= filledText.length()) {
                Log.e(TAG, "空格位置计算错误");
                break;
            }
            int atIndex = filledText.indexOf(blank.text, searchFromIndex);
            blank.start = atIndex;
            blank.end = atIndex + blank.text.length();
            searchFromIndex = atIndex + blank.text.length();
        }
    }

    @Override
    public void submit() {
        // After submitted is set, taps on blanks no longer open the dialog; the marks stay until
        // the next renderContent call.
        highlightResults();
        submitted = true;
    }

    @Override
    public boolean isAnalysisVisible() {
        return mLlAnalysis.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showAnalysis() {
        mLlAnalysis.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAnalysis() {
        mLlAnalysis.setVisibility(View.GONE);
    }

    /**
     * An icon replaces the blank's last character, which is its trailing full-width space, and one
     * background colour covers the whole range for right and another for wrong. An unanswered 0
     * counts as right only when the correct id is also 0.
     */
    private void highlightResults() {
        SpannableString spStr = (SpannableString) mTvContent.getText();
        for (int i = 0; i < blanks.size(); i++) {
            Blank blank = blanks.get(i);
            boolean correct = correctIds[i] == selectedIds[i];
            if (correct) {
                ImageSpan iconSpan = new ImageSpan(getContext(), R.mipmap.ic_right_without_shadow, DynamicDrawableSpan.ALIGN_BASELINE);
                spStr.setSpan(iconSpan, blank.end - 1, blank.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new BackgroundColorSpan(Color.parseColor("#e2ffc4")), blank.start, blank.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ImageSpan iconSpan = new ImageSpan(getContext(), R.mipmap.ic_wrong_without_shadow, DynamicDrawableSpan.ALIGN_BASELINE);
                spStr.setSpan(iconSpan, blank.end - 1, blank.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new BackgroundColorSpan(Color.parseColor("#ffe5e5")), blank.start, blank.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTvContent.setText(spStr);
    }

    @Override
    public boolean isAllAnswered() {
        boolean allAnswered = true;
        // Null or empty yields false, so a question with no blanks never counts as answered.
        if (selectedIds == null || selectedIds.length == 0) {
            allAnswered = false;
        } else {
            for (int id : selectedIds) {
                if (id == 0) {  // 有空格未作答
                    allAnswered = false;
                    break;
                }
            }
        }

        return allAnswered;
    }

    @Override
    public boolean isAllCorrect() {
        // False whenever any blank is unanswered; the loop runs over correctIds.length, so
        // selectedIds must be at least that long.
        boolean allCorrect = false;
        if (isAllAnswered()) {
            allCorrect = true;
            for (int i = 0; i < correctIds.length; i++) {
                if (correctIds[i] != selectedIds[i]) {
                    allCorrect = false;
                    break;
                }
            }
        }
        return allCorrect;
    }

    @Override
    public boolean isSubmitted() {
        return submitted;
    }

    @Override
    public Object getQuestion() {
        return question;
    }

    @Override
    public void setQuestion(QuestionEntity question) {
        this.question = question;
    }

    @Override
    public Object getCorrectIds() {
        return correctIds;
    }

    @Override
    public void setCorrectIds(Object correctIds) {
        // A value that is not an int[] throws ClassCastException; the shown text is not
        // re-rendered.
        this.correctIds = (int[]) correctIds;
    }

    @Override
    public Object getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void setSelectedIds(Object selectedIds) {
        this.selectedIds = (int[]) selectedIds;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; a second unbind throws, as the binding class shows.
        unbinder.unbind();
    }
}

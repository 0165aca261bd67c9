/*
 * Shows the outcome of a question session from a title, score, gold amount and pass mark passed in
 * the intent. onCreate binds the views, readIntent loads the extras, and showResult picks a pass
 * or fail layout by comparing score with standardScore. The buttons either return to FrameActivity
 * or, after a failed attempt, close this screen.
 */
package com.pelbelor.math.aphone.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.FrameActivity;

public class QuestionResultActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_current_score)
    TextView mTvCurrentScore;
    @BindView(R.id.tv_get_gold)
    TextView mTvGetGold;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;

    private static final String keyTitle    = "KEY_TITLE";
    private static final String keyScore    = "KEY_SCORE";
    private static final String keyGold     = "KEY_GOLD";
    private static final String keyStandard = "KEY_STARD";
    private String title;
    /**
     * All three default to -1 when the extra is missing.
     */
    private int score,gold,standardScore;

    /**
     *
     * @param context
     * @param title
     * @param score 作业得分
     * @param gold  作业获得的金币
     * @param standardScore   达标分数
     */
    public static void start(Context context,String title,int score,int gold,int standardScore) {
        Intent starter = new Intent(context, QuestionResultActivity.class);
        starter.putExtra(keyTitle, title);
        starter.putExtra(keyScore, score);
        starter.putExtra(keyGold, gold);
        starter.putExtra(keyStandard, standardScore);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_result);
        ButterKnife.bind(this);
        readIntent();
        showResult();
    }

    private void readIntent() {
        title         = getIntent().getStringExtra(keyTitle);
        score         = getIntent().getIntExtra(keyScore,-1);
        gold          = getIntent().getIntExtra(keyGold,-1);
        standardScore = getIntent().getIntExtra(keyStandard,-1);
    }

    private void showResult() {
        mTvContent.setText(title);
        // Score and gold are divided by 100 with integer division, so a score of 8550 shows as 85
        // and gold of 250 as +2.
        mTvScore.setText((score)/100 + "分");
        mTvGold.setText("+"+ gold/100);

        // Meeting the mark exactly counts as a pass: a score of 6000 against a standardScore of
        // 6000 takes this branch, which hides the second button.
        if (score>=standardScore){
            mIvResult.setImageResource(R.mipmap.img_result_great);
            tvFirst.setText("休息一下");
            tvSecond.setVisibility(View.GONE);
            mTvResult.setText("完成学习");
        }else {
            mIvResult.setImageResource(R.drawable.question_false);
            tvFirst.setText("再学一遍");
            tvSecond.setVisibility(View.VISIBLE);
            tvSecond.setText("休息一下");
            mTvResult.setText("未完成学习");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_first, R.id.tv_second})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            // The back icon and the second button both lead to FrameActivity.
            case R.id.tv_second:
                FrameActivity.start(this);
                break;
            case R.id.tv_first:
                // Same comparison as in showResult, so the first button matches its label: a pass
                // leaves for FrameActivity, while a fail finishes and returns to the screen below.
                if (score>=standardScore){
                    FrameActivity.start(this);
                }else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}

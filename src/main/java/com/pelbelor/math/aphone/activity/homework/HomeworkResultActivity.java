/*
 * Shows the result after a homework is submitted: a fixed success line, the title, the score and
 * the gold gained. All of these except the success line come from intent extras written by start.
 * The score and gold are each divided by 100 with integer division before display. The back button
 * finishes the screen, and the other button opens FrameActivity with fragment 1.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.FrameActivity;

public class HomeworkResultActivity extends BaseActivity {

    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_get_gold)
    TextView mTvGetGold;
    @BindView(R.id.btn_rest)
    Button mBtnRest;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_current_score)
    TextView mTvCurrentScore;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    /**
     * Extra keys shared by start and readIntentExtras; both must use the same constants.
     */
    private static final String TITLE_EXTRA = "KEY_TITLE";
    private static final String SCORE_EXTRA = "KEY_SCORE";
    private static final String GOLD_EXTRA = "KEY_GOLD";
    private String title;
    private int score;
    private int gold;

    public static void start(Context context, String title, int score, int gold) {
        Intent intent = new Intent(context, HomeworkResultActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(SCORE_EXTRA, score);
        intent.putExtra(GOLD_EXTRA, gold);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_result);
        ButterKnife.bind(this);
        // Extras are read before showResult, which depends on the fields they fill.
        readIntentExtras();
        showResult();
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra(TITLE_EXTRA);
        // A missing score or gold defaults to -1, which integer division by 100 displays as 0.
        score = getIntent().getIntExtra(SCORE_EXTRA, -1);
        gold = getIntent().getIntExtra(GOLD_EXTRA, -1);
    }

    private void showResult() {
        mTvResult.setText("作业提交成功");
        mTvContent.setText(title);
        // Integer division drops the remainder: a score of 8550 shows as 85分, and a score of 99
        // shows as 0分.
        mTvScore.setText(score / 100 + "分");
        // Gold is scaled the same way, so a gold value of 250 shows as +2.
        mTvGold.setText("+" + gold / 100);
    }

    @OnClick({R.id.iv_back, R.id.btn_rest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_rest:
                // This screen is not finished before FrameActivity is opened.
                FrameActivity.startWithFragment(this, 1);
                break;
        }
    }
}

/*
 * setScore writes the text and the color together, so both always match the last score given.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;

/**
 * A catalog's best quiz score, in points (the server counts hundredths): golden from the pass
 * mark of 60 points on, gray below it.
 */
public class StudyAchievement extends TextView {
    private static final int PASS_SCORE = 6000;

    public StudyAchievement(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is 13 sp, TextView's default unit.
        setTextSize(13);
    }

    public void setScore(int score) {
        // Integer division truncates, so 5999 shows 59分 in gray and 6000 shows 60分 in gold.
        setText(score / 100 + "分");
        setTextColor(ContextCompat.getColor(getContext(), score >= PASS_SCORE ? R.color.golden : R.color.gray_999));
    }
}

/*
 * Compound view that shows a task's coin reward as an icon plus an "x N" count, with one look for
 * unfinished tasks and another for finished ones. Every constructor inflates the same layout into
 * this LinearLayout, so the icon and count views exist whether the view is created from code or
 * XML.
 */
package com.pelbelor.math.aphone.ui.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;

public class TaskCoin extends LinearLayout {

    private Context context;
    ImageView coinIcon;
    TextView coinNum;

    public TaskCoin(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TaskCoin(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TaskCoin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout's children here, which lets the
     * findViewById calls below find them.
     */
    private void initView() {
        View.inflate(context, R.layout.layout_task_coin, this);
        coinIcon = findViewById(R.id.iv_task_coin);
        coinNum = findViewById(R.id.tv_coin_num);
    }

    /**
     * Swaps icon and count colour together; false gives the greyed icon with grey text, true the
     * normal icon with golden text.
     */
    public void setTaskDone(boolean done){
        if(!done){ // 未完成
            coinIcon.setImageResource(R.drawable.task_coin_no);
            coinNum.setTextColor(ContextCompat.getColor(context,R.color.gray_f3f3f3));
        }else{ // 任务已完成
            coinIcon.setImageResource(R.drawable.task_coin);
            coinNum.setTextColor(ContextCompat.getColor(context,R.color.golden));
        }
    }

    public void setTaskCoinNum(int num){
        // Prefixes the count with x, so 3 shows as "x3".
        coinNum.setText("x"+num);
    }

}

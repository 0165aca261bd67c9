/*
 * Shows a single text passed under the "msg" extra. start puts the string in; onCreate binds
 * views, then calls initView, which sets the title and copies the extra into tvMessage. Back
 * finishes the screen, and taps on the message text reach the same handler but do nothing.
 */
package com.pelbelor.math.aphone.activity.personal;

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

public class MyMessageActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initView();
        initData();
    }
    /**
     * The "msg" key must match the one read in showMessage.
     */
    public static void start(Context context, String message) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra("msg", message);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("消息");
        // Runs after super.initView; tvMessage must already be bound, which happens in
        // onCreate before this call.
        showMessage();
    }

    private void showMessage() {
        String message = getIntent().getStringExtra("msg");
        tvMessage.setText(message);
    }

    @Override
    protected void initData() {
        // Adds nothing to the base behaviour.
        super.initData();
    }

    @OnClick({R.id.iv_back, R.id.tv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A tap on the text reaches this handler but triggers no action.
            case R.id.tv_message:
                break;
        }
    }
}

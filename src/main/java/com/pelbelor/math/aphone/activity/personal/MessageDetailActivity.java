/*
 * Shows one MessageEntity passed as a Serializable intent extra. start stores it under
 * EXTRA_MESSAGE; onCreate binds views, reads it back, then fills in the title, content and
 * formatted time.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.entity.message.MessageEntity;

import zhl.common.utils.StringUtils;

public class MessageDetailActivity extends BaseActivity
{
    /**
     * The key shared by start and readIntent.
     */
    public static final String EXTRA_MESSAGE = "MESSAGE";
    
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_msg_title)
    TextView mTvMsgTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    
    private MessageEntity message;

    public static void start(Context context, MessageEntity message){
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // readIntent must run before bindViews, which reads the fields of message.
        readIntent();
        bindViews();
    }

    private void bindViews(){
        mTvTitle.setText("我的消息");
        mTvMsgTitle.setText(message.title);
        mTvContent.setText(message.content);
        // add_time is in seconds, so it is multiplied by 1000L to give the millisecond time that
        // formatTime receives.
        mTvTime.setText(StringUtils.formatTime(message.add_time*1000L, "yyyy-MM-dd HH:mm"));
    }
    
    private void readIntent(){
        message = (MessageEntity)getIntent().getSerializableExtra(EXTRA_MESSAGE);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(){
        finish();
    }
}

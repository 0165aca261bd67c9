// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served here.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The service screen: its title, and the user and staff group a consultation would join.
 */
public class ServiceMessageActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_GROUP_ID = "group_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n用户 " + getIntent().getStringExtra(EXTRA_USER_ID)
                + "\n客服组 " + getIntent().getLongExtra(EXTRA_GROUP_ID, 0));
        setContentView(text);
    }
}

/*
 * Builds a password field with a title hint and a show/hide toggle, all inflated from one layout.
 * The toggle's own label holds the state: its click handler compares the current label with a
 * fixed string, then swaps both the field's transformation method and the label. A text watcher
 * shows the title and the toggle only while the field holds at least one character. Callers read
 * or set the value and add more watchers through the public methods.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.adapter.SimpleTextWatcher;

/**
 * 输入框自定义布局包含”*“
 */
public class InputPwdLayout extends RelativeLayout {
    //主要的Context对象
    private Context context;

    //上方提示文本控件
    private TextView titleHintView;

    //显示与隐藏控件
    private TextView showPwdView;

    //输入框
    private EditText inputEdit;

    public InputPwdLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InputPwdLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public InputPwdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputPwdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this, so the three child views are bound before any setter runs.
     */
    private void initView() {
        View.inflate(context, R.layout.layout_input_pwd, this);
        titleHintView = findViewById(R.id.tvHint);
        showPwdView = findViewById(R.id.tvShowPwd);
        inputEdit = findViewById(R.id.etInput);

        //显示与隐藏密码可见性
        showPwdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the branch, so the layout's initial toggle text must equal one
                // of the two labels exactly; any other text makes the first click hide the
                // password.
                if(showPwdView.getText().equals("显示")){
                    //选择状态 显示明文--设置为可见的密码
                    inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdView.setText("隐藏");
                }else {
                    //隐藏密码
                    inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdView.setText("显示");
                }
            }
        });

        //监听文本改变
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The length is not trimmed, so a password made of spaces still counts as entered.
                int length = editable.length();
                if (length > 0) {
                    titleHintView.setVisibility(VISIBLE);
                    showPwdView.setVisibility(VISIBLE);
                } else {
                    titleHintView.setVisibility(INVISIBLE);
                    showPwdView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * 设置上方提示文本
     *
     * @param text 输入提示文本
     */
    public void setTitleHint(CharSequence text) {
        titleHintView.setText(text);
    }

    /**
     * 设置输入框提示文本
     *
     * @param text 输入框提示文本
     */
    public void setInputHint(CharSequence text) {
        inputEdit.setHint(text);
    }

    /**
     * 获取输入框输入内容
     *
     * @return 输入内容
     */
    public Editable getInputValue() {
        // Returns the field's live Editable, so later typing shows through the same object.
        return inputEdit.getText();
    }

    /**
     * 设置输入框内容，自动设置光标位置
     *
     * @param password password
     */
    public void setInputValue(String password) {
        inputEdit.setText(password);
        // Puts the cursor after the last character; setText has already fired the watcher, so the
        // title and toggle reflect the new value.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * 添加监听
     *
     * @param watcher watcher
     */
    public void addInputWatcher(TextWatcher watcher) {
        // Null watchers are ignored; others run in addition to the built-in visibility watcher.
        if (watcher != null) {
            inputEdit.addTextChangedListener(watcher);
        }
    }
}

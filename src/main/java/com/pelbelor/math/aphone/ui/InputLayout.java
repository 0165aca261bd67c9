/*
 * Wraps a title hint, an edit field and a success icon, inflated from one layout, into a reusable
 * text input. A text watcher added at construction shows the title only while the trimmed text is
 * non-empty. It shows the icon only when phone mode is on and the trimmed text passes the phone
 * number check. setNumericInput switches that mode and the keyboard type, and in phone mode
 * getInputValue and isValidInput trim before returning or checking. Callers can attach further
 * watchers that run alongside the built-in one.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.adapter.SimpleTextWatcher;

import java.util.regex.Pattern;

import zhl.common.utils.StringUtils;

/**
 * 输入框自定义布局
 */

public class InputLayout extends RelativeLayout {
    //上方提示文本控件
    private TextView hintView;
    //输入框
    private EditText inputEdit;
    //验证成功图标
    private View okIcon;
    //上下文对象
    private Context context;

    //是否电话号码类型的输入
    private boolean numericInput;

    public InputLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    /**
     * Every constructor ends here, so the child views are bound before any setter runs; the
     * lookups depend on the ids in that layout.
     */
    private void initView() {
        View.inflate(context, R.layout.layout_input, this);
        hintView = findViewById(R.id.tvHint);
        inputEdit = findViewById(R.id.etInput);
        okIcon = findViewById(R.id.iv_ok);

        //监听文本改变
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Trimming means text made only of spaces counts as empty and hides the title.
                String inputValue = editable.toString().trim();
                //文本内容为空则隐藏提示
                if (inputValue.length() > 0) {
                    hintView.setVisibility(VISIBLE);
                } else {
                    hintView.setVisibility(INVISIBLE);
                }

                //如果是电话号码类型的输入且合法则显示通过验证图标
                if (numericInput && isValid(inputValue)) {
                    okIcon.setVisibility(VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the icon gives up its space when hidden.
                    okIcon.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 验证是否合法，检验输入是否为电话号码
     *
     * @param strInput 输入文本
     */
    private boolean isValid(String strInput) {
        return StringUtils.isPhoneNumber(strInput);
    }

    /**
     * 设置上方提示文本
     *
     * @param text
     */
    public void setTitleHint(CharSequence text) {
        hintView.setText(text);
    }

    /**
     * 设置输入框提示文本
     *
     * @param text
     */
    public void setInputHint(CharSequence text) {
        inputEdit.setHint(text);
    }

    /**
     * 获取输入框输入内容，电话号码类型的输入去掉首尾空白
     */
    public Editable getInputValue() {
        // In phone mode a new Editable holding the trimmed text is returned, so edits to it do not
        // reach the field; otherwise the field's own live Editable is returned.
        if (numericInput) {
            Editable.Factory factory = new Editable.Factory();
            return factory.newEditable(inputEdit.getText().toString().trim());
        } else {
            return inputEdit.getText();
        }
    }

    /**
     * 设置输入框内容，自动设置光标位置
     *
     * @param value
     */
    public void setInputValue(String value) {
        inputEdit.setText(value);
        // Puts the cursor after the last character; setText has already run the watcher, so the
        // title and icon match the new value.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * 添加监听
     *
     * @param watcher
     */
    public void addInputWatcher(TextWatcher watcher) {
        if (watcher != null) {
            inputEdit.addTextChangedListener(watcher);
        }
    }

    /**
     * 设置是否电话号码类型的输入
     *
     * @param isNumberType isNumberType
     */
    public void setNumericInput(boolean isNumberType) {
        // Passing false leaves the current input type in place; only the flag changes.
        if (isNumberType) {
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // The flag is read on the next text change, so the icon does not update until the text
        // changes again.
        numericInput = isNumberType;
    }

    /**
     * 是否为合法输入（仅校验电话号码类型的输入）
     */
    public boolean isValidInput() {
        if (numericInput) {
            String strInput = inputEdit.getText().toString().trim();
            return isValid(strInput);
        }

        // Outside phone mode no check is made and the answer is always false.
        return false;
    }

    public boolean isChineseName() {
        // Matches only when the whole untrimmed text is 2 to 7 characters from U+4E00 to U+9FA5; a
        // three-character name passes, the same name with a trailing space fails. The pattern is
        // compiled on each call.
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5]{2,7}$");
        return pattern.matcher(inputEdit.getText()).matches();
    }
}

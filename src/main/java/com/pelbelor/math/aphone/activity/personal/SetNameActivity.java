/*
 * Lets the user edit their real name and submit it to the server. The screen opens prefilled with
 * the stored name and keeps the finish button enabled only while the field has text. On finish it
 * checks the input against a rule of 2 to 7 CJK characters, then sends an update request; the
 * RequestCallback methods close the loading state and either finish the screen or toast the error.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class SetNameActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.btn_finish)
    TextView mTvRight;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * The intent carries no extras; the name to edit is read from App.getUserInfo() in initViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // just set, and initViews then relies on the bound fields.
        ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    private void initViews() {
        mTvTitle.setText("修改姓名");
        mEtName.setText(App.getUserInfo().real_name);
        // Puts the cursor after the prefilled name; finish starts enabled only if that name is
        // non-empty.
        mEtName.setSelection(mEtName.getText().length());
        mTvRight.setEnabled(mEtName.getText().length() > 0);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing the field disables finish and empty
                // input cannot be submitted through that button.
                mTvRight.setEnabled(s.length() > 0);
            }
        });
    }

    private void initPresenter() {
    }

    @OnClick({R.id.btn_finish, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish:
                String realName = mEtName.getText().toString();
                if (!isValidName()) {
                    ToastUtils.showToast("真实姓名只限于2-7个汉字哦");
                    return;
                }
                // Sends the field name "real_name" with the typed text, with an empty last
                // argument where the sex screen passes "int"; the reply arrives in onSuccess or
                // onFailure below.
                executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPDATE_STUDENT_INFO_REQUEST, "real_name", realName, ""), this);
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        // A reply can arrive yet report failure; the server's message is then toasted and the
        // screen stays open for another try.
        if (response.isSuccess()) {
            finish();
        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoadingDialog();
        ToastUtils.showToast(msg);
    }

    /**
     * 判断输入的姓名是否符合要求 由汉字组成且为2-7位
     *
     * @return true符合；false不符合
     */
    public boolean isValidName() {
        // Anchored, so the whole text must be 2 to 7 characters in U+4E00–U+9FA5: "中文" passes,
        // while a single character, or any Latin letter, digit or space, fails.
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5]{2,7}$");
        Matcher matcher = pattern.matcher(mEtName.getText());
        return matcher.matches();
    }
}

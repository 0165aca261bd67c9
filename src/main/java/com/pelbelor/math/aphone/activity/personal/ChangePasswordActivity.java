/*
 * Lets the user change their password and then forces a new login. Two password inputs share one
 * text watcher. It enables the submit view only when the old password is non-empty and the new one
 * is 6 to 18 characters long. Tapping submit sends both values in one request, and the activity
 * itself is the callback. A successful response shows a toast, logs out, closes the open
 * activities and opens login, while a failed response or failed request only shows the message.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.ui.InputPwdLayout;
import com.pelbelor.math.aphone.util.ToastUtils;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class ChangePasswordActivity extends BaseActivity implements TextWatcher,RequestCallback {
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.il_old) InputPwdLayout mIlOld;
    @BindView(R.id.il_new) InputPwdLayout mIlNew;
    @BindView(R.id.tv_next) TextView mTvNext;


    /**
     * Uses only the given context, with no extras. The screen needs nothing passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must run before initViews, which reads the bound fields. Otherwise they are still null.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initViews() {
        mTvTitle.setText("修改密码");
        mIlOld.setTitleHint("原密码");
        mIlOld.setInputHint("请输入原密码");
        // The same watcher is added to both inputs, so an edit in either one re-checks both
        // fields.
        mIlOld.addInputWatcher(this);
        mIlNew.setTitleHint("新密码");
        mIlNew.setInputHint("请输入6-18位新密码");
        mIlNew.addInputWatcher(this);
    }


    @Override
    protected void initData() {

    }

    @OnClick({ R.id.tv_next, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // The old password and then the new one are sent with UPDATE_PASSWORD. The loading
                // dialog lets the user stop the request.
                executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPDATE_PASSWORD,mIlOld.getInputValue().toString(),mIlNew.getInputValue().toString()),this);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 修改成功 登出且跳转至登录页
     */
    private void logoutAndLogin() {
        // Runs only after a successful response. The session is ended before other screens are
        // closed and login is opened, so the new login starts with no old session.
        ToastUtils.showToast("修改成功，请重新登录");
        App.loginOut();
        finishAll();
        LoginActivity.startLogin(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Worked example: old "a" with new "abcde" (5 characters) fails 5>5 and disables the
        // button. A new password of 6 characters enables it, and one of 19 fails 19<19 and
        // disables it again. An empty old password always disables it.
        if (!(mIlOld.getInputValue().length()>0)  || !(mIlNew.getInputValue().length()>5) || !(mIlNew.getInputValue().length()<19) ){
            mTvNext.setEnabled(false);
        }else {
            mTvNext.setEnabled(true);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The loading dialog is hidden first on both outcomes, so it cannot stay up after an
        // error.
        hideLoadingDialog() ;
        // A response can arrive and still report failure. Only isSuccess leads to logout, and
        // every other case shows the server's message.
        if (response.isSuccess()){
            logoutAndLogin();
        }else{
            toast(response.getMessage());
        }

    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        hideLoadingDialog() ;
        toast(errorMsg);
    }
}

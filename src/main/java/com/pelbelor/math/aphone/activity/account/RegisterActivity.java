/*
 * First step of registration: the user types a phone number, which is checked locally and then
 * sent in an apply request tagged with VerificationCodeActivity's set-password type. On a
 * successful response the same number goes to VerificationCodeActivity and this screen closes. The
 * login link only closes this screen. Clicks reach onClick because initView registers the activity
 * as the listener of both text views.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.ui.InputLayout;
import com.pelbelor.math.aphone.util.ToastUtils;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class RegisterActivity extends BaseActivity implements RequestCallback {
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.ilPhoneNumber)
	InputLayout phoneInput;
	@ViewInject(R.id.tvLogin)
	TextView loginView;
	@ViewInject(R.id.tvNext)
	TextView nextView;

	private String phone;

	public static void start(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);

		initData();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		// Passing this works because onClick below handles both ids; any other id falls through to
		// the default branch and does nothing.
		loginView.setOnClickListener(this);
		nextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		titleView.setText("\u6ce8\u518c");
		phoneInput.setTitleHint("\u624b\u673a\u53f7");
		phoneInput.setInputHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		phoneInput.setNumericInput(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tvLogin:
			// 用户已有账号，直接登录
			finish();
			break;
		// 用户输入完手机号，点击下一步
		case R.id.tvNext:
			if (validatePhone()) {
				// validatePhone has just filled the phone field, and onSuccess reuses that same
				// value when it opens the code screen.
				executeLoadingCanStop(RequestFactory.create(ApiRegistry.REGISTER_APPLY, phone, VerificationCodeActivity.TYPE_SET_PASSWORD), this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验手机号
	 */
	private boolean validatePhone() {
		boolean valid = false;

		phone = phoneInput.getInputValue().toString();
		// Empty input gets its own message before the format check, so each tap shows one message
		// and isValidInput is only called on non-empty text.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		} else if (!phoneInput.isValidInput()) {
			ToastUtils.showToast(getResources().getString(R.string.check_phone_number));
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void onSuccess(Request request, Response response) {
		hideLoadingDialog();
		if (response.isSuccess()) {
				// 跳转到验证码界面
				VerificationCodeActivity.start(this, phone, VerificationCodeActivity.TYPE_SET_PASSWORD);
				// Finishing here takes the registration screen off the back stack, so pressing
				// back on the code screen does not return to it.
				finish();
		} else {
			toast(response.getMessage());
		}

	}

	@Override
	public void onFailure(Request request, String errorMsg) {
		hideLoadingDialog();
		toast(errorMsg);
	}
}

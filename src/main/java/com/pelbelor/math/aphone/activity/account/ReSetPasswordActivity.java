/*
 * Lets a user set a new password after a forgotten-password check. The entity that start passes in
 * is kept, and the typed password is checked for length. Both are then sent in one password-update
 * request. The result returns through onSuccess or onFailure, which both close the loading dialog,
 * and only a successful response closes the screen.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.ViewUtils;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.message.MessageValidateEntity;
import com.pelbelor.math.aphone.ui.InputPwdLayout;
import com.pelbelor.math.aphone.util.ToastUtils;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class ReSetPasswordActivity extends BaseActivity implements RequestCallback {
	public static final String EXTRA_MESSAGE = "MESSAGE";
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_right)
	TextView mTvRight;
	@BindView(R.id.il_pwd)
	InputPwdLayout mIlPwd;
	@BindView(R.id.tv_next)
	TextView mTvNext;
	private MessageValidateEntity messageEntity;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// Views must be bound before initData runs, because initData writes to mTvTitle and
		// mIlPwd.
		ButterKnife.bind(this);
		ViewUtils.inject(this);
		initData();
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
	}
	@Override
	protected void initData() {
		super.initData();
		// Reads back the entity that start stored under EXTRA_MESSAGE; the request sends it as it
		// arrived, with the new password.
		messageEntity = (MessageValidateEntity) getIntent().getSerializableExtra(EXTRA_MESSAGE);
		mTvTitle.setText("\u91cd\u7f6e\u5bc6\u7801");
		mIlPwd.setInputHint("\u8bf7\u8bbe\u7f6e6-18\u4f4d\u5bc6\u7801");
	}

	public static void start(Context context, MessageValidateEntity entity) {
		Intent intent = new Intent(context, ReSetPasswordActivity.class);
		intent.putExtra(EXTRA_MESSAGE, entity);
		context.startActivity(intent);
	}


	@OnClick(R.id.tv_next)
	public void onViewClicked() {
		// validatePassword fills the password field, so the request carries exactly the text that
		// passed the length check.
		if (validatePassword()) {
			executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPDATE_FORGET_PASSWORD, password, messageEntity), this);
		}
	}
	private boolean validatePassword() {
		boolean valid = false;
		password = mIlPwd.getInputValue().toString();
		// Bounds are inclusive: 6 and 18 characters pass, while 5 or 19 are rejected with a toast
		// and nothing is sent.
		if (password.length() < 6 || password.length() > 18) {
			ToastUtils.showToast("\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u57286-18\u4f4d\u4e4b\u95f4");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onSuccess(Request request, Response response) {
		hideLoadingDialog();
		if (response.isSuccess()) {
			ToastUtils.showToast("\u5bc6\u7801\u91cd\u7f6e\u6210\u529f\uff0c\u8bf7\u4f7f\u7528\u65b0\u5bc6\u7801\u767b\u5f55");
			finish();
		} else {
			// A response that arrives but reports failure shows its message and leaves the screen
			// open so the user can try again.
			ToastUtils.showToast(response.getMessage());
		}
	}

	@Override
	public void onFailure(Request request, String errorMsg) {
		hideLoadingDialog();
		ToastUtils.showToast(errorMsg);
	}
}

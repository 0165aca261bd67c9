/*
 * Final step of account setup, run in one of two modes depending on whether start or
 * startWithThreeLogin opened it. Both modes require a non-empty name that passes isChineseName and
 * a password of 6 to 18 characters. Without third-party data, the user's id, code, password and
 * real name are submitted, and success starts auto login with the updated user. With third-party
 * data, the password, the user's phone and optionally the typed name are written into that data
 * for a bind request, whose result is posted on the default EventBus.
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
import com.pelbelor.math.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.ui.InputLayout;
import com.pelbelor.math.aphone.ui.InputPwdLayout;
import com.pelbelor.math.aphone.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.ShareUserInfo;

public class SetPasswordActivity extends BaseActivity implements RequestCallback {
	public static final String EXTRA_USER = "KEY_USER";
	public static final String EXTRA_THREE_LOGIN = "KEY_THREE_LOGIN_ENTITY";

	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.ilName)
	InputLayout nameInput;
	@ViewInject(R.id.ilPwd)
	InputPwdLayout pwdInput;
	@ViewInject(R.id.tvNext)
	TextView submitView;

	private UserEntity user;
	/**
	 * Non-null only when the screen was opened through startWithThreeLogin; onClick uses it to
	 * choose between the bind request and the submit request.
	 */
	private ShareUserInfo threeLoginEntity;
	private String realName;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		ViewUtils.inject(this);

		initData();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		submitView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		user = (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);

		titleView.setText("\u8bbe\u7f6e\u5bc6\u7801");

		nameInput.setTitleHint("\u59d3\u540d");
		nameInput.setInputHint("\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d");
		// 三方登录时默认填入三方账号的名称
		threeLoginEntity = (ShareUserInfo) getIntent().getSerializableExtra(EXTRA_THREE_LOGIN);
		// The third-party name is only a prefilled default; validateInput still checks whatever
		// the field holds when next is tapped.
		if (threeLoginEntity != null)
			nameInput.setInputValue(threeLoginEntity.name);

		pwdInput.setTitleHint("\u5bc6\u7801");
		pwdInput.setInputHint("\u8bf7\u8bbe\u7f6e6\u201418\u4f4d\u5bc6\u7801");
	}

	/**
	 * 设置密码
	 * 
	 * @param context
	 * @param user
	 */
	public static void start(Context context, UserEntity user) {
		Intent intent = new Intent(context, SetPasswordActivity.class);
		intent.putExtra(EXTRA_USER, user);

		context.startActivity(intent);
	}

	/**
	 * 作为第三方登录后设置密码使用
	 * 
	 * @param context
	 * @param user
	 * @param login
	 */
	public static void startWithThreeLogin(Context context, UserEntity user, ShareUserInfo login) {
		Intent intent = new Intent(context, SetPasswordActivity.class);
		intent.putExtra(EXTRA_USER, user);
		intent.putExtra(EXTRA_THREE_LOGIN, login);

		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tvNext:
			if (validateInput()) {
				if (threeLoginEntity != null) {
					// Read from the input again rather than from the password field; both hold the
					// same text because validateInput ran just before.
					threeLoginEntity.password = pwdInput.getInputValue().toString();
					threeLoginEntity.phone = user.phone;
					// The name is trimmed and replaces the third-party name only if something is
					// left, so input that is only whitespace keeps the original name.
					String name=nameInput.getInputValue().toString().trim();
					if (!TextUtils.isEmpty(name))
						threeLoginEntity.name=name;
					executeLoadingCanStop(RequestFactory.create(ApiRegistry.BIND_THIRD_PARTY,
							threeLoginEntity), this);
				} else {
					executeLoadingCanStop(
							RequestFactory.create(ApiRegistry.SUBMIT_STUDENT_INFO, user.user_id, user.code,
									password, realName), this);
				}
			}
			break;
		default:
			break;
		}
	}

	private boolean validateInput() {
		boolean valid = false;

		// 获取用户输入真实姓名，并校验输入密码
		realName = nameInput.getInputValue().toString();
		password = pwdInput.getInputValue().toString();
		// Checks run in order and stop at the first failure, so each tap shows at most one toast.
		if (realName.length() == 0) {
			ToastUtils.showToast("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (!nameInput.isChineseName()) {
			ToastUtils.showToast("\u771f\u5b9e\u59d3\u540d\u53ea\u9650\u4e8e2-7\u4e2a\u6c49\u5b57\u54e6");
		} else if (password.length() < 6 || password.length() > 18) {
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
			switch (request.getType()) {
			case ApiRegistry.SUBMIT_STUDENT_INFO:
				// The accepted password and name are written into the same user object that
				// startAutoLogin receives on the next line.
				user.password = password;
				// 设置的是真实姓名
				user.real_name = realName;

				LoginActivity.startAutoLogin(this, user);
				break;
			case ApiRegistry.BIND_THIRD_PARTY:
				ThreeIsBindEntity bindEntity = (ThreeIsBindEntity) response.getData();
				hideLoadingDialog();
				// Delivered to subscribers of ThreeIsBindEntity on the default bus; this screen
				// does not act on the result itself.
				EventBus.getDefault().post(bindEntity);
				finish();
				break;
			default:
				break;
			}
			// Runs after every successful response type, so any success closes the screen whether
			// or not a case above matched.
			finish();
		} else {
			ToastUtils.showToast(response.getMessage());
		}
	}

	@Override
	public void onFailure(Request request, String errorMsg) {
		hideLoadingDialog();
		ToastUtils.showToast(errorMsg);
	}
}

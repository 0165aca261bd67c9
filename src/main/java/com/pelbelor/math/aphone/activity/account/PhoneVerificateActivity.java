/*
 * Takes a phone number and asks the server to send a verification code, then opens
 * VerificationCodeActivity and closes itself. The caller picks one of three modes with EXTRA_TYPE.
 * The mode sets the title, hints and tip in initData, and it sets the code-type argument of
 * REGISTER_APPLY. Third-party binding also carries a ShareUserInfo on to the next screen.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.ui.InputLayout;
import com.pelbelor.math.aphone.util.ToastUtils;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.share.ShareUserInfo;
import zhl.common.utils.StringUtils;

/**
 * 忘记密码 / 更换手机号 / 绑定手机号：输入手机号并发送验证码
 */
public class PhoneVerificateActivity extends BaseActivity implements RequestCallback {
    /**
     * These values are sent as the REGISTER_APPLY type argument, except TYPE_THIRD_BIND, which
     * sends 6 instead.
     */
    public static final int TYPE_FORGET_PWD = 2;
    public static final int TYPE_CHANGE_PHONE = 3;
    public static final int TYPE_THIRD_BIND = 4;
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_THREE_LOGIN_ENTITY ="KEY_THREE_LOGIN_ENTITY";

    @ViewInject(R.id.il_phone_number)
    InputLayout mIlPhoneNumber;
    @ViewInject(R.id.tv_next)
    TextView mTvNext;
    @ViewInject(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    private int mType;
    private String mPhone;
    /**
     * Null unless the activity was started through startWithThirdLogin.
     */
    private ShareUserInfo mThreeLoginEntity;

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, PhoneVerificateActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    public static void startWithThirdLogin(Context context, ShareUserInfo threeLoginEntity) {
        Intent intent = new Intent(context, PhoneVerificateActivity.class);
        intent.putExtra(EXTRA_THREE_LOGIN_ENTITY, threeLoginEntity);
        intent.putExtra(EXTRA_TYPE, TYPE_THIRD_BIND);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verificate);

        // Both binders are needed: mTvTip uses @BindView and the other views use @ViewInject. Both
        // must run before initView and initData touch the views.
        ButterKnife.bind(this);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // setOnClickListener(this) compiles only because BaseActivity is a View.OnClickListener.
        // The onClick override below handles the click.
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing EXTRA_TYPE falls back to TYPE_FORGET_PWD. Any other unknown value goes to
        // default and keeps the layout's own title and hints.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_FORGET_PWD);
        mThreeLoginEntity = (ShareUserInfo) getIntent().getSerializableExtra(EXTRA_THREE_LOGIN_ENTITY);
        switch (mType) {
            case TYPE_FORGET_PWD:
                mTvTitle.setText("忘记密码");
                mIlPhoneNumber.setTitleHint("手机号");
                mIlPhoneNumber.setInputHint("请输入手机号");
                mIlPhoneNumber.setNumericInput(true);
                mTvTip.setVisibility(View.GONE);
                break;
            case TYPE_CHANGE_PHONE:
                mTvTitle.setText("更换手机号");
                mIlPhoneNumber.setTitleHint("新手机号");
                mIlPhoneNumber.setInputHint("请输入新手机号");
                mIlPhoneNumber.setNumericInput(true);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText("更换手机号后，下次登录可使用新手机号登录；由于各地运营商有所差别，短信发送可能有延迟，请耐心等候");
                break;
            case TYPE_THIRD_BIND:
                mTvTitle.setText("绑定手机号");
                mIlPhoneNumber.setTitleHint("手机号");
                mIlPhoneNumber.setInputHint("请输入手机号");
                mIlPhoneNumber.setNumericInput(true);
                mTvTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next:
                if (checkPhone()) {
                    // Third-party binding asks for code type 6. The other modes pass mType itself,
                    // so TYPE_CHANGE_PHONE sends 3.
                    if (mType == TYPE_THIRD_BIND) {
                        executeLoadingCanStop(RequestFactory.create(ApiRegistry.REGISTER_APPLY, mPhone, 6), this);
                    } else {
                        executeLoadingCanStop(RequestFactory.create(ApiRegistry.REGISTER_APPLY, mPhone, mType), this);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkPhone() {
        boolean result = false;
        mPhone = mIlPhoneNumber.getInputValue().toString();
        // A single toast covers both an empty number and a badly formed one.
        if (TextUtils.isEmpty(mPhone) || !StringUtils.isPhoneNumber(mPhone)) {
            ToastUtils.showToast(getResources().getString(R.string.check_phone_number));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The loading dialog is hidden before either outcome is handled.
        hideLoadingDialog();
        if (response.isSuccess()) {
            toast("验证码已发送，注意查收");
            switch (mType) {
                case TYPE_THIRD_BIND:
                    // Only this mode passes mThreeLoginEntity on to the next screen.
                    VerificationCodeActivity.startWithThreeLogin(this, mPhone, mType,mThreeLoginEntity);
                    break;
                default:
                    VerificationCodeActivity.start(this, mPhone, mType);
                    break;
            }
            // Runs after the next screen has started, so going back from VerificationCodeActivity
            // skips this screen.
            finish();
        } else {
            // The screen stays open with the number still entered.
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        hideLoadingDialog();
        toast(errorMsg);
    }
}

/*
 * Signs a user in and sends them on to the main screen or to grade selection. A user who is
 * already logged in and has a grade skips this screen. Otherwise storage and phone permissions are
 * requested and the last saved phone number is filled in. Password login runs the OAuth call on a
 * worker thread, and then each server reply in onSuccess starts the next request, with this
 * activity as the callback every time. mPhone, mPassword, mUser and mThirdShareInfo carry state
 * between the click handler, the share callbacks, onSuccess and onLoginSuccess. Auto-login extras
 * are read in onCreate or onNewIntent and used once in onResume.
 */
package com.pelbelor.math.aphone.activity.account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.DbException;
import com.qiyukf.unicorn.api.Unicorn;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.UserGoldEntity;
import com.pelbelor.math.aphone.entity.VerificationEntity;
import com.pelbelor.math.aphone.ui.InputLayout;
import com.pelbelor.math.aphone.ui.InputPwdLayout;
import com.pelbelor.math.aphone.util.CustomerServiceUtils;
import com.pelbelor.math.aphone.util.PreferenceKeys;
import com.pelbelor.math.aphone.util.ToastUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthDbHelper;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.share.ShareHelper;
import zhl.common.share.ShareUserInfo;
import zhl.common.utils.ServerUrls;
import zhl.common.utils.StringUtils;

/**
 * Login screen for phone/password and QQ/WeChat sign-in. A successful password login chains
 * LOGIN_VERIFY and STUDENT_INFO through onSuccess. A third-party login first runs
 * HAS_BIND_WEIXIN, then either reuses that chain or goes to phone binding.
 */
public class LoginActivity extends BaseActivity implements RequestCallback, ShareHelper.ShareListener {
    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_AUTO = "AUTO";
    public static final String EXTRA_USER = "USER";

    /**
     * Preference key for the phone number of the last successful login. onLoginSuccess writes it
     * and initData reads it back into the phone field.
     */
    public static final String KEY_ACCOUNT_SAVE = "KEY_ACCOUNT_SAVE";
    public static final String KEY_THREE_ENTITY = "key_three_entity";
    @BindView(R.id.il_phone)
    InputLayout mIlPhone;
    @BindView(R.id.il_pwd)
    InputPwdLayout mIlPwd;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    private RxPermissions mRxPermissions;
    private AlertDialog mPermissionTipDialog;
    private AlertDialog mSettingDialog;
    /**
     * Only checkInput writes mPhone, on the UI thread and before the login thread starts, so the
     * thread reads the values from that click.
     */
    private String mPhone;
    private String mPassword;
    private ShareHelper mShareHelper;
    /**
     * One-shot flag. onResume clears it before clicking, so a later resume does not log in again.
     */
    private boolean mAutoLogin;
    /**
     * Starts as the auto-login user from the intent. A STUDENT_INFO response replaces it, and
     * onLoginSuccess and the USER_GOLD_COUNT step then read it.
     */
    private UserEntity mUser;
    /**
     * Set in onAuthSuccess. It is passed to phone binding when HAS_BIND_WEIXIN reports no bound
     * account.
     */
    private ShareUserInfo mThirdShareInfo;

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Sets EXTRA_AUTO and EXTRA_USER. onCreate or onNewIntent reads them, and onResume uses them to
     * fill the fields and trigger the login button.
     */
    public static void startAutoLogin(Context context, UserEntity user) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_AUTO, true);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // A new instance gets the auto-login extras with its launch intent. A recreated one has
        // used them already.
        if (savedInstanceState == null) {
            mAutoLogin = getIntent().getBooleanExtra(EXTRA_AUTO, false);
            if (mAutoLogin) {
                mUser = (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);
            }
        }

        initData();
        initView();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent still returns the launch intent. The extras are
        // copied into fields here, and onResume, which runs after onNewIntent, acts on them.
        mAutoLogin = intent.getBooleanExtra(EXTRA_AUTO, false);
        if (mAutoLogin) {
            mUser = (UserEntity) intent.getSerializableExtra(EXTRA_USER);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A recreated instance keeps mAutoLogin false, and a missing EXTRA_USER leaves mUser null;
        // in either case no click is fired.
        if (mAutoLogin && mUser != null) {
            mAutoLogin = false;
            mIlPhone.setInputValue(mUser.phone);
            mIlPwd.setInputValue(mUser.password);
            // performClick goes through the bound listener to onViewClicked, so the same
            // checkInput validation and login thread run as for a real tap.
            mTvLogin.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareHelper != null) {
            mShareHelper.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mIlPhone.setInputHint("请输入您的手机号码");
        mIlPhone.setTitleHint("账号");
        mIlPhone.setNumericInput(true);

        // Fills in the phone number that onLoginSuccess saved, which is an empty string after a
        // third-party login.
        mIlPhone.setInputValue(PreferenceKeys.getString(getBaseContext(), KEY_ACCOUNT_SAVE));

        // grade_id 0 or less is treated like a logged-out user: this screen stays open and asks
        // for permissions. When this branch is taken, the activity finishes without any permission
        // request.
        if (App.isLogin() && App.getUserInfo() != null && App.getUserInfo().grade_id > 0) {
            //登陆在线客服系统
            Unicorn.updateOptions(CustomerServiceUtils.buildOptions(App.getUserInfo()));
            Unicorn.setUserInfo(CustomerServiceUtils.buildUserInfo(App.getUserInfo()));
            FrameActivity.start(this);
            finish();
        }else {
            requestStoragePermission();
        }

        // Created after the branch, so it also exists on the finishing path, and onDestroy
        // releases it in both cases.
        mShareHelper = new ShareHelper(this, this, "61", "60");
    }

    //请求存储空间、电话权限
    private void requestStoragePermission() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        // requestEach emits one Permission per name, so the consumer runs up to three times and
        // can show a dialog for each denied permission. The dialogs are cached in fields, so
        // repeated calls show the same instance.
        mRxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {  //请求失败
                            if (permission.shouldShowRequestPermissionRationale) {  //一次拒绝，弹出说明提示
                                showPermissionTipDialog();
                            } else {  //永久拒绝或系统禁止弹出请求，需要到设置界面手动授权
                                showPermissionSettingDialog();
                            }
                        }
                    }
                });
    }

    /**
     * 一次拒绝，弹出说明提示
     */
    private void showPermissionTipDialog() {
        // Built once and reused. It cannot be cancelled, so it closes only through its button,
        // which runs the whole request again and can bring this dialog back if a permission is
        // denied again.
        if (mPermissionTipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip, new StringBuilder().append("存储空间").append("，").append("电话").append("").toString()));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPermissionTipDialog.dismiss();
                    requestStoragePermission();
                }
            });

            mPermissionTipDialog = builder.create();
        }
        mPermissionTipDialog.show();
    }

    /**
     * 永久拒绝或系统禁止弹窗，需要到设置界面手动授权
     */
    private void showPermissionSettingDialog() {
        if (mSettingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Unlike the tip dialog, this one can be dismissed with back or an outside tap, as
            // well as with the cancel button.
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), new StringBuilder().append("存储空间").append("，").append("电话").append("").toString()));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSettingDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSettingDialog.dismiss();
                    // The package: URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's
                    // own settings page.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    startActivity(intent);
                }
            });

            mSettingDialog = builder.create();
        }
        mSettingDialog.show();
    }


    /**
     * Also stores mPhone and mPassword, which the login thread and the LOGIN_VERIFY check read later.
     * The checks run in order: empty phone, invalid phone, empty password. Only the first failure
     * is shown.
     */
    private boolean checkInput() {
        boolean result = false;
        mPhone = mIlPhone.getInputValue().toString();
        mPassword = mIlPwd.getInputValue().toString();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showToast("请输入手机号");
        } else if (!StringUtils.isPhoneNumber(mPhone)) {
            ToastUtils.showToast(getResources().getString(R.string.check_phone_number));
        } else if (mPassword.length() <= 0) {
            ToastUtils.showToast("请输入密码");
        } else {
            result = true;
        }
        return result;

    }

    @OnClick({R.id.tv_go_register, R.id.tv_forget_pwd, R.id.tv_login, R.id.iv_qq, R.id.iv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_register:
                RegisterActivity.start(this);
                break;
            case R.id.tv_forget_pwd:
                PhoneVerificateActivity.startWithType(this, PhoneVerificateActivity.TYPE_FORGET_PWD);
                break;
            case R.id.tv_login:
                if (checkInput()) {
                    // Stays up through LOGIN_VERIFY and STUDENT_INFO. It is hidden on a failed
                    // step, on the device-limit stop, or when login goes to grade selection. With
                    // a grade, the activity finishes instead.
                    showLoadingDialog(getString(R.string.login_loading));
                    new Thread() {
                        @Override
                        public void run() {
                            // App.loginOauth returns its Response directly, so the call blocks.
                            // That is why it runs on this worker thread rather than the UI thread.
                            final Response response = App.loginOauth(LoginActivity.this, mPhone, mPassword, new AppRequest<>(), false);
                            // getData holds a Boolean for this call. When true, LOGIN_VERIFY is
                            // queued from this worker thread. When false, the message and dialog
                            // are handled through runOnUiThread.
                            if ((boolean) response.getData()) {
                                execute(RequestFactory.create(ApiRegistry.LOGIN_VERIFY), LoginActivity.this);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast(response.getMessage());
                                        hideLoadingDialog();
                                    }
                                });
                            }
                        }
                    }.start();
                }
                break;
            case R.id.iv_qq:
                // The dialog is hidden later by onShareError, onShareCancel or the
                // HAS_BIND_WEIXIN response.
                showLoadingDialog();
                mShareHelper.login(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_wx:
                showLoadingDialog();
                mShareHelper.login(SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share SDK so that a QQ or WeChat authorization can finish
        // in onAuthSuccess, onShareError or onShareCancel.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Every request in the chain reports here. A response that is not successful stops the
        // chain at that step, hides the dialog and shows the server message.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.LOGIN_VERIFY://账号验证成功
                    // After thirdLogin, mPhone holds whatever checkInput last read, or null if it
                    // never ran. TextUtils.isEmpty treats null as empty, so the check below still
                    // holds.
                    VerificationEntity verificationEntity = (VerificationEntity) response.getData();
                    // Login stops with the device-limit message only when currentEnv is 1, the
                    // typed phone does not contain "0586" and the result is 0. Any other
                    // combination goes on to STUDENT_INFO.
                    if (ServerUrls.currentEnv != 1 || (!TextUtils.isEmpty(mPhone) && mPhone.contains("0586")) || verificationEntity.result != 0) {
                        execute(RequestFactory.create(ApiRegistry.STUDENT_INFO), this);
                    } else {
                        hideLoadingDialog();
                        toast("登录设备超过上限！");
                    }
                    break;
                case ApiRegistry.STUDENT_INFO://登录成功
                    // The server's record replaces any auto-login user before onLoginSuccess reads
                    // grade_id from it.
                    mUser = (UserEntity) response.getData();
                    onLoginSuccess();
                    break;
                case ApiRegistry.USER_GOLD_COUNT://获取用户金币
                    // Needs mUser from an earlier STUDENT_INFO response. The next request uses its
                    // grade_id and volume.
                    mUser.userGold = (UserGoldEntity) response.getData();
                    execute(RequestFactory.create(ApiRegistry.USER_PURVIEW, mUser.grade_id, mUser.volume), this);
                    break;

                case ApiRegistry.USER_PURVIEW:
                    // Last step of the gold and purview branch. mUser already has userGold set at
                    // this point.
                    hideLoadingDialog();
                    onLoginSuccess();
                    break;
                case ApiRegistry.HAS_BIND_WEIXIN:
                    // thirdLogin shows its own loading dialog straight away for the LOGIN_VERIFY
                    // chain that follows.
                    hideLoadingDialog();

                    ThreeIsBindEntity threeIsBindEntity = (ThreeIsBindEntity) response.getData();
                    // A null entity or a user_id of 0 means the openId has no bound account yet.
                    if (threeIsBindEntity != null && threeIsBindEntity.user_id != 0) {
                        thirdLogin(threeIsBindEntity);
                    } else {
                        //跳转至手机验证身份 然后进行第三方帐号绑定
                        PhoneVerificateActivity.startWithThirdLogin(this, mThirdShareInfo);
                    }
                    break;
                default:
                    break;
            }
        } else {
            hideLoadingDialog();
            toast(response.getMessage());
        }
    }

    private void onLoginSuccess() {
        // Saves the field's current text rather than mPhone. After a third-party login,
        // onAuthSuccess has emptied the field, so an empty string is stored.
        App.loginUser(mUser);
        PreferenceKeys.putString(getBaseContext(), KEY_ACCOUNT_SAVE, mIlPhone.getInputValue().toString());
        CacheRefresher.refresh();
        // Users with a grade go to FrameActivity after finishAll. Users with grade_id 0 or less go
        // to grade selection, and this activity stays open without its loading dialog.
        if (mUser.grade_id > 0) {
            finishAll();
            FrameActivity.start(LoginActivity.this);
        } else {
            hideLoadingDialog();
            SelectGradeActivity.start(LoginActivity.this, mUser, 0);
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        // A transport failure at any step of either login path ends here, with no retry.
        hideLoadingDialog();
        toast(errorMsg);
    }

    /**
     * 第三方登录
     */
    @Subscribe
    public void thirdLogin(ThreeIsBindEntity threeIsBindEntity) {
        try {
            showLoadingDialog(getString(R.string.login_loading));
            TokenEntity tokenEntity = new TokenEntity();
            tokenEntity.access_token = threeIsBindEntity.token;
            tokenEntity.user_id = threeIsBindEntity.user_id;
            tokenEntity.expires_in = threeIsBindEntity.expires_in;
            tokenEntity.refresh_token = threeIsBindEntity.refresh_token;
            tokenEntity.token_type = threeIsBindEntity.token_type;
            tokenEntity.accessLogin = 1;
            // Stored in seconds: a clock of 12,345 ms gives 12.
            tokenEntity.currentTimestamp = (System.currentTimeMillis() / 1000);
            OauthDbHelper.getInstance(context).saveToken(tokenEntity);
            OauthApplicationLike.LoginSessionManager.setLoginState(getApplicationContext(), true, tokenEntity);
            // From here the flow is the same as the password path: LOGIN_VERIFY, then
            // STUDENT_INFO, then onLoginSuccess.
            execute(RequestFactory.create(ApiRegistry.LOGIN_VERIFY), this);
        } catch (DbException e) {
            // If saving throws, the login state is not set and LOGIN_VERIFY is not sent.
            e.printStackTrace();
            hideLoadingDialog();
            toast("登录请求错误");
        }
    }

    /**
     * 第三方登陆
     *
     * @param platform  登陆方式
     * @param shareInfo 登录信息
     */
    @Override
    public void onAuthSuccess(SHARE_MEDIA platform, ShareUserInfo shareInfo) {
        // A null or empty openId stops the flow here with a toast, and no bind lookup is sent.
        if (TextUtils.isEmpty(shareInfo.openId)) {
            toast("缺少openId");
        } else {
            // With the field emptied, onLoginSuccess stores an empty phone for this third-party
            // login.
            mIlPhone.setInputValue("");
            PreferenceKeys.putString(context, "KEY_COMMON_LOGINNAME", "");
            mThirdShareInfo = shareInfo;
            // Hidden by the HAS_BIND_WEIXIN branch of onSuccess, by an unsuccessful response, or
            // by onFailure.
            showLoadingDialog();
            //请求是否进行过第三方登录
            execute(RequestFactory.create(ApiRegistry.HAS_BIND_WEIXIN, shareInfo.openId, shareInfo.appId), this);
        }
    }

    @Override
    public void onShareError() {
        hideLoadingDialog();
        toast("登录请求错误");
    }

    @Override
    public void onShareCancel() {
        hideLoadingDialog();
        toast("登录取消");
    }
}

/*
 * Runs the SMS code screen for several phone flows. It reads the flow type and phone from the
 * intent, starts a 60-second resend timer, and uses one button both to ask for a new SMS and to
 * submit the typed code. A text watcher turns that button into 下一步 once four or more characters
 * are typed. onSuccess dispatches on the request type to open a password screen, chain
 * UPDATE_PHONE or BIND_THIRD_PARTY, or restart the timer. The timer runs on its own thread and
 * shares countdown with the UI thread under the activity's lock.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.adapter.SimpleTextWatcher;
import com.pelbelor.math.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.message.MessageValidateEntity;
import com.pelbelor.math.aphone.ui.InputLayout;
import com.pelbelor.math.aphone.util.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.ShareUserInfo;

/**
 * 文件描述：输入验证码
 */
public class VerificationCodeActivity extends BaseActivity implements RequestCallback
{
    /**
     * 手机号key
     */
    public static final String EXTRA_PHONE = "PHONE";
    /**
     * 类型key
     */
    public static final String EXTRA_TYPE = "TYPE";
    /**
     * 进行手机号设置密码流程
     */
    public static final int TYPE_SET_PASSWORD = 1;
    /**
     * 进行手机号重置密码流程
     */
    public static final int TYPE_RESET_PASSWORD = 2;
    /**
     * 进行手机号修改密码流程
     */
    public static final int TYPE_CHANGE_PHONE = 3;
    /**
     * 进行第三方绑定操作
     */
    public static final int TYPE_THIRD_PARTY_BIND = 4;
    /**
     * 第三方登录实体
     */
    public static final String EXTRA_THREE_LOGIN_ENTITY = "KEY_THREE_LOGIN_ENTITY";

    /**
     * The watcher and onClick both compare with >=, so input longer than 4 characters also counts
     * as a complete code.
     */
    private final static int CODE_LENGTH = 4;

    @BindView(R.id.il_verification_code) InputLayout mVerificationCode;
    @BindView(R.id.tv_sms_again) TextView mTvSmsAgain;
    @BindView(R.id.tv_title) TextView mTvTitle;

    /**
     * One of the TYPE_ constants; initData falls back to TYPE_RESET_PASSWORD when the intent has
     * no type.
     */
    private int type;
    private String phone;
    /**
     * Seconds left on the resend timer. startCountdown and the timer thread change it under this
     * activity's lock, and the runnables posted to the UI thread read it.
     */
    private int countdown;
    /**
     * Used on opening the screen and again after each successful REGISTER_APPLY.
     */
    private final int initialCountdown = 60;
    /**
     * Read on the UI thread by the timer runnables, which leave the label alone while it is true,
     * and by the CHECK_MESSAGE_CODE response.
     */
    private boolean codeComplete;
    /**
     * Stays null when the screen was opened with start(); it is only dereferenced on the
     * TYPE_THIRD_PARTY_BIND path, after REGISTER_INFO.
     */
    private ShareUserInfo threeLoginEntity;
    /**
     * Kept from onClick so that the REGISTER_INFO response can copy the code the user typed into
     * threeLoginEntity.
     */
    private String inputCode;

    /**
     * @param type 输入手机号的类型 1：设置密码  2：忘记密码  3：密码修改
     */
    public static void start(Context activity, String phone, int type)
    {
        // No third-party entity is put here, so threeLoginEntity stays null for flows opened this
        // way.
        Intent intent = new Intent(activity, VerificationCodeActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_TYPE, type);

        activity.startActivity(intent);
    }

    public static void startWithThreeLogin(Context activity, String phone, int type, ShareUserInfo threeLoginEntity)
    {
        Intent intent = new Intent(activity, VerificationCodeActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_TYPE, type);
        // initData reads this back with getSerializableExtra and casts it to ShareUserInfo.
        intent.putExtra(EXTRA_THREE_LOGIN_ENTITY, threeLoginEntity);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);

        // initData runs first and already starts the timer; the views it writes to are bound by
        // ButterKnife.bind just above.
        this.initData();
        this.initView();
    }

    @Override
    protected void initView()
    {
        super.initView();

        // A click is routed through onClick, where the length of the typed code decides between
        // verifying and resending.
        mTvSmsAgain.setOnClickListener(this);
        mVerificationCode.addInputWatcher(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                super.afterTextChanged(s);

                // Typing the 4th character enables the button even mid-countdown. Lengths 1 to 3
                // change nothing, so shortening 4 characters to 2 keeps codeComplete true.
                if (s.length() >= CODE_LENGTH)
                {
                    codeComplete = true;
                    mTvSmsAgain.setText("下一步");
                    mTvSmsAgain.setEnabled(true);
                }
                if (s.length() == 0)
                {
                    codeComplete = false;
                    // Passing -1 keeps the current countdown, so the label goes back to the
                    // remaining seconds, or to 重新发送 if the timer has finished.
                    startCountdown(-1);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        super.initData();

        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RESET_PASSWORD);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        threeLoginEntity = (ShareUserInfo) getIntent().getSerializableExtra(EXTRA_THREE_LOGIN_ENTITY);

        // Every flow gets the same title and hints; type only changes which requests are sent.
        mTvTitle.setText("输入验证码");
        mVerificationCode.setTitleHint("验证码");
        mVerificationCode.setInputHint("请输入验证码");

        startCountdown(initialCountdown);
    }

    /**
     * Runs a background loop that lowers countdown once per second and posts label updates to the
     * UI thread. A time of zero or less keeps the current countdown value: a loop still running
     * goes on from it, or the button is given back at once if it is already 0.
     */
    private void startCountdown(int time)
    {
        boolean running;
        synchronized (this)
        {
            // running is read before countdown is overwritten. A restart during a live loop only
            // resets the value, and the thread that is already counting carries on from it.
            running = countdown > 0;
            if (time > 0)
            {
                countdown = time;
            }
        }
        // The button is disabled even when countdown is already 0. The new thread then finds
        // nothing to count and re-enables it at once.
        mTvSmsAgain.setEnabled(false);
        mTvSmsAgain.setText(countdown + "S");
        if (running)
        {
            return;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // With time 60 the loop posts 60, sleeps one second, and drops to 59, repeating
                // until the decrement reaches 0. That is 60 label posts over about 60 seconds.
                while (countdown > 0)
                {
                    mTvSmsAgain.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // While 下一步 is showing, ticks keep counting but do not overwrite the
                            // label.
                            if (!codeComplete)
                            {
                                mTvSmsAgain.setText(countdown + "S");
                            }
                        }
                    });

                    SystemClock.sleep(1000);

                    // The loop ends under the lock that startCountdown takes, so a restart either
                    // finds this loop still running or starts the only new one.
                    synchronized (VerificationCodeActivity.this)
                    {
                        if (--countdown <= 0)
                        {
                            break;
                        }
                    }
                }

                // Runs once the count reaches 0, so the user can ask for another SMS.
                mTvSmsAgain.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mTvSmsAgain.setEnabled(true);
                        if (!codeComplete)
                        {
                            mTvSmsAgain.setText("重新发送");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.tv_sms_again:
                inputCode = mVerificationCode.getInputValue().toString();
                // Fewer than 4 characters means the click asks the server to send a new SMS rather
                // than check a code.
                if (inputCode.length() >= CODE_LENGTH)
                {
                    if (type == VerificationCodeActivity.TYPE_THIRD_PARTY_BIND)
                    {
                        // Third-party binding verifies with REGISTER_INFO. The other types use
                        // CHECK_MESSAGE_CODE; the phone change also passes the logged-in user's phone.
                        executeLoadingCanStop(RequestFactory.create(ApiRegistry.REGISTER_INFO, phone, inputCode), this);
                    } else
                    {
                        // type is forwarded to the server. For any type other than
                        // TYPE_CHANGE_PHONE, the extra phone argument is null.
                        executeLoadingCanStop(RequestFactory.create(ApiRegistry.CHECK_MESSAGE_CODE, phone, inputCode, type, type == TYPE_CHANGE_PHONE ? App.getUserInfo().phone : null), this);
                    }
                } else
                {
                    if (type == VerificationCodeActivity.TYPE_THIRD_PARTY_BIND)
                    {
                        // The binding flow sends the number 6 here, where the other flows send
                        // their own type.
                        executeLoadingCanStop(RequestFactory.create(ApiRegistry.REGISTER_APPLY, phone, 6), this);
                    } else
                    {
                        executeLoadingCanStop(RequestFactory.create(ApiRegistry.REGISTER_APPLY, phone, type), this);
                    }
                }
                break;
            // Closes the screen for a view with this id.
            case R.id.tvLogin:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response)
    {
        // Hidden for every response, whether or not it succeeded.
        hideLoadingDialog();

        // Each case matches a type number passed to RequestFactory.create in this class.
        if (response.isSuccess())
        {
            switch (request.getType())
            {
                case ApiRegistry.REGISTER_INFO:

                    hideLoadingDialog();
                    // This response is read as a raw Map. if_set_pwd is cast to Double and
                    // truncated, so 1.0 becomes 1.
                    Map result = (Map) response.getData();
                    Double if_set_pwd = (Double) result.get("if_set_pwd");
                    if (if_set_pwd == null)
                    {
                        toast("if_set_pwd don't null");
                        break;
                    }
                    switch (if_set_pwd.intValue())
                    {
                        // 0 sends the user on to set a password, with the verified code kept for the
                        // binding. 1 submits the binding at once with the verified phone and code.
                        case 0:

                            // The phone goes to SetPasswordActivity through userEntity; only the
                            // code is written onto the entity here.
                            threeLoginEntity.code = inputCode;
                            UserEntity userEntity = new UserEntity();
                            userEntity.phone = phone;
                            SetPasswordActivity.startWithThreeLogin(VerificationCodeActivity.this, userEntity, threeLoginEntity);

                            break;
                        case 1:
                            threeLoginEntity.phone = phone;
                            threeLoginEntity.code = inputCode;
                            // Chains a second request, whose result arrives in the
                            // BIND_THIRD_PARTY case below.
                            executeLoadingCanStop(RequestFactory.create(ApiRegistry.BIND_THIRD_PARTY, threeLoginEntity), this);
                            break;
                        default:
                            toast("if_set_pwd error");
                            break;
                    }
                    break;
                case ApiRegistry.REGISTER_APPLY:
                    // A successful resend restarts the 60 seconds. If the loop is still running,
                    // it simply continues from 60.
                    startCountdown(initialCountdown);
                    break;

                case ApiRegistry.CHECK_MESSAGE_CODE:
                    MessageValidateEntity messageValidateEntity = (MessageValidateEntity) response.getData();
                    // Checked when the response arrives. If the user cleared the input in the
                    // meantime, the verified code is not acted on.
                    if (codeComplete)
                    {
                        UserEntity user = new UserEntity();
                        switch (type)
                        {
                            case TYPE_SET_PASSWORD:
                                user.phone = phone;
                                user.code = messageValidateEntity.code;
                                user.user_id = messageValidateEntity.uid;
                                // The password screen receives the server's code and uid, not the
                                // typed code.
                                SetPasswordActivity.start(this, user);
                                finish();
                                break;
                            case TYPE_RESET_PASSWORD:
                                ReSetPasswordActivity.start(this, messageValidateEntity);
                                finish();
                                break;
                            case TYPE_CHANGE_PHONE:
                                // The phone change chains UPDATE_PHONE with the code the server
                                // returned, not the typed one.
                                executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPDATE_PHONE, phone, messageValidateEntity.code), this);
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case ApiRegistry.UPDATE_PHONE:
                    // A successful phone change ends the session: the user is logged out, all
                    // screens are closed, and the login screen is opened last.
                    ToastUtils.showToast("修改成功，请重新登录");
                    App.loginOut();
                    finishAll();
                    LoginActivity.startLogin(this);
                    break;

                case ApiRegistry.BIND_THIRD_PARTY:

                    ThreeIsBindEntity threeIsBindEntity = (ThreeIsBindEntity) response.getData();
                    hideLoadingDialog();
                    // The binding result goes out on the default EventBus for any subscriber
                    // before this screen closes.
                    EventBus.getDefault().post(threeIsBindEntity);
                    finish();
                    break;
                default:
                    break;
            }
        } else
        {
            // A response the server rejected shows its message and leaves the timer and input
            // unchanged.
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String error)
    {
        hideLoadingDialog();
        // A request that failed to complete only shows the error text.
        toast(error);
    }
}

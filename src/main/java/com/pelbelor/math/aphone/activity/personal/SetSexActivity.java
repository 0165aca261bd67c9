/*
 * Lets the user pick male or female and submit the choice. The stored sex from App.getUserInfo()
 * seeds the sex field through updateSex, which also sets the two options' selected states. Tapping
 * an option only changes that local value; finish sends it as an update request, whose callbacks
 * close the loading state and then finish the screen or toast the error.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.util.ToastUtils;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class SetSexActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_male)
    TextView mTvMale;
    @BindView(R.id.tv_female)
    TextView mTvFemale;
    /**
     * Current choice as sent to the server, 1 for male and 2 for female; updateSex keeps it in
     * step with the selected view.
     */
    private int sex;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetSexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sex);
        ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    private void initPresenter() {
    }

    private void initViews() {
        mTvTitle.setText("修改性别");
        sex = App.getUserInfo().sex;
        updateSex(sex);
    }

    @OnClick({R.id.iv_back, R.id.btn_finish, R.id.tv_male, R.id.tv_female})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish:
                submitSex();
                break;
            case R.id.tv_male:
                updateSex(1);
                break;
            case R.id.tv_female:
                updateSex(2);
                break;
        }
    }

    /**
     * 提交修改性别到后台
     */
    private void submitSex() {
        // Sends the numeric code as a string tagged "int", e.g. sex 2 goes out as "2".
        executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPDATE_STUDENT_INFO_REQUEST, "sex", String.valueOf(sex), "int"), this);
    }

    /**
     * 根据性别更新选中状态
     *
     * @param sex 1为男，其他为女；0按1处理
     */
    private void updateSex(int sex) {
        // An unset 0 is shown and stored as male, so a user with sex 0 who taps finish without
        // choosing submits 1. Any value other than 1, such as 2 or 5, selects female and is stored
        // unchanged.
        if (sex == 0) {
            sex = 1;
        }
        if (sex == 1) {
            mTvFemale.setSelected(false);
            mTvMale.setSelected(true);
        } else {
            mTvMale.setSelected(false);
            mTvFemale.setSelected(true);
        }
        this.sex = sex;
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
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
}

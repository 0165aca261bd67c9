/*
 * Shows the current birthday from App's user as yyyy.MM.dd, lets a date picker replace it, and on
 * finish sends it to the server. The screen closes only when the server accepts the birthday.
 * birthday holds epoch seconds throughout and is turned into milliseconds only for formatting and
 * for the picker.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Edits the user's birthday: a date picker, then UPDATE_STUDENT_INFO_REQUEST with the birthday
 * in epoch seconds.
 */
public class SetBirthdayActivity extends BaseActivity implements RequestCallback {
    TextView mTvTitle;
    TextView mTvBirthday;
    /**
     * Epoch seconds; 0 while no birthday is set.
     */
    private long birthday;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetBirthdayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_birthday);
        ButterKnife.bind(this);
        mTvTitle.setText("修改生日");
        birthday = App.getUserInfo().birthday;
        showBirthday();
    }

    private void showBirthday() {
        if (birthday > 0) {
            // Seconds times 1000 gives the milliseconds SimpleDateFormat expects. With 0, the
            // label keeps its layout text.
            mTvBirthday.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(birthday * 1000));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_birthday:
                final Calendar calendar = Calendar.getInstance();
                if (birthday > 0) {
                    // Without a saved birthday, the picker opens on today.
                    calendar.setTimeInMillis(birthday * 1000);
                }
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // clear() drops the time of day left over from getInstance(), so the
                        // stored value is local midnight of the picked date. The month is
                        // zero-based in both the picker and Calendar, so it passes through
                        // unchanged.
                        calendar.clear();
                        calendar.set(year, month, dayOfMonth);
                        // Milliseconds divided by 1000, truncated, gives the seconds the server
                        // field takes.
                        birthday = calendar.getTimeInMillis() / 1000;
                        showBirthday();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Only today or earlier can be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            case R.id.btn_finish:
                if (birthday <= 0) {
                    ToastUtils.showToast("请选择生日");
                } else {
                    // The birthday is sent as a string value tagged int. The loading dialog shown
                    // here is hidden again in both callbacks below.
                    executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPDATE_STUDENT_INFO_REQUEST, "birthday", String.valueOf(birthday), "int"), this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        // A reply can arrive and still be refused; then its message is shown and the screen stays
        // open.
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

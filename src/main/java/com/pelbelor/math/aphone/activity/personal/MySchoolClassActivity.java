/*
 * Shows the signed-in user's school and class, read from App.getUserInfo(), and lets them search
 * for a class by class number or teacher phone number. onCreate binds the views, registers on
 * EventBus, then initData renders through refreshClassInfo, which also records classId. A
 * UserInfoUpdateEvent re-renders the info and compares the new class_id with the recorded one to
 * decide whether to show the join-success dialog. A ShareEvent fetches share content. Search and
 * share requests both return through onSuccess, which dispatches on the request type; failed
 * requests and unsuccessful responses show the message as a toast.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.dialog.ClassSelectorDialog;
import com.pelbelor.math.aphone.dialog.InputDialog;
import com.pelbelor.math.aphone.dialog.JoinClassSuccessDialog;
import com.pelbelor.math.aphone.event.ShareEvent;
import com.pelbelor.math.aphone.event.UserInfoUpdateEvent;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;
import com.pelbelor.math.aphone.entity.ClassInfoEntity;
import com.pelbelor.math.aphone.util.ToastUtils;
import com.pelbelor.math.aphone.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 我的班级(我的学校和班级)
 */
public class MySchoolClassActivity extends BaseActivity implements RequestCallback {

    /**
     * Assigned by ButterKnife.bind in onCreate through MySchoolClassActivity_ViewBinding, and set
     * back to null by its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_change_class) TextView tvChangeClass;
    @BindView(R.id.tv_search_class) TextView tvSearchClass;
    @BindView(R.id.tv_school) TextView tvSchool;
    @BindView(R.id.tv_class) TextView tvClass;
    @BindView(R.id.tv_teacher) TextView tvTeacher;
    @BindView(R.id.tv_class_number) TextView tvClassNumber;
    /**
     * Exactly one of this layout and mLlNoInfoLayout is visible at a time; refreshClassInfo picks
     * which one.
     */
    @BindView(R.id.ll_info_layout) LinearLayout mLlInfoLayout; //信息布局
    @BindView(R.id.ll_no_info_layout) LinearLayout mLlNoInfoLayout; //无信息布局

    /**
     * Replaced by each successful GET_CLASS_EXACT response and handed to
     * SearchClassActivity.start.
     */
    private ArrayList<ClassInfoEntity> classList=new ArrayList<>();
    /**
     * The class shown by the last refreshClassInfo, so an update can tell a join from other changes.
     */
    private int classId;

    /**
     * The order matters: the content view must exist before ButterKnife.bind can find views, and
     * bind must run before initData, because initData writes to tvTitle and the info views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_class);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, the two @Subscribe methods
        // receive posted events.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MySchoolClassActivity.class);
        context.startActivity(intent);
    }

    @Override protected void initData() {
        super.initData();
        tvTitle.setText("我的学校班级");
        refreshClassInfo();
    }

    @Override protected void initView() {
        super.initView();
    }

    /**
     * A class_id above zero means the user is in a class. For example, class_id 0 shows the empty
     * layout and the join label, while class_id 12 fills in school, class, teacher and number.
     * classId is recorded first so later update events have a baseline to compare against.
     */
    private void refreshClassInfo() {
        classId = App.getUserInfo().class_id;
        if (App.getUserInfo().class_id > 0) {
            mLlInfoLayout.setVisibility(View.VISIBLE);
            mLlNoInfoLayout.setVisibility(View.GONE);

            tvSchool.setText(App.getUserInfo().school_name);
            tvClass.setText(App.getUserInfo().class_name);
            String teacherName = App.getUserInfo().teacher_name;
            // A null or empty teacher name shows a placeholder text instead of a blank field.
            if (TextUtils.isEmpty(teacherName)){
                tvTeacher.setText("暂无老师认领");
            }else{
                tvTeacher.setText(teacherName);
            }
            // String.valueOf turns the number into text; TextView.setText(int) would instead look
            // up a string resource with that id.
            tvClassNumber.setText(String.valueOf(App.getUserInfo().class_no));
            tvChangeClass.setText("更换班级");
        } else {
            mLlInfoLayout.setVisibility(View.GONE);
            mLlNoInfoLayout.setVisibility(View.VISIBLE);
            tvChangeClass.setText("加入班级");
        }
    }

    /**
     * Both clickable labels land here through debounced listeners installed by the binding class;
     * the view id selects the branch.
     */
    @OnClick({R.id.tv_change_class, R.id.tv_search_class}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_class:
                ArrayList<ChooseClassEntity> schoolClasses = new ArrayList<>();
                String title = "选择所在班级";
                ClassSelectorDialog.newInstance(title, false)
                        .showWithSelection(getSupportFragmentManager(), schoolClasses, new ClassSelectorDialog.OnSelectListener() {
                            @Override public void onSelected(List<ChooseClassEntity> entities) {
                                // selection is not handled here
                            }
                        });
                break;
            case R.id.tv_search_class:
                // Auto-dismiss is switched off, so after an empty or wrong-length entry the toast
                // appears and the dialog stays open for another try; only the valid branch below
                // dismisses it.
                final InputDialog dialog = InputDialog.newInstance("搜索班级", "输入老师提供的班号或手机号", "下一步", 1);
                dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
                dialog.setAutoDismiss(false);
                // TYPE_CLASS_NUMBER brings up a numeric keyboard, which suits both class numbers
                // and phone numbers.
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER).setCallback(new InputDialog.InputCallback() {
                    @Override public void onCancel() {

                    }

                    @Override public void onSubmit(String value) {
                        // a class number has 8 digits, a teacher's phone number 11
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.showToast("请输入内容");
                        } else if (value.length() != 8 && value.length() != 11) {
                            ToastUtils.showToast("您输入的班号或老师的手机号有误");
                        } else {
                            // GET_CLASS_EXACT is answered by its case in onSuccess, which opens the
                            // result list.
                            MySchoolClassActivity.this.executeLoadingCanStop(RequestFactory.create(ApiRegistry.GET_CLASS_EXACT, value),
                                    MySchoolClassActivity.this);
                            dialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    @Subscribe
    public void onUpdateUserInfoEvent(UserInfoUpdateEvent event) {
        // Every non-null UserInfoUpdateEvent re-renders the class info. The join-success dialog
        // shows only when the class has changed since the last render.
        if (event != null) {
            // This must be computed before refreshClassInfo, which overwrites classId with the
            // current class_id; after that the two values would always be equal. Example: classId
            // 0 and new class_id 12 give joined = true.
            boolean joined = App.getUserInfo().class_id != classId;
            refreshClassInfo();
            if (joined) {
                showJoinSuccessDialog();
            }
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        if (event != null) {
            // SHARE_CONFIG_REQUEST is answered by its case in onSuccess, which builds and
            // opens the share.
            executeLoadingCanStop(RequestFactory.create(ApiRegistry.SHARE_CONFIG_REQUEST, 24), this);
        }
    }

    /**
     * The loading dialog is hidden first for every response. Request types without a case below
     * are ignored.
     */
    @Override public void onSuccess(final Request request, final Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.GET_CLASS_EXACT: // class search result
                    // The cast is unchecked; the data is taken to be the list of classes that
                    // matched the search.
                    classList = (ArrayList<ClassInfoEntity>) response.getData();
                    // An empty result gives the same message as a wrongly sized input, so the user
                    // sees a single error for "nothing found".
                    if (classList == null || classList.size() <= 0){
                        toast("您输入的班号或老师的手机号有误");
                    }else{
                        SearchClassActivity.start(context,classList);
                    }
                    break;
                case ApiRegistry.SHARE_CONFIG_REQUEST: // share content
                    List<SocializeShareEntity> list = (List<SocializeShareEntity>) response.getData();
                    if (list != null && !list.isEmpty()) {
                        for (SocializeShareEntity shareData : list) {
                            // Each entity's share_url is changed in place by appending a query
                            // with the class number, then passed through appendSubjectId. For
                            // example, share_url "u" with class_no 1001 becomes
                            // "u?class_no=1001&business_id=1" before that call.
                            shareData.share_url += "?class_no=" + App.getUserInfo().class_no + "&business_id=1";
                            shareData.share_url = UrlUtils.appendSubjectId(shareData.share_url);
                        }
                        // One entry goes through the single-entity overload of ShareHelper.share;
                        // two or more go through the list overload.
                        if (list.size() == 1) {
                            ShareHelper.share(list.get(0), this, null);
                        } else {
                            ShareHelper.share(list, this, null);
                        }
                    } else {
                        ToastUtils.showToast("分享内容获取失败，请重试");
                    }
                    break;
            }
        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }


    private void showJoinSuccessDialog() {
        JoinClassSuccessDialog dialog = new JoinClassSuccessDialog();
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Transport failures come here instead of onSuccess; the loading dialog is closed and the
     * error text is shown.
     */
    @Override public void onFailure(Request request, String errMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(errMsg);
    }
}

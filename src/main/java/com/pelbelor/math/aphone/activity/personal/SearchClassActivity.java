/*
 * Shows the classes that the previous screen found, received as an intent extra, in a RecyclerView
 * with a join button on each row. A tap on a row's join button reaches onItemChildClick, which
 * passes that row's entity to joinClass. joinClass requires a real name and then asks for
 * confirmation (no teacher) or for the teacher's name (has a teacher). Both paths send JOIN_CLASS
 * with the class id and a name string; on success onSuccess toasts, refreshes the cache, closes
 * any open input dialog and finishes.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.dialog.AddClassConfirmDialog;
import com.pelbelor.math.aphone.dialog.InputDialog;
import com.pelbelor.math.aphone.entity.ClassInfoEntity;
import com.pelbelor.math.aphone.ui.decoration.DividerDecoration;
import com.pelbelor.math.aphone.util.EmptyViewFactory;
import com.pelbelor.math.aphone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Lists the classes found by a search, passed in through start(), and joins one of them with
 * JOIN_CLASS.
 */
public class SearchClassActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_class)
    RecyclerView mRvClass;
    /**
     * start writes and readIntentExtras reads the list under this same key.
     */
    public static final String EXTRA_CLASS_LIST = "KEY_CLASSINFOENTITY";
    private List<ClassInfoEntity> classList;
    private SearchClassAdapter adapter;
    /**
     * Kept as a field so onSuccess can dismiss it; it stays null unless a class with a teacher was
     * chosen.
     */
    private InputDialog inputDialog;

    /**
     * The list goes through the Serializable overload of putExtra, so every element is serialized
     * when the intent is delivered.
     */
    public static void start(Context context, ArrayList<ClassInfoEntity> classList){
        Intent intent = new Intent(context,SearchClassActivity.class);
        intent.putExtra(EXTRA_CLASS_LIST,classList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_class);
        ButterKnife.bind(this);
        // The list must be read before initRecyclerView, because the adapter is built on
        // classList.
        readIntentExtras();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mTvTitle.setText("搜索班级");
        mRvClass.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchClassAdapter(classList);
        mRvClass.addItemDecoration(new DividerDecoration(this,R.color.gray_f6,1));
        mRvClass.setAdapter(adapter);
        // The empty view appears when the adapter has no rows, for example when the extra held an
        // empty list.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(this,"",false));
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * A user without a real name cannot join, whatever the class. A null entity does nothing.
     */
    private void joinClass(final ClassInfoEntity classInfo){
        if (TextUtils.isEmpty(App.getUserInfo().real_name)){
            ToastUtils.showToast("你还没有设置真实姓名，不能加入班级哦");
        }else if (classInfo != null) {
            // has_teacher == 0 goes through a yes/no confirmation and sends an empty name; any
            // other value asks for the teacher's name, which is sent along with the class id.
            if (classInfo.has_teacher == 0) {
                AddClassConfirmDialog dialog = AddClassConfirmDialog.newInstance(classInfo.class_name);
                dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
                dialog.setListener(new AddClassConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCloseClick() {

                    }

                    @Override
                    public void onSubmitClick() {
                        Request request = RequestFactory.create(ApiRegistry.JOIN_CLASS, (long) classInfo.class_id, "");
                        executeLoadingCanStop(request, SearchClassActivity.this);
                    }
                });
            } else {
                // a class with a teacher asks for the teacher's name first
                inputDialog = InputDialog.newInstance("请输入老师姓名以确认身份", "例：张三", "下一步", 1);
                inputDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
                // The dialog is not closed automatically on submit; onSubmit sends the request and
                // then dismisses it. The typed value is not checked here, so an empty name is sent
                // as is.
                inputDialog.setAutoDismiss(false);
                inputDialog.setCallback(new InputDialog.InputCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSubmit(String value) {
                        Request request = RequestFactory.create(ApiRegistry.JOIN_CLASS, (long) classInfo.class_id, value);
                        executeLoadingCanStop(request, SearchClassActivity.this);
                        inputDialog.dismiss();
                    }
                });
            }
        }
    }

    private void readIntentExtras() {
        // The cast is unchecked, and the result is null when the activity was started without the
        // extra.
        classList = (List<ClassInfoEntity>) getIntent().getSerializableExtra(EXTRA_CLASS_LIST);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override public void onSuccess(Request request, final Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.JOIN_CLASS: // join class
                    ToastUtils.showToast("加入班级成功！");
                    // Runs before finish so that cached data is reloaded after the class change.
                    CacheRefresher.refresh();
                    // The null check covers the confirmation path, where no input dialog was ever
                    // created.
                    if (inputDialog != null) {
                        inputDialog.dismiss();
                    }
                    finish();
                    break;
            }
        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }

    @Override public void onFailure(Request request, String errMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(errMsg);
    }

    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.btn_join:
                // The row's entity comes from the adapter's current data at the clicked position,
                // not from classList.
                ClassInfoEntity classInfo = (ClassInfoEntity) adapter.getData().get(position);
                joinClass(classInfo);
                break;
        }
    }

    private class SearchClassAdapter extends BaseQuickAdapter<ClassInfoEntity, BaseViewHolder> {
        SearchClassAdapter(@Nullable List<ClassInfoEntity> datas) {
            super(R.layout.item_search_class,datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassInfoEntity item) {
            // The row for the user's current class shows a joined state and clears its click
            // listener; other rows register btn_join as a child click, which routes it to
            // onItemChildClick. Because rows are recycled, both branches set the background and
            // the text again.
            if (App.getUserInfo().class_id == item.class_id){
                helper.setBackgroundRes(R.id.btn_join, R.drawable.bg_round_gray_12dp);
                helper.setText(R.id.btn_join,"已加入");
                helper.setOnClickListener(R.id.btn_join,(View.OnClickListener)null);
            }else{
                helper.addOnClickListener(R.id.btn_join);
                helper.setBackgroundRes(R.id.btn_join, R.drawable.bg_round_blue_12dp);
                helper.setText(R.id.btn_join, "加入");
            }
            // Adding an empty string turns class_no into text for the span helper.
            setLabelSpan(helper.getView(R.id.tv_class_no),"班号：",item.class_no+"");
            setLabelSpan(helper.getView(R.id.tv_class_name),"班级：",item.class_name);
            setLabelSpan(helper.getView(R.id.tv_school_name),"学校：",item.school_name);
            setJoinedCount(helper.getView(R.id.tv_student_num),item.student_count);
        }

        /**
         * Colors only the number. For num 35 the text is "已加入：35人"; the label is 4 characters
         * long, so the span covers positions 4 to 6, which is "35".
         */
        private void setJoinedCount(TextView tv,int num){
            String text = String.format(Locale.CHINESE,"已加入：%d人",num);
            SpannableString span = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.blue));
            span.setSpan(colorSpan,"已加入：".length(),"已加入：".length()+("" + num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(span);
        }

        /**
         * The label keeps the default color and the value after it gets gray_999. For label "班号："
         * (3 characters) and text "1001", the span covers positions 3 to 7.
         */
        private void setLabelSpan(TextView tv,String label,String text){
            SpannableString span = new SpannableString(label + text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.gray_999));
            span.setSpan(colorSpan,label.length(),label.length()+text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(span);
        }
    }
}

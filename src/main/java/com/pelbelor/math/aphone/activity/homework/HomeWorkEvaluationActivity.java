/*
 * Shows a screen listing homework that has unread teacher comments, with each row titled by the
 * homework's start date and showing its first comment. onCreate binds the views and calls
 * initData, which sends the UNREAD_TEACHER_COMMENTS request under a loading dialog. The callback
 * builds the list only on a successful response, so the list stays empty until then. Tapping a row
 * opens HomeworkActivity for that row's homework_id, and the back button finishes the screen.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkEntity;
import com.pelbelor.math.aphone.entity.homework.TeacherCommentEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

import java.util.List;
import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;

public class HomeWorkEvaluationActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sl_evaluation_list)
    ShadowListLayout slEvaluationList;
    @BindView(R.id.v_shadow)
    View vShadow;
    /**
     * Holds the response list and is handed to the adapter as its data; it is null until onSuccess
     * fills it.
     */
    private List<SimpleHomeworkEntity> homeworkList;
    private EvaluationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_evaluation);
        ButterKnife.bind(this);
        // initData runs after ButterKnife.bind because it writes to tvTitle.
        initData();
        initView();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeWorkEvaluationActivity.class));
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("作业评价");
        showLoadingDialog();
        // The result arrives in onSuccess or onFailure on this same callback, and both of them
        // hide the loading dialog.
        execute(RequestFactory.create(ApiRegistry.UNREAD_TEACHER_COMMENTS), this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Called only after a successful response; each call creates a new adapter and layout manager,
     * replacing any earlier ones.
     */
    private void setupList() {
        adapter = new EvaluationAdapter(R.layout.item_evaluation, homeworkList);
        slEvaluationList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        slEvaluationList.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.openLoadAnimation();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's current data so the position maps to the tapped row; the cast
        // holds because the adapter is typed to SimpleHomeworkEntity.
        HomeworkActivity.start(this, ((SimpleHomeworkEntity)adapter.getData().get(position)).homework_id);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if(response.isSuccess())
        {
            // The data is cast to the list of SimpleHomeworkEntity that this request's reply is
            // read as.
            homeworkList = (List<SimpleHomeworkEntity>) response.getData();
            setupList();
        }
        else
        {
            // On an unsuccessful response, the response's message is shown and no list is built.
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String failedInfo) {
        hideLoadingDialog();
        toast(failedInfo);
    }
    /**
     * Binds each SimpleHomeworkEntity to one item_evaluation row.
     */
    private class EvaluationAdapter extends BaseQuickAdapter<SimpleHomeworkEntity, BaseViewHolder> {

        EvaluationAdapter(@LayoutRes int layoutResId, @Nullable List<SimpleHomeworkEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder  helper, SimpleHomeworkEntity item) {
            helper.addOnClickListener(R.id.tv_task_get_coin);

            // Seconds to milliseconds. begin_time is a long, so the product is a long too:
            // 1,600,000,000 s × 1000 would overflow an int.
            long begin_time_millis = item.begin_time * 1000;
            // The date pattern uses an unpadded month and day, and the text 数学作业 follows the date.
            helper.setText(R.id.tv_title, String.format(Locale.CHINA, "%s数学作业",
                    StringUtils.formatTime(begin_time_millis, "yyyy年M月d日")));
            // Without a comment, tv_content and tv_date are left empty rather than showing what a
            // recycled row held.
            helper.setText(R.id.tv_content, "");
            helper.setText(R.id.tv_date, "");
            // A null teacher_comments list leaves both fields at the empty strings set above.
            if (item.teacher_comments != null) {
                // only the first comment is shown
                for(TeacherCommentEntity comment : item.teacher_comments)
                {
                    helper.setText(R.id.tv_content, comment.teacher_comment);
                    // add_time is scaled from seconds to milliseconds in the same way as
                    // begin_time.
                    long add_time_millis = comment.add_time * 1000;
                    // The same millisecond value feeds both the weekday after 星期 and the full
                    // timestamp, so the two parts always agree.
                    helper.setText(R.id.tv_date, String.format(Locale.CHINA, "星期%s %s",
                            StringUtils.getDayOfWeek(add_time_millis),
                            StringUtils.formatTime(add_time_millis, "yyyy-MM-dd HH:mm")));
                    break;
                }
            }
        }
    }
}

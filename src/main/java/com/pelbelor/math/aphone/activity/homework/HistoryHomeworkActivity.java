/*
 * Lists homework the user finished on time. It loads once with a loading dialog when the screen
 * opens and again on each pull-to-refresh, both with the same finished, on-time, with-count
 * request. It reuses the make-up screen's layout and row layout, but each row's button reads 去查看
 * on a blue background. Tapping a row opens HomeworkActivity with its homework_id, and the back
 * icon closes the screen.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.pelbelor.math.aphone.api.SimpleHomeworkListApi;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkEntity;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkWithCountEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.EmptyViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;

public class HistoryHomeworkActivity extends BaseActivity implements
        BaseQuickAdapter.OnItemClickListener, RequestCallback {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The layout is shared with the make-up screen, so this field is bound to the
     * sl_fill_homework_list id.
     */
    @BindView(R.id.sl_fill_homework_list)
    ShadowListLayout slHistoryHomeworkList;

    private HistoryHomeworkAdapter adapter;
    /**
     * Starts empty and is handed to the adapter as its first data; each response then goes through
     * adapter.setNewData.
     */
    private ArrayList<SimpleHomeworkEntity> homeworkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fill_homework);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryHomeworkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        tvTitle.setText("已完成作业");

        // The request is sent before initRecyclerView creates adapter, while both callbacks use
        // adapter. The response must therefore arrive after this method returns.
        loadHomework();
        initRecyclerView();
    }

    private void initRecyclerView() {
        slHistoryHomeworkList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryHomeworkAdapter(R.layout.item_frame_homework_fragment, homeworkList);
        slHistoryHomeworkList.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Pull-to-refresh is switched on for this screen.
        slHistoryHomeworkList.getSwipeRefreshLayout().setEnabled(true);
        slHistoryHomeworkList.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request as loadHomework, but without the loading dialog, because
                // the refresh spinner shows progress instead.
                execute(RequestFactory.create(ApiRegistry.SIMPLE_HOMEWORK_LIST, SimpleHomeworkListApi.FINISH_STATUS_FINISHED, SimpleHomeworkListApi.ON_TIME_STATUS_ON_TIME, SimpleHomeworkListApi.NEED_COUNT_TRUE), HistoryHomeworkActivity.this);
            }
        });
    }

    private void loadHomework() {
        showLoadingDialog();
        execute(RequestFactory.create(ApiRegistry.SIMPLE_HOMEWORK_LIST, SimpleHomeworkListApi.FINISH_STATUS_FINISHED, SimpleHomeworkListApi.ON_TIME_STATUS_ON_TIME, SimpleHomeworkListApi.NEED_COUNT_TRUE), this);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkActivity.start(this, ((SimpleHomeworkEntity) adapter.getData().get(position)).homework_id);
    }

    /**
     * ButterKnife.bind attaches this handler to iv_back.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Stops the spinner on every response, whether it came from the first load or from a
        // refresh.
        if (slHistoryHomeworkList.getSwipeRefreshLayout() != null) {
            slHistoryHomeworkList.getSwipeRefreshLayout().setRefreshing(false);
        }

        hideLoadingDialog();
        if (response.isSuccess()) {
            SimpleHomeworkWithCountEntity result = (SimpleHomeworkWithCountEntity) response.getData();

            // As on the make-up list, a null payload leaves the list as it was and only shows a
            // toast.
            if (result != null) {
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "没有已完成的作业", false));
                // Replaces the whole list; a refresh does not append to it.
                adapter.setNewData(result.homework_list);
            } else {
                toast("数据异常");
            }
        } else {
            // A rejected response shows an empty view asking the user to pull down and retry,
            // which the enabled refresh allows.
            adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "数据请求失败，下拉页面重试", true));
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String error) {
        if (slHistoryHomeworkList.getSwipeRefreshLayout() != null) {
            slHistoryHomeworkList.getSwipeRefreshLayout().setRefreshing(false);
        }

        // Sets the same retry empty view as a rejected response.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "数据请求失败，下拉页面重试", true));
        hideLoadingDialog();
        toast(error);
    }

    /**
     * Fills the shared row layout. It differs from the make-up row only in its reward wording and
     * in the button's text and background.
     */
    private class HistoryHomeworkAdapter extends BaseQuickAdapter<SimpleHomeworkEntity, BaseViewHolder> {

        HistoryHomeworkAdapter(@LayoutRes int layoutResId, @Nullable List<SimpleHomeworkEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SimpleHomeworkEntity item) {
            // Integer division: gold 250 shows 2 coins.
            helper.setText(R.id.tv_homework_summary, String.format(Locale.CHINA, "完成作业获得%d个智慧币", item.gold / 100));
            helper.setText(R.id.tv_go_todo, "去查看");
            helper.setBackgroundRes(R.id.tv_go_todo, R.drawable.bg_button_go_blue);
            TextView tvMessage = helper.getView(R.id.tv_message);
            TextView tvComment = helper.getView(R.id.tv_comment);
            // Shows "1" or "0" for whether tips exist, not a count.
            if (TextUtils.isEmpty(item.teacher_tips)) {
                tvMessage.setText("0");
            } else {
                tvMessage.setText("1");
            }
            // A status of 0 selects the light icon for both tips and comments.
            if (item.tips_status == 0) {
                tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_evaluate_light, 0, 0, 0);
            } else {
                tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_evaluate, 0, 0, 0);
            }
            tvComment.setText(String.valueOf(item.teacher_comment_count));
            if (item.teacher_comment_status == 0) {
                tvComment.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_light, 0, 0, 0);
            } else {
                tvComment.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment, 0, 0, 0);
            }
            // Seconds become milliseconds here, so 1,000 s is 1,000,000 ms before it is formatted.
            long longDate = item.end_time * 1000;
            helper.setText(R.id.tv_homework_die_time, String.format(Locale.CHINA, "作业截止时间：\n星期%s %s", StringUtils.getDayOfWeek(longDate), StringUtils.formatTime(longDate, "yyyy-MM-dd HH:mm")));
        }
    }
}

/*
 * Lists the homework still to be made up, requesting unfinished, late items without counts once
 * when the screen opens. Each row shows the coin reward, whether the teacher left tips, the
 * comment count, and the deadline. Tapping a row opens HomeworkActivity with that item's
 * homework_id. Responses fill the adapter or show a toast, and a failure also sets an empty view.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;

public class FillHomeworkActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback
{
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.sl_fill_homework_list) ShadowListLayout slFillHomeworkList;

    /**
     * Created with null data, so the list stays empty until onSuccess calls setNewData.
     */
    private BaseQuickAdapter<SimpleHomeworkEntity, BaseViewHolder> adapter = new BaseQuickAdapter<SimpleHomeworkEntity, BaseViewHolder>(R.layout.item_frame_homework_fragment, null)
    {
        @Override
        protected void convert(BaseViewHolder helper, SimpleHomeworkEntity item)
        {
            // gold / 100 is integer division, so gold 250 shows 2 coins and gold 99 shows 0.
            helper.setText(R.id.tv_homework_summary, String.format(Locale.CHINA, "完成作业可获得%d个智慧币", item.gold / 100));

            TextView tvMessage = helper.getView(R.id.tv_message);
            TextView tvComment = helper.getView(R.id.tv_comment);
            // The label shows only "1" or "0", meaning whether tips exist, not how many there are.
            if (TextUtils.isEmpty(item.teacher_tips))
            {
                tvMessage.setText("0");
            } else
            {
                tvMessage.setText("1");
            }
            // A tips_status of 0 picks the light icon; any other value picks the normal one.
            if (item.tips_status == 0)
            {
                tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_evaluate_light, 0, 0, 0);
            } else
            {
                tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_evaluate, 0, 0, 0);
            }
            tvComment.setText(String.valueOf(item.teacher_comment_count));
            // Same rule as the tips icon, driven by teacher_comment_status.
            if (item.teacher_comment_status == 0)
            {
                tvComment.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_light, 0, 0, 0);
            } else
            {
                tvComment.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment, 0, 0, 0);
            }
            // end_time is in seconds and is a long, so the ×1000 does not overflow int: 3,000,000 s
            // gives 3,000,000,000 ms, above int's 2,147,483,647.
            long longDate = item.end_time * 1000;
            // The \n puts the weekday and the yyyy-MM-dd HH:mm time on a second line under the
            // label.
            helper.setText(R.id.tv_homework_die_time, String.format(Locale.CHINA, "作业截止时间：\n星期%s %s", StringUtils.getDayOfWeek(longDate), StringUtils.formatTime(longDate, "yyyy-MM-dd HH:mm")));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fill_homework);
        ButterKnife.bind(this);

        // initView sends the list request, and initData adds nothing beyond the base class.
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();

        tvTitle.setText("待补做作业");

        slFillHomeworkList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        slFillHomeworkList.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Asks for unfinished and late homework with counts turned off; there is no refresh
        // listener on this screen.
        execute(RequestFactory.create(ApiRegistry.SIMPLE_HOMEWORK_LIST, SimpleHomeworkListApi.FINISH_STATUS_UNFINISHED, SimpleHomeworkListApi.ON_TIME_STATUS_LATE, SimpleHomeworkListApi.NEED_COUNT_FALSE), this);
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    public static void start(Context context)
    {
        Intent intent = new Intent(context, FillHomeworkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // position indexes the adapter's current data, which is the last list passed to
        // setNewData.
        HomeworkActivity.start(this, ((SimpleHomeworkEntity) adapter.getData().get(position)).homework_id);
    }

    @Override
    public void onSuccess(Request request, Response response)
    {
        hideLoadingDialog();

        if (response.isSuccess())
        {
            SimpleHomeworkWithCountEntity result = (SimpleHomeworkWithCountEntity) response.getData();

            if (result != null)
            {
                // The empty view is set only after a successful response, so "没有待补做作业" appears
                // only when the returned list is empty.
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "没有待补做作业", false));
                adapter.setNewData(result.homework_list);
            } else
            {
                // A successful response with no data leaves the current list as it was.
                toast("数据异常");
            }
        } else
        {
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String error)
    {
        hideLoadingDialog();
        // On failure the empty view gets empty text and the flag true.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "", true));
        toast(error);
    }
}

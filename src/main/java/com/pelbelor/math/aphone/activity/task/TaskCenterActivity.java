/*
 * Shows the reward task list and a coin header, fetching the list again with a NOTICE_LIST request
 * each time the activity resumes. A successful response builds a new TaskAdapter plus its header.
 * A tap on a row's reward button either opens the task through NoticeDispatcher or claims the
 * reward with GET_TASK_REWARD in its own callback. Rewards and gold are divided by 100 with
 * integer division before display. The header has to be added after taskAdapter exists, because
 * the claim callback later finds the gold count through the adapter's header layout.
 */
package com.pelbelor.math.aphone.activity.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.dialog.KnowledgeShareDialog;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.NoticeDispatcher;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * The activity itself is the callback only for the list request, while each reward claim passes
 * its own anonymous RequestCallback.
 */
public class TaskCenterActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
        RequestCallback {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.sll_task_list)
    ShadowListLayout sllTaskList;

    /**
     * This stays null until the first NOTICE_LIST response succeeds and is replaced on every later
     * successful load.
     */
    private TaskAdapter taskAdapter;
    private KnowledgeShareDialog knowledgeShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        ButterKnife.bind(this);
        // initData writes to tvTitle, so it must run after ButterKnife.bind, before which that
        // field is still null.
        initData();
        initView();
    }

    /**
     * The intent carries no extras, because the screen loads all of its data itself in onResume.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("任务中心");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, so returning from a task opened by dispatchNotice
        // shows fresh reward statuses. Both callbacks hide the dialog again.
        showLoadingDialog();
        execute(RequestFactory.create(ApiRegistry.NOTICE_LIST), this);
    }

    /**
     * A new adapter is built for each load rather than updating the old one, so the previous
     * header is discarded with it and only one header shows.
     */
    private void showTaskList(List<NoticeEntity> data) {
        taskAdapter = new TaskAdapter(R.layout.item_task, data);
        sllTaskList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        sllTaskList.getRecyclerView().setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(this);
        int coin = 0;
        // The sum covers every task whatever its status. For example, rewards 50, 150 and 100 give
        // 300, and the header shows 3, while a total of 250 would show 2.
        for (NoticeEntity noticeEntity : data) {
            coin += noticeEntity.getReward_num();
        }
        // showHeader calls taskAdapter.addHeaderView, so it has to follow the adapter's creation
        // above.
        showHeader(coin / 100);
    }

    @SuppressLint("SetTextI18n")
    private void showHeader(int coin) {
        // The header is inflated without a parent and only attached through the adapter below.
        View header = View.inflate(getBaseContext(), R.layout.header_task_center, null);
        SimpleDraweeView sdvHead = header.findViewById(R.id.iv_head);
        TextView tvTodayCoin = header.findViewById(R.id.tv_today_coin);
        TextView tvMyCoinCount = header.findViewById(R.id.tv_my_coin_count);
        UserEntity userEntity = App.getUserInfo();
        // An empty avatar URL, or one not starting with "http", falls back to a bundled image. Sex
        // 2 picks the girl image and any other value picks the boy image.
        if(TextUtils.isEmpty(userEntity.avatar_url) || !userEntity.avatar_url.startsWith("http")){
            sdvHead.setImageResource(userEntity.sex == 2 ? R.mipmap.default_head_girl : R.mipmap.default_head_boy);
        }else{
            sdvHead.setImageURI(FrescoHelper.parseUri(userEntity.avatar_url));
        }
        tvTodayCoin.setText(coin + "");
        // Integer division, so a total_gold of 1999 shows 19.
        tvMyCoinCount.setText("我的金币数量：" + userEntity.total_gold / 100);
        taskAdapter.addHeaderView(header);

    }

    /**
     * tv_right is wired here but falls through to default, so tapping it does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Status 0 opens the task, status 1 claims the reward with GET_TASK_REWARD, and any other
        // status does nothing.
        NoticeEntity entity = (NoticeEntity) adapter.getItem(position);
        // fl_task_get_coin is the only child id registered in convert, so this check filters out
        // any other child view.
        if (entity != null && view.getId() == R.id.fl_task_get_coin) {
            if (entity.getReward_status() == 0) {
                NoticeDispatcher.dispatchNotice(this, entity);
            } else if (entity.getReward_status() == 1) {
                showLoadingDialog();
                // The claim is identified by the task's type, not by its position in the list.
                execute(RequestFactory.create(ApiRegistry.GET_TASK_REWARD, entity.getType()), new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        hideLoadingDialog();
                        if (response.isSuccess()) {
                            //修改奖励领取状态
                            entity.setReward_status(2);
                            // Only the local status changes, without reloading the list, and the
                            // full rebind lets updateRewardButton show the claimed style.
                            taskAdapter.notifyDataSetChanged();
                            //刷新缓存用户信息
                            CacheRefresher.refresh();
                            // The callback finds tv_my_coin_count through
                            // taskAdapter.getHeaderLayout(), so the header layout must keep that id.
                            CacheRefresher.refresh(new CacheRefresher.SubmitCallback() {
                                @Override
                                public void onSuccess() {
                                    ((TextView)taskAdapter.getHeaderLayout().findViewById(R.id.tv_my_coin_count)).setText("我的金币数量：" + App.getUserInfo().total_gold / 100);
                                }

                                @Override
                                public void onFailure() {
                                    toast("用户信息刷新失败");
                                }
                            });
                        } else {
                            // The server's message is shown when it rejects the claim.
                            toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Request request, String errorMsg) {
                        hideLoadingDialog();
                        toast(errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if(response.isSuccess()){
            // Only NOTICE_LIST is handled. Any other request type is ignored after the dialog is
            // hidden.
            switch (request.getType()) {
                case ApiRegistry.NOTICE_LIST:
                    // For NOTICE_LIST, the response data is cast without a check to a list of
                    // NoticeEntity.
                    List<NoticeEntity> data = (List<NoticeEntity>) response.getData();
                    showTaskList(data);
                    break;
                default:
                    break;
            }
        }else{
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        hideLoadingDialog();
        toast(errorMsg);
    }

    /**
     * The class is non-static so convert can call the activity's updateRewardButton.
     */
    private class TaskAdapter extends BaseQuickAdapter<NoticeEntity, BaseViewHolder> {

        TaskAdapter(@LayoutRes int layoutResId, @Nullable List<NoticeEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeEntity item) {
            // This routes taps on the reward button to onItemChildClick together with the row
            // position.
            helper.addOnClickListener(R.id.fl_task_get_coin);
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getContent());
            // For example, a reward of 250 shows "+ 2".
            helper.setText(R.id.tv_coin_count, "+ " + item.getReward_num() / 100);
            updateRewardButton(helper, item);
        }
    }


    /**
     * Statuses 0 and 1 share a style and differ only in text. For any other status nothing is set,
     * so a recycled row keeps the look of its previous item.
     */
    private void updateRewardButton(BaseViewHolder helper, NoticeEntity item) {
        TextView tvRewardButton = helper.getView(R.id.tv_task_get_coin);
        switch (item.getReward_status()) {
            case 0:
                //去完成
                helper.setText(R.id.tv_task_get_coin, "去完成");
                helper.setBackgroundRes(R.id.fl_task_get_coin, R.drawable.bg_white_blue_boder_radius15);
                // This clears the check icon that a recycled row may still carry from status 2.
                tvRewardButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                //领取智慧币
                helper.setText(R.id.tv_task_get_coin, "领取智慧币");
                helper.setBackgroundRes(R.id.fl_task_get_coin, R.drawable.bg_white_blue_boder_radius15);
                tvRewardButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                //已领取
                helper.setText(R.id.tv_task_get_coin, "已领取");
                helper.setBackgroundRes(R.id.fl_task_get_coin, R.drawable.bg_e7f4ff_blue_boder_radius15);
                tvRewardButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_task_center_ok, 0, 0, 0);
                break;
        }
    }
}

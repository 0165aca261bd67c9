/*
 * Shows a weekly classmate ranking, by study duration when type is 0 and by coins otherwise, and
 * lets the user toggle praise on each row. The ranking is requested in onActivityCreated, on
 * pull-to-refresh and on each ClassmateListRefreshEvent. Every ranking response comes back to the
 * fragment's own onSuccess, which swaps the rows into the adapter and fills the header summary. A
 * praise toggle changes the row data at once, but the changes are only sent to the server in
 * batches from onRefresh or onHide, and praiseMap holds them until then. When the user's class_id
 * is not positive, no ranking is requested, refresh is disabled and a no-class empty view is
 * installed.
 */
package com.pelbelor.math.aphone.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.ClassmateRankEntity;
import com.pelbelor.math.aphone.entity.SumbitPraiseEntity;
import com.pelbelor.math.aphone.event.ClassmateListRefreshEvent;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.EmptyViewFactory;
import com.pelbelor.math.aphone.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class InnerClassmateCircleFragment extends BaseFragment implements RequestCallback {
    /**
     * Shared by the adapter and the click handler, which indexes it by adapter position. On each
     * non-empty response the field is reassigned and the same instance is passed to setNewData, so
     * both keep reading one list.
     */
    private List<ClassmateRankEntity> rankList=new ArrayList<>();
    private BaseQuickAdapter<ClassmateRankEntity,BaseViewHolder> adapter;
    Unbinder unbinder;
    @BindView(R.id.sl_circle_list)
    ShadowListLayout slCircleList;
    /**
     * Pending praise changes keyed by target uid, at most one per user. Toggling the same row
     * twice removes the entry, because the second toggle restores the state the server already
     * has; for example, clicking uid 7 puts an entry and clicking it again removes it, so nothing
     * is sent.
     */
    private HashMap<Integer,SumbitPraiseEntity> praiseMap=new HashMap<>();
    private static final String TYPE_KEY = "type";
    /**
     * Selects both the ranking request and how rows and summary are formatted; it is also mapped
     * to the 1 or 2 sent with praise batches.
     */
    private int type;
    /**
     * type:==0，按本周学习时长排名，否则按智慧币排名
     */
    public static InnerClassmateCircleFragment newInstance(int type) {
        InnerClassmateCircleFragment mFragment = new InnerClassmateCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and the duration ranking is used.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_inner_classmate_circle,container,false);
        unbinder= ButterKnife.bind(this,view);
        // Registered with each view and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No ranking is requested without a positive class_id; initViews then installs the
        // no-class empty view instead.
        if (App.getUserInfo().class_id>0) {
            if (type == 0) {
                executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_DURATION_RANKING), this);
            } else {
                executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_GOLD_RANKING), this);
            }
        }
        initViews();
    }

    private TextView summaryView;

    private void initViews() {
        // The header is inflated on its own and attached with addHeaderView at the end of
        // initViews, which makes getHeaderLayoutCount() 1 for the position arithmetic below.
        View headView = View.inflate(getContext(), R.layout.header_inner_classmate_circle, null);
        summaryView = headView.findViewById(R.id.tv_empty_summary);
        // 取消item点击闪烁效果
        slCircleList.getRecyclerView().getItemAnimator().setChangeDuration(0);
        // The adapter is given the same rankList instance that the click handler reads.
        adapter = new ClassmateRankAdapter(R.layout.item_inner_classmate_circle_fragment, rankList);
        slCircleList.getRecyclerView().setAdapter(adapter);
        slCircleList.getRecyclerView().setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_thumbs_up:
                        // An if_has_praise value of 1 means not praised and 2 means praised,
                        // matching the icons in convert. For example, a row with value 1 and count
                        // 4 becomes value 2 and count 5, and a second click brings it back to 1
                        // and 4.
                        if (rankList.get(position).if_has_praise== 1) { //点赞
                            rankList.get(position).if_has_praise =2;
                            rankList.get(position).praise_count=rankList.get(position).praise_count+1;
                        } else {
                            rankList.get(position).if_has_praise = 1;
                            rankList.get(position).praise_count=rankList.get(position).praise_count-1;
                        }
                        // The list index is offset by the value of getHeaderLayoutCount() before the
                        // adapter is notified.
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount()+position);
                        SumbitPraiseEntity entity=new SumbitPraiseEntity();
                        entity.target_uid=rankList.get(position).uid;
                        // Maps the new state to the request type: 1 after praising (state 2) and 2
                        // after un-praising (state 1).
                        entity.type=(rankList.get(position).if_has_praise == 1 ? 2 : 1);
                        // If an entry exists, this toggle undoes an unsent one, so the entry is
                        // dropped instead of being overwritten.
                        if (praiseMap.containsKey(rankList.get(position).uid)){
                            praiseMap.remove(rankList.get(position).uid);
                        }else {
                            praiseMap.put(rankList.get(position).uid,entity);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        slCircleList.getSwipeRefreshLayout()
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
                    @Override
                    public void onRefresh() {
                        // Pending praises are flushed before reloading, so the reloaded ranking
                        // already includes them. If the flush fails, the map is kept, no reload is
                        // issued, the spinner stops and the message is shown.
                        if (praiseMap.size()>0){
                            // The array is a snapshot of the pending batch, so toggles made while
                            // the request runs do not change what is sent. The success handler
                            // compares against these same objects.
                            SumbitPraiseEntity[] entitys=praiseMap.values().toArray(new SumbitPraiseEntity[praiseMap.size()]);
                            // 1 for the duration ranking and 2 for the coin ranking, passed ahead
                            // of the entities.
                            int typeValue =type==0? 1:2;
                            executeRequest(RequestFactory.create(ApiRegistry.SUBMIT_WEEK_PRAISE, typeValue, entitys), new RequestCallback() {
                                @Override
                                public void onSuccess(Request request, Response response) {
                                    if (!response.isSuccess()) {
                                        onFailure(request, response.getMessage());
                                        return;
                                    }
                                    // Sent entries leave the map only after the server accepts
                                    // them, so a failed flush is retried on the next refresh or
                                    // hide; a toggle queued meanwhile stays.
                                    for (SumbitPraiseEntity sent : entitys) {
                                        // The == check compares references, so an entry created
                                        // again for the same uid after the snapshot does not match
                                        // and is kept.
                                        if (praiseMap.get(sent.target_uid) == sent) {
                                            praiseMap.remove(sent.target_uid);
                                        }
                                    }
                                    if (type == 0) {
                                        executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_DURATION_RANKING), InnerClassmateCircleFragment.this);
                                    } else {
                                        executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_GOLD_RANKING), InnerClassmateCircleFragment.this);
                                    }
                                }

                                @Override
                                public void onFailure(Request request, String message) {
                                    slCircleList.getSwipeRefreshLayout().setRefreshing(false);
                                    showToast(message);
                                }
                            });
                        }else {
                            // With nothing pending, the reload goes straight to the fragment's
                            // onSuccess or onFailure, which stops the spinner.
                            if (type==0){
                                executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_DURATION_RANKING),InnerClassmateCircleFragment.this);
                            }else {
                                executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_GOLD_RANKING),InnerClassmateCircleFragment.this);
                            }
                        }
                    }
                });

        //空视图处理
        if (App.getUserInfo().class_id > 0) {
            // Pull-to-refresh is only available while the user belongs to a class.
            slCircleList.getSwipeRefreshLayout().setEnabled(true);
        } else {
            // A no-class empty view is shown and refresh is turned off, so no ranking request can
            // be started from this screen.
            View emptyView = FrameHomeworkFragment.createEmptyView(FrameHomeworkFragment.STATE_NO_CLASS, getActivity());
            adapter.setEmptyView(emptyView);
            slCircleList.getSwipeRefreshLayout().setEnabled(false);
        }

        adapter.addHeaderView(headView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassmateListRefreshEvent event){
        if (App.getUserInfo().class_id > 0) {
            slCircleList.getSwipeRefreshLayout().setEnabled(true);
            if (type == 0) {
                executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_DURATION_RANKING), this);
            } else {
                executeRequest(RequestFactory.create(ApiRegistry.GET_WEEK_GOLD_RANKING), this);
            }
        } else {
            View emptyView = FrameHomeworkFragment.createEmptyView(FrameHomeworkFragment.STATE_NO_CLASS, getActivity());
            adapter.setEmptyView(emptyView);
            // Rows already loaded are not cleared here. The empty view only shows once the adapter
            // has no data.
            slCircleList.getSwipeRefreshLayout().setEnabled(false);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();//隐藏
        if (praiseMap.size()>0){
            SumbitPraiseEntity[] entitys=praiseMap.values().toArray(new SumbitPraiseEntity[praiseMap.size()]);
            executeRequest(RequestFactory.create(ApiRegistry.SUBMIT_WEEK_PRAISE, type == 0 ? 1 : 2, entitys), new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    for (SumbitPraiseEntity sent : entitys) {
                        if (praiseMap.get(sent.target_uid) == sent) {
                            praiseMap.remove(sent.target_uid);
                        }
                    }
                }

                @Override
                public void onFailure(Request request, String message) {

                }
            });
        }
    }

    /**
     * 成功
     */
    @Override
    public void onSuccess(Request request, Response response) {
        // Handles only the ranking requests, because praise submissions use their own callbacks.
        // The spinner is stopped whether or not the response succeeded.
        dismissProgress();
        if (slCircleList.getSwipeRefreshLayout().isRefreshing()) {
            slCircleList.getSwipeRefreshLayout().setRefreshing(false);
        }
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.GET_WEEK_DURATION_RANKING: {
                    // Only a non-empty list replaces the field and goes to the adapter. Otherwise
                    // both keep the previous rows, which the praise clicks read.
                    List<ClassmateRankEntity> ranks = (List<ClassmateRankEntity>) response.getData();
                    if (ranks != null && ranks.size() > 0) {
                        rankList = ranks;
                        adapter.setNewData(rankList);
                        adapter.notifyDataSetChanged();
                        updateSummary();
                    }
                }
                break;
                // Handled the same way as the duration case; only the request type differs.
                case ApiRegistry.GET_WEEK_GOLD_RANKING: {
                    List<ClassmateRankEntity> ranks = (List<ClassmateRankEntity>) response.getData();
                    if (ranks != null && ranks.size() > 0) {
                        rankList = ranks;
                        adapter.setNewData(rankList);
                        adapter.notifyDataSetChanged();
                        updateSummary();
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            showToast(response.getMessage());
        }
    }

    /**
     * Scans for the current user's uid and uses index plus one as the rank. Minutes and coins use
     * integer division: a duration of 3599 shows 59 and a gold_value of 250 shows 2. When the user
     * is not in the list, the summary keeps its previous text and visibility. The loop does not
     * stop at the first match, so a repeated uid shows its last row.
     */
    private void updateSummary() {
        for (int i = 0; i < rankList.size(); i++) {
            if (App.getUserInfo().user_id == rankList.get(i).uid) {
                summaryView.setVisibility(View.VISIBLE);
                if (type == 0) {
                    summaryView.setText(Html.fromHtml("本周学习时长<font color='#2f97ff'><big>" + rankList.get(i).duration / 60 + "</big></font>分钟，排名第<font color='#2f97ff'><big>" + (i + 1) + "</big></font>，再接再厉呦～"));
                } else {
                    summaryView.setText(Html.fromHtml("获得智慧币<font color='#2f97ff'><big>" + rankList.get(i).gold_value / 100 + "</big></font>个，排名第<font color='#2f97ff'><big>" + (i + 1) + "</big></font>，再接再厉呦～"));
                }
            }
        }
    }

    /**
     * 失败
     */
    @Override
    public void onFailure(Request request, String msg) {
        // The spinner and progress are cleared first. The generic empty view only appears while
        // the adapter has no rows.
        if (slCircleList.getSwipeRefreshLayout().isRefreshing()) {
            slCircleList.getSwipeRefreshLayout().setRefreshing(false);
        }
        dismissProgress();
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(getActivity(), "列表空荡荡的~", true));
        showToast(msg);
    }

    /**
     * An inner class, so convert can read the fragment's type when formatting each row.
     */
    public class ClassmateRankAdapter extends BaseQuickAdapter<ClassmateRankEntity,BaseViewHolder>{
        public ClassmateRankAdapter(@LayoutRes int layoutResId, @Nullable List<ClassmateRankEntity> data) {
            super(layoutResId, data);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassmateRankEntity item) {
            // Uses the same integer division as the header summary, so a row and the summary show
            // the same whole minutes or coins.
            if (type==0){
                helper.setText(R.id.tv_empty_summary,"累计学习"+(item.duration/60)+"分钟");
            }else {
                helper.setText(R.id.tv_empty_summary,item.gold_value/100+"个");
            }
            helper.setText(R.id.tv_nickname,""+item.user_name);
            // The layout position counts the header, so the first ranked row sits at
            // getHeaderLayoutCount(), not at 0.
            final int position=helper.getLayoutPosition();
            // Only the first rank row, right below the header, gets the top-rounded background.
            helper.setBackgroundRes(R.id.ll_list_bg,position==getHeaderLayoutCount()? R.drawable.bg_white_top_radius15:R.drawable.bg_white);
            SimpleDraweeView ivHead= helper.getView(R.id.iv_head);
            // The tag stores the URL last loaded into this recycled view, so rebinding with the
            // same URL skips setImageURI.
            if (ivHead.getTag(R.id.iv_head)==null||!ivHead.getTag(R.id.iv_head).toString().equals(item.image_url)) {
                ivHead.setImageURI(FrescoHelper.parseUri(item.image_url));
                ivHead.setTag(R.id.iv_head, item.image_url);
            }
            TextView tvNum= helper.getView(R.id.tv_number);
            ImageView ivNumber= helper.getView(R.id.iv_number);
            // The first three positions counted from getHeaderLayoutCount() get a medal image. Every
            // later row shows "NO." followed by its layout position.
            if(position<(getHeaderLayoutCount()+3)){
                tvNum.setVisibility(View.INVISIBLE);
                ivNumber.setVisibility(View.VISIBLE);
                if (position==getHeaderLayoutCount()+0){
                    ivNumber.setImageResource(R.mipmap.ic_cycle_1);
                }else if (position==getHeaderLayoutCount()+1){
                    ivNumber.setImageResource(R.mipmap.ic_cycle_2);
                }else if (position==getHeaderLayoutCount()+2){
                    ivNumber.setImageResource(R.mipmap.ic_cycle_3);
                }

            }else {
                tvNum.setVisibility(View.VISIBLE);
                ivNumber.setVisibility(View.INVISIBLE);
                // The number shown is the layout position, which includes the header. With one
                // header, the fourth ranked row is at position 4 and shows NO.4, matching its
                // rank.
                tvNum.setText("NO." + position);
            }
            TextView thumbsUpTv= helper.getView(R.id.tv_thumbs_up);
            if (item.if_has_praise==2) {
                thumbsUpTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_thumbs_light, 0, 0, 0);
            } else {
                thumbsUpTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_thumbs, 0, 0, 0);
            }
            thumbsUpTv.setText(""+item.praise_count);
            // Routes clicks on the thumbs-up view to the OnItemChildClickListener set in
            // initViews.
            helper.addOnClickListener(R.id.tv_thumbs_up);
        }
    }
}

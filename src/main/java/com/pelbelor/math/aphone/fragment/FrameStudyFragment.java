/*
 * Shows the study screen: a grade label, today's coin count, a header holding a flipping strip of
 * pending tasks, and an expandable catalog list whose data lives in CatalogManager. Each new view
 * requests the daily coins, the catalog and the notice list, and pull-to-refresh repeats those
 * three requests. All replies come back through onSuccess or onFailure, which switch on the
 * request type. EventBus events from elsewhere mark a video as played, redraw the list, reload
 * notices after a task, or reload data when the user's info changes. setupRecycler attaches the
 * list adapter and needs onActivityCreated to have built knowledgeMapHelper and the header first.
 */
package com.pelbelor.math.aphone.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.adapter.KnowledgeMapHelper;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.task.TaskCenterActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.event.DownloadHolder;
import com.pelbelor.math.aphone.event.RecyclerRefreshEvent;
import com.pelbelor.math.aphone.event.TaskFinishedEvent;
import com.pelbelor.math.aphone.event.UserInfoUpdateEvent;
import com.pelbelor.math.aphone.event.IdHolder;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.CatalogsEntity;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;
import com.pelbelor.math.aphone.entity.task.TodayGoldEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.CatalogManager;
import com.pelbelor.math.aphone.util.EmptyViewFactory;
import com.pelbelor.math.aphone.util.NoticeDispatcher;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 数学课本内容界面
 */

public class FrameStudyFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, RequestCallback {
    /**
     * Prefix of the preference key that records, per user, which grade, volume and user the cached
     * catalog was fetched for; the user id is appended, so user 42 gets "KEY_UID_GRADE_VOLUME42".
     */
    private static final String UID_GRADE_VOLUME_KEY = "KEY_UID_GRADE_VOLUME";

    @BindView(R.id.sl_knowledge_map_list)
    ShadowListLayout slKnowledgeMapList;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_today_coin)
    TextView tvTodayCoin;
    @BindView(R.id.tv_today_coin_anim)
    TextView tvTodayCoinAnim;
    Unbinder unbinder;

    /**
     * Built in onActivityCreated from whatever catalogs CatalogManager holds at that moment; the
     * event handlers check it for null, the other methods assume it is set.
     */
    private KnowledgeMapHelper knowledgeMapHelper;
    /**
     * The catalog last opened for video.
     */
    private CatalogLevelBaseEntity currentCatalog;
    /**
     * Header row that holds the task strip; inflated for each view and added to the adapter only
     * when setupRecycler first attaches it.
     */
    private View headerView;
    /**
     * Null until onActivityCreated, so a notice reply that arrives earlier is not shown.
     */
    private ViewFlipper taskFlipper;

    public static FrameStudyFragment newInstance() {
        return new FrameStudyFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_study, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and later callbacks test those fields to tell whether a
        // view still exists.
        unbinder.unbind();
    }


    @OnClick({R.id.tv_today_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_today_coin:
                // Opens a fixed web page in CommonWebViewActivity.
                CommonWebViewActivity.start(getActivity(),
                        "https://shop.example/mall/index.html?subject_id=1&business_id=7",
                        true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catalogs can change while the fragment is hidden, so each resume pushes the current
        // catalogs into the list whenever any are loaded.
        if (CatalogManager.getCatalogs() != null) {
            setupRecycler();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guarded register in onActivityCreated keeps one subscription across views, and it
        // ends only here.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void updateStudyInfo(IdHolder holder) {
        CatalogLevelBaseEntity catalog = CatalogManager.findCatalog(holder.value);
        if (catalog != null) {
            catalog.video_played = 1;
            CatalogManager.saveCatalogs();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinished(TaskFinishedEvent holder) {
        // Finishing a task changes which notices are pending, so only the notice list is fetched
        // again for the task strip.
        executeRequest(RequestFactory.create(ApiRegistry.NOTICE_LIST), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRecycler(DownloadHolder holder) {
        // Only a successful download redraws the list; other states are ignored, as is any event
        // that arrives before the helper exists.
        if (knowledgeMapHelper != null && holder.state == DownloadHolder.LoadState.SUCCESS) {
            knowledgeMapHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRecycler(RecyclerRefreshEvent holder) {
        if (knowledgeMapHelper != null) {
            knowledgeMapHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onUserInfoUpdate(UserInfoUpdateEvent holder) {
        executeRequest(RequestFactory.create(ApiRegistry.DAILY_GOLD), this);
        executeRequest(RequestFactory.create(ApiRegistry.NOTICE_LIST), this);
        // As in onActivityCreated, a zero grade or volume leaves the grade label untouched, as does
        // a fragment whose view is gone (its next view sets the label).
        if (tvGrade != null && App.getUserInfo().grade_id > 0 && App.getUserInfo().volume > 0) {
            String gradeName = getResources().getStringArray(R.array.grade)[App.getUserInfo().grade_id - 1];
            String volumeName = getResources().getStringArray(R.array.volume)[App.getUserInfo().volume - 1];
            tvGrade.setText(gradeName + volumeName);
        }

        UserEntity entity = App.getUserInfo();

        String prefKey = UID_GRADE_VOLUME_KEY + entity.user_id;
        String gradeVolumeUid = PreferenceKeys.getString(getActivity(), prefKey);

        // The marker is grade_volume_userId: for user 42 in grade 3, volume 1 it is "3_1_42". A
        // switch to volume 2 gives "3_2_42", which differs from the stored value, so the catalog
        // is fetched again; the same happens when nothing is cached yet.
        String serverValue = "" + entity.grade_id + "_" + entity.volume + "_" + entity.user_id;

        //有用户未缓存过目录,就请求目录信息
        if (!serverValue.equals(gradeVolumeUid) || CatalogManager.getCatalogs() == null) {
            executeRequest(RequestFactory.create(ApiRegistry.GET_CATALOG_RESOURCE), this);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs again for each new view, while onDestroy alone unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration comes before any request, so events posted during loading already reach
            // this fragment.
            EventBus.getDefault().register(this);
        }

        UserEntity entity = App.getUserInfo();
        int grade = entity.grade_id;
        int volume = entity.volume;

        if (grade > 0 && volume > 0) {
            // grade_id and volume are 1-based indexes into the string arrays, so grade 3 picks
            // element 2.
            String gradeName = getResources().getStringArray(R.array.grade)[grade - 1];
            String volumeName = getResources().getStringArray(R.array.volume)[volume - 1];
            tvGrade.setText(gradeName + volumeName);
        }
        // Inflated without a parent; setupRecycler hands it to the adapter as its header.
        headerView = View.inflate(getContext(), R.layout.header_frame_study, null);
        taskFlipper = headerView.findViewById(R.id.vf_task);
        headerView.findViewById(R.id.iv_today_task).setOnClickListener(taskClickListener);
        // The helper may start with null catalogs; later replies pass fresh data to it through
        // updateCatalogs.
        knowledgeMapHelper = new KnowledgeMapHelper(CatalogManager.getCatalogs());
        if (CatalogManager.getCatalogs() != null) {
            setupRecycler();
        } else {
            // Without cached catalogs the progress dialog stays up until the catalog reply, a
            // failure or an error reply dismisses it.
            showProgressWithMessage("目录加载中");
        }

        // All three requests go out even when catalogs are cached, so cached data shows first and
        // is replaced when the reply lands.
        executeRequest(RequestFactory.create(ApiRegistry.DAILY_GOLD), this);
        executeRequest(RequestFactory.create(ApiRegistry.GET_CATALOG_RESOURCE), this);
        executeRequest(RequestFactory.create(ApiRegistry.NOTICE_LIST), this);

        //下拉刷新
        slKnowledgeMapList.getSwipeRefreshLayout().setEnabled(true);
        // Each pull repeats the three requests; the first reply or failure to come back stops the
        // spinner.
        slKnowledgeMapList.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executeRequest(RequestFactory.create(ApiRegistry.DAILY_GOLD), FrameStudyFragment.this);
                executeRequest(RequestFactory.create(ApiRegistry.GET_CATALOG_RESOURCE), FrameStudyFragment.this);
                executeRequest(RequestFactory.create(ApiRegistry.NOTICE_LIST), FrameStudyFragment.this);
            }

        });

    }

    /**
     * The first call sets the layout manager, adapter, both click listeners and the header. Later
     * calls only hand the current catalogs to the helper, so the header and listeners are never
     * added twice.
     */
    private void setupRecycler() {
        if (slKnowledgeMapList.getRecyclerView().getAdapter() != null) {
            knowledgeMapHelper.updateCatalogs(CatalogManager.getCatalogs());
        } else {
            slKnowledgeMapList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));

            slKnowledgeMapList.getRecyclerView().setAdapter(knowledgeMapHelper.getAdapter());
            knowledgeMapHelper.updateCatalogs(CatalogManager.getCatalogs());
            knowledgeMapHelper.getAdapter().setOnItemClickListener(this);
            knowledgeMapHelper.getAdapter().setOnItemChildClickListener(this);
            knowledgeMapHelper.getAdapter().addHeaderView(headerView);
        }
    }


    @Override
    public void onSuccess(Request request, Response response) {
        // A reply that finds no view is dropped; the next view asks again in onActivityCreated.
        if (slKnowledgeMapList == null) {
            dismissProgress();
            return;
        }
        // Any reply stops the pull-to-refresh spinner, even while the other requests are still
        // pending.
        slKnowledgeMapList.getSwipeRefreshLayout().setRefreshing(false);
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.DAILY_GOLD:
                    showTodayGold((TodayGoldEntity) response.getData());
                    break;

                case ApiRegistry.GET_CATALOG_RESOURCE://请求回课程目录//存于manager
                    dismissProgress();
                    CatalogsEntity catalogsEntity = (CatalogsEntity) response.getData();
                    // If loading leaves no catalogs, the marker is not saved and the list is not
                    // set up, so the next user-info update asks again.
                    CatalogManager.loadCatalogs(catalogsEntity);
                    if (CatalogManager.getCatalogs() != null) {
                        UserEntity entity = App.getUserInfo();
                        String prefKey = UID_GRADE_VOLUME_KEY + entity.user_id;
                        // Stores the grade_volume_userId marker for the catalog just loaded;
                        // onUserInfoUpdate compares against it to skip needless fetches.
                        PreferenceKeys.putString(getActivity(), prefKey, "" + entity.grade_id + "_" + entity.volume + "_" + entity.user_id);
                        knowledgeMapHelper.getAdapter().setEmptyView(EmptyViewFactory.createEmptyView(getActivity(),
                                "当前所选课本学习内容优化更新中，\n将于近期上线~",
                                false
                        ));
                        // Keeps the header and its task strip above the empty view when the
                        // catalog has no items.
                        knowledgeMapHelper.getAdapter().setHeaderAndEmpty(true);
                        setupRecycler();
                    }

                    break;
                case ApiRegistry.NOTICE_LIST:
                    List<NoticeEntity> noticeEntityList = (List<NoticeEntity>) response.getData();
                    if (taskFlipper != null) {
                        showTasks(noticeEntityList);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // An error reply of any type dismisses the progress and shows the server's message.
            dismissProgress();
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        if (request.getType() == ApiRegistry.GET_CATALOG_RESOURCE) {
            // Dismissed before the view check, so a catalog failure never leaves the dialog up,
            // even with no view.
            dismissProgress();
        }
        if (slKnowledgeMapList == null) {
            return;
        }
        slKnowledgeMapList.getSwipeRefreshLayout().setRefreshing(false);
        if (CatalogManager.getCatalogs() == null) {
            // With no catalogs at all, the adapter and its header are still attached, so the task
            // strip has a place on screen.
            setupRecycler();
        }
        showToast(msg);
    }

    /**
     * Compares the server's gold total with the value saved last time and divides by 100 for
     * display. For example, a saved 300 and a server value of 850 give (850 - 300) / 100 = 5,
     * shown as "+ 5", and the label then shows 8. Equal values or zero gold set the label at once.
     */
    private void showTodayGold(TodayGoldEntity todayGoldEntity) {
        if (todayGoldEntity != null) {
            int todayGold = todayGoldEntity.gold;

            // Read before the overwrite below, so the comparison uses the previous reply's total
            // for this user.
            int localGetGold = PreferenceKeys.getInt(context, App.getUserId() + "_KEY_GET_TODAY_GOLD", 0);
            //保存本地的
            PreferenceKeys.putInt(context, App.getUserId() + "_KEY_GET_TODAY_GOLD", todayGold);
            //add animi
            if (todayGold != 0 && localGetGold != todayGold) {
                AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.5f);
                alphaAnim.setDuration(1000);
                // Moves the floating text from its own position up by one of its own heights over
                // 2000 ms, while the alpha part fades it to half over 1000 ms.
                TranslateAnimation translateAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0x00,
                        Animation.RELATIVE_TO_SELF, 0x00,
                        Animation.RELATIVE_TO_SELF, 0x00,
                        Animation.RELATIVE_TO_SELF, -1);
                translateAnim.setDuration(2000);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnim);
                animationSet.addAnimation(translateAnim);
                tvTodayCoinAnim.setVisibility(View.VISIBLE);

                int generateGold = (todayGold - localGetGold) / 100;
                tvTodayCoinAnim.setText("+ " + generateGold);


                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvTodayCoinAnim.setVisibility(View.GONE);
                        // The label is updated only when the animation ends, so it keeps the old
                        // total until the rise finishes.
                        tvTodayCoin.setText(String.format(Locale.CHINA, "今日 +%d", todayGold / 100));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                tvTodayCoinAnim.startAnimation(animationSet);
            } else {
                tvTodayCoin.setText(String.format(Locale.CHINA, "今日 +%d", todayGold / 100));
            }
        }
    }

    /**
     * Shared by the header's today-task icon and by each task item's name. An item's tag holds its
     * notice; default items carry no tag, so tapping one opens the task center.
     */
    private View.OnClickListener taskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_today_task: {
                    TaskCenterActivity.start(getActivity());
                    break;
                }
                case R.id.tv_task_name: {
                    NoticeEntity task = (NoticeEntity) v.getTag();
                    if (task != null) {
                        NoticeDispatcher.dispatchNotice(getActivity(), task);
                    } else {
                        TaskCenterActivity.start(getActivity());
                    }
                    break;
                }
            }
        }
    };

    /**
     * Rebuilds the strip from entries with reward_status 0 and a type other than 4. A single match
     * is added twice so the flipper has two pages; zero matches add two default pages; two or more
     * matches are each added once. A null list leaves the strip empty.
     */
    private void showTasks(List<NoticeEntity> noticeEntityList) {
        int needLoad = 2;
        int loaded = 0;
        taskFlipper.removeAllViews();
        //load item
        if (noticeEntityList != null) {
            boolean hasEmpty = true;
            //只有一个任务时再加载一遍，保证翻页有两个视图
            do {
                for (NoticeEntity notice : noticeEntityList) {
                    if (notice.getReward_status() == 0 && notice.getType() != 4) {
                        //加载页面
                        View view = createTaskView(notice);
                        taskFlipper.addView(view);
                        loaded++;
                        hasEmpty = false;
                    }
                }
            } while (loaded == 1);
            //没有未读任务:加载默认视图
            if (hasEmpty) {
                for (int i = 0; i < needLoad; i++) {
                    View view = createTaskView(null);
                    taskFlipper.addView(view);
                }
            }
        }
    }

    /**
     * A null notice builds the default item: its type label is hidden, it shows a fixed message
     * and it has no tag.
     */
    private View createTaskView(NoticeEntity notice) {
        View view = View.inflate(getContext(), R.layout.item_view_flipper_task, null);
        TextView tvTaskName = view.findViewById(R.id.tv_task_name);
        TextView tvTaskType = view.findViewById(R.id.tv_task_type);
        tvTaskName.setOnClickListener(taskClickListener);
        if (notice != null) {
            tvTaskName.setText(notice.getTitle());
            tvTaskName.setTag(notice);
            tvTaskType.setText(notice.getTag());
        } else {
            tvTaskType.setVisibility(View.GONE);
            tvTaskName.setText("小学霸，今天任务全部完成，你真棒！");
        }
        return view;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.fl_video) {
            // Takes the item at the clicked data position, copies the course type from the loaded
            // catalogs onto it, opens VideoActivity and marks the item as selected in
            // CatalogManager.
            currentCatalog = (CatalogLevelBaseEntity) adapter.getData().get(position);
            currentCatalog.setCourse_type(CatalogManager.getCatalogs().getCourse_type());
            VideoActivity.startByCatalog(getActivity(), currentCatalog);
            CatalogManager.selectCatalog(currentCatalog);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) adapter.getItem(position);
        if (entity != null) {
            // Only rows with children at levels 0 and 1 toggle; leaves and deeper rows ignore
            // clicks.
            if (entity.getSubItems() != null && entity.getSubItems().size() > 0 && entity.getLevel() < 2) {
                if (entity.isExpanded()) {
                    // The click position counts data rows only, so the header count is added back
                    // to give the position that expand and collapse take.
                    adapter.collapse(adapter.getHeaderLayoutCount() + position);
                } else {
                    adapter.expand(adapter.getHeaderLayoutCount() + position);
                }
            }
        }
    }
}

/*
 * Shows the signed-in student's pending homework in a pull-to-refresh list. When the user has no
 * class, or has a class but no teacher, it shows an empty view whose button joins a class or
 * shares an invitation to teachers. updateView is the single entry point, called from the
 * lifecycle, pull-to-refresh and EventBus events. It picks a state from App.getUserInfo and sets
 * the adapter's empty view, then either requests the list, whose reply arrives in onSuccess or
 * onFailure, or shows an empty list. showHomework attaches the adapter and builds a count header
 * once per view and rebinds that header afterwards.
 */
package com.pelbelor.math.aphone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.homework.FillHomeworkActivity;
import com.pelbelor.math.aphone.activity.homework.HomeWorkEvaluationActivity;
import com.pelbelor.math.aphone.activity.homework.HomeworkActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.event.CountHolder;
import com.pelbelor.math.aphone.event.HomeworkListRefreshEvent;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkEntity;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkWithCountEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.AwardHelper;
import com.pelbelor.math.aphone.util.ShareListenerAdapter;
import com.pelbelor.math.aphone.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.HashUtils;
import zhl.common.utils.NetworkUtils;
import zhl.common.utils.StringUtils;

public class FrameHomeworkFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener , RequestCallback {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * State codes are passed to createEmptyView and stored as its button's tag, which the click
     * handler switches on to pick the action.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_NO_CLASS = 1;
    public static final int STATE_NO_TEACHER = 2;
    public static final int STATE_HAS_HOMEWORK = 3;

    @BindView(R.id.sl_homework_list)
    ShadowListLayout slHomeworkList;

    /**
     * Holds the last successful list reply; onSuccess writes it and passes it straight to
     * showHomework.
     */
    private SimpleHomeworkWithCountEntity homeworkData;
    /**
     * The adapter belongs to the fragment instance, not to a view, so it outlives view recreation;
     * onDestroyView detaches it and empties its header. Each row binds one SimpleHomeworkEntity.
     */
    private BaseQuickAdapter<SimpleHomeworkEntity, BaseViewHolder> homeworkAdapter = new BaseQuickAdapter<SimpleHomeworkEntity, BaseViewHolder>(R.layout.item_frame_homework_fragment, new ArrayList<SimpleHomeworkEntity>()) {

        @Override
        protected void convert(BaseViewHolder helper, SimpleHomeworkEntity item) {
            // Integer division drops the remainder, so gold 250 shows 2 coins and gold 99 shows 0.
            String homeworkSummary = String.format(Locale.CHINA, "完成作业可获得%d个智慧币", item.gold / 100);

            helper.setText(R.id.tv_homework_summary, homeworkSummary);

            TextView messageView=helper.getView(R.id.tv_message);
            TextView commentView=helper.getView(R.id.tv_comment);

            // The message figure is only a flag: "1" when the teacher left any tips text, "0" when
            // it is null or empty.
            if(TextUtils.isEmpty(item.teacher_tips)){
                messageView.setText("0");
            }else{
                messageView.setText("1");
            }

            // A tips_status of 0 selects the light icon and any other value the normal one;
            // teacher_comment_status below works the same way.
            if(item.tips_status==0){
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_evaluate_light,0,0,0);
            }else{
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_evaluate,0,0,0);
            }

            commentView.setText(String.valueOf(item.teacher_comment_count));

            if(item.teacher_comment_status==0){
                commentView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_light,0,0,0);
            }else{
                commentView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment,0,0,0);
            }

            // end_time is in seconds
            long time=item.end_time*1000L;

            // The weekday and the "yyyy-MM-dd HH:mm" text both come from the millisecond value,
            // and the label breaks onto a second line before them.
            helper.setText(R.id.tv_homework_die_time, String.format(Locale.CHINA,"作业截止时间：\n星期%s %s",StringUtils.getDayOfWeek(time),StringUtils.formatTime(time,"yyyy-MM-dd HH:mm")));
        }
    };

    /**
     * The Bundle is empty; nothing in this fragment reads arguments.
     */
    public static FrameHomeworkFragment newInstance() {
        FrameHomeworkFragment fragment = new FrameHomeworkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view keeps events flowing while the view is
        // recreated, which is why every handler path checks slHomeworkList before touching it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_homework, container, false);
        // Binding fills slHomeworkList, which updateView and the request callbacks read as the
        // sign that a view exists.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 更新作业
     */
    @Subscribe
    public void updateView(HomeworkListRefreshEvent event){
        // Runs on start, on every resume, on pull-to-refresh and on new-homework events. The event
        // argument is never read, so internal callers pass null. Without a view (the fragment kept
        // while its view is gone) it waits for onActivityCreated, which calls it again.
        if (slHomeworkList == null) {
            return;
        }
        // User info is read again on every call, so a class or teacher change made elsewhere shows
        // on the next resume or refresh.
        UserEntity user = App.getUserInfo();

        // STATE_HAS_HOMEWORK survives only when the user has both a class and a teacher name,
        // and only then is the homework request sent.
        int status = STATE_HAS_HOMEWORK;
        // A class_id of zero or less counts as no class. It is tested before the teacher name, so
        // a user with neither sees the join-class view.
        if (user.class_id <= 0) {
            status = STATE_NO_CLASS;
            homeworkAdapter.setEmptyView(createEmptyView(STATE_NO_CLASS, getActivity()));
            // The header is kept off while the empty view shows, and pull-to-refresh is switched
            // off because there is nothing to fetch in this state.
            homeworkAdapter.setHeaderAndEmpty(false);
            slHomeworkList.getSwipeRefreshLayout().setEnabled(false);
        } else if (TextUtils.isEmpty(user.teacher_name)) {
            status = STATE_NO_TEACHER;
            homeworkAdapter.setEmptyView(createEmptyView(STATE_NO_TEACHER, getActivity()));
            homeworkAdapter.setHeaderAndEmpty(false);
            slHomeworkList.getSwipeRefreshLayout().setEnabled(false);
        } else {
            // Here the header stays visible above an empty list, so the overdue and unread counts
            // still show when no homework is pending.
            homeworkAdapter.setHeaderAndEmpty(true);
            slHomeworkList.getSwipeRefreshLayout().setEnabled(true);
        }

        if(status == STATE_HAS_HOMEWORK){
            // The fragment is the callback, so the reply lands in onSuccess or onFailure, which
            // also stop the refresh spinner.
            executeRequest(RequestFactory.create(ApiRegistry.SIMPLE_HOMEWORK_LIST, 0, 1, 1), this);
        }else{
            // A null argument makes showHomework render an empty entity, so the empty view set
            // above is what the user sees.
            showHomework(null);
        }
    }

    @Subscribe
    public void onNewHomework(CountHolder countHolder) {
        // Only a count of KIND_DEFAULT (1) triggers a reload. Every other count is ignored.
        switch (countHolder.count) {
            case CountHolder.KIND_DEFAULT:
                updateView(null);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each new view gets the refresh listener again; updateView, called next, may disable the
        // swipe at once for the no-class and no-teacher states.
        slHomeworkList.getSwipeRefreshLayout().setEnabled(true);
        slHomeworkList.getSwipeRefreshLayout().setOnRefreshListener(this);

        updateView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first show both onActivityCreated and onResume call updateView, so the list is
        // requested twice.
        updateView(null);
    }

    /**
     * Static and given the activity, so it can build the view without this fragment instance. Each
     * call inflates a new view, which setEmptyView then puts in place of the previous one.
     */
    public static View createEmptyView(int stateType, final FragmentActivity activity) {
        String status = null;
        String summary = null;
        String buttonName = null;
        switch (stateType) {
            case STATE_ERROR:
                status = "数据请求失败，下拉页面重试";
                break;
            case STATE_NO_CLASS:
                status = "还没有加入班级？";
                summary = "加入班级，同步获得老师留下的作业。\n班级内校区排位赛，让你的成绩飞速提升。\n还在等什么！现在加入班级吧！";
                buttonName = "加入班级";
                break;
            case STATE_NO_TEACHER:
                UserEntity user = App.getUserInfo();
                // The heading joins the city, school and class names without separators, followed
                // by a line saying no teacher has joined.
                status = user.city_name + user.school_name + user.class_name + "\n还没有老师加入";
                summary = "老师加入后布置作业，完成作业会有奖品哦~\n马上邀请老师加入吧~";
                buttonName = "邀请老师加入班级";
                break;
            case STATE_HAS_HOMEWORK:
                status = "没有待完成的作业～";
                break;
        }
        // With no network every state's texts are replaced: the status asks the user to check the
        // network and pull to refresh, and the blank summary and button name hide both views.
        if(!NetworkUtils.isNetworkAvailable(App.getContext())){
            status="内容加载失败\n请检查您的网络后，下拉刷新页面";
            summary="";
            buttonName="";
        }
        View emptyView = View.inflate(activity, R.layout.view_homework_no_class, null);

        TextView statusView = emptyView.findViewById(R.id.tv_empty_status);
        if (TextUtils.isEmpty(status)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        }

        TextView summaryView = emptyView.findViewById(R.id.tv_empty_summary);
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }

        TextView buttonView = emptyView.findViewById(R.id.tv_empty_button);
        // The state is stored on the button so the shared click handler can read it back and
        // choose the action.
        buttonView.setTag(stateType);

        if (TextUtils.isEmpty(buttonName)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(buttonName);

            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        int state = (int) view.getTag();
                        switch (state) {
                            case STATE_NO_CLASS:
                                MySchoolClassActivity.start(activity);
                                break;
                            case STATE_NO_TEACHER:
                                // The share config comes through RequestManager instead of the
                                // fragment, so the reply depends only on the captured activity,
                                // which also shows the toasts.
                                RequestManager.execute(RequestFactory.create(ApiRegistry.SHARE_CONFIG_WITH_CLASS, 21), new RequestCallback() {
                                    @Override
                                    public void onSuccess(Request request, Response response) {
                                        if (response.isSuccess()) {
                                            List<SocializeShareEntity> list = (List<SocializeShareEntity>) response.getData();
                                            if (list != null && list.size() > 0) {
                                                ShareListenerAdapter listener = new ShareListenerAdapter() {
                                                    @Override
                                                    public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

                                                    }

                                                    @Override
                                                    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
                                                        // A completed share requests the APP_SHARE award;
                                                        // onStart does nothing.
                                                        AwardHelper.requestAward(AwardHelper.AwardType.APP_SHARE, 0, 0);
                                                    }
                                                };
                                                UserEntity user = App.getUserInfo();
                                                String sign = null;
                                                try {
                                                    sign = HashUtils.hash(user.class_id + "&YOUR_SHARE_SIGN_SALT");
                                                } catch (Exception e) {
                                                }
                                                String shareQuery = "?subject_id=1&businessid=7&class_id=" + user.class_id + "&sign=" + sign;
                                                for (SocializeShareEntity entity : list) {
                                                    // Each share entry is changed in place: the
                                                    // {subject_name} placeholder in its title becomes
                                                    // the subject word, and its URL gets the class query
                                                    // and then the subject id.
                                                    entity.title = entity.title.replace("{subject_name}", "数学");
                                                    entity.share_url = entity.share_url + shareQuery;

                                                    entity.share_url = UrlUtils.appendSubjectId(entity.share_url);
                                                }
                                                // One entry is shared directly; two or more go to
                                                // ShareHelper as a list.
                                                if (list.size() == 1) {
                                                    ShareHelper.share(list.get(0), activity, listener);
                                                } else {
                                                    ShareHelper.share(list, activity, listener);
                                                }
                                            } else {
                                                ((CommonBaseActivity) activity).toast( "分享内容获取失败，请重试！");
                                            }
                                        } else {
                                            ((CommonBaseActivity) activity).toast( "邀请失败");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Request request, String message) {
                                        ((CommonBaseActivity) activity).toast("邀请失败");
                                    }
                                });
                                break;
                        }
                    }
                }
            });
        }
        return emptyView;
    }

    private void showHomework(SimpleHomeworkWithCountEntity data) {
        // Null becomes a new empty entity so the code below can read its list and counts.
        data = data == null ? new SimpleHomeworkWithCountEntity() : data;
        List<SimpleHomeworkEntity> datas = data.homework_list;

        RecyclerView recyclerView = slHomeworkList.getRecyclerView();
        // A detached adapter or a header with no views marks a new view. onDestroyView causes
        // both, so after the view is recreated this branch runs again: it sets the layout manager,
        // attaches the adapter and adds a freshly inflated header.
        if (recyclerView.getAdapter() == null || homeworkAdapter.getHeaderLayoutCount() <= 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(homeworkAdapter);

            homeworkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SimpleHomeworkEntity homeworkItem = (SimpleHomeworkEntity) adapter.getData().get(position);
                    // The clicked row's homework_id opens HomeworkActivity; the position is taken
                    // as an index into the adapter's data list.
                    HomeworkActivity.start(getActivity(), homeworkItem.homework_id);
                }
            });

            View headerView = View.inflate(getContext(), R.layout.head_frame_homework, null);
            bindHeader(data,headerView);
            homeworkAdapter.addHeaderView(headerView);
            homeworkAdapter.setNewData(datas);
        } else {
            // Later calls reuse the header container; bindHeader finds its text views by searching
            // inside it.
            View headerView= homeworkAdapter.getHeaderLayout();
            bindHeader(data,headerView);
            homeworkAdapter.setNewData(datas);
        }
    }

    /**
     * overtime_count drives the row for homework to make up and unread_count the row for
     * evaluations to read, and each row hides at zero. With overtime 2 and unread 0, only the
     * make-up row shows, reading 2.
     */
    private void bindHeader(SimpleHomeworkWithCountEntity data,View view){
        int homeworkUnDoneCount = data.overtime_count;
        int homeworkEvaluateCount = data.unread_count;

        TextView undoHomeworkSummary=view.findViewById(R.id.tv_undo_homework_summary);
        TextView commentSummary=view.findViewById(R.id.tv_comment_summary);

        // Html.fromHtml renders the font tag, so each count appears in orange inside its sentence.
        undoHomeworkSummary.setText(Html.fromHtml("还有"+"<font color='#ff5a00'>" + homeworkUnDoneCount+"</font>个作业待补做"));
        commentSummary.setText(Html.fromHtml("您有"+"<font color='#ff5a00'>"+ homeworkEvaluateCount+"</font>个评价待查看"));

        // Visibility and clicks go to each text view's parent, which the layout must make a
        // FrameLayout or the cast throws.
        FrameLayout commentLayout=(FrameLayout)commentSummary.getParent();
        FrameLayout undoHomeworkLayout=(FrameLayout)undoHomeworkSummary.getParent();

        if(homeworkEvaluateCount==0){
            commentLayout.setVisibility(View.GONE);
        }else{
            commentLayout.setVisibility(View.VISIBLE);
        }

        if(homeworkUnDoneCount==0){
            undoHomeworkLayout.setVisibility(View.GONE);
        }else{
            undoHomeworkLayout.setVisibility(View.VISIBLE);
        }
        // The listeners are set again on every bind and replace the ones set before.
        undoHomeworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillHomeworkActivity.start(getActivity());
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeWorkEvaluationActivity.start(getActivity());
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter lets go of this list, and its header goes, so that the next view attaches
        // the adapter with a new header (see showHomework).
        slHomeworkList.getRecyclerView().setAdapter(null);
        // The header layout exists only once a header has been added, hence the null check.
        if (homeworkAdapter.getHeaderLayout() != null) {
            homeworkAdapter.getHeaderLayout().removeAllViews();
        }
        // This clears slHomeworkList; updateView and the request callbacks check it until
        // onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A reply that finds no view is dropped; the view's return requests the list again.
        if (slHomeworkList == null) {
            return;
        }
        // The spinner is stopped before anything else, so it never keeps spinning after a reply.
        slHomeworkList.getSwipeRefreshLayout().setRefreshing(false);
        if (response.isSuccess()) {
            homeworkData = (SimpleHomeworkWithCountEntity) response.getData();
            // After a successful reply, an empty list shows the no-pending-homework message rather
            // than an error.
            homeworkAdapter.setEmptyView(createEmptyView(STATE_HAS_HOMEWORK, getActivity()));
            showHomework(homeworkData);
        } else {
            showToast(response.getMessage());
            // A server-side failure shows its message and the error view but keeps the header
            // setting from updateView. onFailure below also hides the header.
            homeworkAdapter.setEmptyView(createEmptyView(STATE_ERROR, getActivity()));
            showHomework(null);
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        if (slHomeworkList == null) {
            return;
        }
        slHomeworkList.getSwipeRefreshLayout().setRefreshing(false);
        homeworkAdapter.setEmptyView(createEmptyView(STATE_ERROR, getActivity()));
        // The header is turned off here so the error view stands alone.
        homeworkAdapter.setHeaderAndEmpty(false);
        showHomework(null);
        showToast(message);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as a resume; the spinner is stopped in onSuccess or
        // onFailure.
        updateView(null);
    }
}

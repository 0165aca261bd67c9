package com.pelbelor.math.aphone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.account.LearningProgressActivity;
import com.pelbelor.math.aphone.activity.account.SelectGradeActivity;
import com.pelbelor.math.aphone.activity.homework.HistoryHomeworkActivity;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.personal.MessageActivity;
import com.pelbelor.math.aphone.activity.personal.MySchoolClassActivity;
import com.pelbelor.math.aphone.activity.personal.SettingActivity;
import com.pelbelor.math.aphone.activity.personal.UserInfoActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.event.UserInfoUpdateEvent;
import com.pelbelor.math.aphone.entity.SpokenConfigEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.message.UnreadMessageCountEntity;
import com.pelbelor.math.aphone.util.AwardHelper;
import com.pelbelor.math.aphone.util.ShareListenerAdapter;
import com.pelbelor.math.aphone.util.UrlUtils;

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
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.StringUtils;

/**
 * Personal tab: shows the cached user profile and sends the tab's buttons and icons to their
 * screens. Handles responses for request types 113, 123 and 144. Each case label in onSuccess and
 * onFailure must match the type passed to RequestFactory.create.
 */
public class FramePersonalFragment extends BaseFragment implements RequestCallback {
    /**
     * Config key sent with request 144. Its response decides which customer service page opens.
     */
    public static final String CUSTOMER_SERVICE_KEY = "en_app_customer_url";
    Unbinder unbinder;
    private UMShareListener shareListener;
    /**
     * 头像
     */
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    /**
     * 姓名
     */
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    /**
     * 金币数
     */
    @BindView(R.id.tv_coin_count)
    TextView tvCoinCount;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    /**
     * 班级值
     */
    @BindView(R.id.tv_myclass_value)
    TextView tvMyclassValue;
    @BindView(R.id.ll_myclass_layout)
    LinearLayout llMyclassLayout;
    @BindView(R.id.text_view2)
    TextView tvMygradeLabel;
    @BindView(R.id.tv_mygrade_value)
    TextView tvMygradeValue;
    @BindView(R.id.ll_mygrade_layout)
    LinearLayout llMygradeLayout;
    @BindView(R.id.ll_myprogress_layout)
    LinearLayout llMyprogressLayout;
    @BindView(R.id.ll_history_homework_layout)
    LinearLayout llHistoryHomeworkLayout;
    @BindView(R.id.iv_message)
    ImageView ivMessage;


    /**
     * Always attaches an empty Bundle.
     */
    public static FramePersonalFragment newInstance() {
        FramePersonalFragment fragment = new FramePersonalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Keeps the Unbinder for onDestroyView. Unbinding the same binding twice throws
        // IllegalStateException.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs each time the tab is shown, so the message icon reflects the unread count fetched at
     * that moment.
     */
    @Override
    protected void onShow() {
        super.onShow();
        // unread message count
        executeRequest(RequestFactory.create(ApiRegistry.UNREAD_MESSAGE_COUNT), this);
        CacheRefresher.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes to the bound views, which unbind() nulls in onDestroyView, so without them it does
     * nothing; onActivityCreated fills the next view. The event argument is never read, which lets
     * onActivityCreated pass null. The coin line shows total_gold divided by 100 with integer
     * division, so 250 shows as 2 and 99 as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UserInfoUpdateEvent event) {
        if (ivHead == null) {
            return;
        }
        UserEntity entity = App.getUserInfo();
        // 头像
        if (!TextUtils.isEmpty(entity.avatar_url) && entity.avatar_url.startsWith("http")) {
            ivHead.setImageURI(FrescoHelper.parseUri(entity.avatar_url));
        } else {
            int resId = entity.sex == 2 ? R.mipmap.default_head_girl : R.mipmap.default_head_boy;
            ivHead.setImageResource(resId);
        }

        //姓名
        tvNickname.setText(App.getUserInfo().real_name);

        //智慧币
        tvCoinCount.setText(String.format(Locale.CHINA, "智慧币：%d", App.getUserInfo().total_gold / 100));

        String gradeValue = "未设置";
        // grade_id 1 to 9 maps to index 0 to 8 of R.array.grade, so that array needs at least nine
        // entries. 0, negatives and values above 9 stay unset.
        if (entity.grade_id > 0 && entity.grade_id <= 9) {
            gradeValue = getResources().getStringArray(R.array.grade)[entity.grade_id - 1];
        }

        String volumeValue = "未设置";
        // volume 1 or 2 maps to index 0 or 1 of R.array.volume. Any other value stays unset.
        if (entity.volume >= 1 && entity.volume <= 2) {
            volumeValue = getResources().getStringArray(R.array.volume)[entity.volume - 1];
        }

        //班级信息
        tvMyclassValue.setText(TextUtils.isEmpty(entity.class_name) ? "未设置" : entity.class_name);

        //年级信息
        String gradeVolume = gradeValue + volumeValue;
        // If either part is unset, the whole row shows the unset text. For example, a set grade
        // with volume 0 joins the grade name and the unset text, and that contains the marker.
        tvMygradeValue.setText(gradeVolume.contains("未设置") ? "未设置" : gradeVolume);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the views once at start, after onCreateView has bound them.
        onUpdateUserInfoEvent(null);
        // Every share started from this tab reports to this listener. A completed share requests
        // the APP_SHARE award.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                AwardHelper.requestAward(AwardHelper.AwardType.APP_SHARE, 0, 0);
            }

        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_setting, R.id.iv_message, R.id.ll_user_info, R.id.ll_myclass_layout, R.id.ll_mygrade_layout, R.id.ll_myprogress_layout, R.id.ll_history_homework_layout,
            R.id.tv_coin_market, R.id.tv_customer_service,R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                SettingActivity.start(getContext());
                break;
            case R.id.iv_message:
                MessageActivity.start(getActivity());
                break;
            case R.id.ll_user_info:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.ll_myclass_layout:
                MySchoolClassActivity.start(getActivity());
                break;
            case R.id.ll_mygrade_layout:
                SelectGradeActivity.start(getActivity(), App.getUserInfo(), 1);
                break;
            case R.id.ll_myprogress_layout:
                LearningProgressActivity.start(getActivity(), 1);
                break;
            case R.id.ll_history_homework_layout:
                HistoryHomeworkActivity.start(getContext());
                break;
            case R.id.tv_coin_market:
                String coinUrl = "https://student.mall.example/mall/index.html?subject_id=1&business_id=7";
                CommonWebViewActivity.start(getActivity(), coinUrl, true);
                break;

            case R.id.tv_customer_service:
                // The customer service page needs its address from request 144 first. It opens
                // from onSuccess or onFailure.
                sendRequest(RequestFactory.create(ApiRegistry.GET_CONFIG, CUSTOMER_SERVICE_KEY), this);
                break;

            case R.id.tv_share:
                // Share content is fetched first. Sharing starts in the 113 case of onSuccess.
                sendRequest(RequestFactory.create(ApiRegistry.SHARE_CONFIG_WITH_CLASS, 22), this);
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response result) {
        if (result.isSuccess()) {
            String shareUrl;
            switch (request.getType()) {
                case ApiRegistry.GET_CONFIG: // customer service config
                    dismissProgress();
                    SpokenConfigEntity entity = (SpokenConfigEntity) result.getData();
                    String callCenterUrl;
                    // A null config opens the fixed address. A config with a non-empty key_name
                    // opens entity.value. A config with an empty key_name opens nothing.
                    if (entity == null || !TextUtils.isEmpty(entity.key_name)) {
                        callCenterUrl = "https://service.callcenter.example:4001/callcenter/index";
                        if (entity != null) {
                            callCenterUrl = entity.value;
                        }
                        // Parameters are appended after "?", so the base address must have no
                        // query string of its own.
                        callCenterUrl += "?phone=" + App.getUserInfo().phone +
                                "&businessid=7&version=" + String.valueOf(StringUtils.getVersionCode(getActivity())) + "&subject_id=1";
                        CommonWebViewActivity.start(getActivity(), callCenterUrl, true);
                    }
                    break;
                case ApiRegistry.SHARE_CONFIG_WITH_CLASS: // share content
                    dismissProgress();
                    List<SocializeShareEntity> list = (List<SocializeShareEntity>) result.getData();

                    // Each share_url gets the subject and business parameters before sharing. One
                    // entry goes to ShareHelper.share directly, several go to its list form. A
                    // null or empty list only shows a toast.
                    if (list != null && list.size() > 0) {
                        for (SocializeShareEntity shareEntity : list){
                            shareEntity.share_url = shareUrl = shareEntity.share_url+"?subject_id=1&businessid=7";
                            shareEntity.share_url = UrlUtils.appendSubjectId(shareUrl);
                        }
                        if (list.size() == 1) {
                            ShareHelper.share(list.get(0), getActivity(), shareListener);
                        } else {
                            ShareHelper.share(list, getActivity(), shareListener);
                        }
                    } else {
                        showToast("分享内容获取失败，请重试！");
                    }

                    break;
                case ApiRegistry.UNREAD_MESSAGE_COUNT: // unread message count
                    // Only unread_count_1 decides the icon: 0 shows the plain icon and any other
                    // value the dotted one. Null data, or no view, leaves the icon as it was.
                    UnreadMessageCountEntity countEntity = (UnreadMessageCountEntity) result.getData();
                    if (countEntity != null && ivMessage != null) {
                        if (countEntity.unread_count_1 == 0) {
                            ivMessage.setImageResource(R.mipmap.ic_message);
                        } else {
                            ivMessage.setImageResource(R.mipmap.ic_message_point);
                        }
                    }
                    break;
            }
        } else {
            switch (request.getType()) {
                // A refused config request still opens the fallback address, so the user reaches
                // customer service.
                case ApiRegistry.GET_CONFIG:
                    dismissProgress();
                    String callCenterUrl = "https://service.callcenter.example:4001/callcenter/index?phone="
                            + App.getUserInfo().phone + "&businessid=7&version="
                            + String.valueOf(StringUtils.getVersionCode(getActivity())) + "&subject_id=1";
                    CommonWebViewActivity.start(getActivity(), callCenterUrl, true);
                    break;
                default:
                    showToast(result.getMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        // Dismisses progress for every type, whereas the 123 case in onSuccess leaves it.
        dismissProgress();
        switch (request.getType()) {
            // Same fallback as a refused 144 response in onSuccess.
            case ApiRegistry.GET_CONFIG:
                String callCenterUrl = "https://service.callcenter.example:4001/callcenter/index?phone="
                        + App.getUserInfo().phone + "&businessid=7&version="
                        + String.valueOf(StringUtils.getVersionCode(getActivity())) + "&subject_id=1";
                CommonWebViewActivity.start(getActivity(), callCenterUrl, true);
                break;
            default:
                showToast(errorMsg);
                break;
        }
    }
}

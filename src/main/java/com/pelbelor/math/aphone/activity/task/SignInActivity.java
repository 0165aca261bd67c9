/*
 * Shows the user's 21-day sign-in progress and submits today's sign-in. initData first draws the
 * SIGN_DATA reply cached in preferences, or an empty placeholder, and then requests fresh data;
 * each non-empty reply is cached and redrawn through bindSignData. bindSignData sets the sign
 * button, the tip and the reward box, then hands the first 20 rules to a 5-column grid whose cells
 * WeekSignAdapter draws from the shared signData field. Tapping the sign button sends
 * SUBMIT_USER_SIGN, and the returned sign count is written into signData before the page is
 * redrawn.
 */
package com.pelbelor.math.aphone.activity.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.dialog.KnowledgeShareDialog;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;
import com.pelbelor.math.aphone.entity.task.SignDataEntity;
import com.pelbelor.math.aphone.entity.task.SignResultEntity;
import com.pelbelor.math.aphone.util.DensityUtil;
import com.pelbelor.math.aphone.util.NoticeDispatcher;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class SignInActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_sign_tips) TextView tvSignTips;
    @BindView(R.id.rv_sign_list) RecyclerView rvSignList;
    @BindView(R.id.iv_reward_box) ImageView ivRewardBox;
    @BindView(R.id.iv_sign) ImageView ivSign;

    /**
     * Intent extra key for the NoticeEntity passed to start.
     */
    private final static String TASK_ENTITY_KEY ="KEY_TASK_ENTITY";
    /**
     * Preferences key holding the last non-empty SIGN_DATA reply.
     */
    private final static String SIGN_DATA_ENTITY_KEY ="KEY_SIGN_DATA_ENTITY";

    private NoticeEntity notice;
    private KnowledgeShareDialog knowledgeShareDialog;
    /**
     * One dp in pixels, set in initData and used as the bottom gap under each grid cell.
     */
    private int itemSpacing = 0;
    /**
     * Multiplier labels for every third cell: positions 2, 5, 8, 11, 14 and 17 map to indices 0 to
     * 5 through position / 3, so only the first six entries are reached in a 20-cell grid.
     */
    private char[] chineseNumbers = new char[]{ '双', '三', '四', '五', '六', '七', '八', '九'};
    private WeekSignAdapter signAdapter;
    /**
     * The entity currently drawn. WeekSignAdapter reads its sign_time for every cell, and a
     * sign-in result is written into it.
     */
    private SignDataEntity signData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Views must be bound before initData, which sets the title and draws the cached data into
        // them.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    public static void start(Context context, NoticeEntity noticeEntity) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(TASK_ENTITY_KEY, noticeEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        notice = (NoticeEntity) getIntent().getSerializableExtra(TASK_ENTITY_KEY);
        tvTitle.setText("签到");
        itemSpacing = DensityUtil.dip2px(getBaseContext(), 1.0F);
        // Cached or placeholder data is drawn first; the loading dialog then stays up until
        // SIGN_DATA answers in onSuccess or onFailure.
        bindSignData(loadSignData());
        showLoadingDialog();
        execute(RequestFactory.create(ApiRegistry.SIGN_DATA), this);
    }

    private SignDataEntity loadSignData() {
        // Shows the last cached SIGN_DATA response right away; without a cache, a placeholder
        // with 21 empty rules keeps subList(0, 20) and get(sign_time) in range.
        signData = (SignDataEntity) PreferenceKeys.getObject(this, SIGN_DATA_ENTITY_KEY);
        if (signData == null) {
            signData = new SignDataEntity();
            signData.setIf_sign(0);
            List<SignDataEntity.SignRuleBean> signRule = new ArrayList<>();
            signData.setSign_rule(signRule);
            for (int i = 0; i < 21; i++) {
                signRule.add(new SignDataEntity.SignRuleBean());
            }
        }
        return signData;
    }

    private void bindSignData(SignDataEntity signDataEntity) {
        this.signData = signDataEntity;
        // When today is already signed, the button stays disabled until data with another if_sign
        // value is bound.
        if (signDataEntity.getIf_sign() == SignDataEntity.SIGN_ALREADY) {
            ivSign.setEnabled(false);
            ivSign.setImageResource(R.drawable.signed_bg);
            if (signDataEntity.getSign_time() < 21) {
                // sign_time counts the days already signed, so the rule at that index is
                // tomorrow's. For example, sign_time 3 reads rule 3 (day 4), and a sign_gold of
                // 500 shows as 5 after the integer division by 100.
                int awardNum = signDataEntity.getSign_rule().get(signDataEntity.getSign_time()).getSign_gold();
                tvSignTips.setText(String.format(Locale.CHINESE, "明日签到再领%d智慧币", awardNum/100));
            } else {
                tvSignTips.setText("21天连续签到成功,你是最棒的！");
            }
        } else {
            ivSign.setEnabled(true);
            ivSign.setImageResource(R.drawable.sign_bg);
            tvSignTips.setText("快点我签到吧～");
        }
        // The box opens only on a positive multiple of 21: 21 and 42 open it, while 0 and 20 do
        // not.
        if (signDataEntity.getSign_time() > 0 && signDataEntity.getSign_time() % 21 == 0) {
            ivRewardBox.setImageResource(R.mipmap.img_reward_box_open);
        } else {
            ivRewardBox.setImageResource(R.mipmap.img_reward_box_close);
        }
        List<SignDataEntity.SignRuleBean> signRuleList = signDataEntity.getSign_rule();
        // Only days 1 to 20 go into the grid; the list must hold at least 20 rules or subList
        // throws IndexOutOfBoundsException.
        signRuleList = signRuleList.subList(0, 20);
        setupSignList(signRuleList);
    }

    private void setupSignList(List<SignDataEntity.SignRuleBean> signRuleList) {
        if (signRuleList == null) return;
        // Later calls keep the adapter's first list and only refresh it. That is enough because
        // convert draws from the cell position and signData.sign_time, not from the item.
        if (signAdapter != null) {
            signAdapter.notifyDataSetChanged();
        } else {
            signAdapter = new WeekSignAdapter(R.layout.item_week_sign, signRuleList);
            rvSignList.setLayoutManager(new GridLayoutManager(this, 5));
            rvSignList.setAdapter(signAdapter);
            // The decoration is added once, together with the adapter, so offsets do not stack on
            // later rebinds.
            rvSignList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = itemSpacing;
                    // Positions 0, 4, 15 and 19 are the corners of the 5-column, 4-row grid of 20
                    // cells and get rounded backgrounds; every other cell gets the flat fill.
                    switch (parent.getChildAdapterPosition(view)) {
                        case 0:
                            view.setBackgroundResource(R.drawable.bg_ffda00_radius10_top_left);
                            break;
                        case 4:
                            view.setBackgroundResource(R.drawable.bg_ffda00_radius10_top_right);
                            break;
                        case 15:
                            view.setBackgroundResource(R.drawable.bg_ffda00_radius10_bottom_left);
                            break;
                        case 19:
                            view.setBackgroundResource(R.drawable.bg_ffda00_radius10_bottom_right);
                            break;
                        default:
                            view.setBackgroundColor(Color.parseColor("#ffda00"));
                            break;
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sign:
                showLoadingDialog();
                // notice comes from the start() extra; its type is passed to SUBMIT_USER_SIGN, which does not send it.
                execute(RequestFactory.create(ApiRegistry.SUBMIT_USER_SIGN, notice.getType()), this);
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.SIGN_DATA:
                    SignDataEntity loaded = (SignDataEntity) response.getData();
                    // Without data the sign data shown so far stays, and so does the cache.
                    if (loaded != null) {
                        // Cached so the next open can draw at once, before SIGN_DATA returns.
                        PreferenceKeys.putObject(this, SIGN_DATA_ENTITY_KEY, loaded);
                        bindSignData(loaded);
                    }
                    break;
                case ApiRegistry.SUBMIT_USER_SIGN:
                    SignResultEntity resultEntity = (SignResultEntity) response.getData();
                    // The page is updated from this result directly instead of issuing a new
                    // SIGN_DATA request.
                    signData.setIf_sign(SignDataEntity.SIGN_ALREADY);
                    // sign_time from the result replaces the count, so the grid marks one more
                    // cell and the tip moves to the next day's rule. The copy under
                    // SIGN_DATA_ENTITY_KEY is not rewritten here and stays as the last SIGN_DATA
                    // reply.
                    signData.setSign_time(resultEntity.getSign_time());
                    bindSignData(signData);
                    CacheRefresher.refresh();
                    NoticeDispatcher.requestSignShareConfig(this);
                    break;
            }
        } else {
            // A rejected request only shows the server message; the page keeps what it drew
            // before.
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMessage) {
        hideLoadingDialog();
        toast(errorMessage);
    }

    /**
     * Picks one of three cell looks. A signed cell shows the face and the already-signed label. An
     * unsigned cell whose position + 1 is a multiple of 3 shows a multiplier label. Any other
     * unsigned cell shows its day number with +5.
     */
    private void fillSignItem(BaseViewHolder helper, boolean signState, int layoutPosition) {
        ImageView imageView = helper.getView(R.id.iv_sign_status_img);
        if (signState) {
            imageView.setImageResource(R.mipmap.img_face_sign);
        } else {
            imageView.setImageResource(R.mipmap.img_coin_sign);
        }
        if (signState) {
            helper.setVisible(R.id.tv_sign_already, true);
            helper.setVisible(R.id.tv_sign_times, false);
            helper.setVisible(R.id.tv_sign_day_n, false);
        } else if ((layoutPosition + 1) % 3 == 0) {
            helper.setVisible(R.id.tv_sign_already, false);
            helper.setVisible(R.id.tv_sign_times, true);
            helper.setVisible(R.id.tv_sign_day_n, false);
            // For example, position 5 gives index 5 / 3 = 1, the second label, and position 2
            // gives index 0.
            char timesNum = chineseNumbers[(layoutPosition / 3)];
            helper.setText(R.id.tv_sign_times, timesNum +"倍奖励");
        } else {
            helper.setVisible(R.id.tv_sign_already, false);
            helper.setVisible(R.id.tv_sign_times, false);
            helper.setVisible(R.id.tv_sign_day_n, true);
            String signText = "第"+ (layoutPosition +1) +"天 <font color='#ff5f00'>+5</font>";
            // Html.fromHtml turns the font tag into a coloured span for the +5 part; position 0
            // reads as day 1.
            helper.setText(R.id.tv_sign_day_n, Html.fromHtml(signText));
        }
    }

    /**
     * It is an inner (non-static) class so that convert reads the activity's current signData when
     * it draws.
     */
    public class WeekSignAdapter extends BaseQuickAdapter<SignDataEntity.SignRuleBean, BaseViewHolder> {
        WeekSignAdapter(@LayoutRes int layoutResId, @Nullable List<SignDataEntity.SignRuleBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SignDataEntity.SignRuleBean item) {
            int layoutPosition = helper.getLayoutPosition();
            // Cells before sign_time count as signed. With sign_time 4, positions 0 to 3 are
            // marked; a sign_time of 20 or more marks all 20 cells.
            boolean signState = layoutPosition < signData.getSign_time();
            fillSignItem(helper, signState, layoutPosition);
        }
    }
}

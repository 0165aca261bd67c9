/*
 * Hosts a question web page in a MathQuestionWebView and keeps a native title bar in step with
 * what the page reports. The static start methods pack extras. In onCreate, initData unpacks them
 * before loadInitialUrl loads the page, and the lifecycle callbacks pass resume, pause, result and
 * destroy on to the web view. ProgressWebViewListener callbacks from the page update the title,
 * the right-side title or icon, the bar's visibility and a registered notify tag. That tag and its
 * stored script decide whether the bar's back button runs page script, steps back in web history
 * or closes.
 */
package com.pelbelor.math.aphone.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.ui.mathwebview.MathQuestionWebView;
import com.pelbelor.math.aphone.ui.webview.ProgressWebViewListener;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.StringUtils;

public class QuestionWebViewActivity extends BaseActivity implements ProgressWebViewListener {

    /**
     * Notify tag that, once registered and posted, makes the bar's back button run page script
     * instead of navigating.
     */
    private static final String HTML_BACK_CONTROL_KEY = "K_HTMLBACKSELFCONTROL";
    private static final String URL = "URL";
    private static final String TITLE = "title";
    private static final String COURSE_TYPE = "COURSE_TYPE";
    private static final String MODULE_ID = "module_id";
    private static final String GUIDES = "GUIDES";
    private static final String NEED_NAVIGATION = "NEED_NAVIGATION"; //有title需要出现
    private static final String STANDARD_SCORE = "stardscore";
    private String url;
    private String mTitle;
    private int  mCoursetype;
    private int  mModule_id;
    private int standardScore;
    String[] mGuides;
    /**
     * Only the tag from the latest registNotifyWithNotifyTag call is kept; a new registration
     * replaces the old one.
     */
    private String mRegistTag;
    /**
     * Script posted for HTML_BACK_CONTROL_KEY, loaded later by tryHandleRegisteredBack.
     */
    private String backJsFunction;
    /**
     * Set by onReceivedRightTitle even when the title is empty; both right-side views load it when
     * tapped.
     */
    private String mRightLoadURL;
    /**
     * These are static, so their values outlive any one instance and nothing here resets them.
     * onBackPressed reads sHomeworkId and sNavMode.
     */
    public static String sMathQuestionInfo = "";
    public static int sHomeworkItemType, sHomeworkId, sCatalogId, sGold, sNavMode;

    @BindView(R.id.webView)
    MathQuestionWebView mWebView;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_RightTitle)
    TextView mTvRightTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.iv_left_icon)
    ImageView mIvLeftIcon;
    @BindView(R.id.tv_right_icon)
    TextView mTvRightIcon;
    @BindView(R.id.tl_recharge_vip)
    LinearLayout mTlRechargeVip;
    @BindView(R.id.sdv_head)
    SimpleDraweeView mSdvHead;
    @BindView(R.id.tv_versions_title)
    TextView mTvVersionsTitle;
    @BindView(R.id.ll_child_member)
    LinearLayout mLlChildMember;
    @BindView(R.id.tv_rightIcon)
    SimpleDraweeView mTvRightIconNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_web_view);
        // Binding has to happen before initData, which reads mRlTitle and mWebView.
        ButterKnife.bind(this);
        initData();
        // Loading after initData means the listener, the activity and the JS interface are all set
        // before the first page loads.
        loadInitialUrl();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(URL);
        mTitle = intent.getStringExtra(TITLE);
        mCoursetype = intent.getIntExtra(COURSE_TYPE, 0);
        mModule_id = intent.getIntExtra(MODULE_ID, 0);
        standardScore = intent.getIntExtra(STANDARD_SCORE, 0);
        mGuides = (String[]) intent.getCharSequenceArrayExtra(GUIDES);

        // Defaults to true, so the bar shows unless a caller passes false.
        boolean needNavigation = intent.getBooleanExtra(NEED_NAVIGATION, true);

        if (needNavigation) {
            mRlTitle.setVisibility(View.VISIBLE);
        } else {
            mRlTitle.setVisibility(View.GONE);
        }

        mWebView.setProgressWebViewListener(QuestionWebViewActivity.this);
        // A missing URL extra becomes an empty string, so loadPageWithCookies and the url.contains
        // check in onReceivedTitle never get null.
        if (url == null) url = "";
        mWebView.setBaseActivity(this);
        // The interface gets the extras as they are: with the short start overload, the title and
        // guides are null and the three ints are 0.
        mWebView.setupJsInterface(mTitle, mCoursetype, mModule_id, mGuides, standardScore);
    }

    protected void loadInitialUrl() {
        mWebView.loadPageWithCookies(url);
    }

    private void initListeners() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The listener is cleared before destroy so the web view keeps no callback into this
            // activity's views.
            mWebView.setProgressWebViewListener(null);
            mWebView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // System back ignores the page's back handler and the web history. It opens FrameActivity
        // with 1 only when sHomeworkId is positive and sNavMode is 2, and otherwise closes.
        if (sHomeworkId > 0 && sNavMode == 2) {
            FrameActivity.startWithFragment(this, 1);
        } else {
            finish();
        }
    }

    /**
     * Returns true only when the last registered tag is HTML_BACK_CONTROL_KEY. In that case the script
     * posted for that tag is loaded.
     */
    private boolean tryHandleRegisteredBack() {
        boolean result = false;
        if (!TextUtils.isEmpty(mRegistTag) && mRegistTag.equals(HTML_BACK_CONTROL_KEY)) {
            mWebView.loadUrl(backJsFunction);
            result = true;
        }
        return result;
    }


    /**
     * Extras use the keys read in initData, and missing ints come back as 0 there. Any context
     * that is not a CommonBaseActivity gets FLAG_ACTIVITY_NEW_TASK so it can start an activity
     * outside an existing task.
     */
    public static void start(Context context, String url, String title, int courseType, int module_id, String[] guides, int standardScore, boolean showNavigationBar) {
        Intent intent = new Intent(context, QuestionWebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(COURSE_TYPE, courseType);
        intent.putExtra(MODULE_ID, module_id);
        intent.putExtra(GUIDES, guides);
        intent.putExtra(STANDARD_SCORE, standardScore);
        intent.putExtra(NEED_NAVIGATION, showNavigationBar);
        if (!(context instanceof CommonBaseActivity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets only the URL and the navigation flag; initData then reads title and guides as null and
     * course type, module id and score as 0.
     */
    public static void start(Context context, String url, boolean showNavigationBar) {
        Intent intent = new Intent(context, QuestionWebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(NEED_NAVIGATION, showNavigationBar);
        if (!(context instanceof CommonBaseActivity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @OnClick({R.id.tv_back, R.id.iv_close, R.id.tv_RightTitle, R.id.iv_left_icon, R.id.tv_right_icon, R.id.ll_child_member, R.id.tv_rightIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Example: after the page has registered and posted HTML_BACK_CONTROL_KEY, a tap
                // only runs the posted script. Without that, it steps back in history if possible,
                // else it finishes.
                if (!tryHandleRegisteredBack()) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        // The close button is shown after a history step so the page can still be
                        // left in one tap through iv_close.
                        mIvClose.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            // Both right-side views load mRightLoadURL; when it is empty the tap does nothing.
            case R.id.tv_RightTitle:
                if (!TextUtils.isEmpty(mRightLoadURL)) {
                    mWebView.loadUrl(mRightLoadURL);
                }
                break;
            case R.id.iv_left_icon:
                // Runs a function of the loaded page through a javascript: URL; tv_right_icon
                // below does the same with another function.
                mWebView.loadUrl("javascript:showCouponList()");
                break;
            case R.id.tv_rightIcon:
                if (!TextUtils.isEmpty(mRightLoadURL)) {
                    mWebView.loadUrl(mRightLoadURL);
                }
                break;
            case R.id.tv_right_icon:
                mWebView.loadUrl("javascript:goChargeRecord()");
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // Checks the launch URL held in url, not the page whose title just arrived; once the
        // recharge row is shown, nothing here hides it again.
        if (url.contains("https://portal.example/paycenter/index.html")) {
            mTlRechargeVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedRightTitle(WebView view, String title, String weburl) {
        if (!TextUtils.isEmpty(title)) {
            // an image address is shown as an icon, other text as a title
            if (StringUtils.isUrl(title)) {
                mTvRightIconNew.setImageURI(FrescoHelper.parseUri(title));
                mTvRightTitle.setVisibility(View.GONE);
                mTvRightIconNew.setVisibility(View.VISIBLE);
            } else {
                mTvRightTitle.setText(title);
                mTvRightTitle.setVisibility(View.VISIBLE);
                mTvRightIconNew.setVisibility(View.GONE);
            }
        } else {
            mTvRightTitle.setVisibility(View.GONE);
            mTvRightIconNew.setVisibility(View.GONE);
        }
        // Stored whatever the title is, so the latest callback decides what a right-side tap
        // loads.
        mRightLoadURL = weburl;
    }

    @Override
    public void setTitleBarStatus(WebView view, boolean isShow) {
        if (mRlTitle != null) {
            mRlTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void registNotifyWithNotifyTag(WebView view, String notifyTag) {
        // The tag only takes effect through postNotiyNameTagAndJsFunction and
        // tryHandleRegisteredBack, so registration has to come before the matching post.
        mRegistTag = notifyTag;
    }

    @Override
    public void postNotiyNameTagAndJsFunction(WebView view, String notifyTag, String jsMethod) {
        // 当前观察的H5页面通信函数
        if (!TextUtils.isEmpty(notifyTag) && notifyTag.equals(HTML_BACK_CONTROL_KEY)) {
            // 如果是针对返回操作的监听，则本地操作
            backJsFunction = jsMethod;
        } else if (mWebView != null && !TextUtils.isEmpty(notifyTag)) {
            // A tag other than the back key runs its script at once, and only if it equals the tag
            // registered last; posts for other tags are dropped.
            if (notifyTag.equals(mRegistTag)) {
                if (!TextUtils.isEmpty(jsMethod)) {
                    mWebView.loadUrl(jsMethod);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same request and result codes go to UMShareAPI first and then to the web view.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }
}

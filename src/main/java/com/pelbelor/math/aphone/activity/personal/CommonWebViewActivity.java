/*
 * Hosts a CommonWebView that loads a URL passed in the start intent, with an optional title bar.
 * The activity is the web view's ProgressWebViewListener, so the page can set the title, set a
 * right-hand title or icon with a target URL, hide the title bar and take over the back action.
 * Back is handled in order. If the page registered the back-control tag, its stored JavaScript
 * runs instead. Otherwise the web history steps back and the close icon is shown. Otherwise the
 * activity leaves. notifyTag, backJsFunction and rightUrl are set only from those listener
 * callbacks.
 */
package com.pelbelor.math.aphone.activity.personal;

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
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.ui.webview.CommonWebView;
import com.pelbelor.math.aphone.ui.webview.ProgressWebViewListener;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.StringUtils;

public class CommonWebViewActivity extends BaseActivity implements ProgressWebViewListener {


    /**
     * Intent extra keys shared by start and initViews.
     */
    private static final String URL_KEY = "URL";
    private static final String NEED_NAVIGATION_KEY = "NEED_NAVIGATION";
    /**
     * A page that registers this tag and posts a JavaScript function takes over both back actions.
     */
    private static final String HTML_BACK_CONTROL_KEY = "K_HTMLBACKSELFCONTROL";

    private String url;
    private String notifyTag;
    private String backJsFunction;
    /**
     * Target loaded when either right-hand title view is tapped. It is replaced on every
     * onReceivedRightTitle.
     */
    private String rightUrl;

    @BindView(R.id.webView) CommonWebView mWebView;
    @BindView(R.id.tv_back) TextView mTvBack;
    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_RightTitle) TextView mTvRightTitle;
    @BindView(R.id.rl_title) RelativeLayout mRlTitle;
    @BindView(R.id.iv_left_icon) ImageView mIvLeftIcon;
    @BindView(R.id.tv_right_icon) TextView mTvRightIcon;
    @BindView(R.id.tl_recharge_vip) LinearLayout mTlRechargeVip;
    @BindView(R.id.sdv_head) SimpleDraweeView mSdvHead;
    @BindView(R.id.tv_versions_title) TextView mTvVersionsTitle;
    @BindView(R.id.ll_child_member) LinearLayout mLlChildMember;
    @BindView(R.id.tv_rightIcon) SimpleDraweeView mTvRightIconNew;

    /**
     * A context that is not a CommonBaseActivity, such as an application context, gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an activity
     * context.
     */
    public static void start(Context context, String url, boolean showNav){
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(NEED_NAVIGATION_KEY, showNav);
        if(!(context instanceof CommonBaseActivity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        ButterKnife.bind(this);

        // initViews must come first because it reads url from the intent and replaces null, which
        // loadUrl then uses.
        initViews();

        loadUrl();
    }

    protected void initViews(){
        Intent intent = getIntent();
        url = intent.getStringExtra(URL_KEY);
        // A missing extra defaults to true, so the title bar shows unless the caller passes false.
        boolean needNav = intent.getBooleanExtra(NEED_NAVIGATION_KEY, true);
        if(needNav){
            mRlTitle.setVisibility(View.VISIBLE);
        }else{
            mRlTitle.setVisibility(View.GONE);
        }

        mWebView.setProgressWebViewListener(this);

        // A missing URL extra becomes an empty string, so loadPage never receives null.
        if(url == null){
            url = "";
        }

        mWebView.setBaseActivity(this);
    }

    protected void loadUrl(){
        mWebView.loadPage(url);
    }

    private void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mWebView != null){
            mWebView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mWebView != null){
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before the web view is destroyed, so no further page callbacks
        // reach the finishing activity.
        if(mWebView != null){
            mWebView.setProgressWebViewListener(null);
            mWebView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // When the page's JavaScript handled back, nothing else happens. Neither history nor the
        // activity is touched.
        if(handleHtmlBackControl()){

        }else{
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                // After stepping back, the close icon is shown so the user can leave in one tap
                // instead of walking the whole history.
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns true only when the registered tag equals the back-control key. In that case it loads
     * backJsFunction as a URL, which runs it when it is a javascript: string.
     */
    private boolean handleHtmlBackControl() {
        boolean handled = false;
        if(!TextUtils.isEmpty(notifyTag)){
            if(notifyTag.equals(HTML_BACK_CONTROL_KEY)){
                mWebView.loadUrl(backJsFunction);
                handled = true;
            }
        }

        return handled;
    }

    @OnClick({R.id.iv_close, R.id.tv_back, R.id.tv_right_icon, R.id.ll_child_member, R.id.tv_RightTitle,R.id.iv_left_icon,R.id.tv_rightIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Same order as onBackPressed, except that the final step calls finish directly
                // instead of the system back handling.
                if(handleHtmlBackControl()){

                }else{
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        mIvClose.setVisibility(View.VISIBLE);
                    }else{
                        finish();
                    }
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_RightTitle:
                // Both right-hand views go to rightUrl. The text view shows for plain titles and
                // the image view for URL titles, so only one of them is visible at a time.
                if(!TextUtils.isEmpty(rightUrl)){
                    mWebView.loadUrl(rightUrl);
                }
                break;
            case R.id.iv_left_icon:
                // These two icons call fixed JavaScript functions that the loaded page must
                // define. Otherwise the call has no effect.
                mWebView.loadUrl("javascript:showCouponList()");
                break;
            case R.id.tv_right_icon:
                mWebView.loadUrl("javascript:goChargeRecord()");
                break;
            case R.id.tv_rightIcon:
                if(!TextUtils.isEmpty(rightUrl)){
                    mWebView.loadUrl(rightUrl);
                }
                break;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // An empty title leaves the previous title in place.
        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onReceivedRightTitle(WebView webView, String rightTitle, String url) {
        if(!TextUtils.isEmpty(rightTitle)){
            // the right title is either an image address or plain text
            if(StringUtils.isUrl(rightTitle)){
                mTvRightIconNew.setImageURI(FrescoHelper.parseUri(rightTitle));
                mTvRightTitle.setVisibility(View.GONE);
                mTvRightIconNew.setVisibility(View.VISIBLE);
            }else{
                mTvRightTitle.setText(rightTitle);
                mTvRightTitle.setVisibility(View.VISIBLE);
                mTvRightIconNew.setVisibility(View.GONE);
            }
        }else{
            // An empty right title hides both right-hand views. rightUrl is still overwritten
            // below with whatever URL came with it.
            mTvRightTitle.setVisibility(View.GONE);
            mTvRightIconNew.setVisibility(View.GONE);
        }
        this.rightUrl = url;
    }

    @Override
    public void setTitleBarStatus(WebView webView, boolean isHidden) {
        if(mRlTitle != null){
            mRlTitle.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void registNotifyWithNotifyTag(WebView webView, String tag) {
        this.notifyTag = tag;
    }

    @Override
    public void postNotiyNameTagAndJsFunction(WebView webView, String tag, String jsFunc) {
        // A post with the back-control tag only stores jsFunc for later back handling. Any other
        // tag runs jsFunc at once, but only when it equals the tag registered earlier. For
        // example, with "X" registered, posting ("X","javascript:f()") loads it, while posting
        // ("Y", …) is ignored.
        if(!TextUtils.isEmpty(tag) && tag.equals(HTML_BACK_CONTROL_KEY)){
            this.backJsFunction = jsFunc;
        }else{
            if(mWebView != null && !TextUtils.isEmpty(tag) && tag.equals(notifyTag)) {
                if(!TextUtils.isEmpty(jsFunc)){
                    mWebView.loadUrl(jsFunc);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result first. The web view then gets the same result, for example
        // to finish a file chooser it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if(mWebView != null){
            mWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }
}

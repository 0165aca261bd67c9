/*
 * Object exposed to page JavaScript under the name zhlWebView. It lets a page close or navigate
 * its screen, share content, open external apps, settings and new web screens, start a recharge,
 * and exchange named notifications with other web views. Nearly every exposed method posts its
 * work onto the web view's message queue, because JavaScript interface calls arrive on a WebView
 * background thread while views must be touched on the main thread. Results reach the page as
 * javascript: URLs such as shareSuccess(), and for the share-by-type path this object also acts as
 * the RequestCallback of the share config request.
 */
package com.pelbelor.math.aphone.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.event.ModeHolder;
import com.pelbelor.math.aphone.util.MessageJumpHelper;
import com.pelbelor.math.aphone.util.ShareListenerAdapter;
import com.pelbelor.math.aphone.util.CustomerServiceUtils;
import com.pelbelor.math.aphone.util.UrlUtils;
import com.pelbelor.math.aphone.util.recharge.RechargeHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.StringUtils;

/**
 * @function 功能：webview js交互
 */

public class WebViewJsBridge implements RequestCallback {
    /**
     * Global name the page uses, as in zhlWebView.setTitle(...); MathWebViewClient relies on the
     * same name when it injects its title script.
     */
    public static final String NAME = "zhlWebView";
    /**
     * 作用：和webview交互的相关联的activity
     */
    private CommonBaseActivity baseActivity;

    /**
     * 作用：和js交互的webview
     */
    private CommonWebView commonWebView;

    /**
     * 作用：webview界面处理类与webview交互的监听
     */
    private ProgressWebViewListener progressWebViewListener;

    /**
     * 作用：webview加载第三方充值接口处理类
     */
    public RechargeHelper mRechargeUtil;

    /**
     * A null activity turns the methods that check it into no-ops; CommonWebView always passes its
     * own Context cast to CommonBaseActivity.
     */
    public WebViewJsBridge(CommonBaseActivity activity, CommonWebView commonWebView) {
        this.baseActivity = activity;
        this.commonWebView = commonWebView;
    }

    /**
     * 作用：设置webview界面处理类与webview交互的监听
     *
     * @param progressWebViewListener
     */
    public void setProgressWebViewListener(ProgressWebViewListener progressWebViewListener) {
        this.progressWebViewListener = progressWebViewListener;
    }

    /**
     * 作用：返回
     */
    @JavascriptInterface
    public void getReturn() {
        // Unlike most other methods, this closes the activity straight from the calling thread
        // without posting.
        if (baseActivity != null)
            baseActivity.finish();
    }

    /**
     * 功能：返回webView上一页
     */
    @JavascriptInterface
    public void goBack() {
        // Goes back one entry only when history exists; on the first page the call does nothing.
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                if (commonWebView.canGoBack()) {
                    commonWebView.goBack();
                }
            }
        });
    }

    /**
     * 作用：调用友盟分享
     *
     * @param share_type
     */
    @JavascriptInterface
    public void toShareByType(int share_type) {
        // Fetches the share content for share_type behind a cancellable loading dialog. The reply
        // arrives in onSuccess or onFailure below, where the first returned entity is shared.
        if (baseActivity != null)
            baseActivity.executeLoadingCanStop(RequestFactory.create(ApiRegistry.SHARE_CONFIG_WITH_CLASS, share_type), this);
    }

    /**
     * 作用：调用友盟分享
     *
     * @param share_url
     * @param image_url
     * @param title
     * @param content
     */
    @JavascriptInterface
    public void toShare(String share_url, String image_url, String title, String content) {
        // Any empty argument makes the call a silent no-op, as does a missing activity.
        if (StringUtils.isEmpty(share_url) || StringUtils.isEmpty(image_url)
                || StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) {
            return;
        }
        if (baseActivity == null) {
            return;
        }
        final SocializeShareEntity entity = new SocializeShareEntity();
        entity.share_url = share_url;
        // The share link gets the subject id appended by UrlUtils before it is shared.
        entity.share_url = UrlUtils.appendSubjectId(entity.share_url);
        entity.image_url = image_url;
        entity.drawable = R.mipmap.ic_launcher;
        entity.title = title;
        entity.content = content;
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null)
                    ShareHelper.share(entity, baseActivity, new ShareListenerAdapter() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // The page's shareSuccess function runs once the share reports a
                            // result.
                            commonWebView.loadUrl("javascript:shareSuccess()");
                        }
                    });
            }
        });
    }

    /**
     * 作用：调用友盟分享
     *
     * @param share_url
     * @param image_url
     * @param title
     * @param content
     * @param types
     */
    @JavascriptInterface
    public void toShareByPlatform(String share_url, String image_url, String title, String content, int[] types) {
        // Works like toShare, except that types must also be non-null and no launcher drawable is
        // set on the entity.
        if (StringUtils.isEmpty(share_url) || StringUtils.isEmpty(image_url)
                || StringUtils.isEmpty(title) || StringUtils.isEmpty(content)
                || types == null) {
            return;
        }
        if (baseActivity == null) {
            return;
        }
        final SocializeShareEntity entity = new SocializeShareEntity();
        entity.share_url = share_url;
        entity.share_url = UrlUtils.appendSubjectId(entity.share_url);
        entity.image_url = image_url;
        entity.title = title;
        entity.content = content;
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null)
                    ShareHelper.share(entity, baseActivity, new ShareListenerAdapter() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            commonWebView.loadUrl("javascript:shareSuccess()");
                        }
                    });
            }
        });
    }

    /**
     * 功能： 刷新页面
     */
    @JavascriptInterface
    public void refresh() {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Reloads whatever page is current, which may differ from the first page loaded.
                commonWebView.reload();
            }
        });
    }

    /**
     * 作用：设置webview显示的标题
     *
     * @param title
     */

    @JavascriptInterface
    public void setTitle(final String title) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the title is dropped.
                if (progressWebViewListener != null)
                    progressWebViewListener.onReceivedTitle(commonWebView, title);
            }
        });
    }

    /**
     * 作用：刷新用户信息
     */
    @JavascriptInterface
    public void updateUserInfo() {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Runs CacheRefresher.refresh on the main thread.
                CacheRefresher.refresh();
            }
        });
    }

    /**
     * 功能：打开外部浏览器
     *
     * @param url
     */
    @JavascriptInterface
    public void openSystemBrowser(final String url) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Hands the URL to whichever app handles ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                commonWebView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 作用：打开一个新的webview界面
     *
     * @param url
     */
    @JavascriptInterface
    public void openNewWebView(final String url, final boolean showTitle) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Starts CommonWebViewActivity for the URL, passing showTitle through.
                CommonWebViewActivity.start(commonWebView.getContext(), url, showTitle);
            }
        });
    }

    /**
     * 作用：打开qq聊天窗口
     *
     * @param qq
     */
    @JavascriptInterface
    public void openQQChart(final String qq) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // The qq argument goes unencoded into the uin query value; when no app handles the
                // mqqwpa scheme, a toast is shown instead.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";//uin是发送过去的qq号码
                Uri uri = Uri.parse(url);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    commonWebView.getContext().startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(commonWebView.getContext(), "抱歉！您的手机暂不支持打开QQ聊天！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 作用：根据json数据跳转到对应界面
     *
     * @param json
     */
    @JavascriptInterface
    public void openActivity(final String json) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Ignored when there is no activity or the JSON is empty; a parse or jump failure
                // shows a toast and is not reported back to the page.
                if (baseActivity == null || TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(json, JumpOpEntity.class);
                    MessageJumpHelper.jump(commonWebView.getContext(), jumpOpEntity, false);
                } catch (Exception e) {
                    Toast.makeText(commonWebView.getContext(), "gson 格式有误！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    /**
     * 作用：在导航栏添加一个点击活动
     *
     * @param title
     * @param url
     */
    @JavascriptInterface
    public void addRightTitle(final String title, final String url) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // The title and URL go to the listener as given; without a listener they are
                // dropped.
                if (progressWebViewListener != null)
                    progressWebViewListener.onReceivedRightTitle(commonWebView, title, url);
            }
        });
    }


    /**
     * 作用：打开手机设置中本应用的详情界面
     */
    @JavascriptInterface
    public void openPhoneSettingPageNotifyCationPage() {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // The package: URI selects this app's own details page in system settings.
                Uri packageURI = Uri.parse("package:" + commonWebView.getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                commonWebView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 作用：打开应用商店中本应用的页面
     */
    @JavascriptInterface
    public void openToAppStore() {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null) {
                    try {
                        // Any failure, including a phone with no store app, falls back to a toast.
                        String mAddress = "market://details?id=" + baseActivity.getPackageName();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(mAddress));
                        baseActivity.startActivity(marketIntent);
                    } catch (Exception e) {
                        baseActivity.toast("抱歉！您的手机暂不支持打开应用商店！");
                    }
                }
            }
        });
    }

    /**
     * 作用：打开原生的客服聊天界面，整体页面打开
     */
    @JavascriptInterface
    public void openNativeCustomerServices() {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null) {
                    // Opens the customer service chat with the service name and a consult source
                    // built by CustomerServiceUtils.
                    Unicorn.openServiceActivity(baseActivity, CustomerServiceUtils.getServiceName(), CustomerServiceUtils.buildConsultSource(baseActivity, 3));
                }
            }
        });
    }

    /**
     * 功能：充值
     *
     * @param item_id_detail 条目id
     */
    @JavascriptInterface
    public void recharge(final int item_id_detail, final int amount, final int purchase_type, final int item_id,
                         final int item_type, final int remark_id, final int activity_status, final int activity_source, final int activity_purpose, final String json) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // The helper is created on the first recharge and reused afterwards, and
                // CommonWebView.handleActivityResult forwards payment results to it; all ten
                // arguments reach it unchanged.
                if (mRechargeUtil == null) {
                    mRechargeUtil = new RechargeHelper(baseActivity);
                }
                mRechargeUtil.recharge(item_id_detail, amount, purchase_type, item_id, item_type, remark_id, activity_status, activity_source, activity_purpose, json);
            }
        });

    }

    /**
     * 作用：显示或隐藏webview的标题栏
     *
     * @param isHidden
     */
    @JavascriptInterface
    public void setTitleBarStatus(final boolean isHidden) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                if (progressWebViewListener != null) {
                    progressWebViewListener.setTitleBarStatus(commonWebView, isHidden);
                }
            }
        });
    }

    /**
     * 作用：显示手势密码（当前不做任何处理）
     */
    @JavascriptInterface
    public void showGesLock() {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 作用：注册监听
     *
     * @param name_tag
     */
    @JavascriptInterface
    public void registNotifyWithNotifyTag(final String name_tag) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Registration is forwarded only when both the activity and the listener exist.
                if (baseActivity != null && progressWebViewListener != null)
                    progressWebViewListener.registNotifyWithNotifyTag(commonWebView, name_tag);
            }
        });
    }

    /**
     * 作用：发送通知
     *
     * @param name_tag
     * @param jsFunction
     */
    @JavascriptInterface
    public void postNotiyNameTagAndJsFunction(final String name_tag, final String jsFunction) {
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                // Wraps the call in a MODE_POST_NOTIFY event: a jsFunction of refreshList()
                // becomes the URL javascript:refreshList(), and the default EventBus delivers it
                // to every registered CommonWebView.
                ModeHolder modeHolder = new ModeHolder(ModeHolder.MODE_POST_NOTIFY);
                modeHolder.jsUrl = "javascript:" + jsFunction;
                modeHolder.nameTag = name_tag;
                EventBus.getDefault().post(modeHolder);
            }
        });
    }


    @Override
    public void onSuccess(Request request, Response response) {
        // Only the share config request is handled. On success the first entity in the list is
        // shared, and an empty or null list produces a toast; a failed response shows the server
        // message.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.SHARE_CONFIG_WITH_CLASS:// 分享
                    List<SocializeShareEntity> entities = (List<SocializeShareEntity>) response
                            .getData();
                    if (entities != null && entities.size() > 0) {
                        if (baseActivity != null)
                            ShareHelper.share(entities.get(0), baseActivity,
                                    new ShareListenerAdapter() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            commonWebView.loadUrl("javascript:shareSuccess()");
                                        }
                                    });
                    } else {
                        baseActivity.toast("分享内容获取失败，请稍候再试！");
                    }
            }
        } else {
            baseActivity.toast(response.getMessage());
        }
        // The loading dialog opened by executeLoadingCanStop is hidden after every response,
        // whichever branch ran.
        baseActivity.hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String message) {
        // A request failure closes the dialog and shows the message.
        baseActivity.hideLoadingDialog();
        baseActivity.toast(message);
    }


}

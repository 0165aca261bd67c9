/*
 * Runs the settings screen: it shows the app version and the summed size of five cache folders,
 * clears those caches on confirmation, checks the server for a newer APK, and logs out. Disk work
 * runs on RxJava's io scheduler, and results are posted to the main thread. There are two kinds of
 * version check sharing one callback: a silent one from initViews, unless the KEY_IS_APK_UPDATE
 * preference is set, and a manual one from the version row. The manualCheck field, set before each
 * request, decides whether onSuccess and onFailure show anything.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.download.CacheCleaner;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.dialog.ApkUpdateDialog;
import com.pelbelor.math.aphone.dialog.CleanUpCachingDialog;
import com.pelbelor.math.aphone.dialog.LogoutDialog;
import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.math.aphone.util.FileUtils;
import com.pelbelor.math.aphone.util.tinker.TinkerFixHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;
import zhl.common.utils.PreferenceUtils;

public class SettingActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.tv_version_tip)
    TextView mTvVersionTip;
    // 检测更新
    private boolean autoCheck = true;
    // 手动检测更新
    private boolean manualCheck;

    private CleanUpCachingDialog cleanUpDialog;
    private LogoutDialog logoutDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        TinkerFixHelper.loadPatchIfLogEnabled();

        initViews();
        initData();
    }

    protected void initViews() {
        tvTitle.setText("设置");
        // Formats StringUtils.getAppVersion into R.string.me_setting_version_value after the fixed
        // prefix meaning "Software version".
        mTvVersionTip.setText(
                "软件版本" + String.format(getResources().getString(R.string.me_setting_version_value), StringUtils
                        .getAppVersion(this)));
        // The silent check is skipped once KEY_IS_APK_UPDATE is true; only the manual path in
        // onSuccess writes that flag, after finding a newer version.
        if (!PreferenceUtils.getBoolean(SettingActivity.this, "KEY_IS_APK_UPDATE", false)) {
            execute(RequestFactory.create(ApiRegistry.GET_APK_VERSION_INFO), this);
            manualCheck = false;
        }
        // Created up front with its confirm action, so the clear-cache row normally only needs to
        // call show.
        cleanUpDialog = CleanUpCachingDialog.newInstance();
        cleanUpDialog.setListener(new CleanUpCachingDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                clearCache();
            }
        });
    }

    protected void initData() {
        loadCacheSize();
    }

    private void loadCacheSize() {
        //异步计算缓存的大小
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                // Divides each folder size by 1024 twice and sums the floats before the cast
                // truncates: 1,572,864 and 734,003 give 1.5 + 0.7 = 2.2, shown as 2. Summing first
                // stops small folders from each rounding down to 0.
                int cacheSize = (int) (
                        FileUtils.getFolderSize(new File(StringUtils.getStoragePath() + "/zhljjsx/image/")) / 1024f / 1024f +
                                FileUtils.getFolderSize(new File(StringUtils.getStoragePath() + "/zhljjsx/audio/")) / 1024f / 1024f +
                                FileUtils.getFolderSize(new File(StringUtils.getStoragePath() + "/zhljjsx/videos/Android/data/")) / 1024f / 1024f +
                                FileUtils.getFolderSize(new File(StringUtils.getStoragePath() + "/zhljjsx/dubbing/")) / 1024f / 1024f +
                                FileUtils.getFolderSize(new File(StringUtils.getStoragePath() + "/zhljjsx/srt/")) / 1024f / 1024f
                );
                // The consumer below runs on the main thread because it writes mTvCacheSize.
                e.onNext(cacheSize);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer cacheSize) throws Exception {
                mTvCacheSize.setText(getString(R.string.cache_billion, cacheSize));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.rl_version, R.id.ll_clear_cache, R.id.ll_about_app, R.id.bt_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_version:
                // Set before the request so the shared callbacks report the result of this tap.
                manualCheck = true;
                executeLoadingCanStop(RequestFactory.create(ApiRegistry.GET_APK_VERSION_INFO), this);
                break;
            case R.id.ll_clear_cache:
                // If the field is null, the else branch rebuilds the dialog with the same confirm
                // action.
                if (cleanUpDialog != null) {
                    cleanUpDialog.show(getSupportFragmentManager());
                } else {
                    cleanUpDialog = CleanUpCachingDialog.newInstance();
                    cleanUpDialog.setListener(new CleanUpCachingDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            clearCache();
                        }
                    });
                    cleanUpDialog.show(getSupportFragmentManager());
                }
                break;
            case R.id.ll_about_app:
                CommonWebViewActivity.start(this,
                        "https://app.example/app/views/about-us/about-us.html?subject_id=1&business_id=7", true);
                break;
            case R.id.bt_login_out:
                showLogoutDialog();
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Shown before the background work starts and hidden only in the consumer, so it covers
        // the whole clearing run.
        showLoadingDialog();//显示清除缓存对话框

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                // This runs on the io thread, so the half-second pause keeps the loading dialog up
                // without blocking the UI.
                SystemClock.sleep(500);
                //清除视频缓存
                VideoCache.clearCache();
                //清除磁盘缓存
                CacheCleaner.clean();
                // 清除图片缓存
                FileUtils.deletePath(StringUtils.getStoragePath() + "/zhljjsx/image/");
                // 清除音频缓存
                FileUtils.deletePath(StringUtils.getStoragePath() + "/zhljjsx/audio/");
                // 清除视频缓存
                FileUtils.deletePath(StringUtils.getStoragePath() + "/zhljjsx/videos/Android/data/");
                // 清除配音缓存
                FileUtils.deletePath(StringUtils.getStoragePath() + "/zhljjsx/dubbing/");
                // 清除字幕缓存
                FileUtils.deletePath(StringUtils.getStoragePath() + "/zhljjsx/srt/");
                //重新创建清除的缓存目录
                StoragePaths.createDirectories();
                //清除所有请求缓存
                RequestManager.clearCache();

                // Emits 0 rather than measuring again, so the label reads zero once clearing ends.
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer cacheSize) throws Exception {
                mTvCacheSize.setText(getString(R.string.cache_billion, cacheSize));

                hideLoadingDialog();//影藏清除缓存对话框

                StringUtils.showToast(SettingActivity.this, "清理完成");
            }
        });
    }

    /**
     * 退出登录
     */
    private void showLogoutDialog() {
        // Built and given its confirm callback on first use only; later taps show the same
        // instance.
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog.newInstance();
            logoutDialog.setConfirmCallback(new LogoutDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    logout();
                }
            });
            logoutDialog.show(getSupportFragmentManager(), "");
        } else {
            logoutDialog.show(getSupportFragmentManager(), "");
        }
    }

    private void logout() {
        // Order: the session is cleared first, then open activities are closed through finishAll,
        // then the login screen is started from this activity.
        App.loginOut();
        finishAll();
        LoginActivity.startLogin(this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Only GET_APK_VERSION_INFO is handled; any other successful request type goes straight to
        // hideLoadingDialog.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.GET_APK_VERSION_INFO:
                    ApkVersionInfoEntity entity = (ApkVersionInfoEntity) response.getData();
                    int versionCode = StringUtils.getVersionCode(this);
                    // No update when the payload is missing, has no app_url, or has a version_code
                    // not above the local one: local 12 against server 12 stops here, while server
                    // 13 goes on.
                    if (entity == null || TextUtils.isEmpty(entity.app_url) || versionCode >= entity.version_code) {
                        if (manualCheck) {
                            StringUtils.showToast(this, "当前已经是最新版本");
                        }
                        break;
                    }
                    // Both steps happen only on a manual check, so a silent check that finds a
                    // newer version shows nothing and leaves the preference unset.
                    if (manualCheck) {
                        //检测过版本更新
                        PreferenceUtils.putBoolean(this, "KEY_IS_APK_UPDATE", true);
                    }
                    if (manualCheck) {
                        ApkUpdateDialog.newInstance(entity).show(getSupportFragmentManager());
                    }
                    break;
            }
        } else if (manualCheck) {
            // As on failure, the silent check shows nothing.
            StringUtils.showToast(this, response.getMessage());
        }
        // Reached after every branch, including the breaks above, so the loading state opened by a
        // manual check always closes.
        hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoadingDialog();
        // Errors are toasted only for a manual check.
        if (manualCheck) {
            toast(msg);
        }
    }
}

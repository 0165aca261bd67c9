/*
 * Runs the app's entry screen, which shows one of three views: a five-page guide pager, a plain
 * launch screen, or a cached ad image with a countdown. initData picks the guide or the launch
 * screen by comparing the stored KEY_IS_FIRST_IN value with App.APP_VERSION, and showAd can
 * replace the launch screen when the ad image file exists. Every path ends in goToLogin, which
 * opens LoginActivity and finishes this screen. The canLeave flag decides whether back works and
 * whether the exit transition is animated. countdownHandler carries both the launch-screen delay
 * and the ad countdown, and onDestroy clears it.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.CirclePageIndicator;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.db.AdCache;
import com.pelbelor.math.aphone.entity.AdEntity;
import com.pelbelor.math.aphone.entity.CourseAdEntity;
import com.pelbelor.math.aphone.entity.ResourceFileEn;
import com.pelbelor.math.aphone.event.DownloadHolder;
import com.pelbelor.math.aphone.fragment.GuideFragment;
import com.pelbelor.math.aphone.util.GuideTips;
import com.pelbelor.math.aphone.util.PreferenceKeys;
import com.pelbelor.math.aphone.util.StartupChecker;
import com.pelbelor.math.aphone.util.tinker.TinkerFixHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.utils.StringUtils;

/**
 * 启动页画面处理
 */
public class GuideActivity extends BaseActivity {

	@ViewInject(R.id.pager)
	private ViewPager viewPager;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator indicator;
	@ViewInject(R.id.ll_launch)
	private View launchLayout;
	@ViewInject(R.id.tv_skip)
	private TextView skipView;
	@ViewInject(R.id.rl_ad)
	private RelativeLayout adLayout;
	@ViewInject(R.id.sdv_ad)
	private SimpleDraweeView adImage;
	@ViewInject(R.id.tv_pass)
	private TextView passView;

	/**
	 * Set to true only on the guide pager path and to false by showLaunchScreen and showAd; when
	 * false, back is ignored and goToLogin turns off the transition animation.
	 */
	private Boolean canLeave;
	public int[] guideImages;
	private AdEntity adEntity;//启动广告
	private List<AdEntity> adList;//广告配置列表
	/**
	 * Seconds shown on the ad skip label: message 0 shows 3, 2, 1, then 0, and the next message
	 * after 0 calls goToLogin, about three seconds after showAd starts it.
	 */
	private int countdown = 3;
	/**
	 * Only message 0 is handled; the same handler also holds jumpRunnable, so one
	 * removeCallbacksAndMessages(null) in onDestroy cancels both the countdown and the delayed
	 * jump.
	 */
	private Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					passView.setText("跳过(" + String.valueOf(countdown) + ")");
					if (countdown > 0) {
						countdown--;
						countdownHandler.sendEmptyMessageDelayed(0, 1000);
					} else {
						goToLogin();
					}
			}
		}
	};
	/**
	 * Posted by showLaunchScreen with a 2500 ms delay; showAd removes it so the ad countdown
	 * decides when to leave.
	 */
	Runnable jumpRunnable = new Runnable() {
		@Override
		public void run() {
			goToLogin();
		}
	};

	/**
	 * 启动引导页
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		// NEW_TASK lets callers that are not activities start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_guide_activity);
		// A launcher MAIN intent reaching an activity that is not the task root finishes at once.
		// A launcher tap on an already-running task therefore does not rerun the guide, and view
		// setup is skipped.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}

		// Views must be bound before initView, and guideImages must exist before the adapter and
		// page listener read it. Registering before initData means download events can reach
		// onEventMainThread.
		ViewUtils.inject(this);
		initImages();
		EventBus.getDefault().register(this);
		initView();
		initData();
		saveOpenAdInfo();

		TinkerFixHelper.decrementLoadErrorCount(getApplication());
	}

	/** 记录打开广告的广告信息 */
	private void saveOpenAdInfo() {
		// A VIEW intent carrying a URI stores its query parameters, as the JumpOpEntity JSON that
		// FrameActivity reads, under KEY_OPEN_AD_INFO. An empty query leaves any stored value
		// untouched.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
			Uri uri = getIntent().getData();
			if (!TextUtils.isEmpty(uri.getQuery())) {
				JsonObject jumpOp = new JsonObject();
				for (String name : uri.getQueryParameterNames()) {
					jumpOp.addProperty(name, uri.getQueryParameter(name));
				}
				PreferenceKeys.putString(this, "KEY_OPEN_AD_INFO", jumpOp.toString());
			}
		}
	}

	private void initImages() {
		// The array length sets the page count, so the last page, where the label becomes 进入 and
		// the version is stored, is index 4.
		guideImages = new int[] { R.drawable.guide_img_1, R.drawable.guide_img_2, R.drawable.guide_img_3, R.drawable.guide_img_4, R.drawable.guide_img_5 };
	}

	@Override
	public void initView() {
		skipView.setOnClickListener(this);
		//监听滑动到最后一页
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Pages 0 and 1 hide the skip button with INVISIBLE, which keeps its layout space.
				// From index 2 it shows 跳过, and on the last page it shows 进入.
				if (position > 1) {
					skipView.setVisibility(View.VISIBLE);
					if (position == guideImages.length - 1) {
						skipView.setText("进入");
						//最后一张引导页记录标记首次登录不再显示引导页
						PreferenceKeys.putString(GuideActivity.this, "KEY_IS_FIRST_IN", StringUtils.getAppVersion(GuideActivity.this));
					} else {
						skipView.setText("跳过");
					}
				} else {
					skipView.setVisibility(View.INVISIBLE);
				}
			}

		});
	}

	@Override
	public void initData() {
		if (!StartupChecker.isChecked(this))
			StartupChecker.check(this);
		// These defaults show the pager; showLaunchScreen reverses them when the version check
		// sends control there.
		indicator.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		launchLayout.setVisibility(View.GONE);
		adLayout.setVisibility(View.GONE);
		// The guide pager is shown unless KEY_IS_FIRST_IN holds App.APP_VERSION. Only this path
		// sets canLeave to true, so back works here but not on the launch screen.
		if (!App.APP_VERSION.equals(PreferenceKeys.getString(this, "KEY_IS_FIRST_IN"))) {
			canLeave = true;
			GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			//稍后显示引导提示
			indicator.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The tip appears only if the user is still on the first page after 7 seconds.
					if (viewPager.getCurrentItem() == 0) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						GuideTips.showGuideTips(GuideActivity.this, (ViewGroup) getWindow().getDecorView(), params);
					}
				}
			}, 7000L);
		} else {
			showLaunchScreen();
		}
	}

	/**
	 * 显示默认启动画面
	 */
	private void showLaunchScreen() {
		canLeave = false;
		indicator.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		adLayout.setVisibility(View.GONE);
		launchLayout.setVisibility(View.VISIBLE);
		countdownHandler.postDelayed(jumpRunnable, 2500);
	}

	/**
	 * 展示广告
	 *
	 * @param adEntity 广告信息
	 */
	private void showAd(AdEntity adEntity) {
		if(adEntity != null) {
			// The file path comes from image_url through getCachePath(1, 0, ...), the same
			// arguments adImageExists and downloadAd use. If no file exists at that path, nothing
			// changes and the launch screen keeps its own jump.
			File image = new File(VideoCache.getCachePath(1, 0, adEntity.image_url));
			if(image.exists()) {
				this.adEntity = adEntity;
				// Removing jumpRunnable stops the 2.5 s launch jump from cutting the ad short, and
				// canLeave false disables back while the ad shows.
				countdownHandler.removeCallbacks(jumpRunnable);
				canLeave = false;
				Uri uri = Uri.fromFile(image);
				adLayout.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				launchLayout.setVisibility(View.GONE);
				adImage.setImageURI(uri);
				adImage.setOnClickListener(this);
				passView.setOnClickListener(this);
				AdCache.getInstance().markShown(adEntity);

				// Sends the first countdown message at once, so 跳过(3) appears immediately.
				countdownHandler.sendEmptyMessage(0);

				AdCache.getInstance().cacheAds(adList);
			}
		}
	}

	private void reserveAdSlot() {

	}

	/**
	 * 是否到达再次展示时间
	 *
	 * @param item    配置的间隔时间
	 * @param showing 上次展示时间
	 * @return true:到达展示时间
	 */
	private boolean isTimeToShow(CourseAdEntity item, CourseAdEntity showing) {
		// last_show_time is in seconds, so the current time is divided by 1000. Example: last
		// shown at 1000, now 1300, interval 300 gives 300 >= 300, so true.
		long elapsed = System.currentTimeMillis() / 1000 - showing.last_show_time;
		return elapsed >= item.interval_time;
	}

	/**
	 * 本地是否存在当前要下载的广告图片
	 */
	private boolean adImageExists(CourseAdEntity item) {
		// A null item or an empty URL counts as no local image.
		if(item == null || TextUtils.isEmpty(item.image_url)) {
			return false;
		}
		String path = VideoCache.getCachePath(1, 0, item.image_url);
		return new File(path).exists();
	}

	/**
	 * 下载广告图
	 *
	 * @param newAd 要展示的广告图对象
	 * @param showing 当前正在展示的广告图对象，用于删除以前的图片
	 */
	private void downloadAd(AdEntity newAd, AdEntity showing) {
		// An empty URL returns before anything is deleted, so the old image stays.
		if(TextUtils.isEmpty(newAd.image_url)) {
			return;
		}
		// The previous ad's cached file is deleted before the new download, and the debug log
		// records whether the delete succeeded.
		if(showing != null) {
			String path = VideoCache.getCachePath(1, 0, showing.image_url);
			File showingFile = new File(path);
			if(showingFile.exists()) {
				zhl.common.utils.LogUtils.debug("删除旧图片" + showingFile.delete());
			}
		}
		// Wraps the single image URL as a one-item download list with type 1 and zero id and size.
		List<ResourceFileEn> files = new ArrayList<>();
		ResourceFileEn info = new ResourceFileEn();
		info.url = newAd.image_url;
		info.size = 0;
		info.id = 0;
		info.type = 1;
		files.add(info);
		// adEntity points at the new ad as soon as the download is requested, before any result
		// arrives.
		this.adEntity = newAd;
		VideoCache.getDownloader(newAd.type).download(files, this);
	}

	@Subscribe
	public void onEventMainThread(DownloadHolder holder) {
		// A failed download is only logged.
		if(holder.state == DownloadHolder.LoadState.SUCCESS) {

		} else if(holder.state == DownloadHolder.LoadState.FAILURE) {
			zhl.common.utils.LogUtils.debug("下载失败");
		}
	}

	@Override
	public void onBackPressed() {
		// A back press does nothing on the launch and ad screens.
		if (canLeave) {
			super.onBackPressed();
		}
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_skip:
				skipGuide();
				break;
			case R.id.sdv_ad:
				// Stopping message 0 keeps the countdown from calling goToLogin a second time
				// after this click.
				countdownHandler.removeMessages(0);
				// The ad's jump_op is stored only when no deep-link info was saved by
				// saveOpenAdInfo, so a link's query parameters take precedence.
				if(TextUtils.isEmpty(PreferenceKeys.getString(this, "KEY_OPEN_AD_INFO"))) {
					if(adEntity != null && !TextUtils.isEmpty(adEntity.jump_op)) {
						PreferenceKeys.putString(this, "KEY_OPEN_AD_INFO", adEntity.jump_op);
					}
				}
				goToLogin();
				break;
			case R.id.tv_pass:
				countdownHandler.removeMessages(0);
				goToLogin();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
		}
		// Nulling the handler after clearing it is why the null check above guards later calls to
		// onDestroy.
		countdownHandler = null;
	}

	/**
	 * 进入登录页
	 */
	private void goToLogin() {
		// Login is started before finish; on the launch and ad screens both transition animations
		// are set to none.
		LoginActivity.startLogin(this);
		if (!canLeave)
			overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * 跳过引导页
	 */
	private void skipGuide() {
		// Stores the same version key as reaching the last guide page, so skipping also marks the
		// guide as seen.
		PreferenceKeys.putString(this, "KEY_IS_FIRST_IN", StringUtils.getAppVersion(this));
		goToLogin();
	}

	private class GuidePagerAdapter extends FragmentPagerAdapter {
		GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Builds one fragment per drawable, passing its index.
			return GuideFragment.newInstance(guideImages[position], position);
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}
}

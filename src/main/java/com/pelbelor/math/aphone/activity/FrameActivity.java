/*
 * Runs the main tabbed screen: a ViewPager of four fragments kept in step with a RadioGroup, where
 * each page index equals a radio child index. On creation it builds the pager, replays any pending
 * push or ad action saved in preferences, schedules the update service and starts push, and
 * fetches a channel-specific config that onSuccess stores. onResume refetches data whose
 * timestamps have expired. EventBus events open an update dialog or a re-login dialog, back must
 * be pressed twice to leave, and onDestroy unregisters and calls the cache clearers.
 */
package com.pelbelor.math.aphone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.broadcastreciever.PushHelper;
import com.pelbelor.math.aphone.broadcastreciever.PushReceiver;
import com.pelbelor.math.aphone.download.CacheCleaner;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.dialog.ApkUpdateDialog;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.entity.SpokenConfigEntity;
import com.pelbelor.math.aphone.entity.message.MessageEntity;
import com.pelbelor.math.aphone.event.VersionInfoHolder;
import com.pelbelor.math.aphone.fragment.FrameClassmateCircleFragment;
import com.pelbelor.math.aphone.fragment.FrameHomeworkFragment;
import com.pelbelor.math.aphone.fragment.FramePersonalFragment;
import com.pelbelor.math.aphone.fragment.FrameStudyFragment;
import com.pelbelor.math.aphone.service.ApkUpdateService;
import com.pelbelor.math.aphone.util.ApiTimestampHelper;
import com.pelbelor.math.aphone.util.MessageJumpHelper;
import com.pelbelor.math.aphone.util.PreferenceKeys;
import com.pelbelor.math.aphone.util.PromotionAdHelper;
import com.pelbelor.math.aphone.util.ServiceAlarmHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.CommonBaseActivity;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

public class FrameActivity extends BaseActivity implements RequestCallback
{
	@BindView(R.id.container)
	ViewPager container;
	@BindView(R.id.radioGroup)
	RadioGroup radioGroup;

	/**
	 * Extra holding the tab index to show; only onNewIntent reads it.
	 */
	public static final String EXTRA_CHANGE_FRAGMENT = "changeFragment";

	/**
	 * True during the 2000 ms after a first back press; a second press in that window exits.
	 */
	private boolean exitConfirmPending;
	private FrameTabAdapter tabAdapter;
	private ViewPager viewPager;
	/**
	 * Built on the first OauthErrorEvent and reused afterwards, so its message stays the one from
	 * that first event.
	 */
	private AlertDialog oauthErrorDialog;

	public static void start(Context context)
	{
		Intent intent = new Intent(context, FrameActivity.class);
		context.startActivity(intent);
	}

	public static void startWithFragment(Context context, int fragmentIndex)
	{
		Intent intent = new Intent(context, FrameActivity.class);
		intent.putExtra(EXTRA_CHANGE_FRAGMENT, fragmentIndex);

		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; calls
		// from the app's own activities stay in the current task.
		if (!(context instanceof CommonBaseActivity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// initData must run first: it assigns viewPager, which initView then attaches
		// listeners to.
		initData();
		initView();

		PromotionAdHelper.loadPromotionAd(this, 19);

		execute(RequestFactory.create(ApiRegistry.GET_CONFIG, "math_html_url_" + StringUtils.getChannelName(this)), this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void appUpdateEvent(VersionInfoHolder event)
	{
		// Runs on the main thread; the dialog appears only when the version info carries a
		// non-empty download URL.
		if (event.versionInfo != null && !TextUtils.isEmpty(event.versionInfo.app_url))
		{
			ApkUpdateDialog.newInstance(event.versionInfo).show(getSupportFragmentManager());
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// 切换到指定Fragment
		int position = intent.getIntExtra(EXTRA_CHANGE_FRAGMENT, 0);
		// A missing extra gives 0, the first tab; the pending push or ad action is then replayed
		// as on creation.
		selectTab(position);

		handleOpenMessage();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Each API refreshes only after its own timestamp expires. GET_CONFIG is marked only in
		// onSuccess, so a failed fetch is retried on the next resume.
		if (ApiTimestampHelper.isApiExpired(ApiRegistry.STUDENT_INFO))
			CacheRefresher.refresh();

		if (ApiTimestampHelper.isApiExpired(ApiRegistry.GET_CONFIG))
		{
			execute(RequestFactory.create(ApiRegistry.GET_CONFIG, "math_html_url_" + StringUtils.getChannelName(this)), this);
		}
	}

	@Override
	protected void initView()
	{
		super.initView();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			// Checking the matching radio button fires onCheckedChanged, which sets the same page
			// again, so swipes and taps stay in sync; every radio child must be a RadioButton in
			// page order.
			@Override
			public void onPageSelected(int position)
			{
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		// initView runs after initData, so this limit of 3 replaces the 4 set there.
		viewPager.setOffscreenPageLimit(3);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
			{
				RadioButton checked = group.findViewById(checkedId);

				// The page index is the checked button's position among the group's children;
				// false jumps without the scroll animation.
				viewPager.setCurrentItem(group.indexOfChild(checked), false);
			}
		});
	}

	@Override
	protected void initData()
	{
		super.initData();

		initState();

		tabAdapter = new FrameTabAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.container);
		viewPager.setOffscreenPageLimit(4);
		// The first radio button is checked next, before initView installs the radio listener, so
		// that check only marks the tab and the pager stays on page 0.
		viewPager.setAdapter(tabAdapter);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);

		handleOpenMessage();

		initServices();
	}

	private void initState()
	{

	}

	@Override
	public void onSuccess(Request request, Response response)
	{
		if (response.isSuccess())
		{
			// Only GET_CONFIG is handled. The URL is stored only when both key_name and value are
			// non-empty, but the timestamp is marked for any successful response, so an empty
			// config is not refetched until it expires; an unsuccessful response leaves it
			// unmarked.
			switch (request.getType())
			{
				case ApiRegistry.GET_CONFIG:

					SpokenConfigEntity entity = (SpokenConfigEntity) response.getData();
					if (entity != null && !TextUtils.isEmpty(entity.key_name) && !TextUtils.isEmpty(entity.value))
					{
						com.pelbelor.config.StoragePaths.indexPageUrl = entity.value;
					}
					ApiTimestampHelper.markApiTime(ApiRegistry.GET_CONFIG);
					break;
			}
		}
	}

	@Override
	public void onFailure(Request request, String msg)
	{

	}

	/**
	 * Push data takes priority: when a pushed message parses, the app jumps to it and clears both
	 * keys, dropping any saved ad too; the ad is used only when no push text is stored. Clearing
	 * after the jump stops the action replaying on the next call from onNewIntent. If the push
	 * text does not parse, nothing is cleared and the ad is not tried.
	 */
	private void handleOpenMessage()
	{
		String pushMessage = PreferenceKeys.get(this, "key_open_msg_push", "");
		String adInfo = PreferenceKeys.get(this, "KEY_OPEN_AD_INFO", "");
		if (!TextUtils.isEmpty(pushMessage))
		{
			MessageEntity messageEntity = PushReceiver.fromJson(pushMessage);
			if (messageEntity != null)
			{
				MessageJumpHelper.jumpFromMessage(this, messageEntity, false);
				PreferenceKeys.put(this, "key_open_msg_push", "");
				PreferenceKeys.put(this, "KEY_OPEN_AD_INFO", "");
			}
		}
		else if (!TextUtils.isEmpty(adInfo))
		{
			JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(adInfo, JumpOpEntity.class);
			if (jumpOpEntity != null)
			{
				MessageJumpHelper.jump(this, jumpOpEntity, false);
				PreferenceKeys.put(this, "KEY_OPEN_AD_INFO", "");
			}
		}
	}

	private void initServices()
	{
		PreferenceKeys.get(this, "KEY_HAS_WIFI_NOTIFY", false);

		PreferenceKeys.get(this, "KEY_IS_APK_UPDATE", false);
		PreferenceKeys.get(this, "KEY_LAST_REQUEST_APK_UPDATE", 0);
		// Schedules ApkUpdateService to repeat every checkInterval; releaseResources stops it
		// again.
		ServiceAlarmHelper.startRepeatingService(this, ApkUpdateService.checkInterval, ApkUpdateService.class);

		// 启动推送
		PushHelper.startPush();
		PushHelper.setTag("" + App.getUserId());
	}

	/**
	 * Called only from onDestroy: stops the update alarm, then runs the video and general cache
	 * clearers.
	 */
	private void releaseResources()
	{
		ServiceAlarmHelper.stopRepeatingService(this, ApkUpdateService.class);
		// 清理视频缓存文件
		VideoCache.clearCache();
		// 清理缓存
		CacheCleaner.clean();
	}

	private void selectTab(int position)
	{
		// Scrolls smoothly; ViewPager clamps an out-of-range index to the first or last page.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onBackPressed()
	{
		// Example: a press at 0 ms shows the toast and sets the flag, and a press at 1500 ms
		// exits; without that second press, the flag resets at 2000 ms and the next press starts
		// over.
		if (!exitConfirmPending)
		{
			exitConfirmPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
			mPostHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					exitConfirmPending = false;
				}
			}, 2000);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with register in onCreate and ends both event subscriptions.
		EventBus.getDefault().unregister(this);
		releaseResources();
	}

	/**
	 * No thread mode is given, so EventBus delivers this on the thread that posted the event,
	 * unlike appUpdateEvent.
	 */
	@Subscribe
	public void onOauthErrorEvent(OauthErrorEvent event)
	{
		if (event == null)
			return;

		if (oauthErrorDialog == null)
		{
			oauthErrorDialog = new AlertDialog.Builder(this)
					.setTitle("账户信息错误")
					.setMessage(event.getMessage())
					.setPositiveButton("重新登录", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Re-login calls App.loginOut and finishAll, then opens the login
							// screen from this activity and dismisses the dialog.
							App.loginOut();
							finishAll();
							LoginActivity.startLogin(FrameActivity.this);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).create();
			oauthErrorDialog.setCanceledOnTouchOutside(false);
		}
		oauthErrorDialog.show();
	}

	/**
	 * FragmentPagerAdapter calls getItem only for a position whose fragment the FragmentManager
	 * doesn't already hold, found by the default position-based item id; positions 0–3 map to the
	 * four tabs and any other index to the study fragment.
	 */
	private class FrameTabAdapter extends FragmentPagerAdapter
	{
		FrameTabAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment f;
			switch (position)
			{
				case 0:
					f = FrameStudyFragment.newInstance();
					break;
				case 1:
					f = FrameHomeworkFragment.newInstance();
					break;
				case 2:
					f = FrameClassmateCircleFragment.newInstance();
					break;
				case 3:
					f = FramePersonalFragment.newInstance();
					break;
				default:
					f = FrameStudyFragment.newInstance();
			}
			return f;
		}

		@Override
		public int getCount()
		{
			// Page count follows the number of radio children, so adding a tab means adding both a
			// button and a getItem case.
			return radioGroup.getChildCount();
		}

		@Override
		public long getItemId(int position)
		{
			return super.getItemId(position);
		}
	}
}

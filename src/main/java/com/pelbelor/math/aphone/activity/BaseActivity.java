/*
 * Sets up the shared look and helpers for the app's activities. Before the base onCreate runs, it
 * lays content out behind the status and navigation bars. Afterwards it colors the navigation bar
 * with a fixed color, and on API 21–22 the status bar as well. It gives subclasses a Handler whose
 * messages arrive in baseHandleMessage, an optional back view that finishes the activity, and
 * centered short toasts; pending handler work is dropped in onDestroy.
 */
package com.pelbelor.math.aphone.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.util.StatusBarHelper;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.StringUtils;

public abstract class BaseActivity extends CommonBaseActivity
{
	/**
	 * Created with the activity, so it runs on the main thread; every message is forwarded to
	 * baseHandleMessage, which subclasses override.
	 */
	protected Handler mPostHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			baseHandleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Window window = getWindow();
		final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		window.getDecorView().setSystemUiVisibility(flags);

		// These window changes come before super.onCreate; the transparent navigation color set
		// here is replaced below by colorPrimaryDark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}

		super.onCreate(savedInstanceState);

		StatusBarHelper.setLightStatusBar(this, true);

		int colorPrimaryDark = Color.parseColor("#2f97ff");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			window.setNavigationBarColor(colorPrimaryDark);
		}
		// Only API 21 and 22 get a colored status bar here; from API 23 the status bar color is
		// not set in this method.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(colorPrimaryDark);
		}
	}

	/**
	 * Layouts without an iv_back view get no back handling; with one, a tap finishes the activity.
	 */
	protected void initView()
	{
		View back = findViewById(R.id.iv_back);
		if (back != null)
		{
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
	}

	protected void initData()
	{

	}

	public void baseHandleMessage(Message msg)
	{
		// 主线程Handler

	}

	/**
	 * Queues a message with what = typeKey and obj = data; baseHandleMessage receives it later on
	 * the main thread, not during this call.
	 */
	public void sendMessage(int typeKey, Object data)
	{
		Message msg = new Message();
		msg.what = typeKey;
		msg.obj = data;
		mPostHandler.sendMessage(msg);
	}

	@Override
	public void toast(String str)
	{
		if (this != null && !StringUtils.isEmpty(str))
		{
			Toast mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}

	}

	public void toast(int strId)
	{
		if (this != null)
		{
			Toast mToast = Toast.makeText(this, strId, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Drops all queued messages and runnables, delayed ones included, such as FrameActivity's
		// exit-confirm reset, so none run after destruction.
		mPostHandler.removeCallbacksAndMessages(null);
	}
}

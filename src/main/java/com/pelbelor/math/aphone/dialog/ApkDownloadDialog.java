/*
 * Downloads a new APK with Volley while showing a percentage bar, then passes control to
 * ApkUpdateService once the file is in place. getInstance keeps one shared dialog built from the
 * version info and the forced flag. initView looks up the views, hides the close button for forced
 * updates, and starts the download into a temporary path that is renamed to the final APK name on
 * success. The callbacks share the active flag and the static instance: after dismiss or onDestroy
 * clears active, late progress and error callbacks leave the views alone, and clearing instance
 * lets the next getInstance build a fresh dialog.
 */
package com.pelbelor.math.aphone.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.FileDownloadRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.math.aphone.service.ApkUpdateService;

import java.io.File;

import zhl.common.base.CommonBaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.utils.LogUtils;
import zhl.common.utils.StringUtils;

public class ApkDownloadDialog extends BaseFragmentDialog implements View.OnClickListener {

	@BindView(R.id.iv_close)
	View btn_close;

	@BindView(R.id.tv_title_value)
	TextView tv_title_value;
	@BindView(R.id.line)
	View line;

	@BindView(R.id.pb)
	SeekBar pb;

	@BindView(R.id.tv_tip)
	TextView tv_tip;

	/**
	 * True when the user may not close or cancel the dialog. Loaded from the arguments in
	 * onCreate.
	 */
	private boolean forced = false;

	private static final String TAG = "ApkDownloadDialog";

	/**
	 * Appended to the APK path while the download is running, and removed by the rename once the
	 * download succeeds.
	 */
	private static final String TEMP_SUFFIX = "_zhldl3344_temp";

	private FileDownloadRequest downloadRequest;

	private FileDownloadRequest.ProgressListener progressListener;

	private RequestQueue requestQueue;

	private String requestTag = "apk_download";

	/**
	 * Set from the first progress callback and kept after that; zero means the size is not known
	 * yet.
	 */
	private long totalBytes = 0;
	private boolean active = true;
	private ApkVersionInfoEntity versionInfo;
	/**
	 * The one shared dialog. It stays in use until onDestroy, clearInstance or a finished download
	 * sets it to null.
	 */
	private static ApkDownloadDialog instance;

	/**
	 * Only the call that creates the dialog uses its arguments. For example, getInstance(a, true)
	 * followed by getInstance(b, false) returns the first dialog, which is still forced and still
	 * has a.
	 */
	public static ApkDownloadDialog getInstance(ApkVersionInfoEntity versionInfo, boolean forced) {
		if (instance == null) {
			instance = new ApkDownloadDialog();
			instance.setWidth(284);
			Bundle arguments = new Bundle();
			arguments.putSerializable("argument_0", versionInfo);
			arguments.putBoolean("argument_1", forced);
			instance.setArguments(arguments);
			if (forced) {
				instance.setOutsideCancelable(false);
				instance.setCancelable(false);
			}
		}
		return instance;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_apk_download;
	}

	@Override
	public void initView(DialogViewHolder viewHolder, BaseFragmentDialog dialog) {
		tv_tip = (TextView) viewHolder.getView(R.id.tv_tip);
		tv_title_value = (TextView) viewHolder.getView(R.id.tv_title_value);
		pb = (SeekBar) viewHolder.getView(R.id.pb);
		// the progress bar only displays progress and ignores touches
		pb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		btn_close = viewHolder.getView(R.id.iv_close);
		line = viewHolder.getView(R.id.line);
		updateViews();
		bindListeners();
	}

	/**
	 * Deletes a partial file left by an earlier attempt, at the same path that startDownload
	 * writes to.
	 */
	public static void deleteTempFile() {
		String path = StringUtils.getStoragePath() + "/zhljjsx/apk/zhljjsx.apk" + TEMP_SUFFIX;
		File tempFile = new File(path);
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	long lastShowTime = 0;

	/**
	 * Calls within 1000 ms of the last accepted one are ignored. For example, after a show at
	 * t=5000, a call at t=5600 returns early and a call at t=6100 shows the dialog.
	 */
	public void showDialog(FragmentActivity activity) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastShowTime < 1000) {
			return;
		}
		lastShowTime = currentTime;
		active = true;
		if (activity != null) {
			super.show(activity.getSupportFragmentManager(), "ApkDownloadDialog");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable("argument_0");
		forced = getArguments().getBoolean("argument_1");
	}

	public void updateViews() {

		// A new request queue is created on every view setup. closeAndReset cancels the request on
		// it by requestTag.
		requestQueue = Volley.newRequestQueue(App.getOauthApplicationContext());

		if(forced){
			//如果是强制升级，取消按钮与分隔线影藏
			btn_close.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			btn_close.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		
		// With no download URL there is nothing to fetch, so the dialog shows a toast, forgets the
		// shared instance and closes.
		if (versionInfo == null || StringUtils.isEmpty(versionInfo.app_url)) {
			// 后台没有给下载地址
			showToast("启动下载失败，下载列表为空");
			clearInstance();
			if (active) {
				dismiss();
			}
		} else {
			tv_title_value.setText("APP正在下载，请您耐心等待");
			deleteTempFile();
			startDownload();
		}

	}

	public void bindListeners() {
		btn_close.setOnClickListener(this);
	}

	private void startDownload() {
		String filePath = StringUtils.getStoragePath() + "/zhljjsx/apk/zhljjsx.apk" + TEMP_SUFFIX;
		downloadRequest = new FileDownloadRequest(Request.Method.GET, versionInfo.app_url, filePath, true,
				new Response.Listener<File>() {
					@Override
					public void onResponse(File response) {
						// Builds the final path by removing TEMP_SUFFIX, deletes any older APK at
						// that path, and then renames the finished download onto it.
						File file = new File(response.getAbsolutePath().replace(TEMP_SUFFIX, ""));
						if (file.isFile() && file.exists()) {
							file.delete();
						}
						response.renameTo(file);
						onDownloadFinished();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (active) {
							showToast("下载失败，请重试");
							if (forced) {
								// A forced update has no close button: the update dialog comes
								// back, and its button starts the download again.
								getFragmentManager().beginTransaction().add(ApkUpdateDialog.newInstance(versionInfo), "ApkUpdateDialog").commitAllowingStateLoss();
								closeAndReset();
							}
						}
					}
				});
		progressListener = new FileDownloadRequest.ProgressListener() {
			@Override
			public void onProgress(boolean cached, long total, long progress) {
				if (active) {
					LogUtils.debug("current" + progress);
					if (totalBytes == 0) {
						totalBytes = total;
					}
					// Example: with total 20,000,000 and progress 5,000,000, percent is 25.0, so
					// the bar shows 25 and the text "25%". Because an update only happens when
					// percent is larger than the current bar value, the bar never moves backwards.
					float percent = 100 * (float) progress / totalBytes;
					if (percent > pb.getProgress()) {
						pb.setProgress((int) percent);
						String percentText = (int) percent + "%";
						tv_tip.setText(percentText);
					}
				}
			}
		};
		downloadRequest.setProgressListener(progressListener);
		downloadRequest.setTag(requestTag);
		requestQueue.add(downloadRequest);
	}

	/**
	 * The bar is set to 100 only if the dialog is still shown. The instance is cleared either way,
	 * and the install step runs only while an activity is attached.
	 */
	private void onDownloadFinished() {
		if (active) {
			pb.setProgress(100);
			dismiss();
		}
		instance = null;
		if (getActivity() != null) {
			ApkUpdateService.downloadUpdate((CommonBaseActivity) getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			closeAndReset();
			break;
		}
	}

	/**
	 * Cancels the pending download by its tag, forgets the shared instance and closes the dialog.
	 */
	private void closeAndReset() {
		requestQueue.cancelAll(requestTag);
		clearInstance();
		dismiss();
	}

	@Override
	public void onDestroy() {
		// Clears the shared instance so that a dialog the system has destroyed is never handed out
		// again.
		instance = null;
		active = false;
		progressListener = null;
		super.onDestroy();
	}

	private void clearInstance() {
		instance = null;
	}

	/**
	 * Every close goes through this method, so active is always cleared first.
	 * dismissAllowingStateLoss does not throw if the activity has already saved its state.
	 */
	@Override
	public void dismiss() {
		active = false;
		progressListener = null;
		super.dismissAllowingStateLoss();
	}

}

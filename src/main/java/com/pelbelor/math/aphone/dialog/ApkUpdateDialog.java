/*
 * Shows the installed version next to the offered version and its change notes, with buttons to
 * close or to update. newInstance puts the version info in the arguments, onCreate reads it back,
 * and initView fills in the text. For forced upgrades (if_forced_upgrade == 1), initView hides the
 * close button and blocks cancelling. Tapping update opens the shared ApkDownloadDialog with the
 * same forced flag and then closes this dialog.
 */
package com.pelbelor.math.aphone.dialog;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

public class ApkUpdateDialog extends BaseFragmentDialog implements View.OnClickListener {

	private static final String VERSION_KEY = "APK_VERSION";

	private TextView versionView;

	private TextView contentView;

	private TextView updateButton;

	private View closeButton;

	private View line;

	ApkVersionInfoEntity versionInfo;

	public static ApkUpdateDialog newInstance(ApkVersionInfoEntity versionInfo) {
		Bundle bundle = new Bundle();
		ApkUpdateDialog dialog = new ApkUpdateDialog();
		bundle.putSerializable(VERSION_KEY, versionInfo);
		dialog.setArguments(bundle);

		dialog.setOutsideCancelable(true);
		dialog.setWidth(284);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable(VERSION_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_apk_update;
	}

	@Override
	public void initView(DialogViewHolder viewHolder, BaseFragmentDialog dialog) {
		closeButton = viewHolder.getView(R.id.iv_close);
		line = viewHolder.getView(R.id.line);
		updateButton = (TextView) viewHolder.getView(R.id.btn_update);
		versionView = (TextView) viewHolder.getView(R.id.tv_version);
		contentView = (TextView) viewHolder.getView(R.id.tv_content);
		closeButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		// Displayed as the current version if the package lookup throws.
		String versionName = "未知";
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The me_version_code string receives the installed version name first and the offered
		// version name second.
		versionView.setText(getString(R.string.me_version_code, versionName, versionInfo.version_name));
		contentView.setText(versionInfo.content);
		// Only the value 1 marks a forced upgrade; any other value leaves the close button visible
		// and the dialog cancelable.
		if(versionInfo.if_forced_upgrade == 1){
			//如果是强制升级，取消按钮与分隔线影藏
			closeButton.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			setOutsideCancelable(false);
			setCancelable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.btn_update:
			// When versionInfo is null the download dialog is skipped, but this dialog still
			// closes.
			if (versionInfo != null) {
				ApkDownloadDialog.getInstance(versionInfo, versionInfo.if_forced_upgrade == 1).showDialog(getActivity());
			}
			dismiss();
			break;
		}
	}
}

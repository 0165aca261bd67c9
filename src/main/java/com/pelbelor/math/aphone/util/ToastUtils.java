/*
 * Shows toasts through three static Toast objects that are each built on first use and reused
 * later. Repeated calls update the text, or the icon and text, of one toast instead of stacking
 * new ones. The plain and centered toasts use App's context. The icon toast uses the context
 * passed on its first call, because that is when its view is built.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import zhl.common.utils.StringUtils;

public class ToastUtils {
	/**
	 * Each field stays null until its show method first runs, then holds the same toast for the
	 * rest of the process.
	 */
	private static Toast textToast;
	private static Toast iconToast;
	private static Toast centerToast;

	public static void showToast(String text) {
		try {
			if (textToast == null) {
				// Created once; later calls only go through setText, so the gravity set here
				// persists.
				textToast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
				textToast.setGravity(Gravity.CENTER, 0, 0);
			}
			textToast.setText(text);
			textToast.show();
		} catch (Exception ex) {
			// A failure to create or show the toast is printed and swallowed, so callers never see
			// an exception.
			ex.printStackTrace();
		}
	}

	public static void showToastWithIcon(String text, int iconRes) {
		showIconToast(App.getContext(), iconRes, text);
	}

	public static void showToastWithDefaultIcon(String text) {
		showIconToast(App.getContext(), R.mipmap.ic_launcher, text);
	}

	public static void showCenterToast(String text, String showText) {
		if (centerToast == null) {
			// The view is inflated once; later calls find R.id.text in the kept view and replace
			// only what showText contains.
			View centerToastView = LayoutInflater.from(App.getContext()).inflate(R.layout.toast_center, null);
			TextView textView = centerToastView.findViewById(R.id.text);
			textView.setText(showText);
			centerToast = new Toast(App.getContext());
			centerToast.setView(centerToastView);
			centerToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			View centerToastView = centerToast.getView();
			TextView textView = centerToastView.findViewById(R.id.text);
			textView.setText(showText);
		}
		centerToast.show();
	}

	/**
	 * The view is built in code on the first call; later calls rely on the child order set here,
	 * with the image at index 0 and the text at index 1.
	 */
	public static void showIconToast(Context context, int iconRes, String text) {
		if (iconToast == null) {
			LinearLayout toastLayout = new LinearLayout(context);
			// The 200 by 200 size is in raw pixels, not scaled by dpi.
			LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(200, 200);
			toastLayout.setLayoutParams(layout_params);
			toastLayout.setOrientation(LinearLayout.VERTICAL);
			toastLayout.setGravity(Gravity.CENTER);
			// dpi holds the result of converting 1.0 through StringUtils.dipToPx and is used as
			// the multiplier for each padding and radius below.
			int dpi = StringUtils.dipToPx(context, 1.0F);
			toastLayout.setPadding(20 * dpi, 10 * dpi, 20 * dpi, 10 * dpi);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(5 * dpi);
			// ARGB black with alpha 0x88, which is about 53 percent opaque.
			int bgColor = 0x88000000;
			drawable.setColor(bgColor);
			toastLayout.setBackgroundDrawable(drawable);
			ImageView icon = new ImageView(context);
			icon.setPadding(10 * dpi, 10 * dpi, 10 * dpi, 10 * dpi);
			icon.setImageResource(iconRes);
			toastLayout.addView(icon);

			TextView textView = new TextView(context);
			textView.setTextColor(Color.WHITE);
			float textSize = 16;
			textView.setTextSize(textSize);
			textView.setText(text);
			toastLayout.addView(textView);

			iconToast = new Toast(context);
			iconToast.setView(toastLayout);
			iconToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// The casts depend on the layout built in the first branch; the ImageView must stay
			// first and the TextView second.
			LinearLayout toastLayout = (LinearLayout) iconToast.getView();
			ImageView imageView = (ImageView) toastLayout.getChildAt(0);
			TextView textView = (TextView) toastLayout.getChildAt(1);
			imageView.setImageResource(iconRes);
			textView.setText(text);
		}
		iconToast.show();
	}
}

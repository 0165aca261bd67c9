/*
 * Inflates the empty-state layout and shows a single status line, hiding the summary and button
 * views. The caller's text is replaced by a load-failure message when error is true. A missing
 * network replaces it again, so the network message wins over both.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;

import zhl.common.utils.NetworkUtils;

public class EmptyViewFactory {

    public static View createEmptyView(Context context, String text, boolean error) {
        if (error) {
            text = "数据加载失败\n请下拉重试";
        }

        // This check runs after the error override, which is why a network problem takes
        // precedence.
        boolean netOk = NetworkUtils.isNetworkAvailable(context);
        if (!netOk) {
            text = "内容加载失败\n请检查您的网络后，下拉刷新页面";
        }
		View netErrorView = View.inflate(context, R.layout.view_homework_no_class, null);
		TextView emptyStatus = netErrorView.findViewById(R.id.tv_empty_status);
		emptyStatus.setVisibility(View.VISIBLE);
		emptyStatus.setText(text);
        emptyStatus.setGravity(Gravity.CENTER);
		// Only the status text stays visible; the summary and button are removed from layout with
		// GONE.
		netErrorView.findViewById(R.id.tv_empty_summary).setVisibility(View.GONE);
		netErrorView.findViewById(R.id.tv_empty_button).setVisibility(View.GONE);
		return netErrorView;
    }
}

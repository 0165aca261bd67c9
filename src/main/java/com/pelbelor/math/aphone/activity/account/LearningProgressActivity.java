/*
 * Shows two wheels where the user picks a weekly lesson count from 1 to 12 and a current catalog
 * entry, then saves the choice. loadData reads the entry type from the intent, sets up both wheels
 * and requests STUDY_PROGRESS. onSuccess fills the wheels and preselects the server's values. The
 * wheel listeners and that load keep weekLesson and catalogId current, and the next button sends
 * them with ADD_STUDY_SCHEDULE. After a successful save, fromType decides between opening
 * FrameActivity with a cleared stack and simply finishing.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.adapter.ArrayWheelAdapter;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.StudyProgressEntity;
import com.pelbelor.math.aphone.entity.course.CatlogsEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 学习进展
 */
public class LearningProgressActivity extends BaseActivity implements RequestCallback {

	private static final String EXTRA_USER = "KEY_USER";
	private static final String EXTRA_FROM = "KEY_FROM";

	@ViewInject(R.id.whellClassCount)
	WheelView classWheel;
	@ViewInject(R.id.whellProgress)
	WheelView progressWheel;
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.tvSkip)
	TextView skipView;
	@ViewInject(R.id.tvNext)
	TextView nextView;

	private StudyProgressEntity progress;//学习进度实体
	private List<String> lessonLabels = new ArrayList<>();
	private List<String> catalogNames = new ArrayList<>();
	private List<CatlogsEntity> catalogs = new ArrayList<>();
	/**
	 * It is -1 when the intent lacks the extra; 0 goes to FrameActivity after saving, and 1 only
	 * finishes.
	 */
	private int fromType = -1;
	/**
	 * One-based lesson count: wheel index 0 means 1 lesson.
	 */
	private int weekLesson = 1;
	/**
	 * Remains 0 until progress loads or the user turns the catalog wheel, so a save before then
	 * sends 0.
	 */
	private int catalogId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning_progress);
		ViewUtils.inject(this);
		// initData runs first so fromType is read before updateButtons; initView then attaches the
		// click listeners.
		initData();
		initView();
	}

	/**
	 * 启动进度选择页
	 * @param from 进入类型
	 */
	public static void start(Context context, int from) {
		Intent intent = new Intent(context, LearningProgressActivity.class);
		intent.putExtra(EXTRA_FROM, from);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.initView();
		nextView.setOnClickListener(this);
		skipView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		titleView.setText("学习进展");
		loadData();
		updateButtons();
	}

	/** 初始化进度选择轮盘 */
	private void setupProgressWheel() {
		progressWheel.setCyclic(false);// 不循环
		progressWheel.setTextColorCenter(Color.parseColor("#2f97ff"));
		progressWheel.setTextColorOut(Color.parseColor("#dddddd"));
		progressWheel.setDividerColor(Color.parseColor("#dddddd"));
		progressWheel.setTextSize(28);
		progressWheel.setGravity(Gravity.LEFT);
		progressWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Indexes catalogs, whose order matches catalogNames as filled in onSuccess.
				catalogId = catalogs.get(index).catalog_id;
			}
		});
	}
	
	/** 初始化学时选择轮盘 */
	private void setupLessonWheel() {
		classWheel.setCyclic(false);// 不循环
		classWheel.setTextColorCenter(Color.parseColor("#2f97ff"));
		classWheel.setTextColorOut(Color.parseColor("#dddddd"));
		classWheel.setDividerColor(Color.parseColor("#dddddd"));
		classWheel.setTextSize(28);
		classWheel.setGravity(Gravity.LEFT);
		// Index 6 is 7节, matching the fallback of 7 used when the server reports no weekly
		// lessons.
		classWheel.setCurrentItem(6);
		classWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Index 0 gives 1 lesson and index 11 gives 12.
				weekLesson = index + 1;
			}
		});
	}

	/**
	 * 初始化按钮显示，根据不同进入界面处理
	 */
	private void updateButtons() {
		// Entry type 0 keeps the layout's default labels and the skip button.
		if(fromType == 0) {//完成下一步进入首页

		} else if(fromType == 1) {//完成保存
			nextView.setText("完成");
			skipView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载资源信息：节信息，调节信息
	 */
	private void loadData() {
		fromType = getIntent().getIntExtra(EXTRA_FROM, -1);
		// A missing entry type only shows a toast; loading still continues.
		if(fromType == -1) {
			toast("获取资源失败！请重试");
		}
		lessonLabels = new ArrayList<String>();
		// Labels run 1节 through 12节, one per wheel index.
		for(int i = 1; i <= 12; i++) {
			lessonLabels.add(i + "节");
		}
		setupLessonWheel();
		setupProgressWheel();
		// STUDY_PROGRESS loads the current progress. The result fills both wheels in onSuccess.
		execute(RequestFactory.create(ApiRegistry.STUDY_PROGRESS), this);
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tvNext:
			// ADD_STUDY_SCHEDULE saves the current wheel selections. Navigation waits for its success
			// callback.
			execute(RequestFactory.create(ApiRegistry.ADD_STUDY_SCHEDULE, weekLesson, catalogId), this);
			break;
		case R.id.tvSkip:
			// Skipping saves nothing; it clears the activity stack and opens the main frame.
			finishAll();
			FrameActivity.start(LearningProgressActivity.this);
			break;
		}
	}

	@Override
	public void onSuccess(Request request, Response response) {
		hideLoadingDialog();
		if (response.isSuccess()) {
			switch (request.getType()) {
			case ApiRegistry.STUDY_PROGRESS:// 学习进展
				progress = (StudyProgressEntity) response.getData();
				// Both lists are appended to and share an order. catalogId defaults to the first
				// entry, then each entry marked selected == 1 overrides it, so with entries 2 and
				// 4 selected, entry 4 wins.
				if (progress.catalogs != null && progress.catalogs.size() > 0) {// 设置轮盘数据
					catalogs.addAll(progress.catalogs);
					catalogId = catalogs.get(0).catalog_id;
					for(int i = 0; i < catalogs.size(); i++) {
						catalogNames.add(catalogs.get(i).catalog_name);
						if (catalogs.get(i).selected == 1) {// (1:当前位置)
							progressWheel.setCurrentItem(i);
							catalogId = catalogs.get(i).catalog_id;
						}
					}
					progressWheel.setAdapter(new ArrayWheelAdapter<String>(catalogNames));
					progressWheel.requestLayout();
				}
				// The lesson wheel does not depend on the catalogs, so it is filled without them too.
				classWheel.setAdapter(new ArrayWheelAdapter<String>(lessonLabels));
				classWheel.requestLayout();
				// A value of 5 selects index 4 and sets weekLesson to 5. A value of 0 or less sets
				// 7, which matches the preselected index 6.
				if (progress.week_lessons > 0) {
					classWheel.setCurrentItem(progress.week_lessons - 1);
					weekLesson = progress.week_lessons;
				} else {
					weekLesson = 7;
				}
				break;
			case ApiRegistry.ADD_STUDY_SCHEDULE: // 保存
				if (fromType == 0) { //进入首页
					finishAll();
					FrameActivity.start(LearningProgressActivity.this);
				} else if(fromType == 1) {//更新完成
					finish();
				}
				break;
			}
		} else {
			// A request that returns a failure response shows the server message and leaves the
			// screen as it is.
			toast(response.getMessage());
		}
	}

	@Override
	public void onFailure(Request request, String errorMsg) {
		// Network failure hides the loading dialog and shows the error text; the wheels keep their
		// current data.
		hideLoadingDialog();
		toast(errorMsg);
	}

}

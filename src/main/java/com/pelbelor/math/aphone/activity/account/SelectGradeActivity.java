/*
 * Lets a user pick a grade and volume on a wheel and saves the choice to their profile. Opening
 * the screen requests the grade configuration. Its response fills the wheel with only the entries
 * whose status is 1, keeps names and grade objects in two lists with matching indexes, and
 * preselects the user's current grade. Tapping next copies the chosen grade onto the user passed
 * to start and sends an update, after which the local cache is cleared and refreshed before the
 * screen closes.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.adapter.ArrayWheelAdapter;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class SelectGradeActivity extends BaseActivity implements RequestCallback {
	public static final String EXTRA_USER = "USER";
	private static final String EXTRA_FROM = "KEY_FROM";

	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.whellGrade)
	WheelView gradeWheel;
	@ViewInject(R.id.tvNext)
	TextView nextView;

	private UserEntity user;
	private BookGradeVolumeEntity gradeVolume;
	/**
	 * -1 is what initData reads when the caller passed no from extra; then neither label branch
	 * runs and no progress screen follows the update.
	 */
	private int from = -1; //0 代表注册登录进入需要选择教材跳转到进度页面，1代表个人中心进入

	/**
	 * Holds only grades with status 1, in response order; index i here matches item i in
	 * gradeNames and on the wheel.
	 */
	private List<BookGradeVolumeEntity.GradeInfo> availableGrades;

	private BookGradeVolumeEntity.GradeInfo selectedGrade;
	private List<String> gradeNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_grade);
		ViewUtils.inject(this);

		initData();
		initView();
	}

	/**
	 * from ==0 代表注册登录进入需要选择教材跳转到进度页面，from==1代表个人中心进入
	 * @param context
	 * @param user
	 * @param from
	 */
	public static void start(Context context,UserEntity user,int from) {
		Intent intent = new Intent(context, SelectGradeActivity.class);
		intent.putExtra(EXTRA_FROM, from);
		intent.putExtra(EXTRA_USER,user);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.initView();

		nextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		user= (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);
		from=getIntent().getIntExtra(EXTRA_FROM, -1);
		// 从注册登录界面进入
		if (from==0){
			nextView.setText("\u4e0b\u4e00\u6b65");
		}else if (from==1){//从个人中心进入
			nextView.setText("\u5b8c\u6210");
		}
		titleView.setText("\u9009\u62e9\u5e74\u7ea7");
		// 获取年级列表
		loadGrades();
		gradeWheel.setCyclic(false);
		gradeWheel.setTextColorCenter(Color.parseColor("#2f97ff"));
		gradeWheel.setTextColorOut(Color.parseColor("#dddddd"));
		gradeWheel.setDividerColor(Color.parseColor("#dddddd"));
		gradeWheel.setTextSize(28.0F);

		// onSuccess appends loaded grades to this list, so the grade response must arrive after
		// this line has run.
		availableGrades = new ArrayList<>();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tvNext:
				// The range check turns any index outside the loaded list, such as any index while
				// no grades have loaded, into a null selection and the please-select toast.
				int current = gradeWheel.getCurrentItem();
				selectedGrade = current >= 0 && current < availableGrades.size()
						? availableGrades.get(current) : null;

				if (selectedGrade == null) {
					ToastUtils.showToast("\u8bf7\u9009\u62e9\u5e74\u7ea7");
				} else if (selectedGrade.status == 1) {
					user.grade_id = selectedGrade.grade_id;
					user.volume = selectedGrade.volume;
					// business_name comes from the loaded grade list, so this needs the
					// GET_BOOK_GRADE_VOLUME_CONFIG response first.
					user.business_name = gradeVolume.business_name;

					// If the chosen grade has a grade_id or volume of zero or less, nothing is
					// sent and no message is shown.
					if (user.grade_id > 0 && user.volume > 0) {
						showLoadingDialog();
						execute(RequestFactory.create(ApiRegistry.UPDATE_STUDENT_INFO, user),
								this);
					}
				} else {
					ToastUtils.showToast("\u5f53\u524d\u5e74\u7ea7\u4e0d\u53ef\u7528");
				}
			break;
		default:
			break;
		}
	}

	private void loadGrades() {
		showLoadingDialog();
		execute(RequestFactory.create(ApiRegistry.GET_BOOK_GRADE_VOLUME_CONFIG), this);
	}

	@Override
	public void onSuccess(Request request, Response response) {
		hideLoadingDialog();
		if (response.isSuccess()) {
			switch (request.getType()) {
			case ApiRegistry.GET_BOOK_GRADE_VOLUME_CONFIG:
				gradeVolume = (BookGradeVolumeEntity) response.getData();

				// Example: if grade_list has statuses 1, 0, 1, 1 and the user matches the third
				// entry, availableGrades gets three items, the match is the second of them, and
				// cursor becomes 1. With no match the wheel starts at 0, and if several entries
				// match, the last one wins.
				int cursor = 0;
				if (gradeVolume != null && gradeVolume.grade_list != null) {
					gradeNames = new ArrayList<>();
					for (int i = 0; i < gradeVolume.grade_list.size(); i++) {
						BookGradeVolumeEntity.GradeInfo gradeInfo = gradeVolume.grade_list.get(i);
						if (gradeInfo.status == 1) {
							// 可用年级列表
							gradeNames.add(gradeInfo.getGradeName());
							availableGrades.add(gradeInfo);
							// 如果用户年级有效，那么记录一下当前年级的位置
							if (user.grade_id == gradeInfo.grade_id
									&& user.volume == gradeInfo.volume) {
								cursor = availableGrades.size() - 1;
							}
						}
					}
					gradeWheel.setAdapter(new ArrayWheelAdapter<>(gradeNames));
					gradeWheel.requestLayout();
					gradeWheel.setCurrentItem(cursor);
					// Set here as well so a selection exists as soon as at least one grade loads;
					// it stays null for an empty list, because cursor 0 is then out of range.
					selectedGrade = cursor < availableGrades.size() ? availableGrades.get(cursor) : null;
				} else {
					ToastUtils.showToast("\u5e74\u7ea7\u6570\u636e\u9519\u8bef");
				}
				break;
			case ApiRegistry.UPDATE_STUDENT_INFO:
				// After the profile update, the cache is emptied and reloaded, and the screen only
				// closes once that refresh reports success.
				CacheRefresher.clear();
				CacheRefresher.refresh(new CacheRefresher.SubmitCallback() {
					@Override
					public void onSuccess() {
						// Only the registration path goes on to the progress screen; both paths
						// then finish this one.
						if (from==0){
							LearningProgressActivity.start(SelectGradeActivity.this, from);
						}

						finish();
					}

					@Override
					public void onFailure() {
						// On a failed refresh the screen stays open, even though the server has
						// already accepted the profile update.
						toast("\u672a\u80fd\u6210\u529f\u63d0\u4ea4\u4fe1\u606f");
					}
				});
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(response.getMessage());
		}
	}

	@Override
	public void onFailure(Request request, String errorMsg) {
		hideLoadingDialog();
		ToastUtils.showToast(errorMsg);
	}
}

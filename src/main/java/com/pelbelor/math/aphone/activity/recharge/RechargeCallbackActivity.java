/*
 * Shows the result of a payment order, given by its trade number and amount, by polling the
 * order's status while a 60-second countdown runs. onCreate reads the extras written by start,
 * then initViews builds a main-thread Handler, shows the checking state through handleStatus(0)
 * and starts the countdown timer. Each poll runs on a worker thread that waits per queryIntervals
 * and then issues ORDER_STATUS. onSuccess and onFailure feed the reply back into handleStatus,
 * which starts the next poll. The finished flag is set by a failure, a success, the end of the
 * countdown or a confirmed back press, and it stops further polls and makes handleStatus ignore
 * later replies.
 */
package com.pelbelor.math.aphone.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.recharge.OrderStatusEntity;
import com.pelbelor.math.aphone.event.ChargeHolder;
import com.pelbelor.math.aphone.util.CountdownTask;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 订单支付结果
 *
 */
public class RechargeCallbackActivity extends CommonBaseActivity implements RequestCallback
{

	private TextView tvMainTip;

	private TextView tvStatus;

	private TextView tvSubTip;

	private Button btnSearch;

	/**
	 * Created on the main thread in initViews, so worker and timer threads change the UI through
	 * it: what 1 disables the button with a checking label, what 2 stops the countdown and
	 * re-enables the button, and CountdownTask.MSG_WHAT updates the countdown text.
	 */
	private Handler handler;

	// 交易订单号
	private String outTradeNo = "";

	// 交易金额
	private String totalFee = "";

	// 充值类型，默认为开通会员
	private int rechargeType = 5;

	private CountdownTask countDownTask;

	private Timer timer;

	/**
	 * Seconds to wait before each ORDER_STATUS query: eight queries whose waits add up to
	 * 1+3+6+5×10 = 60 s, the same length as the countdown started in startCountDown.
	 */
	private int[ ] queryIntervals = new int[ ]{1, 3, 6, 10, 10, 10, 10, 10};

	/**
	 * Index of the next wait in queryIntervals. The worker thread advances it just before each
	 * query, so it equals the number of queries sent.
	 */
	private int queryIndex = 0;

	/**
	 * Set once a final result is shown or the user confirms leaving; the poll loop and
	 * handleStatus both check it to stop.
	 */
	private boolean finished = false;

	private Thread queryThread;

	/**
	 * True for 2 seconds after the first back press while the result is still pending; a second
	 * press in that window closes the page.
	 */
	private boolean exitPending = false;


	/**
	 * The extra keys must match those read in onCreate, since polling queries by outTradeNo.
	 */
	public static void start(final Context context, String title, int rechargeType, String outTradeNo, String price)
	{
		Intent intent = new Intent();
		intent.setClass(context, RechargeCallbackActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("rechargeType", rechargeType);
		bundle.putString("TITLE", title);
		bundle.putString("outTradeNo", outTradeNo);
		bundle.putString("totalFee", price);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		outTradeNo = bundle.getString("outTradeNo");
		totalFee = bundle.getString("totalFee");
		rechargeType = bundle.getInt("rechargeType", 5);

		setContentView(R.layout.me_recharge_callback_activity);

		initViews();

		setListeners();
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	protected void onResume()
	{
		super.onResume();

	}


	protected void setListeners()
	{
		btnSearch.setOnClickListener(this);
	}


	protected void initViews()
	{
		tvMainTip = (TextView) findViewById(R.id.txt_recharge);
		tvStatus = (TextView) findViewById(R.id.iv_status);
		tvSubTip = (TextView) findViewById(R.id.txt_rs);
		btnSearch = (Button) findViewById(R.id.btn_search);

		setTitle("订单支付结果查询");

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				if(msg.what == 1)
				{
					btnSearch.setText(msg.obj.toString());
					btnSearch.setEnabled(false);
				}
				else if(msg.what == 2)
				{
					stopCountDown();
					btnSearch.setText(msg.obj.toString());
					btnSearch.setEnabled(true);
				}
				else if(msg.what == CountdownTask.MSG_WHAT)
				{
					// arg1 is read as the seconds left. Reaching 0 before any result shows a
					// payment failure, and showResult(1) then sets finished, which stops polling.
					if(msg.arg1 == 0)
					{
						tvStatus.setText("倒计时结束");

						showResult(1, "支付失败");
					}
					else
					{
						tvStatus.setText(getString(R.string.count_down, msg.arg1));
					}
				}
			}
		};

		// Shows the checking text and starts the first poll, then begins the countdown.
		handleStatus(0, getString(R.string.me_recharge_tips));

		startCountDown();
	}


	/**
	 * 开始支付结果倒计时
	 */
	private void startCountDown()
	{
		timer = new Timer();
		// 60 is passed as the countdown length; Timer sends the first tick after 1 s and one every
		// second after that.
		countDownTask = new CountdownTask(timer, handler, 60);
		timer.schedule(countDownTask, 1000, 1000);
	}


	/**
	 * 显示订单支付结果
	 *
	 * @param resultType {0: 订单查询; 1：订单支付失败; 2：支付成功}
	 */
	public void showResult(int resultType, String message)
	{
		// 非查询状态时恢复按钮并停止倒计时
		if(resultType != 0)
		{
			Message msg = new Message();
			msg.obj = getString(R.string.me_recharge_btn_return);
			msg.what = 2;
			handler.sendMessage(msg);
		}

		//在这里给用户经行显示文本样式
		if(resultType == 0)
		{
			message = getString(R.string.me_validating);
			tvMainTip.setText(message);
			tvSubTip.setVisibility(View.INVISIBLE);
			tvSubTip.setText("正在支付" + totalFee + "元");
		}
		else if(resultType == 1)
		{
			// 如果支付请求发送失败的话
			finished = true;
			message = getString(R.string.me_recharge_fail) + ", " + message;
			tvMainTip.setText(message);
			tvSubTip.setVisibility(View.VISIBLE);
			tvSubTip.setText(getString(R.string.me_retry_later));
		}
		else if(resultType == 2)
		{
			tvSubTip.setVisibility(View.INVISIBLE);
			finished = true;
			EventBus.getDefault().post(new ChargeHolder(ChargeHolder.ChargeEvent.CHARGE_SUCCESS));

			// rechargeType 5 and 6 get membership wording; any other type shows a plain payment
			// success.
			if(rechargeType == 5)
			{
				tvMainTip.setText("开通会员成功");
			}
			else if(rechargeType == 6)
			{
				tvMainTip.setText("升级会员成功");
			}
			else
			{
				tvMainTip.setText("支付成功");
			}

		}
	}


	/**
	 * 0: 轮询查询订单结果
	 * 1：订单支付失败
	 * 2：支付成功
	 *
	 * @param status  状态
	 * @param message 提示信息
	 */
	public void handleStatus(int status, String message)
	{
		// Once a result is shown or the user has confirmed leaving, late ORDER_STATUS replies are
		// dropped here.
		if(finished)
		{
			return;
		}

		if(status == 2)
		{
			// 支付成功则跳过倒计时订单查询
			showResult(status, message);
		}
		else
		{
			// 显示当前状态文案
			showResult(status, message);

			// 按当前间隔显示查询中状态
			if(queryIndex < queryIntervals.length)
			{

				// The wait for poll n is queryIntervals[n] one-second steps, and each step
				// re-disables the button with a checking label; for example, the third poll (index
				// 2) waits 6 s. A status of 1 has already set finished in showResult, so such a
				// thread returns at its first check without querying.
				queryThread = new Thread()
				{
					@Override
					public void run()
					{
						for(int i = 0 ; i < queryIntervals[queryIndex] ; i++)
						{
							if(finished)
							{
								return;
							}

							Message msg = new Message();
							msg.what = 1;
							msg.obj = "正在查询...";
							handler.sendMessage(msg);

							try
							{
								Thread.sleep(1000);
							}
							catch(InterruptedException e)
							{
								// An interrupt only ends the current sleep and the loop goes on;
								// the finished flag, set before the interrupt, ends the loop on
								// the next pass.
								e.printStackTrace();
							}
						}

						queryIndex++;
						// The reply reaches onSuccess or onFailure, which call handleStatus and so
						// schedule the next wait.
						execute(RequestFactory.create(ApiRegistry.ORDER_STATUS, outTradeNo), RechargeCallbackActivity.this);
					}
				};

				queryThread.start();
			}
			else
			{
				// 查询超时
				showResult(1, message);
			}
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The countdown's timer thread ends with the page.
		if(timer != null)
		{
			timer.cancel();
		}

		if(handler != null)
		{
			// Passing null removes every pending message and posted Runnable, including a pending
			// finishDelayed or exitPending reset, so none of them runs after the page is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}


	@Override
	public void onSuccess(Request request, Response response)
	{
		OrderStatusEntity order = (OrderStatusEntity) response.getData();
		// A failed response or missing data counts as status 0, so polling continues with the next
		// interval until the queries run out.
		handleStatus(response.isSuccess() && order != null ? order.getStatus() : 0, "支付失败");
	}


	@Override
	public void onFailure(Request request, String errorMessage)
	{
		// A network failure also keeps polling instead of ending with an error.
		handleStatus(0, "支付失败");
	}


	private void stopCountDown()
	{
		// Cancels only while the task reports time left, so the text is not rewritten after a
		// countdown that has already ended.
		if(countDownTask.getRemaining() > 0)
		{
			countDownTask.cancel();
			tvStatus.setText("倒计时结束");
		}
	}


	private void handleBackPress(Context context)
	{
		// With a result on screen, a single press closes the page.
		if(finished)
		{
			finishDelayed();
		}
		else
		{
			if(!exitPending)
			{
				exitPending = true;
				Toast.makeText(context, "再按一次退出等待", Toast.LENGTH_SHORT).show();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						exitPending = false;
					}
				}, 2000);
			}
			else
			{
				// On a confirmed exit, the countdown is stopped and finished is set before the
				// interrupt, so the poll loop sees the flag as soon as its sleep breaks.
				stopCountDown();
				finished = true;
				if(queryThread != null)
				{
					queryThread.interrupt();
				}
				finishDelayed();
			}
		}
	}


	@Override
	public void onBackPressed()
	{
		handleBackPress(this);
	}


	@Override
	public void onClick(View v)
	{

		// The button acts as a return button once showResult has re-enabled it with the return
		// label.
		if(R.id.btn_search == v.getId())
		{
			finishDelayed();
		}
	}


	// 延时关闭页面
	public void finishDelayed()
	{
		// The close is posted through handler, so onDestroy's cleanup drops it if it is still
		// pending.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		}, 300);
	}

}

/*
 * Runs an animated vehicle check screen and then shows the car's last check results. A tap starts
 * a worker thread that loads trouble codes from a raw JSON resource and posts timed messages to
 * mHandler on the main thread. The handler works out progress from elapsed wall-clock time against
 * allTime, scrolls the code list and calls endView and ratingBar when progress reaches 100. When a
 * default car exists, onCreate shows the score passed in the intent and fires two network
 * requests; uiSuccess routes each reply by its thread name. The state shared across threads and
 * callbacks is progress, mActive, ratingBarProgress, countStarts and mScore.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.ui.view.waveview.WaveHelper;
import com.tordalia.app.ui.view.waveview.WaveView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 体检 */
public class DetectionActivity extends ThreeShareActivity{
	private static final int DETECTION_UPDATE = 0x1;
	private static final int DETECTION_OVER = 0x2;
	private static final int DETECTION_TROUBLE = 0x3;
	private static final int RATINGBAR_UPDATE = 0x4;
	/**
	 * Milliseconds the worker sleeps between progress ticks, which gives roughly 60 updates a
	 * second.
	 */
	private static final int TIME_OFFSET = 17;
	
	//circle_progressview 渲染效果（此处选用波浪）
	private WaveView circle_progressview;
	private LinearLayout ll_star;
	private ImageView [] vStars;
	private ImageView scanning_line;
	private Animation scaleAnimation;
	private Animation anim_in;
	private FrameLayout progress_ll;
	private TextView scan_message;
	private TextView car_score;
	private DetectionAdapter mAdapter;
	private ListView troubleList;
	private RelativeLayout scanning_rl;
	private ScrollView m_RelativeLayout_vehicleexam;
	private int progress;
	private int ratingBarProgress = 0;
	private TextView power_count;
	private TextView chasis_count;
	private TextView body_count;
	private TextView signal_count;
	private TextView others_count;
	private TextView carbon_discharge;
	private Button shareBtn;
	private RelativeLayout detect_layout;
	private ImageButton actionbar_left_btn;
	private LinearLayout day_price;
	private LinearLayout month_report;
	private RelativeLayout main_backgroud;
	/**
	 * "--" means no score; setStar skips it and parseScore turns it into -1.
	 */
	private String mScore = "--";//评分
	private String objId;
	/**
	 * Scan duration in milliseconds. onCreate replaces it with the configured exam time in seconds
	 * times 1000, and progress, list scrolling, the clip timer and the points-task delay are all
	 * measured against it.
	 */
	private int allTime = 15000;
	/**
	 * Runs on detectionThread. It loads eachArray off the main thread, asks the handler to fill
	 * the list, then keeps posting progress ticks. progress itself is only advanced by the
	 * handler, and this loop reads it back to know when to stop.
	 */
	private Runnable detectionRunnable = new Runnable() {
		@Override
		public void run() {
			scanTroublelist();
			// DETECTION_TROUBLE also stamps startTime, so the first tick is timed from when the
			// list is filled.
			mHandler.sendEmptyMessage(DETECTION_TROUBLE);
			while(progress < 100 && mActive){
				try {
					Thread.sleep(TIME_OFFSET);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Re-checked after the sleep so that a cancel arriving mid-sleep posts no further
				// tick.
				if ( mActive )
					mHandler.sendEmptyMessage(DETECTION_UPDATE);
				
				// Once the handler has pushed progress to 100, this signals the end and the loop
				// condition then fails.
				if(progress >= 100){
					mHandler.sendEmptyMessage(DETECTION_OVER);
				}
				
			} 
		}
	};
	/**
	 * 交替的诊断内容
	 */
	private JSONArray eachArray;
	/**
	 * 以下两个值确定item高度和滚动速度
	 */
	private int mItemHeight;
	/**
	 * The derived height and speed are the two values the comment above describes; in the worked
	 * case of 250 rows, the integer division gives a speed of 2.
	 */
	private int mItemFast;
	/**
	 * Created on the thread that builds the activity, so every case below runs on the main thread
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		// Set in DETECTION_TROUBLE; every progress value is measured from this moment.
		private long startTime = 0L;
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DETECTION_UPDATE:{
					long postTime = System.currentTimeMillis() - startTime;
					// Progress comes from elapsed time, not from the tick count. For example, with
					// allTime 15000 and postTime 7500 the result is 50, so a delayed tick cannot
					// slow the scan. allTime must be non-zero here.
					int progress_temp = (int) (100L * postTime / allTime);
					/* 加以区分内容 */
					if(progress_temp != progress){
						// The status text changes by band: below 72, 72 to 76, 77 to 83 and 84 to
						// 99.
						progress = progress_temp;

						if(0<=progress&&progress<72){
							scan_message.setText(R.string.detectionMessage1);
						}
						if(72<=progress&&progress<77){
							scan_message.setText(R.string.detectionMessage2);
						}
						if(77<=progress&&progress<84){
							scan_message.setText(R.string.detectionMessage3);
						}
						if(84<=progress&&progress<100){
							scan_message.setText(R.string.detectionMessage4);
						}
					}
					
					/*以下部分是滚动部分的设置*/
					int pos = (int) (troubleList.getCount() * postTime / allTime);
					// The list scrolls in proportion to time: 200 rows at 7500 of 15000 ms selects
					// row 100. The clamp keeps the selection on the last row once time runs past
					// allTime.
					pos = Math.min(pos, troubleList.getCount() - 1);
					troubleList.setSelection(pos);
				}
					break;
				case DETECTION_OVER:{
					/* 体检结束之后需要做的事情 */
					endView();
					// endView resets ratingBarProgress to 0 before this, so the stars relight from
					// the first one.
					ratingBar();
				}
					break;
				case DETECTION_TROUBLE:{
					// This case has no break and falls through to default, which only breaks.
					startTime = System.currentTimeMillis();
					for (int i = 0; i < eachArray.length(); i++) {
						try {
							JSONObject eachTrouble = eachArray.getJSONObject(i);
							String trouble_Code = eachTrouble.getString("c").trim();
							String trouble_Desc = eachTrouble.getString("d").trim();
							int iamgeDrawable =  R.drawable.trans;
							// The first letter of the code picks the category icon: P, C, B or U.
							// Any other letter keeps the transparent drawable.
							String initial = trouble_Code.substring(0, 1);
							if ("P".equals(initial)) {
								iamgeDrawable = R.drawable.cxz_condition_index_icon_power;
							} else if ("C".equals(initial)) {
								iamgeDrawable = R.drawable.cxz_condition_index_icon_car_chasis;
							} else if ("B".equals(initial)) {
								iamgeDrawable = R.drawable.cxz_condition_index_icon_car_body;
							} else if ("U".equals(initial)) {
								iamgeDrawable = R.drawable.cxz_condition_index_icon_signal;
							} 
							mAdapter.add(new Trouble(iamgeDrawable,trouble_Code, trouble_Desc));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
				}
				default:
					break;
			}
		}
	};
	private TextView tv_history;
	private Thread detectionThread;
	private Timer clipDrawabletimer;
	private ClipDrawable clipDrawable;
	private ImageView img_clip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detection);
		
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_line_anim);
		
		// examTime is in seconds, so "20" gives 20000. Any failure, such as null or non-numeric
		// text, falls back to 15 seconds.
		try {
			allTime = Integer.parseInt(MyApplication.getInitPref().examTime)*1000;
		} catch (Exception e) {
			allTime = 15000;
		}
		
		// Translucent status and navigation bars need API 19 or higher.
		if(Build.VERSION.SDK_INT>=19){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		// This id comes from a different resource class than the rest of the layout.
		actionbar_left_btn = (ImageButton) findViewById(com.tordalia.vhr.R.id.actionbar_left_btn);
		actionbar_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// History needs a default car. Opening it stops the running scan, and
				// onActivityResult then shows the finished view.
				if (TextUtils.isEmpty(objId)) {
					Toast.makeText(DetectionActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
				} else {
					startActivityForResult(new Intent(DetectionActivity.this, FaultHistoryListActivity.class), 0);
					cancalProgress();
				}
			}
		});
		//scanning rl
		scanning_rl = (RelativeLayout) findViewById(R.id.scanning_rl);		
		//scanning line
		scanning_line = (ImageView) findViewById(R.id.scanning_line);
		//扫描中文字检测动态。。
		scan_message = (TextView) findViewById(R.id.scan_message);
		//进度条
		progress_ll = (FrameLayout) findViewById(R.id.progress_ll);

		img_clip  = (ImageView)findViewById(R.id.img_clip);
		clipDrawable = (ClipDrawable)img_clip.getDrawable();

		//波浪
		circle_progressview = (WaveView) findViewById(R.id.circle_progressview);
		// The health score opens the vehicle health report archive.
		circle_progressview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report shows the same score, so it opens only for a car with a numeric score.
				if (!TextUtils.isEmpty(objId) && parseScore(mScore) >= 0) {
					startActivity(new Intent(DetectionActivity.this, com.tordalia.vhr.ui.activity.VhrMainActivity.class).putExtra("scoreValue", mScore));
				}
			}
		});
		//车辆得分
		car_score = (TextView) findViewById(R.id.car_score);
		carbon_discharge = (TextView) findViewById(R.id.carbon_discharge);
		day_price = (LinearLayout) findViewById(R.id.day_price);
		month_report = (LinearLayout) findViewById(R.id.month_report);
		
		day_price.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or missing private-car preference stops the flow here. Otherwise the
				// vehicle property reply in uiSuccess decides whether the price screen opens.
				if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
					Toast.makeText(DetectionActivity.this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
					return;
				}
				getVehicleDetail();
			}
		});
		
		month_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DetectionActivity.this, MessageMonthListActivity.class);
				intent.putExtra("msgType", "55");
				startActivity(intent);
			}
		});
		//个数
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		//动画效果
		anim_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		//星评级
		vStars = new ImageView[]{
				(ImageView) findViewById(R.id.ratingBar1), (ImageView) findViewById(R.id.ratingBar2),
				(ImageView) findViewById(R.id.ratingBar3), (ImageView) findViewById(R.id.ratingBar4),
				(ImageView) findViewById(R.id.ratingBar5)
		};
		//检测出来的下拉菜单的列表
		troubleList = (ListView) findViewById(R.id.trouble);
		// Disabled so the user cannot scroll it; only setSelection from the progress handler moves
		// it.
		troubleList.setEnabled(false);
		mAdapter = new DetectionAdapter(this);
		troubleList.setAdapter(mAdapter);
		//车检得分种类数
		m_RelativeLayout_vehicleexam = (ScrollView) findViewById(R.id.vehicleexam);
		power_count = (TextView) findViewById(R.id.power_count);
		chasis_count = (TextView) findViewById(R.id.chasis_count);
		body_count = (TextView) findViewById(R.id.body_count);
		signal_count = (TextView) findViewById(R.id.signal_count);
		others_count = (TextView) findViewById(R.id.others_count);
		shareBtn = (Button) findViewById(R.id.share_btn);
		//scanning框框
		detect_layout = (RelativeLayout) findViewById(R.id.detect_layout);
		
		main_backgroud = (RelativeLayout) findViewById(R.id.main_backgroud);
		//开始扫描键
		detect_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both counters are reset before the new scan so that progress and stars start
				// from zero.
				progress = 0;
				ratingBarProgress = 0;
				//scanning line开始扫描
				scanning_line.startAnimation(scaleAnimation);
				beginView();
				detection();
			}
		});
		//分享键
		shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getString(R.string.status_exponent);
				File f = AndroidUtils.DrawCacheView(DetectionActivity.this);
				String content = "";
				// A non-numeric score parses to -1 and falls into the last bucket. Scores of 80
				// and up use the first text, and 61 to 79 use the second.
				int scoreValue = parseScore(mScore);
				if(scoreValue>=80){
					content = getString(R.string.content1)+scoreValue+getString(R.string.scorevalue1);
				}else if(scoreValue>60&&scoreValue<80){
					content = getString(R.string.content2)+scoreValue+getString(R.string.scorevalue2);
				}else if(scoreValue<=60){
					content = getString(R.string.content3)+scoreValue+getString(R.string.scorevalue3);
				}
			    shareImage(DetectionActivity.this,content, f);
			}
		});
		
		//设置显示当前车辆
		CarInfo carInfo = MyApplication.getDefaultCar();
		// Without a default car the screen stays on the scan layout and no request is sent.
		if(carInfo==null){
			objId = "";
		}else{
			objId=carInfo.objId;
			// The scoreValue extra must parse as an integer, because both setStar and
			// Integer.valueOf below parse it.
			mScore = getIntent().getStringExtra("scoreValue");
			setStar(mScore);
			scanning_rl.setVisibility(View.GONE);
			m_RelativeLayout_vehicleexam.setVisibility(View.VISIBLE);
			ll_star.setVisibility(View.VISIBLE);
			/* 历史记录可以开启 */
			tv_history.setEnabled(true);
			/* 清理进度 */
			progress = 0;
			/* 开始星星的动画效果 */
			ratingBar();
			/* 波浪开始 */
			circle_progressviewHelper = new WaveHelper(circle_progressview, (Integer.valueOf(mScore)));
			// The wave is built from the intent's score. endView and finishView later rebuild it
			// from mScore.
			circle_progressviewHelper.start();
			/* 车辆体检部分 */
			getVehicleExamEvent();
			/* 车辆得分部分 */
			getLastVehicleExam();
		}
	}

    /**
     * Posts a vehicleProperty request for the default car. The HUD tag and the thread name match
     * the branch in uiSuccess that handles the reply; without a car nothing is sent.
     */
    public void getVehicleDetail() {
        String objId;
		CarInfo carInfo=MyApplication.getDefaultCar();
		if (carInfo==null) {
			objId="";
		}else {
			objId=carInfo.objId;
		}
        if (TextUtils.isEmpty(objId)) {
            return;
        } else {
        showProgressHUD("", "vehicleProperty");
        String packageUrl = PackagePostData.vehicleProperty(objId);
        netPost("vehicleProperty", packageUrl, VehiclePropertyBean.class);
        }
    }

	/**
	 * Reached after returning from history, the only activity started for a result here, whatever
	 * the result codes are. ratingBar starts before finishView, but its thread sleeps 800 ms
	 * before lighting a star, so finishView's hollow stars appear first.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		mHandler.removeCallbacks(detectionRunnable);
		ratingBarHandler.removeCallbacks(ratingBarRunnable);
		ratingBarProgress = 0;
		ratingBar();
		finishView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(detectionThread!=null){
			mHandler.removeCallbacks(detectionRunnable);
			// Clearing mActive makes the worker loop exit after its current sleep.
			mActive = false;
			detectionThread = null;
		}
		if(circle_progressviewHelper!=null){
			circle_progressviewHelper.cancel();
		}
	}
	/**
	 * Must be called on the main thread, because the local handler binds to the calling thread's
	 * looper and raises the clip level there.
	 */
	public void detection(){
		detectionThread = new Thread(detectionRunnable);
		mActive = true;
		detectionThread.start();
		
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0x1233){
					// Each tick adds 526 to the 0 to 10000 level range. With allTime 15000 the
					// period is 789 ms, and 19 ticks reach 9994 after about 14991 ms, in step with
					// the scan.
					clipDrawable.setLevel(clipDrawable.getLevel()+526);

				}
			}

		};
		// A Timer period must be positive, so allTime must be at least 19 ms. The first tick runs
		// at once because the delay is 0.
		clipDrawabletimer = new Timer();
        clipDrawabletimer.schedule(new TimerTask() {
          public void run() {
        	  
            Message msg = new Message();
            msg.what = 0x1233;
            handler.sendMessage(msg);
            // The timer thread only posts and checks; the level itself rises on the main thread.
            // endView and finishView also cancel this timer.
            if(clipDrawable.getLevel()>=10000){
            	clipDrawabletimer.cancel();
            }
          }
        },
        0,allTime/19);
	}
	
	/**
	 * Interrupting the previous star thread makes it return through its catch, so only one thread
	 * lights stars. The new thread continues from the current ratingBarProgress, which callers
	 * reset to 0 first.
	 */
	public void ratingBar(){
		if(ratingBarThread!=null){
			ratingBarThread.interrupt();
		}
		ratingBarThread = new Thread(ratingBarRunnable);
		ratingBarThread.start();
	}
	
	/**
	 * Set by detection and cleared by cancalProgress and onDestroy. The worker reads it to stop.
	 */
	private boolean mActive;
	private Thread ratingBarThread;
	private Runnable ratingBarRunnable = new Runnable() {
		@Override
		public void run() {			
			// countStarts is read on each pass, so a score reply that raises it mid-run lengthens
			// the run. With 4 stars, they light at 0.8, 1.6, 2.4 and 3.2 seconds; with 0 nothing
			// lights.
			while(ratingBarProgress<countStarts){
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					// A newer star thread has taken over.
					return;
				}
				ratingBarProgress++;
				ratingBarHandler.sendEmptyMessage(RATINGBAR_UPDATE);
			}
		}
	};
	private WaveHelper circle_progressviewHelper;
	private Handler ratingBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RATINGBAR_UPDATE:
				// Lights star ratingBarProgress, counted from 1, only when it falls within the
				// five vStars.
				if(ratingBarProgress>=1&&(ratingBarProgress-1)<=vStars.length&&ratingBarProgress<=vStars.length){
					vStars[ratingBarProgress-1].setBackgroundResource(R.drawable.vhr_condition_star_hl);

					vStars[ratingBarProgress-1].startAnimation(anim_in);

				}
				break;

			default:
				break;
			}
		} 
	};
	private VehicleExamBean vehicleExamBean;
	/**
	 * Kept from the last exam reply so the category click handlers can pass them on to the detail
	 * screen. They stay null until that reply arrives.
	 */
	ArrayList<VehicleExamBean.VehicleExam> powerList,chassisList,bodyList,genericNetworkList,otherList;
	/**
	 * 车辆体检信息
	 */
	private void getVehicleExamEvent(){
		// Sends nothing without a car; the reply arrives in uiSuccess under "getVehicleExamEvent".
		if (TextUtils.isEmpty(objId)) {
			return;
		} else {
			String packageUrl = PackagePostData.getVehicleExamEvent(objId);
			netPost("getVehicleExamEvent", packageUrl, VehicleExamBean.class);
		}
	}
	/**
	 * 车辆得分信息
	 */
	private void getLastVehicleExam(){
		// Reads the default car itself rather than objId; the reply arrives in uiSuccess as
		// "getLastVehicleExamV1".
		CarInfo carInfo = MyApplication.getDefaultCar();
		String objId;
		if (carInfo == null) {
			objId = "";
		} else {
			objId = carInfo.objId;
		}
		if (TextUtils.isEmpty(objId)) {
			return;
		} else {
			String packageUrl = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", packageUrl, GetLastVehicleExamV1Bean.class);
		}
	}
	/**
	 * Dispatches network replies by the thread name passed to netPost.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("getVehicleExamEvent".equals(msg.threadName)) {
			vehicleExamBean = (VehicleExamBean) msg.responsebean;
			// Only a result of 0 fills the category counts and lists; any other result leaves them
			// as they were.
			if (vehicleExamBean.result == 0) {
				powerList = vehicleExamBean.detail.power;
				setCount(power_count, powerList);
				chassisList = vehicleExamBean.detail.chassis;
				setCount(chasis_count, chassisList);
				bodyList = vehicleExamBean.detail.body;
				setCount(body_count, bodyList);
				genericNetworkList = vehicleExamBean.detail.genericNetwork;
				setCount(signal_count, genericNetworkList);
				otherList = vehicleExamBean.detail.other;
				setCount(others_count, otherList);
				// paramValue is blanked on each "other" item before the list can reach the detail
				// screen.
				if (otherList!=null) {
					Iterator iterator = otherList.iterator();
					while (iterator.hasNext()) {
						Object next = iterator.next();
						VehicleExamBean.VehicleExam item = (VehicleExamBean.VehicleExam) next;
						item.paramValue = "";
					}
				}
				if (null!=vehicleExamBean.pointsTask) {
					// Waits allTime, one scan length, before handling the points task.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MoreTaskWindow moreTaskWindow = new MoreTaskWindow(DetectionActivity.this);
							moreTaskWindow.setValue(vehicleExamBean.pointsTask.name, vehicleExamBean.pointsTask.points+"", vehicleExamBean.pointsTask.key);
							moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
								@Override
								public void onPopWindowSureClick() {
									finish();
								}
								
								@Override
								public void onPopWindowCancelClick() {
								}
							});
							PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
							
							// A popup already showing is dismissed; otherwise an UpTaskpointsEvent
							// goes out on the default EventBus. Confirming the window finishes
							// this activity.
							if (null != moreTaskpopupWindow) {
								if (moreTaskpopupWindow.isShowing()) {
									moreTaskpopupWindow.dismiss();
								} else {
									EventBus.getDefault().post(new UpTaskpointsEvent());
								}
							}
						}
					}, allTime);
				}
				
			}
			
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean)msg.responsebean;
			// Only result type "1" carries a score and carbon figure; any other type stores NODATA
			// as the score.
			if ("1".equals(bean.detail.examResultType)) {
				mScore = bean.detail.examScore;//評分
				carbon_discharge.setText(getString(R.string.carbonEmission, bean.detail.carbonEmission)); //排碳量
			} else {
				mScore = HomePageActivity.NODATA; //为未知数
			}
			car_score.setText(mScore); //評分
			setStar(String.valueOf(mScore));//評分等級
			setScoreText();//根据是否有评分来确定分享按钮是否可以被点击
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclePropertyBean= (VehiclePropertyBean) msg.responsebean;
			if (vehiclePropertyBean != null) {
				VehiclePropertyBean.BasicProperty basicProperty = vehiclePropertyBean.detail.basicProperty;
				if (basicProperty != null){
					// Opens the daily price screen only when both the registration time and a
					// distance other than "" or "0.0" are present. Otherwise a toast names what is
					// missing: both, only registration, or only distance.
					if ("".equals(basicProperty.registTime) || ("".equals(basicProperty.displayDistance)|| "0.0".equals(basicProperty.displayDistance))) {
						if ("".equals(basicProperty.registTime)) {
							if ("".equals(basicProperty.displayDistance) || "0.0".equals(basicProperty.displayDistance)) {
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							} else {
								showToast(getString(R.string.notice_no_vehicle_registertime));
							}
						}else {
							if ("".equals(basicProperty.displayDistance) || "0.0".equals(basicProperty.displayDistance)) {
								if ("".equals(basicProperty.registTime)) {
									showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
								} else {
									showToast(getString(R.string.notice_no_vehicle_displayDistance));
								}
							}
						}
					}else {
						MobclickAgent.onEvent(this, "eventid_carprice", "GoCarPrice");
						Intent intent=new Intent(this, DailyVehiclePriceActivity.class);
						startActivity(intent);
					}
				}
				
			}
		}
	}
    
	/**
	 * A null or empty list hides the count instead of showing 0.
	 */
	public void setCount(TextView textView,ArrayList list){
		if(getSize(list)>0){
			textView.setVisibility(View.VISIBLE);
			textView.setText(""+list.size());
		}else{
			textView.setVisibility(View.GONE);
		}
	}
	
	public void setScoreText() {
		// The share button is enabled only for a positive score; a missing or non-numeric score
		// parses to -1.
		int scoreValue = parseScore(mScore);
		if (scoreValue <= 0) {
			shareBtn.setEnabled(false);
		} else {
			shareBtn.setEnabled(true);
		}
	}
	
	private void scanTroublelist() {
		try {
			//包含有的错误字串
			InputStream is = getResources().openRawResource(R.raw.trouble);
			// The whole resource is read into one buffer sized by available() and then parsed as
			// UTF-8 JSON.
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			String troubles = EncodingUtils.getString(buffer, "UTF-8");
			JSONObject obj = new JSONObject(troubles);

			/* "ROW":[ {String} ] 每个item的内容 */
			eachArray = obj.getJSONArray("ROW");
			/* 获取每个item的长度{46dp} */
			mItemHeight = AndroidUtils.dip2px(getBaseContext(), 46);
			/* 设置速度 */
			mItemFast = (eachArray.length()) / 100;
		} catch (Exception e) {
			// On any failure eachArray keeps its previous value.
			e.printStackTrace();
		}
	}
	
	/**
	 * Row data for the scanning list: icon resource, code and description.
	 */
	private class Trouble {
		String mTrouble_code;
		String mTrouble_desc;
		int mTrouble_image;

		public Trouble(int trouble_image, String trouble_code, String trouble_desc) {
			mTrouble_image = trouble_image;
			mTrouble_code = trouble_code;
			mTrouble_desc = trouble_desc;
		}
	}
	
	/**
	 * Caches a row's child views on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_code;
		public TextView tv_desc;
		public void attach(View v) {
			iv_icon = (ImageView) v.findViewById(R.id.trouble_icon);
			tv_code = (TextView) v.findViewById(R.id.trouble_code);
			tv_desc = (TextView) v.findViewById(R.id.trouble_desc);
		}
	}
	
	public class DetectionAdapter extends ArrayAdapter<Object> {
		public DetectionAdapter(Context aContext) {
			// Resource 0 is passed because getView inflates its own row layout. Every item must be
			// a Trouble, since getView casts it.
			super(aContext, 0);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;

			Object item = getItem(position);

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.detection_row_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.attach(view);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			//这里放数据
			Trouble trouble = (Trouble) item;
			// The icon is set as the background, so the transparent default leaves a row with no
			// icon.
			viewHolder.iv_icon.setBackgroundResource(trouble.mTrouble_image);
			viewHolder.tv_code.setText(trouble.mTrouble_code);
			viewHolder.tv_desc.setText(trouble.mTrouble_desc);
			return view;
		}
	}
		
	/**
	 * Returns -1 for null or non-numeric input: "85" gives 85 and "--" gives -1.
	 */
	public int parseScore(String scores) {
		int s = -1;
		try {
			s = Integer.parseInt(scores);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * The same restart as tapping detect_layout, except the scan line animation is not started.
	 */
	public void onclickRe(View view) {
		progress = 0;
		ratingBarProgress = 0;
		beginView();
		detection();
	}
	
	/**
	 * Only stops the worker loop. The timer, the list and the views are reset later by finishView
	 * in onActivityResult.
	 */
	public void cancalProgress(){
		if(detectionThread!=null){
			mHandler.removeCallbacks(detectionRunnable);
			mActive = false;
			detectionThread = null;
		}
	}
	
	/**
	 * All five category handlers pass their list, an empty-list toast text and a title to
	 * startIntent.
	 */
	public void onClickPower(View view) {
		startIntent(powerList,getString(R.string.clickpower_msg1),getString(R.string.clickpower_msg2));
	}

	public void onClickChasis(View view) {
		startIntent(chassisList,getString(R.string.clickchasis_msg1),getString(R.string.clickchasis_msg2));
	}

	public void onClickBody(View view) {
		startIntent(bodyList,getString(R.string.clickbody_msg1),getString(R.string.clickbody_msg2));
	}

	public void onClickSignal(View view) {
		startIntent(genericNetworkList,getString(R.string.clicksignal_msg1),getString(R.string.clicksignal_msg2)); 
	}

	public void onClickOthers(View view) {
		startIntent(otherList,getString(R.string.clickothers_msg1),getString(R.string.clickothers_msg2));
	}

	public void startIntent(ArrayList list,String toastTitle,String title){
		Intent intent  = new Intent();
		// Null or empty shows the toast; otherwise the list and title go to the detail screen as
		// extras.
		if(getSize(list)==0){
			Toast.makeText(this, toastTitle, Toast.LENGTH_SHORT).show();
		}else{
			intent.putExtra("title", title);
			intent.putExtra("list", list);
			intent.setClass(this, VehicleExamDetailActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 避免空指针异常
	 * @param list
	 * @return
	 */
	public int getSize(ArrayList list){
		int size;
		if(list == null){
			size = 0;
		}else{
			size = list.size();
		}
		return size;
	}
	
	/**
	 * The action bar back button also calls this, so both paths post the current score before
	 * closing.
	 */
	@Override
	public void onBackPressed() {
		/* 更新首页 */
		EventBus.getDefault().post(new UpdateDetectionEvent(mScore));
		finish();
	}
	/**
	 * INVISIBLE rather than GONE keeps the results area's space in the layout while the scan
	 * shows.
	 */
	public void beginView(){
		/* 显示扫描框 */
		scanning_rl.setVisibility(View.VISIBLE);
		/* 隐藏下面部分 */
		m_RelativeLayout_vehicleexam.setVisibility(View.INVISIBLE);
		/* 加强背景内容 */
		main_backgroud.setBackgroundResource(R.drawable.vhr1_bg);
	}
	
	/**
	 * Runs when progress reaches 100. It swaps the scan for the results, resets counters and the
	 * clip level, stops the timer and empties the list so the next scan reloads it.
	 */
	public void endView(){
		/* 动画 */
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.scanning_hide);
		scanning_rl.startAnimation(animation);
		/* 不显示扫描框 */
		scanning_rl.setVisibility(View.GONE);
		/* 下面出现 */
		Animation animation1 = AnimationUtils.loadAnimation(this,R.anim.vehicleexam_open);
		m_RelativeLayout_vehicleexam.startAnimation(animation1);
		m_RelativeLayout_vehicleexam.setVisibility(View.VISIBLE);
		/* 背景要黯淡一些 */
		main_backgroud.setBackgroundResource(R.drawable.vhr_bg);
		
		/* 历史记录可以开启 */
		tv_history.setEnabled(true);
		
		/* 清理进度 */
		progress = 0;
		ratingBarProgress = 0;
		/* 移除检测任务 */
		mHandler.removeCallbacks(detectionRunnable);
		/* 清除进度 */
		clipDrawable.setLevel(0);
		/* 取消动画 */
		scaleAnimation.cancel();
		/* 结束时钟 */
		if(clipDrawabletimer!=null){
			 clipDrawabletimer.cancel();
		}
		
		/* 移除监测内容 */
		eachArray = null;
		mAdapter.clear();
		/* 所有的星星全是空心 */
		for(int i=0;i<5;i++){
			// The stars go hollow here, and the ratingBar call that follows relights them up to
			// countStarts.
			vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
		}
		
		/* 重新开始波浪 */
		circle_progressviewHelper = new WaveHelper(circle_progressview, parseScore(mScore));
		circle_progressviewHelper.start();
	}
	
	/**
	 * Shows results without playing the hide animation. progress is set to 100 rather than 0, so
	 * the scan counts as complete.
	 */
	public void finishView(){
		/* 不显示扫描框 */
		scanning_rl.setVisibility(View.GONE);
		/* 下面出现 */
		Animation animation1 = AnimationUtils.loadAnimation(this,R.anim.vehicleexam_open);
		m_RelativeLayout_vehicleexam.startAnimation(animation1);
		/* 背景要黯淡一些 */
		main_backgroud.setBackgroundResource(R.drawable.vhr_bg);
		
		m_RelativeLayout_vehicleexam.setVisibility(View.VISIBLE);
		ll_star.setVisibility(View.VISIBLE);
		/* 历史记录可以开启 */
		tv_history.setEnabled(true);
		
		/* 清理进度 */
		progress = 100;
		// Clearing the level here means a later scan restarts the clip fill from empty.
		clipDrawable.setLevel(0);
		scaleAnimation.cancel();
		
		/* 结束时钟 */
		if(clipDrawabletimer!=null){
			 clipDrawabletimer.cancel();
		}
		
		/* 移除监测内容 */
		eachArray = null;
		mAdapter.clear();
		/* 所有的星星全是空心 */
		for(int i=0;i<5;i++){
			vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
		}
		
		/* 重新开始波浪 */
		circle_progressviewHelper = new WaveHelper(circle_progressview, parseScore(mScore));
		circle_progressviewHelper.start();
	}
	
	/**
	 * Number of stars to light; it stays 0 until setStar sees a numeric score.
	 */
	private int countStarts = 0;
	/**
	 * "--" leaves the count unchanged. 90 to 100 gives 5, 75 to 89 gives 4, 60 to 74 gives 3 and
	 * below 60 gives 2, so 82 lights four stars. Above 100 the count is unchanged, and any other
	 * non-numeric text makes parseInt throw.
	 */
	private void setStar(String score){
		if(!"--".equals(score)){
			int a = Integer.parseInt(score);
			if(a>=90&&a<=100){
				countStarts = 5;
			}else if(a>=75&&a<90){
				countStarts = 4;
			}else if(a >=60&&a<75){
				countStarts = 3;
			}else if(Integer.parseInt(score)<60){
				countStarts = 2;
			}
		}
	}
	
}

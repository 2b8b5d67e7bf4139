/*
 * Shows the user's tasks in three single-row grids (daily, weekly and other), reloaded through a
 * "taskList" request on every resume, and sends a tap on an unfinished task to the screen or check
 * that matches its display name. Network replies come back through uiSuccess, which branches on
 * the thread name that was passed to netPost: "taskList" fills the grids and counters,
 * "vehicleProperty" decides whether the price screen opens, and "closeNavigateTaskGroup" clears
 * the stored navigation state. The launch extra held in tag changes how the daily sign-in task
 * leaves this screen. The login dialog is built once and then reused.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.TaskGridAdapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyTaskActivity extends BaseActivtiy {

	private TextView task_number_tv;
	private TextView task_points_tv;
	private GridView day_grid,week_grid,be_left_task_grid;
	private TaskGridAdapter dayGridAdapter;
	private TaskGridAdapter weekGridAdapter;
	private TaskGridAdapter otherGridAdapter;
	private TextView day_task_tv,week_task_tv,other_task_tv;
	/**
	 * Each taskList reply replaces these lists, and they stay null until the first reply. Each
	 * list's size also sets its grid's column count and width.
	 */
	private List<TaskListBean.OneTask> dayTask;
	private List<TaskListBean.OneTask> weekTask;
	private List<TaskListBean.OneTask> otherTask;
	/**
	 * Holds the "tag" intent extra, which is -1 when the extra is absent. A value of -1 makes the
	 * sign-in task return result 110 to the caller; any other value reopens the main tab screen.
	 */
	private int tag;
	/**
	 * Created the first time gotoLogin runs and reused after that, so repeated taps do not build
	 * new dialogs.
	 */
	OFAlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_my_task);
		if(getIntent()!=null){
			tag = getIntent().getIntExtra("tag", -1);
		}
		setTitles(R.string.my_task);
		initView();
		setListenter();
	}
	private void initView() {
		task_number_tv = (TextView) findViewById(R.id.task_number_tv);
		task_points_tv = (TextView) findViewById(R.id.task_points_tv);
		// Both values show "--" until the first taskList reply fills in the real points.
		task_points_tv.setText(getString(R.string.task_points, "--","--"));
		day_task_tv = (TextView) findViewById(R.id.day_task_tv);
		week_task_tv = (TextView) findViewById(R.id.week_task_tv);
		other_task_tv = (TextView) findViewById(R.id.other_task_tv);
		
		day_grid = (GridView) findViewById(R.id.day_grid);
		week_grid = (GridView) findViewById(R.id.week_grid);
		be_left_task_grid = (GridView) findViewById(R.id.be_left_task_grid);
		
		// Each grid gets its own adapter so uiSuccess can give each one its own list.
		dayGridAdapter = new TaskGridAdapter(this);
		weekGridAdapter = new TaskGridAdapter(this);
		otherGridAdapter = new TaskGridAdapter(this);
		
		day_grid.setAdapter(dayGridAdapter);
		week_grid.setAdapter(weekGridAdapter);
		be_left_task_grid.setAdapter(otherGridAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested on every resume, not only in onCreate, so the counts include tasks
		// finished on screens opened from here.
		getTask(MyApplication.getPref().userId);
	}

	/**
	 * The thread name "taskList" links this request to the matching branch in uiSuccess, and the
	 * progress HUD is shown under the same key.
	 */
	private void getTask(String userId) {
		String params = PackagePostData.taskList(userId);
		showProgressHUD("taskList");
		netPost("taskList", params, TaskListBean.class);
	}
	public void getVehicleDetail(){
		// The object id comes from the default car. With no default car, or an empty objId, no
		// request is sent and the user gets no message.
		String objId = "";
		if(MyApplication.getDefaultCar()==null)
			objId="";
		else
			objId =MyApplication.getDefaultCar().objId;
		if(!TextUtils.isEmpty(objId)){
			showProgressHUD("", "vehicleProperty");
			netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), VehiclePropertyBean.class);
		}
	}
	private void setListenter() {
		// All three listeners behave the same way. A task already marked done is ignored, and any
		// other task goes to goToTask, which matches on its name.
		day_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TaskListBean.OneTask task = (TaskListBean.OneTask) parent.getAdapter().getItem(position);
				if(!task.isDone){
					goToTask(task.name);
				}
			}
		});
		
		week_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TaskListBean.OneTask task = (TaskListBean.OneTask) parent.getAdapter().getItem(position);
				if(!task.isDone){
					goToTask(task.name);
				}
			}
		});
		
		be_left_task_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TaskListBean.OneTask task = (TaskListBean.OneTask) parent.getAdapter().getItem(position);
				if(!task.isDone){
					goToTask(task.name);
				}
			}
		});
		
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if("taskList".equals(msg.threadName)){
			TaskListBean bean = (TaskListBean)msg.responsebean;
			dayTask = bean.detail.dailyTasks.list;
			weekTask = bean.detail.weeklyTasks.list;
			otherTask = bean.detail.otherTasks.list;
			// The screen width is split into four, so four tiles fill the screen. For example, a
			// width of 1080 gives itemWidth 270, and 5 daily tasks give a day grid 1350 wide, one
			// row that is wider than the screen.
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int itemWidth =  width/4;
			// An empty list gives a width of 0 and zero columns for that grid.
			int dayGridViewWidth = itemWidth * dayTask.size();
			int weekGridViewWidth = itemWidth * weekTask.size();
			int otherGridViewWidth = itemWidth * otherTask.size();
			LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(dayGridViewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams weekParams = new LinearLayout.LayoutParams(weekGridViewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(otherGridViewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			day_grid.setLayoutParams(dayParams); // 设置GirdView布局参数,横向布局的关键
			day_grid.setColumnWidth(itemWidth); // 设置列表项宽
			day_grid.setHorizontalSpacing(0); // 设置列表项水平间距
			// With NO_STRETCH each column stays exactly itemWidth, so the columns add up to the
			// width set in the layout params.
			day_grid.setStretchMode(GridView.NO_STRETCH);
			day_grid.setNumColumns(dayTask.size()); // 设置列数量=列表集合数
			
			week_grid.setLayoutParams(weekParams); // 设置GirdView布局参数,横向布局的关键
			week_grid.setColumnWidth(itemWidth); // 设置列表项宽
			week_grid.setHorizontalSpacing(0); // 设置列表项水平间距
			week_grid.setStretchMode(GridView.NO_STRETCH);
			week_grid.setNumColumns(weekTask.size()); // 设置列数量=列表集合数
			
			be_left_task_grid.setLayoutParams(otherParams); // 设置GirdView布局参数,横向布局的关键
			be_left_task_grid.setColumnWidth(itemWidth); // 设置列表项宽
			be_left_task_grid.setHorizontalSpacing(0); // 设置列表项水平间距
			be_left_task_grid.setStretchMode(GridView.NO_STRETCH);
			be_left_task_grid.setNumColumns(otherTask.size()); // 设置列数量=列表集合数
			
			dayGridAdapter.setData(dayTask);
			
			weekGridAdapter.setData(weekTask);
			
			otherGridAdapter.setData(otherTask);
			
			// The completed count is allTask minus avaiableTask. For example, 10 tasks with 4
			// still available give 6.
			String number = getString(R.string.task_numbers, bean.detail.allTask-bean.detail.avaiableTask,bean.detail.allTask);
			SpannableString smp = new SpannableString(number);
			// The 40dp span covers as many leading characters as the completed count has digits,
			// so "6" enlarges one character. This enlarges the number only if the task_numbers
			// format puts the completed count first.
			smp.setSpan(new AbsoluteSizeSpan(40, true), 0, String.valueOf(bean.detail.allTask-bean.detail.avaiableTask).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			task_number_tv.setText(smp);
			task_points_tv.setText(getString(R.string.task_points, bean.detail.addedPoints,bean.detail.pointAvaiable));
			// Daily and weekly labels show done (all minus available) out of all. The other-task
			// label gets avaiable and all as they are.
			day_task_tv.setText(getString(R.string.daily_task, bean.detail.dailyTasks.all-bean.detail.dailyTasks.avaiable,bean.detail.dailyTasks.all));
			week_task_tv.setText(getString(R.string.week_task, bean.detail.weeklyTasks.all-bean.detail.weeklyTasks.avaiable,bean.detail.weeklyTasks.all));
			other_task_tv.setText(getString(R.string.be_left_task,bean.detail.otherTasks.avaiable,bean.detail.otherTasks.all));
			
		} else if("vehicleProperty".equals(msg.threadName)){
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean)msg.responsebean;
			if(vehiclePropertyBean!=null){
				VehiclePropertyBean.BasicProperty basicProperty = vehiclePropertyBean.detail.basicProperty;
				if(basicProperty!=null){
					// The car needs a non-empty registTime and a displayDistance that is neither
					// empty nor "0.0". Only then does the price screen open. Otherwise a toast
					// names the missing value.
					if("".equals(basicProperty.registTime)||"".equals(basicProperty.displayDistance)||"0.0".equals(basicProperty.displayDistance)){
						// With registTime empty and distance "12.5", the registration-only toast
						// shows. With registTime empty and distance "0.0", the combined toast
						// shows.
						if("".equals(basicProperty.registTime)){
							if(!"".equals(basicProperty.displayDistance)&&!"0.0".equals(basicProperty.displayDistance)){
								showToast(getString(R.string.notice_no_vehicle_registertime));
							}else{
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							}
						}else if("".equals(basicProperty.displayDistance)||"0.0".equals(basicProperty.displayDistance)){
							if("".equals(basicProperty.registTime)){
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							}else{
								showToast(getString(R.string.notice_no_vehicle_displayDistance));
							}
						}
					}else{
						// Records an analytics event before the daily price screen opens.
						MobclickAgent.onEvent(this, "eventid_carprice","GoCarPrice");//友盟统计事件
						Intent intent = new Intent(this, DailyVehiclePriceActivity.class);
						startActivity(intent);
					}
				}
			}
		} else if("closeNavigateTaskGroup".equals(msg.threadName)){
			// Runs only after the close request succeeds. Putting null for each navigation key
			// removes it from the preferences, and commit writes the change synchronously.
			SharedPreferences.Editor edit = NavigatePrefenrence.getSharedPreferences(this).edit();
			edit.putString("groupId",  null);
			edit.putString("taskId",  null);
			edit.putString("startTime",  null);
			edit.putString("splatitude",  null);
			edit.putString("splongitude",  null);
			edit.putString("eplatitude",  null);
			edit.putString("eplongitude",  null);
			edit.putString("currentStateWord", null);
			edit.commit();
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}
	
	/**
	 * Tasks are matched by comparing their names with localized string resources. A name that
	 * matches none of them does nothing. The demo account may only use the sign-in task, and every
	 * other task asks it to log in.
	 */
	public void goToTask(String taskName) {
		if("demo".equalsIgnoreCase(MyApplication.getPref().username)){
			if(taskName.equals(getString(R.string.task_day_sign_text))){
				Intent intent = getIntent();
				// Result code 110 hands the sign-in action back to the activity that started this
				// one.
				setResult(110, intent);
				finish();
			}else{
				gotoLogin();
			}
		}else{
			if(taskName.equals(getString(R.string.task_add_vehicle_text))){
				Intent intent = new Intent(this,CarAddActivity.class);
				startActivity(intent);
			} else if(taskName.equals(getString(R.string.task_shake_navigation_text))){
				
				String taskId = MyApplication.getNavPref().taskId;
				String groupId = MyApplication.getNavPref().groupId;
				// If no task or group is stored, a new shake navigation starts. If both are stored
				// but startTime is null or empty, no branch runs and the tap does nothing.
				if(TextUtils.isEmpty(taskId)||TextUtils.isEmpty(groupId)){
					Intent intent = new Intent(this,ShakeNaviActivity.class);
					startActivity(intent);
				}else if(!"".equals(MyApplication.getNavPref().startTime)&&MyApplication.getNavPref().startTime!=null){
					// startTime is read as epoch milliseconds so it can be compared with
					// System.currentTimeMillis.
					long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
					long nowtime =System.currentTimeMillis();

					// 导航任务开始超过4小时则先关闭该任务组
					if(nowtime-tasktime>1000*60*60*4&&tasktime!=0){
						// The close request is sent and ShakeNaviActivity starts at once, without
						// waiting for the reply. The preferences are cleared only when uiSuccess
						// later gets the close reply.
						netPost("closeNavigateTaskGroup", PackagePostData.closeNavigateTaskGroup(groupId,MyApplication.getPref().userId,"0",""), OFBaseBean.class);
						Intent intent = new Intent(this,ShakeNaviActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(this,DrivingRoutePlanactivity.class);
						startActivity(intent);
					}
				}
			} else if(taskName.equals(getString(R.string.task_suggestion_text))){
				Intent intent = new Intent(this,ComplaintActivity.class);
				intent.putExtra(ComplaintActivity.COMPLAINT, "1");
				startActivity(intent);
			} else if(taskName.equals(getString(R.string.task_lllegal_query_text))){
				Intent intent = new Intent(this,TrafficPeccancyActivity.class);
				intent.putExtra("traffics_status", 1);
				startActivity(intent);
			} else if(taskName.equals(getString(R.string.task_day_sign_text))){
				// When a tag was given, the activity stack is cleared and the main tab screen
				// opens at index 3. Otherwise the screen returns result 110, as the demo branch
				// does.
				if(tag!=-1){
					ActivityStack.getActivityManager().finishAllActivity();
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("index", 3);
					startActivity(intent);
				}else {
					Intent intent = getIntent();
					setResult(110, intent);
					finish();
				}
			} else if(taskName.equals(getString(R.string.day_carcondition))){
				// An empty or null privateCars means the user has no car. The later branches then
				// call methods on getDefaultCar without checking it for null.
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				}else if(!MyApplication.getDefaultCar().isBinded()){
					Toast.makeText(this, R.string.condition_index_notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();
				}else {
					// The detection screen opens only when the stored exam result type is "1", and
					// it receives the stored score.
					if("1".equals(MyApplication.getPref().task_examResultType)){
						Intent intent = new Intent(this,DetectionActivity.class);
						intent.putExtra("scoreValue", MyApplication.getPref().task_examScore);
						startActivity(intent);
					}else{
						Toast.makeText(this, R.string.no_vehicle_data, Toast.LENGTH_SHORT).show();
					}
				} 
			}else if(taskName.equals(getString(R.string.task_the_price_inquiry))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				}else {
					getVehicleDetail();
				}
			}else if(taskName.equals(getString(R.string.task_day_view_text))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				} else if(!MyApplication.getDefaultCar().isBinded()){
					Toast.makeText(this, R.string.notice_no_vehicle_chaxun, Toast.LENGTH_SHORT).show();
				} else {
					// The stack is cleared so that only the main tab screen is left: index 2 with
					// Data 0 shows daily data, and the weekly branch below sends Data 1.
					ActivityStack.getActivityManager().finishAllActivity();
					Intent intent = new Intent(this,MainTabActivity.class);
					intent.putExtra("index", 2);
					intent.putExtra("Data", 0);
					startActivity(intent);
				}
			}else if(taskName.equals(getString(R.string.task_vehicle_pk_text))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				} else if(!MyApplication.getDefaultCar().isBinded()){
					Toast.makeText(this, R.string.notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this,VehiclePKActivity.class);
					startActivity(intent);
				}
				
			}else if(taskName.equals(getString(R.string.task_information_text))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this,MyVehicleDetailActivity.class);
					intent.putExtra("objId", MyApplication.getDefaultCar().objId);
					intent.putExtra("info_kind", "baseinfo");
					startActivity(intent);
				}
				
			}else if(taskName.equals(getString(R.string.task_bound_vehicle_text))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				} else if(MyApplication.getDefaultCar().isBinded()){
					Toast.makeText(this, R.string.has_bound_vehicle_text, Toast.LENGTH_SHORT).show();
				} else {
					// The default car's fields are copied into a new VehicleBean.Vehicle, with
					// isBind, ispublic and invisibleStatus turned into strings. It is then put in
					// the transfer store under "carInfo" for CarSetNoActivity.
					VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
					vehicle.objId = MyApplication.getDefaultCar().objId;
					vehicle.idName = MyApplication.getDefaultCar().idName;
					vehicle.lpno = MyApplication.getDefaultCar().lpno;
					vehicle.isbind = String.valueOf(MyApplication.getDefaultCar().isBind);
					vehicle.ispublic = String.valueOf(MyApplication.getDefaultCar().ispublic);
					vehicle.invisibleStatus = String.valueOf(MyApplication.getDefaultCar().invisibleStatus);
					vehicle.serviceTypeDesc = MyApplication.getDefaultCar().serviceTypeDesc;
					vehicle.vehiclePhone = MyApplication.getDefaultCar().curUserPhone;
					MyApplication.putToTransfer("carInfo", vehicle);
					Intent intent = new Intent(this,CarSetNoActivity.class);
					startActivity(intent);
				}
				
			}else if(taskName.equals(getString(R.string.task_vehicle_sharing_text))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, CarShareActivity.class);
					// Request code 100 is sent, but onActivityResult checks only the result code
					// 1001, so any screen that returns 1001 triggers the points handling.
					startActivityForResult(intent, 100);
				}
				
			}else if(taskName.equals(getString(R.string.task_weekly_data_view_text))){
				if(MyApplication.getPref().privateCars==null ||"".equals(MyApplication.getPref().privateCars)){
					Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
				} else if(!MyApplication.getDefaultCar().isBinded()){
					Toast.makeText(this, R.string.notice_no_vehicle_chaxun, Toast.LENGTH_SHORT).show();
				} else {
					ActivityStack.getActivityManager().finishAllActivity();
					Intent intent = new Intent(this,MainTabActivity.class);
					intent.putExtra("index", 2);
					intent.putExtra("Data", 1);
					startActivity(intent);
				}
				
			}
		}
	}
	
	/**
	 * Only the positive button gets a listener, and it opens the registration screen. The dialog
	 * itself stays open for this activity to reuse.
	 */
	public void gotoLogin() {
		if(dialog==null){
			dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.notice);
			dialog.setMessage(R.string.task_to_login);
			dialog.setPositiveButton(getString(R.string.define));
			dialog.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyTaskActivity.this,NewRegisterActivity.class);
					
					startActivity(intent);
				}
			});
		}
		// The isShowing check stops a second show call while the dialog is already visible.
		if(!dialog.isShowing())
			dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The points popup is handled only when the result is 1001 and the data carries a
		// "pointTask" extra.
		if(resultCode==1001 && data != null){
			CompleteTaskBean.PointsTask pointsTask = (CompleteTaskBean.PointsTask) data.getSerializableExtra("pointTask");
			if(pointsTask != null){
				// A new MoreTaskWindow is filled with the task's name, its points as text and its
				// key before its popup window is read.
				MoreTaskWindow moreTaskWindow = new MoreTaskWindow(this);
				moreTaskWindow.setValue(pointsTask.name, pointsTask.points+"", pointsTask.key);
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				if(moreTaskpopupWindow != null){
					// If the popup is showing it is dismissed. Otherwise an UpTaskpointsEvent is
					// posted on the default EventBus for its subscribers to handle.
					if(moreTaskpopupWindow.isShowing()){
						moreTaskpopupWindow.dismiss();
					}else{
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			}
		}
	}

}

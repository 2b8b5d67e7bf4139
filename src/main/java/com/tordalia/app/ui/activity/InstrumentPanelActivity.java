/*
 * Displays live readings for the default car as text and animated gauges: a speed needle with a
 * filled arc, and three circular progress views for coolant temperature, engine speed and battery
 * voltage. onResume resets every field to "--" and starts a timer task that posts a
 * vehicleDynamicInfo request at once and then every 15 seconds. A successful reply fills the
 * texts, clamps each reading into its gauge's range and animates the gauge over three seconds,
 * while errors and failures show a toast and turn the needle back to zero. The needle's last angle
 * is kept in its view tag so each animation starts where the previous one ended.
 */
package com.tordalia.app.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleDynamicInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CustomInstrumentPanelProgress;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.Logs;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class InstrumentPanelActivity extends BaseActivtiy{

    /**
     * Placeholder shown for missing readings; isInvalidEmpty also treats a server value equal to
     * it as missing.
     */
    public static final String UNKNOW="--";
    
    public static final int Time_Duration = 3000;// 各个仪表持续时间3秒
	
	public static final int Task_Period_Time = 15000;//15秒去请求一次数据
    
    /**
     * Captured once in onCreate; while it is null the timer task posts nothing.
     */
    CarInfo curCar;
    /**定时器请求状态信息*/
    Timer mTimer;
    /**
     * Replaced on every startTask call, because a cancelled TimerTask cannot be scheduled again.
     */
    TimerTask mTask;
    
    /**行驶公里*/
    TextView mTxt_miles;
    /**平均油耗*/
    TextView mTxt_aveoil;
    /**总共油耗*/
    TextView mTxt_countoil;
    /**
     * Circular gauges whose min and max set in onCreate match the clamps applied in uiSuccess.
     */
    CustomInstrumentPanelProgress coolliquidcircle_progressview,voltagecircle_progressview,enginspeedcircle_progressview;
    /**车速*/
    TextView txt_speed;
    
    /**动画变量*/
    private static final float  INIT_SPEED_DEGREE = 0.0f;// 车速默认显示角度0度
    /**
     * im_speed_indicator is the needle, and its tag holds its last angle as a Float;
     * im_speed_indicator_panel receives the arc background built in startAnimIndicator.
     */
    ImageView   im_speed_indicator,im_speed_indicator_panel;
    /**电压*/
    TextView mTxt_voltage;
    /**发动机转速*/
    TextView mTxt_enginspeed;
    /**冷却液*/
    TextView mTxt_coolliquid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_instrument_panel);
        curCar = MyApplication.getDefaultCar();
        setTitles(R.string.realcondition);
        setRightBtn(R.string.detailcondition, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(InstrumentPanelActivity.this,RealConditionDetailActivity.class);
				startActivity(intent);
			}
		});
        // Timer(true) runs its thread as a daemon, so it does not keep the process alive;
        // onDestroy cancels it.
        mTimer = new Timer(true);
        mTxt_miles=(TextView) findViewById(R.id.txt_miles);
        mTxt_aveoil=(TextView) findViewById(R.id.txt_aveoil);
        mTxt_countoil=(TextView) findViewById(R.id.txt_countoil);
        txt_speed=(TextView) findViewById(R.id.txt_speed);
        
        im_speed_indicator=(ImageView) findViewById(R.id.im_speed_indicator);
        im_speed_indicator_panel=(ImageView) findViewById(R.id.im_speed_indicator_panel);
        coolliquidcircle_progressview=(CustomInstrumentPanelProgress) findViewById(R.id.coolliquidcircle_progressview);
        // Each gauge gets a start angle, a value range and an initial progress at its minimum:
        // coolant -40 to 110, engine speed 0 to 10000, voltage 11 to 15.
        coolliquidcircle_progressview.setInitAngle(-90);
        coolliquidcircle_progressview.setMaxValue(110);
        coolliquidcircle_progressview.setMinValue(-40);
        coolliquidcircle_progressview.setCurProgress(-40);
        
        enginspeedcircle_progressview=(CustomInstrumentPanelProgress) findViewById(R.id.enginspeedcircle_progressview);
        enginspeedcircle_progressview.setMaxValue(10000);
        enginspeedcircle_progressview.setMinValue(0);
        enginspeedcircle_progressview.setInitAngle(-90);
        enginspeedcircle_progressview.setCurProgress(0);
        
        voltagecircle_progressview=(CustomInstrumentPanelProgress) findViewById(R.id.voltagecircle_progressview);
        voltagecircle_progressview.setInitAngle(-90);
        voltagecircle_progressview.setMaxValue(15);
        voltagecircle_progressview.setMinValue(11);
        voltagecircle_progressview.setCurProgress(11);
        
        mTxt_voltage=(TextView) findViewById(R.id.txt_voltage);
        mTxt_enginspeed=(TextView) findViewById(R.id.txt_enginspeed);
        mTxt_coolliquid=(TextView) findViewById(R.id.txt_coolliquid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fields are reset to placeholders before the timer fires its first request with no delay,
        // so values from an earlier visit are cleared before new data arrives.
        initAllValues();
        startTask();
    }
    
    /**
     * 初始化各个仪表默认值
     */
    private void initAllValues() {
    	rotateAllIndicator(true,INIT_SPEED_DEGREE);
    	mTxt_miles.setText(UNKNOW);
    	mTxt_aveoil.setText(UNKNOW);
    	mTxt_countoil.setText(UNKNOW);
    	mTxt_voltage.setText(UNKNOW);
    	mTxt_enginspeed.setText(UNKNOW);
    	mTxt_coolliquid.setText(UNKNOW);
        
    }
    
    /**
     * 启动请求状态定时任务
     */
    private void startTask(){
    	
    	// Cancels the task left by an earlier onResume so only one polling task runs on the timer
    	// at a time.
    	if(mTimer!=null&&mTask!=null){
    		mTask.cancel();
    	}
    	// 定时任务轮询
        mTask = new TimerTask() {
            @Override
            public void run() {
            	vehicleDynamicInfo();
            }
        };
        // Delay 0 sends the first request at once; later runs follow every Task_Period_Time
        // milliseconds.
        mTimer.schedule(mTask, 0, Task_Period_Time);
    	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancelling the timer ends its thread, and after that it accepts no new tasks.
    	mTask.cancel();
    	mTimer.cancel();
    }
    
    /**
     * 车辆动态关键信息
     */
    private void vehicleDynamicInfo(){
        
        // Runs on the timer's thread; with no default car the tick does nothing.
        if(curCar!=null){
            String objId=curCar.objId;
            String params=PackagePostData.vehicleDynamicInfo(objId);
            
            netPost("vehicleDynamicInfo", params, VehicleDynamicInfoBean.class);
        }
    }

    
    /**
     * True for null, empty or the "--" placeholder; used to choose a default before trimming or
     * parsing.
     */
    public boolean isInvalidEmpty(String value){
        
        return TextUtils.isEmpty(value)||UNKNOW.equals(value) ;
    }
    
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        VehicleDynamicInfoBean bean= (VehicleDynamicInfoBean) msg.responsebean;
        // The three trip fields drop a fixed number of trailing characters before display: 2 for
        // distance, 7 for instant fuel consumption and 1 for total, e.g. a 6-character distance
        // shows its first 4 characters.
        mTxt_miles.setText(isInvalidEmpty(bean.detail.distanceTotal)? UNKNOW:bean.detail.distanceTotal.substring(0,bean.detail.distanceTotal.length()-2));
        mTxt_aveoil.setText(isInvalidEmpty(bean.detail.instantFuelConsumption)? UNKNOW:bean.detail.instantFuelConsumption.substring(0,bean.detail.instantFuelConsumption.length()-7));
        mTxt_countoil.setText(isInvalidEmpty(bean.detail.totalFuelConsumption)? UNKNOW:bean.detail.totalFuelConsumption.substring(0,bean.detail.totalFuelConsumption.length()-1));
        // Voltage and coolant text are shown as received and only the empty check applies, so a
        // "--" from the server is displayed as is.
        mTxt_voltage.setText(TextUtils.isEmpty(bean.detail.storageBatteryVoltage)? UNKNOW:bean.detail.storageBatteryVoltage);
        mTxt_coolliquid.setText(TextUtils.isEmpty(bean.detail.coolLiquidTemp)? UNKNOW:bean.detail.coolLiquidTemp);
        if(isInvalidEmpty(bean.detail.rotateSpeed)){
            mTxt_enginspeed.setText(UNKNOW);
        }else{
            // The reading is multiplied by 1000 and truncated to an int, e.g. "1.25" shows 1250.
            float rospeed=Float.parseFloat(bean.detail.rotateSpeed);
            mTxt_enginspeed.setText((int)(rospeed*1000)+"");
        }
        //速度表 km/h
        float speed=bean.detail.speed; if(speed < 0) speed = 0f; else if(speed > 240) speed = 240;
        startAnimIndicator(speed);
        //电压
        float voltage = 0f;
        try {
        	// A missing value falls back to "11" and the letter V is stripped, e.g. "12.6V" parses
        	// to 12.6; text that still fails to parse also falls back to 11, the gauge minimum.
        	voltage=Float.parseFloat((isInvalidEmpty(bean.detail.storageBatteryVoltage) ? "11" : bean.detail.storageBatteryVoltage).replace("V", ""));
		} catch (NumberFormatException e) {
			voltage = 11f;
			e.printStackTrace();
		}
        if(voltage < 11) voltage = 11; else if(voltage > 15) voltage = 15;
        // Each circular gauge animates from its minimum rather than its previous value, so every
        // reply replays the sweep from the bottom.
        startAnim(11, voltage, voltagecircle_progressview);
        //转速
        float rotateSpeed = 0f;
        try {
        	// Scaled by 1000 like the text above, then clamped to 0 to 10000, e.g. "12" becomes
        	// 12000 and is clamped to 10000.
        	rotateSpeed=Float.parseFloat((isInvalidEmpty(bean.detail.rotateSpeed) ? "0" : bean.detail.rotateSpeed))*1000f;// 1转=1000rpm(转/分钟)
		} catch (NumberFormatException e) {
			rotateSpeed = 0f;
			e.printStackTrace();
		}
        if(rotateSpeed < 0) rotateSpeed = 0; else if(rotateSpeed > 10000) rotateSpeed = 10000;
        startAnim(0, rotateSpeed, enginspeedcircle_progressview);
        //冷却液
        float cooling = -40f;
        try {
        	// The regex keeps the first run of digits and dots and drops everything after it, e.g.
        	// "85C" becomes "85"; text before that run stays, so "-5C" becomes "-5".
        	cooling=Float.parseFloat((isInvalidEmpty(bean.detail.coolLiquidTemp) ? "-40" : bean.detail.coolLiquidTemp).replaceAll("([\\d\\.]+)(.*)", "$1"));
		} catch (NumberFormatException e) {
			cooling = -40f;
			e.printStackTrace();
		}
        // Clamped to the coolant gauge range of -40 to 110.
        if(cooling < -40) cooling = -40; else if(cooling > 110) cooling = 110;
        startAnim(-40, cooling, coolliquidcircle_progressview);
    }
    
    
    @Override
    public void uiError(OFNetMessage msg) {
        // Shows the server's result note, then turns the needle from its stored angle back to 0
        // over Time_Duration.
        Toast.makeText(this,msg.responsebean.resultNote,Toast.LENGTH_SHORT).show();
        float degreeSpeed = 0.0f;
        rotateAllIndicator(true,degreeSpeed);
    }
    
    
    @Override
    public void uiFailure(OFNetMessage msg) {
        Toast.makeText(this,msg.errors,Toast.LENGTH_SHORT).show();
        float degreeSpeed = 0.0f;
        rotateAllIndicator(true,degreeSpeed);
    }
    
    /***
     * 启动动画变量值改变过程
     * @param start
     * @param end
     * @param customProgress
     */
    private void startAnim(float start, float end, final CustomInstrumentPanelProgress customProgress) {
    	// Interpolates from start to end over Time_Duration and pushes every frame's value into
    	// the progress view; each call creates its own animator.
    	ValueAnimator va = ValueAnimator.ofFloat(start, end).setDuration(Time_Duration);
    	va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
    		@Override  
    	    public void onAnimationUpdate(ValueAnimator animation) { 
    			float value=(Float) animation.getAnimatedValue();
    			customProgress.setCurProgress(value);
    		}  
        });  
        va.start();
    }
    
    private void startAnimIndicator(float speed) {
    	// Starts from the needle's stored angle, or 0 before the first run, so consecutive
    	// readings move on from the last value shown.
    	float start = ((null == im_speed_indicator.getTag()) ? 0f : (Float) im_speed_indicator.getTag());
    	ValueAnimator va = ValueAnimator.ofFloat(start, speed).setDuration(Time_Duration);
    	// The panel bitmap becomes a clamped shader, so the arc drawn below is filled with that
    	// image instead of a flat colour.
    	Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.instrument_panel)).getBitmap();
    	final BitmapShader bitmapShader = new android.graphics.BitmapShader(bitmap, 
    			android.graphics.Shader.TileMode.CLAMP,
    			android.graphics.Shader.TileMode.CLAMP);
    	va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
    		@Override  
    	    public void onAnimationUpdate(ValueAnimator animation) { 
    			float valuef=(Float) animation.getAnimatedValue();
    			int value = (int) valuef;
    	        // ArcShape takes a start angle and a sweep: the arc starts at -210 degrees and
    	        // sweeps the integer speed in degrees, so 120 reveals 120 degrees of the panel
    	        // image.
    	        android.graphics.drawable.shapes.ArcShape arcShape = new android.graphics.drawable.shapes.ArcShape(-210, value);
    	        android.graphics.drawable.ShapeDrawable drawable = new android.graphics.drawable.ShapeDrawable(arcShape);
    	        drawable.getPaint().setShader(bitmapShader);
    	        im_speed_indicator_panel.setBackground(drawable);
    	        txt_speed.setText(String.valueOf(value));
    	        
    	        RotateDrawable rd = (RotateDrawable) im_speed_indicator.getBackground();
    	        // RotateDrawable levels run 0 to 10000; scaling by 10000/360 in integer math turns
    	        // 90 into level 2500 and 240 into 6666.
    	        rd.setLevel(value * 10000 / 360);
    	        im_speed_indicator.setImageDrawable(rd);
    	        // Stores the unrounded float so the next animation or rotateAllIndicator continues
    	        // from it; the tag has to stay a Float for the casts that read it.
    	        im_speed_indicator.setTag(valuef);
    		}  
        });  
        va.start();
    }
	/**
	 * 旋转所有指针（速度，转速，电压，温度）
	 * @param degreeSpeed
	 */
    private void rotateAllIndicator(boolean withDuration,float degreeSpeed) {
        Logs.d(TAG,"degreeSpeed="+degreeSpeed);
        // Only the speed needle is rotated, from its stored angle about its own centre.
        float fromDegress1=null==im_speed_indicator.getTag()?0:(Float) im_speed_indicator.getTag();
        addAnimation(im_speed_indicator,withDuration, fromDegress1, degreeSpeed,0.5f,0.5f);
        
    }
	/**
	 * 给ImageView添加动画
	 * @param view
	 * @param withDuration
	 * @param fromDegrees
	 * @param toDegrees
	 * @param pivotXValue
	 * @param pivotYValue
	 */
    private void addAnimation(ImageView  view, boolean withDuration, float fromDegrees, float toDegrees,float pivotXValue,float pivotYValue) {
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, pivotXValue,//设置旋转的圆心
                Animation.RELATIVE_TO_SELF, pivotYValue);

        // fillAfter keeps the view at toDegrees once the animation ends instead of snapping back.
        ra.setFillAfter(true);
        
        // When withDuration is false, no duration is set and the rotation applies at once.
        if (withDuration) {
            ra.setDuration(Time_Duration);
        }

        view.startAnimation(ra);
        // The tag records the target rather than the angle in flight, so an animation interrupted
        // midway is treated as having reached toDegrees.
        view.setTag(toDegrees);
    }
}

/*
 * Shows a car's health score and its fault counts per vehicle system, and plays a timed scan
 * animation over a list of fault codes. The score comes from the host activity's "scoreValue"
 * intent extra and drives the wave view, the star count and whether sharing is enabled. The
 * per-system fault lists arrive later through an EventBus VehicleExamEvent and feed the count
 * badges and the detail screens. Tapping the detect area starts a background thread that loads the
 * fault-code list and messages mHandler, which fills the list, derives progress from elapsed time
 * over allTime and, at 100, resets the page and replays the stars. A Timer fills a clip drawable
 * in parallel, and the share button captures the screen to a file and opens a share board.
 */
package com.tordalia.vhr.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.oxygen.widget.waveview.WaveHelper;
import com.tordalia.oxygen.widget.waveview.WaveView;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.VehicleExamBean;
import com.tordalia.vhr.event.VehicleExamEvent;
import com.tordalia.vhr.ui.widget.MoreTaskWindow;
import com.tordalia.vhr.utils.AndroidUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:车况健康
 */
public class CarHealthFragment extends BaseFragment {

    private TextView history_failure_tv;
    private WaveView circle_progressview;
    /**
     * Zoom animation loaded in initView and replayed on each star as it lights.
     */
    Animation anim_in;
    private LinearLayout ll_star;
    private Button shareBtn;
    private TextView power_count;//动力系统数目
    private TextView chasis_count;//底盘系统数目
    private TextView body_count; //车身系统数目
    private TextView signal_count;//通用网络数目
    private TextView others_count;//其他系统数目
    private TextView car_score;//车辆评分
    private ScrollView vehicleexam;
    /**
     * The five star images; ratingBarHandler lights index ratingBarProgress - 1, so stars light
     * from left to right.
     */
    ImageView[] vStars;

    private RelativeLayout detect_layout;
    private LinearLayout onClickPower_ll;//点击动力系统
    private LinearLayout onClickChasis_ll;//点击底盘系统
    private LinearLayout onClickBody_ll;//点击车身系统
    private LinearLayout onClickSignal_ll;//点击信号系统
    private LinearLayout onClickOthers_ll;//点击其他系统
    private RelativeLayout scanning_rl;
    private ImageView scanning_line;
    private TextView scan_message;
    private FrameLayout progress_ll;
    private ImageView img_clip;
    /**
     * Drawable of img_clip; its level, from 0 to 10000, sets how much of the image shows, and the
     * timer in detection raises it.
     */
    private ClipDrawable clipDrawable;
    /**
     * Holds the Trouble rows built from the raw fault-code list during a scan; endView and
     * finishView clear it.
     */
    private DetectionAdapter mAdapter;
    private ListView troubleList;
    /**
     * 扫描总时间
     */
    private int allTime = 15 * 1000;
    /**
     * Scan progress in percent. mHandler writes it from elapsed time, and the scan thread reads it
     * as its stop condition; endView resets it to 0 and finishView sets it to 100.
     */
    private int progress;
    /**
     * The first three codes go to mHandler; RATINGBAR_UPDATE goes to ratingBarHandler.
     */
    private static final int DETECTION_UPDATE = 1;
    private static final int DETECTION_OVER = 2;
    private static final int DETECTION_TROUBLE = 3;
    private static final int RATINGBAR_UPDATE = 4;
    /**
     * Milliseconds the scan thread sleeps between update messages; progress itself comes from the
     * clock, not from counting these passes.
     */
    private static final int TIME_OFFSET = 17;
    private Timer clipDrawabletimer;

    /**
     * Number of stars lit so far; the rating thread raises it up to countStarts.
     */
    private int ratingBarProgress = 0;
    private Thread detectionThread;

    private int mItemHeight;
    private int mItemFast;
    /**
     * 可解析JsonArray数组
     */
    private JSONArray eachArray;

    /**
     * Fault lists per system from the last VehicleExamEvent; they are null until one arrives and
     * are passed as they are to the detail screen.
     */
    ArrayList<VehicleExamBean.VehicleExam> powerList;
    ArrayList<VehicleExamBean.VehicleExam> chassisList;
    ArrayList<VehicleExamBean.VehicleExam> bodyList;
    ArrayList<VehicleExamBean.VehicleExam> genericNetworkList;
    ArrayList<VehicleExamBean.VehicleExam> otherList;
    private VehicleExamBean vehicleExamBean;

    private CarInfo mCurrentCarInfo;
    /**
     * Score text; initData replaces it with the intent extra, which is then used both as text and,
     * parsed, as the wave level and star count.
     */
    private String mScore = "--";

    private ShareAction mShareAction;
    private UMImage imagelocal;
    private UMShareListener mShareListener;

    /**
     * 获取viewpage所在的fragment
     *
     * @param title
     * @return
     */
    public static CarHealthFragment newInstance(String title, int position) {
        // Stores title and position in the arguments; neither key is read back elsewhere in this
        // class.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        CarHealthFragment fragment = new CarHealthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state to the Umeng share API bound to the host activity.
        UMShareAPI.get(getActivity()).onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launcher icon image with itself as thumbnail; shareImage builds its own image from the
        // captured file instead.
        imagelocal = new UMImage(getActivity(), R.drawable.cxz_ic_launcher);
        imagelocal.setThumb(new UMImage(getActivity(), R.drawable.cxz_ic_launcher));
        // Loaded here so the scan line animation exists before a tap on the detect area starts it
        // or endView and finishView cancel it.
        scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scanning_line_anim);
        allTime = 15 * 1000;
        // Registration lets onEventMainThread receive exam results; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives exam results on the main thread. Only when result is 0 does it store each system's
     * fault list and update the matching count badge, after which every other-system item has its
     * paramValue blanked. If the result carries a points task, a popup is scheduled allTime, 15 s,
     * later and centred over the page; confirming it finishes the host activity.
     */
    public void onEventMainThread(VehicleExamEvent vehicleExamEvent) {
        vehicleExamBean = vehicleExamEvent.getVehicleExamEvent();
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

            if (otherList != null) {
                for (VehicleExamBean.VehicleExam vehicleExam : otherList) {
                    vehicleExam.paramValue = "";
                }
            }
            if (vehicleExamBean.pointsTask != null) {
                // Created on the main thread, so the delayed runnable runs there and may touch
                // views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The page may have left its activity during the 15 s.
                        if (getActivity() == null) {
                            return;
                        }
                        final MoreTaskWindow moreTaskWindow = new MoreTaskWindow(getActivity());
                        moreTaskWindow.setValue(vehicleExamBean.pointsTask.name, vehicleExamBean.pointsTask.points + "", vehicleExamBean.pointsTask.key);
                        moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
                            @Override
                            public void onPopWindowSureClick() {
                                getActivity().finish();
                            }

                            @Override
                            public void onPopWindowCancelClick() {

                            }
                        });
                        PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
                        if (null != moreTaskpopupWindow) {
                            // The window is built fresh each time. If its popup is already showing
                            // it is dismissed; otherwise it is shown unless the activity is
                            // finishing, and the points event is posted either way.
                            if (moreTaskpopupWindow.isShowing()) {
                                moreTaskpopupWindow.dismiss();
                            } else {
                                if (!getActivity().isFinishing()) {
                                    moreTaskpopupWindow.showAtLocation(shareBtn, Gravity.CENTER, 0, 0);
                                }
                                EventBus.getDefault().post(new UpTaskpointsEvent());
                            }
                        }
                    }
                }, allTime);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_car_health, container, false);
        // Car info is read before setListener so that the history link can check it.
        mCurrentCarInfo = ApplicationCallBack.getInstance().mCarInfo;
        // Views are bound before initData fills them and before setListener attaches to them.
        initView(view);
        initData();
        setListener();
        return view;
    }

    private void initView(View view) {
        history_failure_tv = (TextView) view.findViewById(R.id.history_failure_tv);
        circle_progressview = (WaveView) view.findViewById(R.id.circle_progressview);

        ll_star = (LinearLayout) view.findViewById(R.id.ll_star);
        anim_in = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        vStars = new ImageView[5];
        vStars[0] = (ImageView) view.findViewById(R.id.ratingBar1);
        vStars[1] = (ImageView) view.findViewById(R.id.ratingBar2);
        vStars[2] = (ImageView) view.findViewById(R.id.ratingBar3);
        vStars[3] = (ImageView) view.findViewById(R.id.ratingBar4);
        vStars[4] = (ImageView) view.findViewById(R.id.ratingBar5);
        shareBtn = (Button) view.findViewById(R.id.share_btn);
        power_count = (TextView) view.findViewById(R.id.power_count);
        chasis_count = (TextView) view.findViewById(R.id.chasis_count);
        body_count = (TextView) view.findViewById(R.id.body_count);
        signal_count = (TextView) view.findViewById(R.id.signal_count);
        others_count = (TextView) view.findViewById(R.id.others_count);
        car_score = (TextView) view.findViewById(R.id.car_score);
        vehicleexam = (ScrollView) view.findViewById(R.id.vehicleexam);
        detect_layout = (RelativeLayout) view.findViewById(R.id.detect_layout);
        onClickPower_ll = (LinearLayout) view.findViewById(R.id.onClickPower_ll);
        onClickChasis_ll = (LinearLayout) view.findViewById(R.id.onClickChasis_ll);
        onClickBody_ll = (LinearLayout) view.findViewById(R.id.onClickBody_ll);
        onClickSignal_ll = (LinearLayout) view.findViewById(R.id.onClickSignal_ll);
        onClickOthers_ll = (LinearLayout) view.findViewById(R.id.onClickOthers_ll);
        scanning_rl = (RelativeLayout) view.findViewById(R.id.scanning_rl);
        scanning_line = (ImageView) view.findViewById(R.id.scanning_line);
        scan_message = (TextView) view.findViewById(R.id.scan_message);
        progress_ll = (FrameLayout) view.findViewById(R.id.progress_ll);
        img_clip = (ImageView) view.findViewById(R.id.img_clip);
        // The cast holds only if the layout gives img_clip a ClipDrawable.
        clipDrawable = (ClipDrawable) img_clip.getDrawable();
        troubleList = (ListView) view.findViewById(R.id.trouble);
        // Disabled so the user cannot scroll or tap the list; during a scan only mHandler moves
        // it.
        troubleList.setEnabled(false);
        mAdapter = new DetectionAdapter(getActivity());
        troubleList.setAdapter(mAdapter);
    }

    private void initData() {
        // The score comes from the host activity's intent, not from the fragment arguments.
        mScore = this.getActivity().getIntent().getStringExtra("scoreValue");
        circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(mScore));
        circle_progressviewHelper.start();
        // setStar runs before ratingBar so that countStarts is known when the rating thread starts
        // its loop.
        setStar(mScore);
        ratingBarProgress = 0;
        scanning_rl.setVisibility(View.GONE);
        vehicleexam.setVisibility(View.VISIBLE);
        ll_star.setVisibility(View.VISIBLE);
        progress = 0;
        // Plays the star animation once when the page opens.
        ratingBar();
        car_score.setText(mScore);

        // Scores of 0 or below, and unparsable ones for which parseScore gives -1, disable
        // sharing; for example, 85 enables it.
        int scoreValue = parseScore(mScore);
        if (scoreValue <= 0) {
            shareBtn.setEnabled(false);
        } else {
            shareBtn.setEnabled(true);
        }
    }

    private void setListener() {

        history_failure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fault history needs a selected car with an object id; otherwise a toast says no
                // car has been added.
                if(null != mCurrentCarInfo && !TextUtils.isEmpty(mCurrentCarInfo.objId)){
                    Intent intent = null;
                    try {
                        // The activity is resolved by class name at run time; if the class is not
                        // found, the stack trace is printed and intent stays null.
                        intent = new Intent(getActivity(), Class.forName("com.tordalia.app.ui.activity.FaultHistoryListActivity"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Started from the host activity with request code 0.
                    getActivity().startActivityForResult(intent, 0);
                }else{
                    Toast.makeText(getActivity(),R.string.has_not_add_car,Toast.LENGTH_SHORT).show();
                }
            }
        });

        detect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counters are reset before the new scan so that the scan loop and the later star
                // replay start from zero.
                progress = 0;
                ratingBarProgress = 0;
                // The scanning line starts and the overlay is shown before detection starts the
                // thread and timer that animate it.
                scanning_line.startAnimation(scaleAnimation);
                beginView();
                detection();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getString(R.string.status_exponent);
                // Captures the current screen into a file that becomes the shared image.
                File file = AndroidUtils.DrawCacheView(getActivity());
                String content = "";
                // Share text follows score bands: 80 and up uses the first pair of strings, 61 to
                // 79 the second, and 60 and below, including -1 for an unparsable score, the
                // third. For example, 72 gives content2 + 72 + scorevalue2.
                int scoreValue = parseScore(mScore);
                if (scoreValue >= 80) {
                    content = getActivity().getString(R.string.content1) + scoreValue + getActivity().getString(R.string.scorevalue1);
                } else if ((scoreValue > 60) && scoreValue < 80) {
                    content = getActivity().getString(R.string.content2) + scoreValue + getActivity().getString(R.string.scorevalue2);
                } else if (scoreValue <= 60) {
                    content = getActivity().getString(R.string.content3) + scoreValue + getActivity().getString(R.string.scorevalue3);
                }
                shareImage(getActivity(), content, file);
            }
        });
        onClickPower_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each system row opens the detail screen with that system's fault list, which
                // stays null until an exam result has arrived.
                startIntent(powerList, getString(R.string.clickpower_msg1), getString(R.string.clickpower_msg2));
            }
        });
        onClickChasis_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(chassisList, getString(R.string.clickchasis_msg1), getString(R.string.clickchasis_msg2));
            }
        });
        onClickBody_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(bodyList, getString(R.string.clickbody_msg1), getString(R.string.clickbody_msg2));
            }
        });
        onClickSignal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(genericNetworkList, getString(R.string.clicksignal_msg1), getString(R.string.clicksignal_msg2));
            }
        });
        onClickOthers_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(otherList, getString(R.string.clickothers_msg1), getString(R.string.clickothers_msg2));
            }
        });
    }

    /**
     * 设置系统数目
     *
     * @param textView
     * @param arrayList
     */
    public void setCount(TextView textView, ArrayList arrayList) {
        // A null or empty list hides the badge; otherwise the badge shows the list size, so three
        // faults show "3".
        if (getSize(arrayList) > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + arrayList.size());
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置系统数目集合数据
     *
     * @param arrayList
     * @return
     */
    public int getSize(ArrayList arrayList) {
        // Treats null as an empty list so that callers need no null check.
        int size = 0;
        if (arrayList == null) {
            size = 0;
        } else {
            size = arrayList.size();
        }
        return size;
    }

    /**
     * Returns -1 when the text is not an integer, including null and "--", because
     * Integer.parseInt throws NumberFormatException for each.
     */
    public int parseScore(String score) {
        int parseScore = -1;
        try {
            parseScore = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return parseScore;
    }

    /**
     * The same file backs both the image and its thumbnail. The board lists eight targets, and
     * choosing one builds a second ShareAction for just that platform, with the text, the image
     * and mShareListener, and shares at once.
     */
    public void shareImage(final Activity activity, final String content, File file) {
        final UMImage image = new UMImage(activity, file);
        UMImage thumb = new UMImage(activity, file);
        image.setThumb(thumb);
        mShareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS,
                SHARE_MEDIA.EMAIL);
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                new ShareAction(activity).withText(content)
                        .withMedia(image)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            }
        });
        // Shows the share board; nothing is sent until a platform is picked.
        mShareAction.open();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mActive stops further update messages from a scan loop that is still running,
        // and ends that loop.
        UMShareAPI.get(getActivity()).release();
        // Ends the EventBus subscription made in onCreate.
        EventBus.getDefault().unregister(this);
        if (null != circle_progressviewHelper) {
            // Stops the wave animation held in the field at this point.
            circle_progressviewHelper.cancel();
        }
        if (detectionThread != null) {
            mHandler.removeCallbacks(detectionRunnable);
            mActive = false;
            detectionThread = null;
        }
    }

    /**
     * Target star count set by setStar; it stays 0 until a numeric score is seen.
     */
    private int countStarts;

    /**
     * 设置车况评分的星星数
     *
     * @param score
     */
    private void setStar(String score) {
        // Maps the score to stars: 90 to 100 gives 5, 75 to 89 gives 4, 60 to 74 gives 3, and
        // below 60 gives 2, so 82 gives 4. "--" and scores above 100 leave the previous count.
        if (!"--".equals(score)) {
            int parseInt = Integer.parseInt(score);
            if (parseInt >= 90 && parseInt <= 100) {
                countStarts = 5;
            } else if (parseInt >= 75 && parseInt < 90) {
                countStarts = 4;
            } else if (parseInt >= 60 && parseInt < 75) {
                countStarts = 3;
            } else if (Integer.parseInt(score) < 60) {
                countStarts = 2;
            }
        }
    }

    private Thread ratingBarThread;

    /**
     * Starts a new thread on each call. Stars light from the current ratingBarProgress onward, so
     * callers reset it to 0 first to replay all of them.
     */
    public void ratingBar() {
        ratingBarThread = new Thread(ratingBarRunnable);
        ratingBarThread.start();

    }

    private Runnable ratingBarRunnable = new Runnable() {
        @Override
        public void run() {
            // One star every 800 ms up to countStarts, so with 4 stars they light at about 0.8,
            // 1.6, 2.4 and 3.2 s. The count is raised on this thread and read by the handler on
            // the main thread.
            while (ratingBarProgress < countStarts) {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ratingBarProgress++;
                ratingBarHandler.sendEmptyMessage(RATINGBAR_UPDATE);
            }
        }
    };
    /**
     * Created as a field, so it binds to the looper of the thread that constructs the fragment and
     * handles its messages there.
     */
    private Handler ratingBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RATINGBAR_UPDATE:
                    // The bounds check keeps the index within 0 to 4; a progress of 0 or above 5
                    // lights nothing.
                    if (ratingBarProgress >= 1 && ratingBarProgress - 1 <= vStars.length && ratingBarProgress <= vStars.length) {
                        vStars[ratingBarProgress - 1].setBackgroundResource(R.drawable.vhr_condition_star_hl);

                        vStars[ratingBarProgress - 1].startAnimation(anim_in);

                    }
                    break;
            }
        }
    };


    /**
     * Passes the list as a Serializable under "list" and the last title string under "title" to an
     * activity found by class name.
     */
    public void startIntent(ArrayList arrayList, String title1, String title) {
        Intent intent = null;
        try {
            intent = new Intent(getActivity(), Class.forName("com.tordalia.app.ui.activity.VehicleExamDetailActivity"));
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("list", arrayList);
            mBundle.putString("title", title);
            intent.putExtras(mBundle);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        getActivity().startActivity(intent);
    }

    /**
     * 开始扫描
     */
    public void beginView() {
        // INVISIBLE keeps the exam view's space in the layout while the overlay covers it.
        scanning_rl.setVisibility(View.VISIBLE);
        vehicleexam.setVisibility(View.INVISIBLE);
    }

    /**
     * 恢复原始界面
     */
    public void endView() {
        // Runs when a scan completes. It animates the overlay out, resets progress and stars to
        // zero so ratingBar can replay them, empties the fault list, cancels the clip timer and
        // scan line, and restarts the wave at the score.
        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.scanning_hide);
        scanning_rl.startAnimation(animation1);
        scanning_rl.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vehicleexam_open);
        vehicleexam.startAnimation(animation);
        vehicleexam.setVisibility(View.VISIBLE);
        progress = 0;
        ratingBarProgress = 0;
        mHandler.removeCallbacks(detectionRunnable);
        clipDrawable.setLevel(0);
        scaleAnimation.cancel();
        if (null != clipDrawabletimer) {
            clipDrawabletimer.cancel();
        }
        // Dropping the array frees the parsed list; the next scan reads the raw resource again.
        eachArray = null;
        mAdapter.clear();
        for (int i = 0; i < 5; i++) {
            vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
        }
        circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(mScore));
        circle_progressviewHelper.start();
    }

    /**
     * 恢复扫描结束时的界面
     */
    public void finishView() {
        // Restores the finished page. Unlike endView it sets progress to 100, shows the star row
        // and does not restart the star animation.
        scanning_rl.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vehicleexam_open);
        vehicleexam.startAnimation(animation);
        vehicleexam.setVisibility(View.VISIBLE);
        ll_star.setVisibility(View.VISIBLE);
        progress = 100;
        clipDrawable.setLevel(0);
        scaleAnimation.cancel();
        if (null != clipDrawabletimer) {
            clipDrawabletimer.cancel();
        }
        eachArray = null;
        mAdapter.clear();
        for (int i = 0; i < 5; i++) {
            vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
        }
        circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(mScore));
        circle_progressviewHelper.start();

    }

    /**
     * Loaded in onCreate and reused for every scan.
     */
    private Animation scaleAnimation;
    /**
     * Set by detection before the scan thread starts and cleared in onDestroy; the scan loop
     * continues only while it is true.
     */
    private boolean mActive = false;

    /**
     * 从raw资源读取故障码列表
     */
    private void scanTroublelist() {
        // Runs on the scan thread. It reads the whole raw resource into a buffer sized by
        // available(), decodes it as UTF-8 and keeps the "ROW" array; any failure is printed and
        // leaves eachArray unchanged.
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.trouble);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            String troubles = EncodingUtils.getString(buffer, "UTF-8");
            eachArray = new JSONObject(troubles).getJSONArray("ROW");
            mItemHeight = AndroidUtils.dip2px(getActivity().getBaseContext(), 46);
            mItemFast = eachArray.length() / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable detectionRunnable = new Runnable() {
        @Override
        public void run() {
            // The list is loaded off the main thread, and DETECTION_TROUBLE is sent only
            // afterwards, so the handler reads the loaded array.
            scanTroublelist();
            mHandler.sendEmptyMessage(DETECTION_TROUBLE);
            // progress is written by mHandler on the main thread and read here. The loop ends once
            // progress reaches 100, finishView sets it, or onDestroy clears mActive.
            while (progress < 100 && mActive) {
                try {
                    Thread.sleep(TIME_OFFSET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mActive) {
                    mHandler.sendEmptyMessage(DETECTION_UPDATE);

                    // DETECTION_OVER is sent once this thread sees progress at 100 or more, as
                    // last written by the handler.
                    if (progress >= 100) {
                        mHandler.sendEmptyMessage(DETECTION_OVER);
                    }
                }

            }
        }
    };

    /**
     * Runs on the main thread and makes all view updates of a scan. Messages from the scan thread
     * are handled in the order they were sent, so DETECTION_TROUBLE, which sets startTime, is
     * handled before any DETECTION_UPDATE.
     */
    private Handler mHandler = new Handler() {

        /**
         *开始时间
         */
        private long startTime = 0;

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DETECTION_UPDATE:
                    // Progress is elapsed time over allTime in percent: 7,500 ms of 15,000 gives
                    // 50, and a late update can yield more than 100.
                    long postTime = System.currentTimeMillis() - startTime;
                    int progress_temp = (int) (postTime * 100 / allTime);
                    if (progress_temp != progress) {
                        progress = progress_temp;

                        // Message bands are 0 to 71, 72 to 76, 77 to 83 and 84 to 99; with a 15 s
                        // scan the later three begin at about 10.8, 11.55 and 12.6 s.
                        if (progress >= 0 && progress < 72) {
                            scan_message.setText(R.string.detectionMessage1);
                        }
                        if (72 <= progress && progress < 77) {
                            scan_message.setText(R.string.detectionMessage2);
                        }
                        if (77 <= progress && progress < 84) {
                            scan_message.setText(R.string.detectionMessage3);
                        }
                        if (84 <= progress && progress < 100) {
                            scan_message.setText(R.string.detectionMessage4);
                        }
                    }

                    // Set troublelist's scrolling
                    int pos = (int) (troubleList.getCount() * postTime / allTime);
                    pos = Math.min(pos, troubleList.getCount() - 1);

                    troubleList.setSelection(pos);

                    break;
                case DETECTION_OVER:
                    // endView resets ratingBarProgress to 0 before ratingBar runs, so all stars
                    // replay.
                    endView();
                    ratingBar();
                    break;
                case DETECTION_TROUBLE:
                    // Zero point of the progress clock; it is set when the list is filled, not
                    // when the tap happened.
                    startTime = System.currentTimeMillis();

                    // Rows are added here on the main thread because the adapter backs a visible
                    // list.
                    for (int i = 0; i < eachArray.length(); i++) {
                        try {
                            JSONObject eachTrouble = eachArray.getJSONObject(i);
                            String trouble_Code = eachTrouble.getString("c").trim();
                            String trouble_Desc = eachTrouble.getString("d").trim();
                            int iamgeDrawable = R.drawable.cxz_condition_index_icon_power;
                            // The first letter of the code picks the icon: P power, C chassis, B
                            // body, U signal; any other letter keeps the power icon.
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
                            mAdapter.add(new Trouble(iamgeDrawable, trouble_Code, trouble_Desc));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 车况扫描动画
     */
    public void detection() {
        // Called from the detect click on the main thread, so the local handler below binds to
        // that looper and changes the clip drawable there.
        detectionThread = new Thread(detectionRunnable);
        // mActive is set before start so the thread's loop condition holds from its first check.
        mActive = true;
        detectionThread.start();

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message code used only between this handler and the timer below; each
                    // message raises the clip level by 526.
                    case 4659:
                        clipDrawable.setLevel(clipDrawable.getLevel() + 526);
                        break;
                    default:
                        break;
                }
            }
        };

        // Fixed-rate ticks every allTime / 19 ms, which is 789 ms for 15 s with integer division.
        // Twenty raises give 10,520, the twentieth landing at 19 × 789 = 14,991 ms, and the timer
        // cancels itself on a tick that sees 10,000 or more.
        clipDrawabletimer = new Timer();
        clipDrawabletimer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           Message msg = new Message();
                                           msg.what = 4659;
                                           handler.sendMessage(msg);
                                           if (clipDrawable.getLevel() >= 10000) {
                                               clipDrawabletimer.cancel();
                                           }
                                       }
                                   }
                , 0, allTime / 19);
    }

    /**
     * Drives the wave view to the score; endView and finishView replace it, and onDestroy cancels
     * it.
     */
    private WaveHelper circle_progressviewHelper;

    /**
     * Built with resource id 0 because getView inflates its own row layout; items must be Trouble,
     * since getView casts each one.
     */
    public class DetectionAdapter extends ArrayAdapter<Object> {
        public DetectionAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Object item = getItem(position);
            ViewHolder vh;
            // Recycled rows reuse the holder stored in their tag instead of looking up their views
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.vhr_detection_row_item, parent, false);
                vh = new ViewHolder();
                vh.attach(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Trouble trouble = (Trouble) item;
            vh.iv_icon.setBackgroundResource(trouble.mTrouble_image);
            vh.tv_code.setText(trouble.mTrouble_code);
            vh.tv_desc.setText(trouble.mTrouble_desc);
            return convertView;
        }
    }

    /**
     * Caches a row's icon, code and description views.
     */
    static class ViewHolder {
        public TextView tv_code, tv_desc;
        public ImageView iv_icon;

        public void attach(View v) {
            iv_icon = (ImageView) v.findViewById(R.id.trouble_icon);
            tv_code = (TextView) v.findViewById(R.id.trouble_code);
            tv_desc = (TextView) v.findViewById(R.id.trouble_desc);
        }
    }

    /**
     * One fault row: icon resource id, code and description.
     */
    private class Trouble {

        int mTrouble_image;
        String mTrouble_code;
        String mTrouble_desc;

        public Trouble(int trouble_image, String trouble_code, String trouble_desc) {
            mTrouble_image = trouble_image;
            mTrouble_code = trouble_code;
            mTrouble_desc = trouble_desc;
        }
    }

    /**
     * 返回时停止扫描并恢复结束界面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears pending rating callbacks and the star counter, then restores the finished page
        // through finishView.
        mHandler.removeCallbacks(detectionRunnable);
        ratingBarHandler.removeCallbacks(ratingBarRunnable);
        ratingBarProgress = 0;

        finishView();
    }
}

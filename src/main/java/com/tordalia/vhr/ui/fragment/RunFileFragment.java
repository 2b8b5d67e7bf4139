/*
 * Hosts the driving-record screen: a vertically swiped stack of child pages under a year/month
 * label. onCreate reads the title and start position from the arguments, seeds the label from the
 * current calendar and takes the current car from ApplicationCallBack. onCreateView then builds
 * the pager, and which pages it holds depends on that car. The fragment listens on the default
 * EventBus from onCreate to onDestroy, and each ReportListEvent rewrites the label from the first
 * time string of the report list.
 */
package com.tordalia.vhr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.ReportListDataBean;
import com.tordalia.vhr.event.PkInfoEvent;
import com.tordalia.vhr.event.ReportListEvent;
import com.tordalia.vhr.ui.activity.VhrMainActivity;
import com.tordalia.vhr.ui.adapter.ContentFragmentAdapter;
import com.tordalia.vhr.ui.widget.verticalviewpager.OrientedViewPager;
import com.tordalia.vhr.ui.widget.verticalviewpager.transforms.VerticalStackTransformer;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 行车档案主页面
 */
public class RunFileFragment extends BaseFragment {
    /**
     * Label showing the year and month; it is also the tap target that opens the month picker.
     */
    private TextView tvMonth;
    private ImageView imgDown;
    private Calendar mCalendar = null;
    private OFDatePicker mCurDatePicker;
    /**
     * Year and month kept as text; set from the calendar in onCreate and overwritten by
     * ReportListEvent, where the month becomes two digits.
     */
    private String mYear;
    private String mMonth;
    /**
     * Child pages are built again on each onCreateView; the positions 1 to 7 passed to them are
     * separate from their index in the pager.
     */
    private DriveDataFragment driveDataFragment;
    private PkInfoFragment pkInfoFragment;
    private CollisionFragment collisionFragment;
    private ViolationFragment violationFragment;
    private DrivingBehaviorFragemnt drivingBehaviorFragemnt;
    private MaintainFragment maintainFragment;
    private ReminderFragment reminderFragment;

    /**
     * Vertical pager holding the child pages; it is only set once onCreateView has run.
     */
    private OrientedViewPager viewPager;
    /**
     * fragment的标题
     */
    private String mTitle;

    /**
     * 当前车辆信息
     */
    private CarInfo mCurrentCarInfo;

    /**
     * 返回一个新的实例
     */
    public static RunFileFragment newInstance(String title, int position) {
        // Arguments are kept when the system re-creates the fragment, so onCreate reads the title
        // and position back from them rather than from fields.
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putInt("position", position);
        RunFileFragment f = new RunFileFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * 某个页面的位置
     */
    private int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus finds onEventMainThread through its name
        // and its ReportListEvent parameter.
        EventBus.getDefault().register(this);
        // Missing arguments fall back to an empty title and to position 0, the first page.
        mTitle = getArguments() != null ? getArguments().getString("title") : "";
        // layout的位置
        mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
        mCalendar = Calendar.getInstance();
        // 初始化默认年月
        mYear = mCalendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from zero, so the third month (value 2) is stored as "3", with no
        // zero padding on this path.
        mMonth = (mCalendar.get(Calendar.MONTH) + 1) + "";
        // 获取当前车辆
        mCurrentCarInfo = ApplicationCallBack.getInstance().mCarInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_file, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initViewPager(view);
    }

    /**
     * 初始化{@link ViewPager},使用垂直滑动切换TAB。 添加几个子Fragment进行填充{@link ViewPager}
     */
    private void initViewPager(View view) {
        viewPager = (OrientedViewPager) view.findViewById(R.id.vertical_viewpager);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        imgDown = (ImageView) view.findViewById(R.id.img_down);
        // Joins year and month with 年 and 月, e.g. month "3" ends as "3月"; the ReportListEvent path
        // uses the vhr_year_month string resource instead.
        tvMonth.setText(mYear + "年" + mMonth + "月");
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new month-only picker is built on every tap.
                mCurDatePicker = new OFDatePicker(getActivity(), OFDatePicker.SHOW_MONTH);
                mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String mysetDateString) {
                        VhrMainActivity activity = (VhrMainActivity) getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                    }
                });

            }
        });
        // 初始化fragment
        String title = "ContentFragment";
        driveDataFragment = DriveDataFragment.newInstance(title, 1);
        pkInfoFragment = PkInfoFragment.newInstance(title, 2);
        collisionFragment = CollisionFragment.newInstance(title, 3);
        violationFragment = ViolationFragment.newInstance(title, 4);
        drivingBehaviorFragemnt = DrivingBehaviorFragemnt.newInstance(title, 5);
        maintainFragment = MaintainFragment.newInstance(title, 6);
        reminderFragment = ReminderFragment.newInstance(title, 7);

        viewPager.setOrientation(OrientedViewPager.Orientation.VERTICAL);
        viewPager.setOffscreenPageLimit(3);// 缓存的页面
        VerticalStackTransformer verticalStackTransformer = new VerticalStackTransformer(getActivity().getApplicationContext());
        viewPager.setPageTransformer(true, verticalStackTransformer);
        // ViewPager适配器
        ContentFragmentAdapter.Holder holder = new ContentFragmentAdapter.Holder(getChildFragmentManager());
        holder.add(driveDataFragment);
        holder.add(pkInfoFragment);
        // The collision page is only added when the current car has a non-empty tachograph device
        // id, so the pager holds seven pages with it and six without, and each later page moves up
        // one index.
        if (mCurrentCarInfo != null && !TextUtils.isEmpty(mCurrentCarInfo.tachographDeviceId)) {
            holder.add(collisionFragment);
        }
        holder.add(violationFragment);
        holder.add(drivingBehaviorFragemnt);
        holder.add(maintainFragment);
        holder.add(reminderFragment);
        viewPager.setAdapter(holder.set());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The down icon shows only at pager index 6, the seventh page; every other index
                // hides it.
                if (position == 6) {// 第7页显示向下的图标
                    imgDown.setVisibility(View.VISIBLE);
                } else {
                    imgDown.setVisibility(View.GONE);
                }
                // Index 1 is always the PK page, because it is added second without any condition;
                // the event is posted each time that index is selected.
                if (position == 1) {
                    EventBus.getDefault().post(new PkInfoEvent());// 进入PK页面时发送事件
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Copies the pager's scroll state into a static field of VerticalStackTransformer,
                // shared by every instance of that class.
                VerticalStackTransformer.SCROLL_STATE = state;
            }
        });
        // Opens on the position from the arguments, taken as a pager index.
        setViewPagerItem(mPosition);
    }

    /**
     * 设置{@link ViewPager}的item位置
     */
    public void setViewPagerItem(int position) {
        // Works only after onCreateView has set viewPager.
        viewPager.setCurrentItem(position);
    }

    /**
     * Uses the first entry of the time list. An entry whose first two hyphen-separated parts are a
     * year and 3 becomes that year and month "03". Without a hyphen the label is redrawn with the
     * old values. A null or empty list changes nothing. If the month part is not a number,
     * parseInt throws after mYear has already been replaced, and the label stays unchanged because
     * the exception is caught and dropped.
     */
    public void onEventMainThread(ReportListEvent reportListEvent) {
        ReportListDataBean dataList = reportListEvent.getReportListEvent();
        List<String> time = dataList.mTime;
        if (time != null) {
            try {
                if (time.size() > 0) {
                    String time1 = time.get(0);
                    if (time1.contains("-")) {
                        mYear = time1.split("-")[0];
                        mMonth = formatNum(Integer.parseInt(time1.split("-")[1]));
                    }
                    tvMonth.setText(getString(R.string.vhr_year_month, mYear, mMonth));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pads to at least two digits: 3 becomes "03", and 12 stays "12".
     */
    private String formatNum(int tem) {
        return String.format("%02d", tem);
    }

}

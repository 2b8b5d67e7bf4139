/*
 * Shows two scores as CircleProgress rings, one for examScore and one for driveBehaviorScore. Each
 * has a tip line built from a string resource and the matching win rate, with the rate part
 * enlarged and coloured. changeData sets both rings and tips, first from the shared
 * MonthReportEvent report while the view is built, then from each posted MonthReportEvent. A
 * PkInfoEvent carries no data used here; it re-reads the shared report and calls reStartValue on
 * the rings without touching the tips. Both events arrive through the default EventBus on the main
 * thread.
 */
package com.tordalia.vhr.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.MonthReportDetailBean;
import com.tordalia.vhr.event.MonthReportEvent;
import com.tordalia.vhr.event.PkInfoEvent;
import com.tordalia.vhr.ui.widget.CircleProgress;

import de.greenrobot.event.EventBus;

public class PkInfoFragment extends BaseFragment {
    private TextView condition_tip_tv, habit_tip_tv;
    private CircleProgress condition_circle_progress_bar, habit_circle_progress_bar;
    /**
     * A single span object, reused for the highlighted part of both tip texts.
     */
    private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#DF244F"));//定义一个前景色对象

    public static PkInfoFragment newInstance(String title, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        PkInfoFragment fragment = new PkInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_pk, container, false);
        initView(view);
        setOnClickListener();
        return view;
    }

    public void onEventMainThread(MonthReportEvent event) {
        MonthReportDetailBean dataList = event.getMonthReportDetailBean();
        changeData(dataList);
    }

    /**
     * Only the event's type matters; the scores come from the shared report, so this replays
     * whatever was last stored there.
     */
    public void onEventMainThread(PkInfoEvent event) {
        MonthReportDetailBean dataList = MonthReportEvent.getInstance().getMonthReportDetailBean();
        if (dataList != null && dataList.detail != null && isAdded()) {
            // A score that is not a number leaves its bar as it is, as in changeData.
            if (isScore(dataList.detail.examScore)) {
                condition_circle_progress_bar.reStartValue(Float.parseFloat(dataList.detail.examScore));
            }
            if (isScore(dataList.detail.driveBehaviorScore)) {
                habit_circle_progress_bar.reStartValue(Float.parseFloat(dataList.detail.driveBehaviorScore));
            }
        }
    }

    private void initView(View view) {

        condition_tip_tv = (TextView) view.findViewById(R.id.condition_tip_tv);
        habit_tip_tv = (TextView) view.findViewById(R.id.habit_tip_tv);
        condition_circle_progress_bar = (CircleProgress) view.findViewById(R.id.condition_circle_progress_bar);
        habit_circle_progress_bar = (CircleProgress) view.findViewById(R.id.habit_circle_progress_bar);
        // Ring colours are read from resources once, before any value is set.
        condition_circle_progress_bar.setMainColor(getResources().getColor(R.color.condition_end_color));
        habit_circle_progress_bar.setMainColor(getResources().getColor(R.color.habit_end_color));
        MonthReportDetailBean dataList = MonthReportEvent.getInstance().getMonthReportDetailBean();
        changeData(dataList);
    }

    /**
     * Nothing changes when the report or its detail is null or the fragment is not attached, so
     * earlier rings and tips stay. A score is applied only when isScore accepts it, since
     * Float.parseFloat would throw on text such as "--".
     */
    private void changeData(MonthReportDetailBean dataList) {
        if (dataList != null && dataList.detail != null && isAdded()) {
            if (isScore(dataList.detail.examScore)) {
                condition_circle_progress_bar.setValue(Float.parseFloat(dataList.detail.examScore));
            }
            // The win rate is passed as a format argument to the condition_tip resource; the span
            // below assumes the formatted text has 7 characters before the rate and 5 after it.
            String tip = getString(R.string.condition_tip, dataList.detail.examWinRate);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
            // The span runs from index 7 to length minus 5; for a 15-character tip that is indices
            // 7 to 10. A tip shorter than 12 characters would put the end before the start, and
            // setSpan would throw. AbsoluteSizeSpan(60) is in pixels, and SPAN_EXCLUSIVE_INCLUSIVE
            // lets text added at the span's end take its style.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 7, tip.length() - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(redColorSpan, 7, tip.length() - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            condition_tip_tv.setText(spannableStringBuilder);
            if (isScore(dataList.detail.driveBehaviorScore)) {
                habit_circle_progress_bar.setValue(Float.parseFloat(dataList.detail.driveBehaviorScore));
            }
            String habit_tip = getString(R.string.habit_tip, dataList.detail.driveBehaviorWinRate);
            SpannableStringBuilder habitSpannableStringBuilder = new SpannableStringBuilder(habit_tip);
            // Same scheme for the habit tip, with 4 leading and 3 trailing characters outside the
            // span; a 10-character habit tip gives indices 4 to 7.
            habitSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 4, habit_tip.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            habitSpannableStringBuilder.setSpan(redColorSpan, 4, habit_tip.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            habit_tip_tv.setText(habitSpannableStringBuilder);
        }

    }

    /**
     * Returns true only when Float.parseFloat accepts the text, so null, "" and "--" give false
     * while "86" or "86.5" give true; no range is checked.
     */
    private static boolean isScore(String value) {
        if (value == null) {
            return false;
        }
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void setOnClickListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription that covers both event types.
        EventBus.getDefault().unregister(this);
    }
}

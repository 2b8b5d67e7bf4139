/*
 * Timeline adapter for booking-history items, built on the mark-column base adapter. Its
 * OnlineBookingItemInflater reads its date format and text patterns from resources once. It builds
 * CarListItem holders that add booking views to the shared three. For each row it writes the
 * default car's lpno, the auth name, the service time and the status, then builds the mark-column
 * text from the item's date plus a weekday and picks the icon from the booking type. The weekday
 * passes through the inflater's week field, which fillThreeTime writes and filldateLine reads, so
 * the two must run in that order.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.OnlineBookingHisBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OnlineBookingHisListAdapter extends OnlineAbstractPathLikeListAdapter<OnlineBookingHisBean.Item> {
    public static class OnlineBookingItemInflater extends OnlineAbstractPathLikeListAdapter.ItemInflater {
        protected OnlineAbstractPathLikeListAdapter mAdapter;
        /**
         * A single Calendar is reused for every row to work out the weekday.
         */
        protected Calendar curTime = Calendar.getInstance();
        /**
         * Built from a resource pattern and used only for the mark-column date. fillTimeLineData
         * uses its own local formatter for the service time.
         */
        private SimpleDateFormat formater;
        private String yearPattern;
        private String captionPattern;
        private String remarkPattern;
        private String costPattern;
        private String week;
        private Resources res;

        /**
         * All resource strings are read once here, not on each bind.
         */
        public OnlineBookingItemInflater(Context context, OnlineAbstractPathLikeListAdapter adapter) {
            res = context.getResources();
            formater = new SimpleDateFormat(res.getText(com.tordalia.vhr.R.string.path_like_date_format).toString());
            yearPattern = res.getText(com.tordalia.vhr.R.string.path_like_date_year_pattern).toString();
            captionPattern = res.getText(com.tordalia.vhr.R.string.business_his_caption_pattern).toString();
            remarkPattern = res.getText(com.tordalia.vhr.R.string.business_his_remark_pattern).toString();
            costPattern = res.getText(com.tordalia.vhr.R.string.business_his_cost_pattern).toString();
            mAdapter = adapter;
        }

        public ListItem initViewHolder(View convertView) {
            CarListItem item = new CarListItem();
            item.booktype = findChildView(convertView, R.id.booktype);
            item.tv_authname = findChildView(convertView, R.id.tv_authname);
            item.serviceTime = findChildView(convertView, R.id.tv_servicetime);
            item.dateLine = findChildView(convertView, R.id.date_line);
            item.yearLine = findChildView(convertView, R.id.year_line);
            item.yearIcon = findChildView(convertView, R.id.year_icon);
            item.yearView = findChildView(convertView, com.tordalia.vhr.R.id.year);
            item.orderType = findChildView(convertView, R.id.orderText);
            return item;
        }

        public void fillData(int position, Object data, ListItem item) {

            // The cast holds because initViewHolder on this same inflater created the holder.
            CarListItem bHisItem = (CarListItem) item;

            fillTimeLineData(position, data, bHisItem);
        }

        protected void fillTimeLineData(int position, Object data, CarListItem item) {
            OnlineBookingHisBean.Item booking = (OnlineBookingHisBean.Item) data;
            // Every row shows the lpno of MyApplication's default car, whatever the booking.
            item.booktype.setText(MyApplication.getDefaultCar().lpno);
            item.tv_authname.setText(booking.authName);
            // Service time uses a four-digit year, month, day and 24-hour time. A null service
            // time shows "- -".
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (booking.getServiceTime() != null) {
                item.serviceTime.setText(formater.format(booking.getServiceTime()));
            } else {
                item.serviceTime.setText("- -");
            }
            item.orderType.setText(booking.getStatus());
            // Must run before filldateLine, which appends the week value this call computes.
            fillThreeTime(position);
            filldateLine(item, booking.getDate(), getBookImage(booking.bookType));

        }

        protected void fillThreeTime(int position) {
            OnlineBookingHisListAdapter curAdapter = (OnlineBookingHisListAdapter) mAdapter;

            // Reads the date through the adapter's getItem for the same position, which is the
            // same object passed in as data.
            curTime.setTime(curAdapter.getItem(position).getDate());

            week = getWeek(curTime);

        }

        protected String getWeek(Calendar calendar) {

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and maps to indices 0 to 6 of the
            // dayweek array, so Wednesday (4) uses weeks[3]. The array therefore needs at least
            // seven entries.
            String dayOfWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
            String weeks[] = res.getStringArray(R.array.dayweek);
            if ("1".equals(dayOfWeek)) {
                dayOfWeek = weeks[0];
            } else if ("2".equals(dayOfWeek)) {
                dayOfWeek = weeks[1];
            } else if ("3".equals(dayOfWeek)) {
                dayOfWeek = weeks[2];
            } else if ("4".equals(dayOfWeek)) {
                dayOfWeek = weeks[3];
            } else if ("5".equals(dayOfWeek)) {
                dayOfWeek = weeks[4];
            } else if ("6".equals(dayOfWeek)) {
                dayOfWeek = weeks[5];
            } else if ("7".equals(dayOfWeek)) {
                dayOfWeek = weeks[6];
            }
            return dayOfWeek;

        }

        protected void filldateLine(CarListItem bHisItem, Date date, int resourcesId) {
            // Example: if time is "A\nB\nC", getStr returns "A\nB" of length 3, so characters 0 to
            // 3 get 15dp and characters 3 to 5 get 10dp in gray. With fewer than two line breaks
            // the prefix is the whole string and the small gray span is empty.
            String time = formater.format(date) + week;
            String time1 = getStr(time, 2);
            SpannableString smp = new SpannableString(time);
            smp.setSpan(new AbsoluteSizeSpan(15, true), 0, time1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            smp.setSpan(new AbsoluteSizeSpan(10, true), time1.length(), time.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            smp.setSpan(new ForegroundColorSpan(Color.GRAY), time1.length(), time.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bHisItem.markView.setText(smp);
            // The icon is made visible on every bind because rows are recycled.
            bHisItem.iconView.setVisibility(View.VISIBLE);
            bHisItem.iconView.setImageResource(resourcesId);
        }

        // Returns the text before the n-th line break, or the whole text if there are fewer breaks
        private static String getStr(String str, int n) {
            int i, s = 0;
            for (i = 0; i < n; i++) {
                // Each search starts one past the previous break. For "ab\ncd\nef" with n = 2, the
                // first search finds 2, the second finds 5, and "ab\ncd" is returned. A break at
                // index 0 is skipped on the first pass.
                s = str.indexOf("\n", s + 1);
                if (s == -1)
                    return str;
            }
            str = str.substring(0, s);
            return str;
        }

    }

    /**
     * Holder for booking rows, adding the booking-specific views to the mark-column views of
     * ListItem.
     */
    public static class CarListItem extends ListItem {
        public TextView tv_authname;
        public ImageView yearLine;
        public ImageView yearIcon;
        public TextView yearView;
        public ImageView dateLine;
        public TextView serviceTime;
        public TextView booktype;
        public TextView orderType;
    }

    public OnlineBookingHisListAdapter(Context context, int iconLeftWidth) {
        // iconLeftWidth becomes the base class's mark-column width.
        super(context, iconLeftWidth,
                R.layout.outlinebooking_list_item);
    }

    ItemInflater initItemInflater(Context context) {
        return new OnlineBookingItemInflater(context, this);
    }

    public static int getBookImage(String bookType) {
        // Types "1", "2" and "3" pick their own drawable. Any other value, including null, returns
        // 0.
        return "1".equals(bookType) ? R.drawable.online_booking_history_weixiu :
                "2".equals(bookType) ? R.drawable.online_booking_history_baoyang :
                        "3".equals(bookType) ? R.drawable.online_booking_history_baoxian :
                                0;

    }
}

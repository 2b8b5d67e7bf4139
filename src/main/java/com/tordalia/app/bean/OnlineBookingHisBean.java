/*
 * Models online booking history. detail lists Item records, and each Item maps its status code to
 * a string resource and parses its two date strings with shared static formats.
 */
package com.tordalia.app.bean;

import android.text.TextUtils;

import com.apai.napeiCarcouplet.R;
import com.tordalia.network.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OnlineBookingHisBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {

        public ArrayList<Item> list;
    }

    public static class Item {
        public String authName;
        public String bookType;
        public String logoPath;
        public String status;
        public String bookDate;
        // 预约服务时间
        public String serviceTime;

        /**
         * Maps status "0", "1" and "2" to the subscribing, succeeded and failed string ids; any
         * other value, such as "3", gives R.string.other.
         */
        public int getStatus() {
            return status.equals("0") ? R.string.subscribing : status.equals("1") ? R.string.subscribe_succeed : status.equals("2") ? R.string.subscribe_failed : R.string.other;
        }

        private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        private static final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * A null or empty bookDate, or one that fails yyyy-MM-dd parsing, yields the current time,
         * so the result is never null.
         */
        public Date getDate() {
            Date date = null;
            try {
                if (TextUtils.isEmpty(bookDate)) {
                    date = new Date();
                } else {
                    date = format.parse(bookDate);
                }

            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            return date;
        }

        /**
         * Unlike getDate, returns null when serviceTime is empty or not in yyyy-MM-dd HH:mm:ss
         * form, so callers must check for null.
         */
        public Date getServiceTime() {
            Date date = null;
            try {
                if (!TextUtils.isEmpty(serviceTime)) {
                    date = format2.parse(serviceTime);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }

    }
}

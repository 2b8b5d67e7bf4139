/*
 * Binds recent chat entries to recycled rows, formatting each entry's time and showing the unread
 * badge only when something is unread. swapData() replaces the list by reference and does not
 * notify, so the caller must call notifyDataSetChanged() afterwards.
 */
package com.tordalia.client.adapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.client.loader.TimeMessage;

/**
 * Rows of the recent chats list: name, last message, time and unread count.
 */
public class TimeMessageAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<TimeMessage> data = new ArrayList<TimeMessage>();
	/**
	 * Month-day and 24-hour time in the default locale, without a year: a message at 14:05 on 7
	 * March shows as "03-07 14:05".
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

	public TimeMessageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Replaces the rows; the caller refreshes the list. */
	public void swapData(List<TimeMessage> list) {
		// Null becomes an empty list so getCount() can always call size().
		data = list == null ? new ArrayList<TimeMessage>() : list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TimeMessage getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_timemessage_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.timemsg_name);
			holder.message = (TextView) convertView.findViewById(R.id.timemsg_message);
			holder.time = (TextView) convertView.findViewById(R.id.timemsg_time);
			holder.unread = (TextView) convertView.findViewById(R.id.timemsg_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TimeMessage tm = getItem(position);
		holder.name.setText(tm.getName());
		holder.message.setText(tm.getMessage());
		// getDate() is passed to Date(long), so it is read as milliseconds since the epoch.
		holder.time.setText(format.format(new Date(tm.getDate())));
		if (tm.getUnreadCount() > 0) {
			holder.unread.setVisibility(View.VISIBLE);
			holder.unread.setText(String.valueOf(tm.getUnreadCount()));
		} else {
			// Hidden explicitly because the view may be a recycled row that showed a badge.
			holder.unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView message;
		TextView time;
		TextView unread;
	}
}

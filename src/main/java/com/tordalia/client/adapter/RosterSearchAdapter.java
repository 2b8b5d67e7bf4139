/*
 * Binds chat-user search results to recycled list rows, taking the display text and avatar
 * thumbnail from each user's Card and falling back when the card or its parts are missing. The
 * caller fills the list returned by getData() and must then call notifyDataSetChanged(); clear()
 * empties it and notifies by itself.
 */
package com.tordalia.client.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.bean.ChatUserSearchBean;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.client.iqprovider.Card;

/**
 * Rows of the user search: avatar, nickname (or user name) and signature from the user's card.
 */
public class RosterSearchAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private ArrayList<ChatUserSearchBean.User> data = new ArrayList<ChatUserSearchBean.User>();
	/**
	 * Loading and empty-URI placeholder are the default avatar; images are cached in memory and on
	 * disk and drawn through CircleBitmapDisplayer.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_chat_userimg_d)
			.showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();

	public RosterSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the adapter's own list, not a copy, so edits to it reach the rows after the next
	 * notify.
	 */
	public ArrayList<ChatUserSearchBean.User> getData() {
		return data;
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ChatUserSearchBean.User getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_user_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.chat_user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.chat_user_name);
			holder.sign = (TextView) convertView.findViewById(R.id.chat_user_sign);
			holder.extra = (TextView) convertView.findViewById(R.id.chat_user_extra);
			// The holder keeps the found views on the row, so findViewById runs only once per
			// inflated row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatUserSearchBean.User user = getItem(position);
		Card card = user.getCard();
		String nick = card == null ? null : card.getNickName();
		// A null or empty nickname falls back to the user name.
		holder.name.setText(nick == null || nick.length() == 0 ? user.userName : nick);
		holder.sign.setText(card == null ? "" : card.getSignature());
		// Cleared on every bind so a recycled row never keeps text from an earlier user.
		holder.extra.setText("");
		// Without a card or avatar the URI is null and ImageLoader shows the default avatar set
		// for empty URIs.
		String avatar = card == null || card.getAvatar() == null ? null : card.getAvatar().thumbnail;
		ImageLoader.getInstance().displayImage(avatar, holder.avatar, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView sign;
		TextView extra;
	}
}

/*
 * Feeds the profile album grid: photo cells come first in album order, and one add cell is
 * appended while there is room. The album list is held by reference; setDataSourece() swaps it and
 * refreshes the grid.
 */
package com.tordalia.client.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apai.napeiCarcouplet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tordalia.client.iqprovider.Card;

/**
 * The album grid of the profile: one cell per photo thumbnail, then an "add" cell while the
 * album holds fewer than 10 photos (a null album shows the add cell only).
 */
public class UserIconGridAdapter extends BaseAdapter {

	public static final int MAX_PHOTOS = 10;

	private List<Card.Photo> album;
	private final LayoutInflater inflater;
	/**
	 * Stub and empty-URI image are the default avatar; images are cached and drawn with a corner
	 * radius of 0.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_chat_userimg_d)
			.showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	public UserIconGridAdapter(List<Card.Photo> album, Context context) {
		this.album = album;
		inflater = LayoutInflater.from(context);
	}

	public void setDataSourece(List<Card.Photo> album) {
		this.album = album;
		notifyDataSetChanged();
	}

	private int photoCount() {
		return album == null ? 0 : album.size();
	}

	@Override
	public int getCount() {
		int n = photoCount();
		// Example: 3 photos give 4 cells with the add cell last; 10 or more photos give exactly
		// that many cells and no add cell.
		return n < MAX_PHOTOS ? n + 1 : n;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so it returns null.
		return position < photoCount() ? album.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_user_icon_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.user_icon_item);
		if (position < photoCount()) {
			ImageLoader.getInstance().displayImage(album.get(position).thumbnail, icon, options);
		} else {
			// A recycled cell may still have a thumbnail load pending, which would otherwise
			// overwrite the add icon when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(icon);
			icon.setImageResource(R.drawable.common_photo_add);
		}
		return convertView;
	}
}

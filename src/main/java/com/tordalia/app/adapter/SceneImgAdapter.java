/*
 * Shows up to four square thumbnail cells for scene images. An entry of type "1" is drawn as an
 * add-photo button; other entries load their image URL and may show a delete button. The list size
 * is cached in urlListSize when the list is set through the constructor or setDataSourece, and
 * getCount reads only that cache. Taps on a delete button go to the DeleteListner registered
 * through setDeleteListener.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SceneImgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SceneImgAdapter extends BaseAdapter {

	public List<SceneImgBean> urlList;
	private Context mContext;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private int w_item;
	private int h_item;
	/**
	 * Count of urlList taken when the list was last set; changes made to the list afterwards are
	 * not seen until setDataSourece is called again.
	 */
	private int urlListSize;
	public DeleteListner listner;

	public SceneImgAdapter(List<SceneImgBean> urlList, Context mContext) {
		this.urlList = urlList;
		if (urlList != null) {
			urlListSize = this.urlList.size();
		} else {
			// A null list gives urlListSize 0, which getCount turns into no cells.
			urlListSize = 0;
		}
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.item_for_scene_bg)
				.showImageForEmptyUri(R.drawable.item_for_scene_bg).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// Four equal cells share the screen width less 80 pixels, and the height equals the width.
		// Example: a 1080-pixel screen gives (1080 - 80) / 4 = 250 pixels per cell.
		w_item = (MyApplication.screenWidth - 80) / 4;
		h_item = w_item;
	}

	@Override
	public int getCount() {
		// at most four cells are shown
		return urlListSize < 4 ? urlListSize : 4;
	}

	@Override
	public Object getItem(int position) {
		return urlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		ImageView imageView;
		ImageView imageViewAdd;
		ImageView item_photo_delete;
	}

	public interface DeleteListner {
		public void delete(SceneImgBean item);
	}

	public void setDeleteListener(DeleteListner listner) {
		this.listner = listner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		System.out.println("VINCENT:" + position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_scene_img, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
			holder.imageViewAdd = (ImageView) convertView.findViewById(R.id.item_add_image);
			holder.item_photo_delete = (ImageView) convertView.findViewById(R.id.item_photo_delete);
			// The cell size is applied only when the row is first inflated; recycled rows already
			// carry it.
			ViewGroup.LayoutParams p = holder.imageView.getLayoutParams();

			ViewGroup.LayoutParams p_add = holder.imageViewAdd.getLayoutParams();

			p.width = w_item;
			p_add.width = w_item;
			p.height = h_item;
			p_add.height = h_item;
			holder.imageView.setLayoutParams(p);
			holder.imageViewAdd.setLayoutParams(p_add);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SceneImgBean item = urlList.get(position);

		// type "1" is the "add photo" cell
		if (item.type.equals("1")) {
			holder.imageView.setVisibility(View.GONE);
			holder.item_photo_delete.setVisibility(View.GONE);
			holder.imageViewAdd.setVisibility(View.VISIBLE);
			holder.imageViewAdd.setImageResource(R.drawable.common_photo_add);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			// The delete button appears only for a cell with a non-empty image URL.
			if (!item.img.equals("")) {
				holder.item_photo_delete.setVisibility(View.VISIBLE);
			} else {
				holder.item_photo_delete.setVisibility(View.GONE);
			}

			holder.imageViewAdd.setVisibility(View.GONE);
			imageLoader.displayImage(item.img, holder.imageView, options);
		}
		// Set again on every bind because recycled views move between positions; it captures this
		// position's item so delete receives the entry now shown.
		holder.item_photo_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.delete(item);
			}
		});
		return convertView;
	}

	/**
	 * A null list is ignored and the current one is kept; otherwise the size cache is refreshed
	 * before the view is told to redraw.
	 */
	public void setDataSourece(List<SceneImgBean> urlList) {
		if (urlList != null) {
			this.urlList = urlList;
			urlListSize = this.urlList.size();
			this.notifyDataSetChanged();
		}

	}

}

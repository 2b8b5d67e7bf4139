/*
 * Shows the vehicles of a navigation task group as rows, each with a plate number, an alias, a
 * logo image and a status icon; rows whose isSelect is 1 are highlighted. The list comes from the
 * constructor, is held by reference and is never reassigned, so a caller changes the rows by
 * editing that list and redrawing. A tap on a row is passed to onCheckListener as the row
 * position, and the caller handles selection.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateTaskGroupDetail;
import com.tordalia.network.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShakeCarListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<NavigateTaskGroupDetail.DetailEntity.TasksEntity> datas;
	private onCheckListener listener;
	/**
	 * Static, so the loader and the display options are shared by every instance; an empty URI or
	 * a failed load shows the default car logo.
	 */
	protected static ImageLoader mImageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)
			.showImageOnFail(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new
					RoundedBitmapDisplayer(0))
			.build();


	public interface onCheckListener{
		void checkListener(int location);
	}

	public ShakeCarListAdapter(Context context, List<NavigateTaskGroupDetail.DetailEntity.TasksEntity> devices){
		this.mContext = context;
		this.datas = devices;
		inflater = LayoutInflater.from(mContext);
	}


	public void setOnCheckListener(onCheckListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public NavigateTaskGroupDetail.DetailEntity.TasksEntity getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(com.apai.napeiCarcouplet.R.layout.item_shake_car_list, parent, false);
			holder.linearLayout = (LinearLayout) convertView.findViewById(com.apai.napeiCarcouplet.R.id.ll_car);
			holder.tvCar = (TextView) convertView.findViewById(com.apai.napeiCarcouplet.R.id.tv_car);
			holder.tvOtherName = (TextView) convertView.findViewById(com.apai.napeiCarcouplet.R.id.tv_other_name);
			holder.imageView = (ImageView) convertView.findViewById(com.apai.napeiCarcouplet.R.id.img_close);
			holder.imgSelect=(ImageView) convertView.findViewById(com.apai.napeiCarcouplet.R.id.img_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads datas directly; getCount keeps position inside the list.
		NavigateTaskGroupDetail.DetailEntity.TasksEntity data = datas.get(position);
		if (data != null) {
			holder.tvCar.setText(data.lpno == null ? "" : data.lpno);
			// The car_other_name format is filled with idName, or with the not_set text when
			// idName is null or empty.
			holder.tvOtherName.setText(TextUtils.isEmpty(data.idName) ? mContext.getString(com.apai.napeiCarcouplet.R.string.car_other_name,mContext.getString(com.apai.napeiCarcouplet.R.string.not_set))
					:mContext.getString(com.apai.napeiCarcouplet.R.string.car_other_name,data.idName));
			// The logo URL is the base vehicle_picUrl from the app's init preferences with
			// logoPath appended as is.
			String vehicleUrl = MyApplication.getInitPref().vehicle_picUrl + data.logoPath;
			mImageLoader.displayImage(vehicleUrl, holder.imageView, mOptions);
			// Any status other than "1" or "2" shows the offline icon.
			if(data.status.equals("1")){//在线
				holder.imgSelect.setImageResource(com.apai.napeiCarcouplet.R.drawable.shake_navi_icon_online);
			}else if(data.status.equals("2")){//到达
				holder.imgSelect.setImageResource(com.apai.napeiCarcouplet.R.drawable.shak_navi_icon_arrive);
			}else{//离线
				holder.imgSelect.setImageResource(com.apai.napeiCarcouplet.R.drawable.shake_navi_icon_offline);
			}
			// Both branches set the background and both text colours, so a recycled row keeps no
			// colours from the item it showed before.
			if (data.isSelect==1) {
				holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(com.tordalia.vhr.R.color.common_color));
				holder.tvOtherName.setTextColor(mContext.getResources().getColor(com.tordalia.roadlens.R.color.white));
				holder.tvCar.setTextColor(mContext.getResources().getColor(com.tordalia.roadlens.R.color.white));
			}else{
				holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(com.tordalia.roadlens.R.color.white));
				holder.tvOtherName.setTextColor(mContext.getResources().getColor(com.tordalia.vhr.R.color.font_gray));
				holder.tvCar.setTextColor(mContext.getResources().getColor(com.apai.napeiCarcouplet.R.color.black_60));
			}

			// position is final, so the listener reports the row this bind is for; the listener is
			// replaced on each bind.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.checkListener(position);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout linearLayout;
		TextView tvCar;
		TextView tvOtherName;
		ImageView imageView;
		ImageView imgSelect;
	}

}

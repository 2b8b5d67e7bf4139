/*
 * Shows vehicle search results as rows. Each row has a plate number, a formatted alias whose first
 * five characters are greyed, a logo image, and a selected or unselected icon chosen by status.
 * The list comes from the constructor and is held by reference, and each recycled row keeps its
 * views in a ViewHolder. The image loader and display options are static and shared across
 * instances. A listener that takes the vehicle entity can be registered through
 * setOnCheckListener.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShakeSearchListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> datas;
	private onCheckListener listener;
	protected static ImageLoader mImageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.shake_navi_car_logo)
			.showImageOnFail(R.drawable.shake_navi_car_logo).cacheInMemory().cacheOnDisc().displayer(new
					RoundedBitmapDisplayer(0))
			.build();
    /**
     * #42000000 is black with an alpha of 0x42, so the covered text is drawn faint; this one span
     * instance is applied to every row.
     */
    private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));

    public interface onCheckListener{
		void checkListener(NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle);
	}

	public ShakeSearchListAdapter(Context context, List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> devices){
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
	public NavigateTaskMapVehicle.DetailEntity.VehicleListEntity getItem(int position) {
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
			convertView = inflater.inflate(R.layout.item_shake_search, parent, false);
			holder.tvCar = (TextView) convertView.findViewById(R.id.tv_car);
			holder.tvOtherName = (TextView) convertView.findViewById(R.id.tv_other_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_close);
			holder.imgSelect=(ImageView) convertView.findViewById(R.id.img_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		NavigateTaskMapVehicle.DetailEntity.VehicleListEntity data = datas.get(position);
		if (data != null) {
			holder.tvCar.setText(data.licensePlateNo == null ? "" : data.licensePlateNo);

            String otername;
            // A null or empty alias falls back to the no_setvalue text, so the vehiclealias format
            // always receives an argument.
            if(data.idName!=null && !"".equals(data.idName)){
                otername = String.format(mContext.getString(R.string.vehiclealias), data.idName);
            }else{
                otername = String.format(mContext.getString(R.string.vehiclealias), mContext.getString(R.string.no_setvalue));
            }
            SpannableStringBuilder lpnoOtherSpannable = new SpannableStringBuilder(otername);
            // Greys characters 0 to 4 of the formatted alias, so the formatted text must be at
            // least five characters long or setSpan throws. SPAN_EXCLUSIVE_INCLUSIVE lets text
            // inserted at the span's end take the grey as well.
            lpnoOtherSpannable.setSpan(hintColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.tvOtherName.setText(lpnoOtherSpannable);

			// The logo URL is vehicle_picUrl from the init preferences plus logoPath; an empty URI
			// or a failed load shows shake_navi_car_logo.
			String vehicleUrl = MyApplication.getInitPref().vehicle_picUrl + data.logoPath;
			mImageLoader.displayImage(vehicleUrl, holder.imageView, mOptions);
			// Only status "1" shows the selected icon; any other value shows the unselected icon.
			// Both branches set the image, so a recycled row is always reset.
			if(data.status.equals("1")){//1-选中    2-未选中
				holder.imgSelect.setImageResource(R.drawable.shake_navi_selected);
			}else{
				holder.imgSelect.setImageResource(R.drawable.shake_navi_unselected);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvCar;
		TextView tvOtherName;
		ImageView imageView;
		ImageView imgSelect;
	}

}

/*
 * Lists granted vehicles by reusing the public-car row layout and that list's item inflater,
 * overriding only how one row is filled from a GrantedVehicle.
 */
package com.tordalia.app.adapter;

import android.content.Context;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GrantedVehicleListBean.GrantedVehicle;
import com.tordalia.app.utils.AndroidUtils;

import java.text.DecimalFormat;

public class CarIngrantedListAdapter extends AbstractPathLikeListAdapter<GrantedVehicle>{

	protected static final DecimalFormat INT_FORMAT = new DecimalFormat("#");

	public CarIngrantedListAdapter(Context context, int width) {
		super(context, width, R.layout.public_car_list_item);
	}

	@Override
	ItemInflater initItemInflater(Context context) {
		return new CarIngrantedListItemInflater(context);
	}

	public static class CarIngrantedListItemInflater extends CarForPublicListAdapter.CarForPublicListItemInflater{

		public CarIngrantedListItemInflater(Context context) {
			super(context);
		}


		/**
		 * The holder must be a CarForPublicListAdapter.CarListItem, which the cast requires. The
		 * row shows the current user, plate, phone and service description, a fixed location icon
		 * and the remote brand picture.
		 */
		@Override
		void fillData(int position, Object data, AbstractPathLikeListAdapter.ListItem holder) {
			GrantedVehicle dataHolder = (GrantedVehicle)data;
			CarForPublicListAdapter.CarListItem item = (CarForPublicListAdapter.CarListItem)holder;
			item.iconView.setImageResource(com.tordalia.vhr.R.drawable.cxz_location_icon_overt_vehicles);
			item.ownerView.setText(dataHolder.curUser);
			item.lpnoView.setText(dataHolder.lpno);
			item.phoneView.setText(dataHolder.curUserPhone);
			item.descView.setText(dataHolder.serviceTypeDesc);
			// Distance arrives as a decimal string and is cut to whole units before formatting, so
			// "12.7" becomes 12, while an empty or null string gives 0.
			if(AndroidUtils.isStringEmpty(dataHolder.distance)){
				item.markView.setText(getDistanceRepresentation(0));
			}else{
				double dis = Double.parseDouble(dataHolder.distance);
				item.markView.setText(getDistanceRepresentation((int)(dis)));
			}
			changePhoneView(item.phoneView);
			displayRemoteImage(dataHolder.picture, item.brandView);
		}

	}


}

/*
 * Lists publicly shown cars on the timeline layout. Each row shows the owner, plate, phone,
 * offered service and brand logo, and the mark column holds the distance in place of a date. The
 * inflater builds the holder once per row view. fillData refills the texts, the mark icon, the
 * logo and the phone listener each time a row is shown.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehicleListBean;

/**
 * Cars made public near a point: owner, plate, phone (tap to dial), the service they offer, and
 * their distance in the mark column.
 */
public class CarForPublicListAdapter extends AbstractPathLikeListAdapter<VehicleListBean.Vehicle> {

	public CarForPublicListAdapter(Context context, int markAreaWidth) {
		super(context, markAreaWidth, R.layout.public_car_list_item);
	}

	@Override
	ItemInflater initItemInflater(Context context) {
		return new CarForPublicListItemInflater(context);
	}

	public static class CarListItem extends ListItem {
		public ImageView	brandView;
		public TextView		ownerView;
		public TextView		lpnoView;
		public TextView		phoneView;
		public TextView		descView;
	}

	public static class CarForPublicListItemInflater extends ItemInflater {

		protected final Context	mContext;
		private final String	distancePattern;

		public CarForPublicListItemInflater(Context context) {
			mContext = context;
			distancePattern = context.getString(R.string.public_car_distance_pattern);
		}

		@Override
		ListItem initViewHolder(View convertView) {
			CarListItem item = new CarListItem();
			item.brandView = (ImageView) findChildView(convertView, R.id.img_brand);
			item.ownerView = (TextView) findChildView(convertView, R.id.public_car_owner);
			item.lpnoView = (TextView) findChildView(convertView, R.id.public_car_lpno);
			item.phoneView = (TextView) findChildView(convertView, R.id.public_car_phone);
			item.descView = (TextView) findChildView(convertView, R.id.public_car_desc);
			return item;
		}

		@Override
		void fillData(int position, Object data, ListItem holder) {
			VehicleListBean.Vehicle vehicle = (VehicleListBean.Vehicle) data;
			CarListItem item = (CarListItem) holder;
			// The mark icon is set on every fill, because recycled rows keep whatever image they
			// had.
			item.iconView.setImageResource(com.tordalia.vhr.R.drawable.cxz_location_icon_overt_vehicles);
			item.ownerView.setText(vehicle.ownerName);
			item.lpnoView.setText(vehicle.licensePlateNo);
			item.phoneView.setText(vehicle.mobile);
			item.descView.setText(vehicle.publicInfo);
			int distance = 0;
			// The distance is parsed from its text and cut to whole metres, and text that does not
			// parse gives 0. For example, 1534.7 becomes 1534, and a non-number shows as 0m.
			try {
				distance = (int) Double.parseDouble(String.valueOf(vehicle.distance));
			} catch (Exception e) {
				distance = 0;
			}
			item.markView.setText(getDistanceRepresentation(distance));
			// Runs after setText, so the listener uses the phone number just shown.
			changePhoneView(item.phoneView);
			displayRemoteImage(vehicle.logoPath, item.brandView);
		}

		/** Metres under 1000, else kilometres with one decimal. */
		protected String getDistanceRepresentation(int meters) {
			// Example: 999 gives 999m, 1534 gives 1.5km, and 1000 gives 1km because the # pattern
			// drops a trailing zero.
			String value = meters < 1000 ? INT_FORMAT.format(meters) + "m" : NUM_FORMAT.format(meters / 1000.0) + "km";
			return String.format(distancePattern, value);
		}

		/** Makes the phone number tappable to dial it. */
		protected void changePhoneView(final TextView phoneView) {
			final String phone = phoneView.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				// Clearing the listener stops a recycled row from dialling a previous car's
				// number.
				phoneView.setOnClickListener(null);
				return;
			}
			phoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					// The new-task flag lets the dial screen start from a context that is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		}
	}
}

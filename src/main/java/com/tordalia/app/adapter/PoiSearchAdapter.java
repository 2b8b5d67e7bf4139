/*
 * Shows PoiInfo search results in a ListView. Callers fill the list returned by getData. Each row
 * shows the name, distance, address and phone (the last two prefixed by string resources) and a
 * logo image. The map button opens PoiSearchResultMapActivity with the row's fields as extras. The
 * phone button appears only when a phone value exists: it notifies the registered
 * callClickListener, then dials the number directly or, for a comma-separated list, shows a
 * SelectorDialog to choose one. phoneList and selectorDialog are shared by all rows and rebuilt on
 * each phone tap.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.ui.activity.PoiSearchResultMapActivity;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  /**
   * getData returns this list itself, so callers add results to it and then call
   * notifyDataSetChanged.
   */
  ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
  private Activity context;
  private SelectorDialog selectorDialog;
  private List<SelectorInfo> phoneList = new ArrayList<SelectorInfo>();
  protected static ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Placeholder and empty-URI image are the same drawable. Images are cached in memory and on
   * disk, with square corners.
   */
  protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_sos_help_image_bg_others).showImageForEmptyUri(R.drawable.cxz_sos_help_image_bg_others).cacheInMemory().cacheOnDisc()
      .displayer(new RoundedBitmapDisplayer(0)).build();

  public PoiSearchAdapter(Activity context) {
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public ArrayList<PoiInfo> getData() {
    return poiList;
  }

  public int getCount() {
    return poiList.size();
  }

  public Object getItem(int position) {
    return poiList.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * The phone button calls this listener on every tap before dialing, so it must be set whenever
   * any row has a phone.
   */
  callClickListener listener;

  public void setCallClickListener(callClickListener callClickListener) {
    listener = callClickListener;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // Fetched before the view work and kept final so the click listeners below capture this row's
    // item.
    final PoiInfo poiInfo = poiList.get(position);
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.poisearchlist_item, null);
      holder = new ViewHolder();
      holder.poi_name = (TextView) convertView.findViewById(R.id.poi_name);
      holder.poi_distance = (TextView) convertView.findViewById(R.id.poi_distance);
      holder.poi_address = (TextView) convertView.findViewById(R.id.poi_address);
      holder.poi_tele = (TextView) convertView.findViewById(R.id.poi_tele);
      holder.poi_mapbtn = (TextView) convertView.findViewById(R.id.poi_mapbtn);
      holder.poi_telbtn = (TextView) convertView.findViewById(R.id.poi_telbtn);
      holder.poi_pic = (ImageView) convertView.findViewById(R.id.poi_pic);
      convertView.setTag(holder);
    } else {
      // A recycled row reuses its holder, so every field below is reset for the new position.
      holder = (ViewHolder) convertView.getTag();
    }
    holder.poi_name.setText(poiInfo.poiName);
    holder.poi_distance.setText(poiInfo.distance);
    holder.poi_address.setText(context.getString(R.string.address) + poiInfo.address);
    holder.poi_tele.setText(context.getString(R.string.tele) + poiInfo.phone);
    // Listeners are attached on every call and replace the previous ones, so a recycled row acts
    // on its current item.
    holder.poi_mapbtn.setOnClickListener(new View.OnClickListener() {//点击查看地图

      public void onClick(View v) {
        Intent intent = new Intent(context, PoiSearchResultMapActivity.class);
        intent.putExtra("poi_id", poiInfo.poiId);
        intent.putExtra("poi_name", poiInfo.poiName);
        intent.putExtra("poi_address", poiInfo.address);
        intent.putExtra("poi_tele", poiInfo.phone);
        intent.putExtra("poi_type", poiInfo.serviceType);
        intent.putExtra("poi_desc", poiInfo.serviceTypeDesc);
        intent.putExtra("longitudeString", poiInfo.longitude);
        intent.putExtra("latitudeString", poiInfo.latitude);
        context.startActivity(intent);
      }
    });
    if (AndroidUtils.isStringEmpty(poiInfo.phone)) {
      // INVISIBLE keeps the button's space, so the row layout stays the same whether or not a
      // phone exists.
      holder.poi_telbtn.setVisibility(View.INVISIBLE);
    } else {
      holder.poi_telbtn.setVisibility(View.VISIBLE);
      holder.poi_telbtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {// 电话
          listener.callClickListener(v);
          // "111,222" gives two entries and opens the dialog. split drops trailing empty strings,
          // so "111," has length 1 and the whole original string is passed to startDial.
          String[] phones = poiInfo.phone.split(",");
          if (phones.length == 1) {
            AndroidUtils.startDial(context, poiInfo.phone);
          } else {
            phoneList.clear();
            for (int i = 0; i < phones.length; i++) {
              // Each option's key is its index as a string and its value is the number. The
              // dialog's click handler dials info.value.
              SelectorInfo info = new SelectorInfo(String.valueOf(i), phones[i]);
              phoneList.add(info);
            }
            // A new dialog is created on every tap of a multi-number row.
            selectorDialog = new SelectorDialog(context);
            selectorDialog.setTitle(R.string.renewal_selector_title);
            selectorDialog.setData(phoneList);
            selectorDialog.setItemClickListener(new SelectorDialog.onItemOnclickListener() {
              public void onItemClick(SelectorInfo info) {
                AndroidUtils.startDial(context, info.value);
              }
            });
            selectorDialog.show();
          }

        }
      });
    }
    // A null or empty logoPath shows the placeholder set in options.
    imageLoader.displayImage(poiInfo.logoPath, holder.poi_pic, options);
    return convertView;
  }

  class ViewHolder {
    TextView poi_name;
    TextView poi_distance;
    TextView poi_address;
    TextView poi_tele;
    TextView poi_mapbtn;
    TextView poi_telbtn;
    ImageView poi_pic;
  }

  /**
   * Callback for phone-button taps, called before any dialing starts.
   */
  public interface callClickListener {
    public void callClickListener(View v);
  }

}

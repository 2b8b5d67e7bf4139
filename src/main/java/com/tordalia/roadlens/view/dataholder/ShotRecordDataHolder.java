/*
 * Builds one list row per shot event, for either a HitEvent or an AlarmEvent. Each row shows a
 * tag, the event time, a location and a grid of picture and video tiles. onCreateView inflates and
 * fills a new row, then stores the date, week, grid and location views in a ViewHolder tag;
 * onUpdateView reads them back by index, swaps a rebuilt list of child holders into the existing
 * grid adapter and sets a new click listener. Every tile's FileResource gets a fullFileResources
 * list holding all of the event's files, and that object is handed to VideoActivity on tap. When
 * the matching fragment's static isVisibility() returns true, a tap toggles the tile's checkbox
 * instead.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.AlarmEvent;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.HitEvent;
import com.tordalia.roadlens.fragment.ShotTab1Fragment;
import com.tordalia.roadlens.fragment.ShotTab2Fragment;
import com.tordalia.roadlens.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.util.LogManager;

/**
 * Row holder whose data is expected to be a HitEvent or an AlarmEvent; any other object gets an
 * inflated row with no texts filled and no grid adapter.
 */
public class ShotRecordDataHolder extends DataHolder {

	/**
	 * The image options are kept by DataHolder and passed on to every child tile holder through
	 * getDisplayImageOptions().
	 */
	public ShotRecordDataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
		super(data, displayImageOptions);
	}

	/**
	 * Builds a new row. The grid adapter created here is the one onUpdateView later fetches with
	 * getAdapter() and refills.
	 */
	@Override
	public View onCreateView(final Context context, int arg1, Object object) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_shot_record, null);
		TextView weekView = (TextView) view.findViewById(R.id.tv_shotrecord_week);
		final TextView dateView = (TextView) view.findViewById(R.id.tv_shotrecord_date);
		final TextView tagView = (TextView) view.findViewById(R.id.tag);
		final TextView locationView = (TextView) view.findViewById(R.id.location);
		// The grid holds one child holder per picture or video, plus placeholder tiles for files
		// the event expects but does not have.
		final MyGridView mgridview = (MyGridView) view.findViewById(R.id.mgv_shotrecord);
		if (object instanceof HitEvent) {
			HitEvent hitEvent = (HitEvent) object;
			tagView.setText("碰撞");
			// An empty eventTime leaves the date view with the layout's default text.
			if (!TextUtils.isEmpty(hitEvent.eventTime)) {
				dateView.setText(hitEvent.eventTime);
			}
			// The location comes from the first picture, else the first video, else the
			// unknown-location string. Example: no pictures and a first video with location "A"
			// shows "A"; a first picture with an empty location shows the unknown string even if a
			// video has one.
			if (hitEvent.picList.size() > 0) {
				if (!TextUtils.isEmpty(hitEvent.picList.get(0).location)) {
					locationView.setText(hitEvent.picList.get(0).location);
				} else {
					locationView.setText(context.getString(R.string.setting_unknow));
				}
			} else if (hitEvent.videoList.size() > 0) {
				if (!TextUtils.isEmpty(hitEvent.videoList.get(0).location)) {
					locationView.setText(hitEvent.videoList.get(0).location);
				} else {
					locationView.setText(context.getString(R.string.setting_unknow));
				}
			} else {
				locationView.setText(context.getString(R.string.setting_unknow));
			}

			// Tiles are added in a fixed order: real pictures, picture placeholders, real videos,
			// video placeholders, so grid positions follow that order.
			ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
			DataHolder holder = null;
			for (FileResource fileResource : hitEvent.picList) {
				// fullFileResources is cleared first because the same FileResource objects are
				// refilled every time a row is built or updated; without the clear, each rebuild
				// would append duplicates. Example: 2 pictures and 1 video give each picture the
				// list p1, p2, v1.
				fileResource.fullFileResources.clear();
				fileResource.fullFileResources.addAll(hitEvent.picList);
				fileResource.isshot = true;
				if (hitEvent.videoList != null && hitEvent.videoList.size() > 0) {
					fileResource.fullFileResources.addAll(hitEvent.videoList);
				}
				// The string "1" marks hit-event tiles, matching the eventType given to
				// placeholders below; alarm tiles use "2".
				holder = new ShotRecordChildPicDataHolder("1", fileResource, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			// Pad with placeholder items up to the expected picture count
			if (hitEvent.picList.size() < Integer.valueOf(hitEvent.picNum)) {
				// picNum is a string parsed with Integer.valueOf, which throws
				// NumberFormatException for non-numeric text. Example: picNum "4" with 2 real
				// pictures adds 2 placeholders; if picNum is not above the real count, none are
				// added.
				int count = Integer.valueOf(hitEvent.picNum) - hitEvent.picList.size();
				for (int i = 0; i < count; i++) {
					// Placeholders are flagged isfake and get no fullFileResources entries or
					// location.
					FileResource fileResource = new FileResource();
					fileResource.isfake = true;
					fileResource.eventType = "1";
					fileResource.isshot = true;
					holder = new ShotRecordChildPicDataHolder("1", fileResource, getDisplayImageOptions());
					dataHolders.add(holder);
				}
			}

			for (FileResource fileResource : hitEvent.videoList) {
				fileResource.fullFileResources.clear();
				// Video tiles list the videos first, then the pictures. Example: videos v1, v2 and
				// picture p1 give v1, v2, p1.
				fileResource.fullFileResources.addAll(hitEvent.videoList);
				fileResource.isshot = true;
				if (hitEvent.picList != null && hitEvent.picList.size() > 0) {
					fileResource.fullFileResources.addAll(hitEvent.picList);
				}
				holder = new ShotRecordChildVideoDataHolder("1", fileResource, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			if (hitEvent.videoList.size() < Integer.valueOf(hitEvent.videoNum)) {
				// Same padding rule as for pictures, driven by videoNum.
				int count = Integer.valueOf(hitEvent.videoNum) - hitEvent.videoList.size();
				for (int i = 0; i < count; i++) {
					FileResource fileResource = new FileResource();
					fileResource.isfake = true;
					fileResource.eventType = "1";
					fileResource.isshot = true;
					holder = new ShotRecordChildVideoDataHolder("1", fileResource, getDisplayImageOptions());
					dataHolders.add(holder);
				}
			}

			final GenericAdapter genericAdapter = new GenericAdapter(context, dataHolders, 2);
			// The listener below closes over this adapter and over context, so taps resolve
			// positions against this adapter's current holders.
			mgridview.setAdapter(genericAdapter);
			mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position maps straight to a holder in the tile order built above,
					// placeholders included.
					DataHolder curDataHolder = genericAdapter.queryDataHolder(position);
					FileResource fileResource = (FileResource) curDataHolder.getData();
					// ShotTab1Fragment.isVisibility() picks the mode for hit events: false opens
					// the file, true toggles selection.
					if (!ShotTab1Fragment.isVisibility()) {
						fileResource.isshot = true;
						// With no playUrl, only a toast is shown and no activity starts.
						if (TextUtils.isEmpty(fileResource.playUrl)) {
							ToastManager.showLong(context, R.string.downloadingfailed).show();
						} else {
							// type is overwritten from the holder class on every tap: "1" for a
							// picture tile, "2" for a video tile.
							if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
								fileResource.type = "1";
							} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
								fileResource.type = "2";
							}
							LogManager.logE(ShotRecordDataHolder.class, "fileResource.fullFileResources" + fileResource.fullFileResources);
							Intent intent = new Intent(context, VideoActivity.class);
							// The title is the tapped file's location, and the whole FileResource,
							// including its fullFileResources list, is sent as "DATA".
							intent.putExtra("TITLE", fileResource.location);
							if (fileResource != null) {
								intent.putExtra("DATA", fileResource);
							}
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
							// an Activity; Android requires this flag in that case.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					} else {
						if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
							ShotRecordChildPicDataHolder picHolder = (ShotRecordChildPicDataHolder) genericAdapter.queryDataHolder(position);
							// Selection mode simulates a click on the child holder's checkbox, so
							// that checkbox's own click handling decides the new state.
							picHolder.checkbox.performClick();
						} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
							ShotRecordChildVideoDataHolder videoHolder = (ShotRecordChildVideoDataHolder) genericAdapter.queryDataHolder(position);
							videoHolder.checkbox.performClick();
						}
						// Redraws the grid so the toggled checkbox state shows.
						genericAdapter.notifyDataSetChanged();
					}
				}
			});
		} else if (object instanceof AlarmEvent) {
			// Alarm events read the location from the event itself, carry at most one video and
			// get no placeholder tiles.
			AlarmEvent alarmEvent = (AlarmEvent) object;
			tagView.setText("一键报警");
			if (!TextUtils.isEmpty(alarmEvent.eventTime)) {
				dateView.setText(alarmEvent.eventTime);
			}
			if (!TextUtils.isEmpty(alarmEvent.location)) {
				locationView.setText(alarmEvent.location);
			} else {
				locationView.setText(context.getString(R.string.setting_unknow));
			}

			ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
			DataHolder holder = null;
			// Each picture's list holds all pictures, followed by the single video if there is
			// one.
			for (FileResource fileResource : alarmEvent.picList) {
				fileResource.fullFileResources.clear();
				fileResource.fullFileResources.addAll(alarmEvent.picList);
				fileResource.isshot = true;
				if (alarmEvent.video != null) {
					fileResource.fullFileResources.add(alarmEvent.video);
				}
				// Alarm tiles are tagged "2"; hit-event tiles use "1".
				holder = new ShotRecordChildPicDataHolder("2", fileResource, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			// The video's list starts with the video itself, then all pictures. Example: pictures
			// p1, p2 give v, p1, p2.
			if (alarmEvent.video != null) {
				alarmEvent.video.fullFileResources.clear();
				alarmEvent.video.fullFileResources.add(alarmEvent.video);
				alarmEvent.video.isshot = true;
				if (alarmEvent.picList != null && alarmEvent.picList.size() > 0) {
					alarmEvent.video.fullFileResources.addAll(alarmEvent.picList);
				}
				holder = new ShotRecordChildVideoDataHolder("2", alarmEvent.video, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			final GenericAdapter genericAdapter = new GenericAdapter(context, dataHolders, 2);
			mgridview.setAdapter(genericAdapter);
			mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DataHolder curDataHolder = genericAdapter.queryDataHolder(position);
					FileResource fileResource = (FileResource) curDataHolder.getData();
					// Alarm rows check ShotTab2Fragment instead of ShotTab1Fragment; otherwise the
					// tap handling matches the hit-event branch.
					if (!ShotTab2Fragment.isVisibility()) {
						fileResource.isshot = true;
						if (TextUtils.isEmpty(fileResource.playUrl)) {
							ToastManager.showLong(context, R.string.downloadingfailed).show();
						} else {
							if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
								fileResource.type = "1";
							} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
								fileResource.type = "2";
							}
							LogManager.logE(ShotRecordDataHolder.class, "fileResource.fullFileResources" + fileResource.fullFileResources);
							Intent intent = new Intent(context, VideoActivity.class);
							intent.putExtra("TITLE", fileResource.location);
							if (fileResource != null) {
								intent.putExtra("DATA", fileResource);
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					} else {
						if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
							ShotRecordChildPicDataHolder picHolder = (ShotRecordChildPicDataHolder) genericAdapter.queryDataHolder(position);
							picHolder.checkbox.performClick();
						} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
							ShotRecordChildVideoDataHolder videoHolder = (ShotRecordChildVideoDataHolder) genericAdapter.queryDataHolder(position);
							videoHolder.checkbox.performClick();
						}
						genericAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// The order date, week, grid, location is part of the row's contract: onUpdateView reads
		// these views back as indices 0 to 3.
		ViewHolder holder = new ViewHolder(dateView, weekView, mgridview, locationView);
		view.setTag(holder);
		return view;
	}

	/**
	 * Refills a reused row in place. It relies on the ViewHolder tag and the GenericAdapter that
	 * onCreateView attached, and it rebuilds child holders from scratch rather than reusing the
	 * old ones.
	 */
	@Override
	public void onUpdateView(final Context context, int arg1, View view, Object object) {
		if (object instanceof HitEvent) {
			// Indices follow the ViewHolder order set in onCreateView.
			View[] views = ((ViewHolder) view.getTag()).getParams();
			HitEvent hitEvent = (HitEvent) object;

			final TextView dateView = (TextView) views[0];
			TextView weekView = (TextView) views[1];
			// An empty eventTime leaves whatever text the reused view already shows.
			if (!TextUtils.isEmpty(hitEvent.eventTime)) {
				dateView.setText(hitEvent.eventTime);
			}
			ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
			DataHolder holder = null;
			// Same fullFileResources rebuild, tile order and tags as in onCreateView, so positions
			// match between the two methods.
			for (FileResource fileResource : hitEvent.picList) {
				fileResource.fullFileResources.clear();
				fileResource.fullFileResources.addAll(hitEvent.picList);
				fileResource.isshot = true;
				if (hitEvent.videoList != null && hitEvent.videoList.size() > 0) {
					fileResource.fullFileResources.addAll(hitEvent.videoList);
				}
				holder = new ShotRecordChildPicDataHolder("1", fileResource, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			// Same placeholder padding as onCreateView; a non-numeric picNum throws here too.
			if (hitEvent.picList.size() < Integer.valueOf(hitEvent.picNum)) {
				int count = Integer.valueOf(hitEvent.picNum) - hitEvent.picList.size();
				for (int i = 0; i < count; i++) {
					FileResource fileResource = new FileResource();
					fileResource.isfake = true;
					fileResource.eventType = "1";
					fileResource.isshot = true;
					holder = new ShotRecordChildPicDataHolder("1", fileResource, getDisplayImageOptions());
					dataHolders.add(holder);
				}
			}

			for (FileResource fileResource : hitEvent.videoList) {
				fileResource.fullFileResources.clear();
				fileResource.fullFileResources.addAll(hitEvent.videoList);
				fileResource.isshot = true;
				if (hitEvent.picList != null && hitEvent.picList.size() > 0) {
					fileResource.fullFileResources.addAll(hitEvent.picList);
				}
				holder = new ShotRecordChildVideoDataHolder("1", fileResource, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			if (hitEvent.videoList.size() < Integer.valueOf(hitEvent.videoNum)) {
				int count = Integer.valueOf(hitEvent.videoNum) - hitEvent.videoList.size();
				for (int i = 0; i < count; i++) {
					FileResource fileResource = new FileResource();
					fileResource.isfake = true;
					fileResource.eventType = "1";
					fileResource.isshot = true;
					holder = new ShotRecordChildVideoDataHolder("1", fileResource, getDisplayImageOptions());
					dataHolders.add(holder);
				}
			}

			final MyGridView mgridview = (MyGridView) views[2];
			// The cast assumes the view was created by onCreateView for a hit or alarm event, so
			// it already has a GenericAdapter.
			final GenericAdapter genericAdapter = (GenericAdapter) mgridview.getAdapter();
			// The adapter is handed null before the new list; what that does is left to
			// GenericAdapter.
			genericAdapter.setDataHolders(null);
			genericAdapter.setDataHolders(dataHolders);
			// A fresh listener is set on every update, so taps use the context passed to this
			// call.
			mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DataHolder curDataHolder = genericAdapter.queryDataHolder(position);
					FileResource fileResource = (FileResource) curDataHolder.getData();
					// ShotTab1Fragment.isVisibility() chooses between opening the file and
					// toggling selection, as on creation.
					if (!ShotTab1Fragment.isVisibility()) {
						fileResource.isshot = true;
						if (TextUtils.isEmpty(fileResource.playUrl)) {
							ToastManager.showLong(context, R.string.downloadingfailed).show();
						} else {
							if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
								fileResource.type = "1";
							} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
								fileResource.type = "2";
							}
							Intent intent = new Intent(context, VideoActivity.class);
							intent.putExtra("TITLE", fileResource.location);
							if (fileResource != null) {
								intent.putExtra("DATA", fileResource);
							}
							// FLAG_ACTIVITY_NEW_TASK is needed for the same non-Activity context
							// case as in onCreateView.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					} else {
						if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
							ShotRecordChildPicDataHolder picHolder = (ShotRecordChildPicDataHolder) genericAdapter.queryDataHolder(position);
							picHolder.checkbox.performClick();
						} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
							ShotRecordChildVideoDataHolder videoHolder = (ShotRecordChildVideoDataHolder) genericAdapter.queryDataHolder(position);
							videoHolder.checkbox.performClick();
						}
						genericAdapter.notifyDataSetChanged();
					}
				}
			});
			// The location is recomputed each time with the same fallback order: first picture,
			// then first video, then the unknown string.
			TextView locationView = (TextView) views[3];
			if (hitEvent.picList.size() > 0) {
				if (!TextUtils.isEmpty(hitEvent.picList.get(0).location)) {
					locationView.setText(hitEvent.picList.get(0).location);
				} else {
					locationView.setText(context.getString(R.string.setting_unknow));
				}
			} else if (hitEvent.videoList.size() > 0) {
				if (!TextUtils.isEmpty(hitEvent.videoList.get(0).location)) {
					locationView.setText(hitEvent.videoList.get(0).location);
				} else {
					locationView.setText(context.getString(R.string.setting_unknow));
				}
			} else {
				locationView.setText(context.getString(R.string.setting_unknow));
			}
		} else if (object instanceof AlarmEvent) {
			// Alarm rows are refilled the same way, with the single optional video and no
			// placeholders.
			View[] views = ((ViewHolder) view.getTag()).getParams();
			AlarmEvent alarmEvent = (AlarmEvent) object;

			final TextView dateView = (TextView) views[0];
			TextView weekView = (TextView) views[1];
			if (!TextUtils.isEmpty(alarmEvent.eventTime)) {
				dateView.setText(alarmEvent.eventTime);
			}

			ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
			DataHolder holder = null;
			// Each picture list is rebuilt from a cleared state, as in onCreateView.
			for (FileResource fileResource : alarmEvent.picList) {
				fileResource.fullFileResources.clear();
				fileResource.fullFileResources.addAll(alarmEvent.picList);
				fileResource.isshot = true;
				if (alarmEvent.video != null) {
					fileResource.fullFileResources.add(alarmEvent.video);
				}
				holder = new ShotRecordChildPicDataHolder("2", fileResource, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			// The video list is rebuilt with the video first, then the pictures.
			if (alarmEvent.video != null) {
				alarmEvent.video.fullFileResources.clear();
				alarmEvent.video.fullFileResources.add(alarmEvent.video);
				alarmEvent.video.isshot = true;
				if (alarmEvent.picList != null && alarmEvent.picList.size() > 0) {
					alarmEvent.video.fullFileResources.addAll(alarmEvent.picList);
				}
				holder = new ShotRecordChildVideoDataHolder("2", alarmEvent.video, getDisplayImageOptions());
				dataHolders.add(holder);
			}

			final MyGridView mgridview = (MyGridView) views[2];
			// Assumes the row was first created for an event, so it already has a GenericAdapter.
			final GenericAdapter genericAdapter = (GenericAdapter) mgridview.getAdapter();
			genericAdapter.setDataHolders(null);
			genericAdapter.setDataHolders(dataHolders);
			mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DataHolder curDataHolder = genericAdapter.queryDataHolder(position);
					FileResource fileResource = (FileResource) curDataHolder.getData();
					// Alarm rows use ShotTab2Fragment's visibility to choose between opening and
					// toggling.
					if (!ShotTab2Fragment.isVisibility()) {
						fileResource.isshot = true;
						if (TextUtils.isEmpty(fileResource.playUrl)) {
							ToastManager.showLong(context, R.string.downloadingfailed).show();
						} else {
							if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
								fileResource.type = "1";
							} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
								fileResource.type = "2";
							}
							Intent intent = new Intent(context, VideoActivity.class);
							intent.putExtra("TITLE", fileResource.location);
							if (fileResource != null) {
								intent.putExtra("DATA", fileResource);
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					} else {
						if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
							ShotRecordChildPicDataHolder picHolder = (ShotRecordChildPicDataHolder) genericAdapter.queryDataHolder(position);
							picHolder.checkbox.performClick();
						} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
							ShotRecordChildVideoDataHolder videoHolder = (ShotRecordChildVideoDataHolder) genericAdapter.queryDataHolder(position);
							videoHolder.checkbox.performClick();
						}
						genericAdapter.notifyDataSetChanged();
					}
				}
			});

			// An empty event location falls back to the unknown-location string, so the reused
			// view never keeps an old location.
			TextView locationView = (TextView) views[3];
			if (!TextUtils.isEmpty(alarmEvent.location)) {
				locationView.setText(alarmEvent.location);
			} else {
				locationView.setText(context.getString(R.string.setting_unknow));
			}
		}
	}

}

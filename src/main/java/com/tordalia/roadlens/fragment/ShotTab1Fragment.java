/*
 * Requests the collision events of one car once through loader 0, using the user and device id of
 * the CarUnit argument. It shows them as ShotRecordDataHolder rows inside a LoadingView that
 * switches between success, empty and failure states. The empty and failure states each offer a
 * retry that calls refresh(). Selection mode is a static flag: menuClick sets it, redraws the list
 * and forwards it to AlbumManagerFragment.change, isVisibility() returns it, and onDestroyView
 * clears it.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.HitEvent;
import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.loader.RoadLensLoader;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.dataholder.ShotRecordDataHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * First tab of the shots screen: the collision events of the car's dash cam
 * (roadlenDeviceHitEventResourceList, argument CarUnit); ShotFragment switches its selection mode.
 */
public class ShotTab1Fragment extends BaseFragment {
	/**
	 * Static, so it is shared by every instance. It stays set until menuClick changes it or a view
	 * of this fragment is destroyed.
	 */
	private static boolean isSelectStatus = false;
	/**
	 * Null until the first load that returns at least one event; menuClick checks for that.
	 */
	private GenericAdapter genericAdapter;
	/**
	 * Each row gets both option sets as a two-element array, picture options first.
	 */
	private DisplayImageOptions pictureOptions = Utilities.createDisplayImageOptions(R.drawable.picture_bg, true);
	private DisplayImageOptions videoOptions = Utilities.createDisplayImageOptions(R.drawable.video_bg, true);

	/** answer of roadlenDeviceHitEventResourceList */
	public static class HitEventEntity extends SuperInfo {
		public Detail detail;

		public static class Detail implements Serializable {
			public ArrayList<HitEvent> hitEvents;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's download button is hidden right after inflation, so this tab never shows
		// it.
		final LoadingView loadingView = new LoadingView(getActivity(), R.layout.fragment_shot_tab2, 1);
		loadingView.findViewById(R.id.btn_down).setVisibility(View.GONE);
		final CarUnit carUnit = (CarUnit) getSerializable();
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<HitEventEntity>() {
			@Override
			public Loader<LoaderResult<HitEventEntity>> onCreateLoader(int id, Bundle args) {
				return new RoadLensLoader<HitEventEntity>(getActivity()) {
					@Override
					protected HitEventEntity load() throws Exception {
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", carUnit.userId);
						params.put("deviceId", carUnit.deviceId);
						return NetManager.doPost(NetManager.CMD_CAR_COLLISION, params, HitEventEntity.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<HitEventEntity>> loader, HitEventEntity entity, boolean fromCache) {
				// A null detail, a null list and an empty list all lead to the empty state.
				if (entity.detail != null && entity.detail.hitEvents != null && entity.detail.hitEvents.size() > 0) {
					loadingView.toSuccess();
					ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
					for (HitEvent hitEvent : entity.detail.hitEvents) {
						dataHolders.add(new ShotRecordDataHolder(hitEvent, new DisplayImageOptions[] { pictureOptions, videoOptions }));
					}
					// Each successful load builds a new adapter, so menuClick always notifies the
					// list that is currently shown.
					genericAdapter = new GenericAdapter(getActivity(), dataHolders);
					((ListView) loadingView.findViewById(R.id.lv_shotrecord_photo)).setAdapter(genericAdapter);
				} else {
					loadingView.toEmpty(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<HitEventEntity>> loader, Exception e, boolean fromCache) {
				// On failure the user sees a long toast, and the view switches to its failure
				// state with a retry.
				ToastManager.showLong(getActivity(), Utilities.getExceptionMessage(e));
				loadingView.toFailure(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		});
		return loadingView;
	}

	/**
	 * Sets the shared flag first, so rows redrawn by notifyDataSetChanged read the new mode
	 * through isVisibility().
	 */
	public void menuClick(boolean isEdit) {
		isSelectStatus = isEdit;
		if (genericAdapter != null) {
			genericAdapter.notifyDataSetChanged();
		}
		AlbumManagerFragment.change(isEdit);
	}

	public static boolean isVisibility() {
		return isSelectStatus;
	}

	/**
	 * Clearing the flag here means the tab opens in normal mode the next time its view is built.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isSelectStatus = false;
	}
}

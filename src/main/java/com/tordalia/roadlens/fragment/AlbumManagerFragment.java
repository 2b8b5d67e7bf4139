package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.StorageCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The dash cam's album (argument: CarUnit, may be null): rows for the files on the device's card
 * (recordings, parking and emergency shots), the downloads in progress and the files downloaded
 * to the phone by kind; below them, for a car, its collision and alarm shots (ShotFragment). Its
 * tabs report here whether they are in selection mode.
 */
public class AlbumManagerFragment extends BaseFragment {
	private static boolean isEdit = false;

	private static final Constants.StorageCardEnum[] CARDS = { Constants.StorageCardEnum.TYPE_SHOT_RECORDED,
			Constants.StorageCardEnum.TYPE_SHOT_PARKING, Constants.StorageCardEnum.TYPE_SHOT_EMERGENCY };

	/** a tab entered (true) or left (false) selection mode */
	public static void change(boolean edit) {
		isEdit = edit;
	}

	public static boolean isEdit() {
		return isEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens_album, container, false);
		ListView listView = (ListView) view.findViewById(R.id.roadlens_album_list);
		final List<String> titles = new ArrayList<String>();
		final List<String> types = new ArrayList<String>();
		final List<java.io.Serializable> datas = new ArrayList<java.io.Serializable>();
		for (Constants.StorageCardEnum card : CARDS) {
			titles.add(getString(card.getName()));
			types.add(Constants.TYPE_FRAGMENT_RECORDED);
			datas.add(new StorageCard(card.getId(), null));
		}
		titles.add(getString(R.string.download_manager));
		types.add(Constants.TYPE_FRAGMENT_DOWN);
		datas.add(null);
		for (Constants.DownloadedCategoryEnum category : Constants.DownloadedCategoryEnum.values()) {
			titles.add(getString(category.getName()));
			types.add(Constants.TYPE_FRAGMENT_DOWNLOADEDLIST);
			datas.add(category.getId());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// the files on the card need the dash cam
				if (Constants.TYPE_FRAGMENT_RECORDED.equals(types.get(position)) && !RoadLensHomeFragment.isConnectRoadlens) {
					xcoding.commons.ui.ToastManager.showShort(getActivity(), R.string.connect_device_tips);
					return;
				}
				startVerticalActivity(getActivity(), titles.get(position), types.get(position), datas.get(position));
			}
		});
		CarUnit carUnit = getSerializable() instanceof CarUnit ? (CarUnit) getSerializable() : null;
		if (carUnit != null && savedInstanceState == null) {
			ShotFragment shotFragment = new ShotFragment();
			shotFragment.setSerializable(carUnit);
			getChildFragmentManager().beginTransaction().add(R.id.roadlens_album_shots, shotFragment).commit();
		}
		return view;
	}
}

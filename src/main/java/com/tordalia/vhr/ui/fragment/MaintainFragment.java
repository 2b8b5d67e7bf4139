/*
 * Hosts two child pages in one container and switches between them with a RadioGroup. show() looks
 * both children up by tag in the child fragment manager. In one transaction it hides the other
 * child and shows the requested one, or adds it the first time. Each child is created once and
 * keeps its state while hidden. The first page is set up in onViewCreated, after the view exists.
 */
package com.tordalia.vhr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;

/**
 * The maintenance page of the archive's pager: two tabs, the maintenance of the month
 * (MaintainChildFragment) and the service records (ServiceChildFragment).
 */
public class MaintainFragment extends BaseFragment {

	private static final String TAG_MAINTAIN = "maintain";
	private static final String TAG_SERVICE = "service";

	public static MaintainFragment newInstance(String title, int position) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("position", position);
		MaintainFragment fragment = new MaintainFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vhr_fragment_maintain, container, false);
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.vhr_maintain_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the service tab, including -1 after clearCheck,
				// selects the maintenance page.
				show(checkedId == R.id.vhr_maintain_tab_service ? TAG_SERVICE : TAG_MAINTAIN);
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// After a restore the child manager already holds the children it saved, so adding the
		// maintenance page again would make a duplicate; only the first creation shows it here.
		if (savedInstanceState == null) {
			show(TAG_MAINTAIN);
		}
	}

	private void show(String tag) {
		android.support.v4.app.FragmentManager fm = getChildFragmentManager();
		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
		android.support.v4.app.Fragment maintain = fm.findFragmentByTag(TAG_MAINTAIN);
		android.support.v4.app.Fragment service = fm.findFragmentByTag(TAG_SERVICE);
		// The hide and the add or show go into one transaction, so both children are never visible
		// together.
		if (TAG_MAINTAIN.equals(tag)) {
			if (service != null) {
				ft.hide(service);
			}
			if (maintain == null) {
				ft.add(R.id.vhr_maintain_content, new MaintainChildFragment(), TAG_MAINTAIN);
			} else {
				ft.show(maintain);
			}
		} else {
			if (maintain != null) {
				ft.hide(maintain);
			}
			if (service == null) {
				ft.add(R.id.vhr_maintain_content, new ServiceChildFragment(), TAG_SERVICE);
			} else {
				ft.show(service);
			}
		}
		// commitAllowingStateLoss lets a tab switch made after the state was saved go through
		// instead of throwing, at the cost that the change may be lost on restore.
		ft.commitAllowingStateLoss();
	}
}

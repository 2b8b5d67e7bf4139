/*
 * Shows one page of a guide pager: newInstance packs a background drawable id and a page number
 * into the arguments, onAttach reads them back, and onActivityCreated paints the picture view with
 * that background, making a tap on page 3 close the host activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseFragment;

public class PagerFragment extends BaseFragment {

	int bgDrawer ;
	int pageNo;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments are read here, so the fragment must be built through newInstance; note the
		// background id travels under the key "page".
		bgDrawer = (getArguments().getInt("page"));
		pageNo= (getArguments().getInt("pageNo"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_page_guide, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A zero id leaves the view as inflated and adds no click listener, even on page 3.
		if (bgDrawer!=0) {
			findView(com.tordalia.vhr.R.id.picture).setBackgroundResource(bgDrawer);
			if (pageNo==3) {
				findView(com.tordalia.vhr.R.id.picture).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
			}
				
				
		}
	}

	public static PagerFragment newInstance(int bgDrawer,int pageNo) {

		PagerFragment f = new PagerFragment();

		Bundle args = new Bundle();
		args.putInt("page", bgDrawer);
		args.putInt("pageNo", pageNo);

		f.setArguments(args);


		return f;


	}
}

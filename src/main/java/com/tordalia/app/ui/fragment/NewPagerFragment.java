/*
 * Shows one page of a guide. Its background drawable and page number come from the arguments that
 * newInstance puts in its Bundle. On the page numbered 2, a tap on the picture writes a preference
 * flag, opens NewLoginActivity and finishes the current activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;

public class NewPagerFragment extends BaseFragment {
	int bgDrawer;
	int pageNo;

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// This needs arguments set through newInstance; without them getArguments() returns null
		// and this line throws.
		bgDrawer = getArguments().getInt("page");
		pageNo = getArguments().getInt("pageNo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_layout_page_guide, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// A value of 0 means no drawable was supplied, since 0 is never a valid Android resource
		// id, so the page keeps the layout's default background.
		if (bgDrawer != 0) {
			findView(com.tordalia.vhr.R.id.picture).setBackgroundResource(bgDrawer);
			if(pageNo==2){
				findView(com.tordalia.vhr.R.id.picture).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						SharedPreferences sharef = InitPrefenrence.getSharedPreferences(getActivity());
						SharedPreferences.Editor editor = sharef.edit();
						editor.putInt("firstapp1.0.0", 2);
						// commit() writes the flag synchronously, so it is saved before the
						// activity switch on the next lines.
						editor.commit();

						getActivity().startActivity(new Intent(getActivity(), NewLoginActivity.class));
						getActivity().finish();
					}
				});
			}
		}
	}

	public static NewPagerFragment newInstance(int bgDrawer, int pageNo) {
		NewPagerFragment newPagerFragment = new NewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page", bgDrawer);
		bundle.putInt("pageNo", pageNo);
		newPagerFragment.setArguments(bundle);
		return newPagerFragment;
	}
}

/*
 * Shows a swipeable help pager with one full-screen image per icons entry. Creating it writes 0 to
 * the "1.0.0_" plus username preference, the same key MainActivity writes when this screen
 * returns. Only the last page shows a button; it sets RESULT_OK and finishes, which MainActivity
 * handles by showing the home page. Back exits the whole app only when pressed twice within two
 * seconds.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;

@Deprecated
public class MainHelpPagerActivity extends BaseActivtiy{
	MainPagerHelpAdapter mAdapter;
	ViewPager mViewpager;
	private boolean doubleBackToExit = false;
	/**
	 * The page count comes from this array's length; the last index is the page that gets the
	 * finish button.
	 */
	public Integer[] icons = {R.drawable.cxz_help_01,R.drawable.cxz_help_02};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pager_help);
		
		// The preference is written as soon as the pager opens, before any page is viewed or
		// finished.
		setFirstRunCancel();
		
		mViewpager = (ViewPager) findViewById(R.id.pager);
		MainPagerHelpAdapter mAdapter = new MainPagerHelpAdapter(getSupportFragmentManager());
		mViewpager.setAdapter(mAdapter);
	}
	
	private void setFirstRunCancel() {
		SharedPreferences sharep = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharep.edit();
		editor.putInt("1.0.0_" + MyApplication.getPref().username, 0);
		editor.commit();
	}
	
	class MainPagerHelpAdapter extends FragmentPagerAdapter{

		public MainPagerHelpAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public HelpFragment getItem(int position) {
			// With two icons, position 1 gets the finish button and position 0 does not.
			if (position == (icons.length - 1)) {
				return HelpFragment.newInstance(icons[position],true);
			}
			return HelpFragment.newInstance(icons[position],false);
		}

		@Override
		public int getCount() {
			return icons.length;
		}
		
		
		
	}
	
	
	public static class HelpFragment extends Fragment{

		Button btn_over;
		private int imageId;
		private boolean isLastFragment = false;
		
		/**
		 * Values go into both the fields and the arguments; onCreateView prefers the arguments,
		 * because only they survive when the system recreates the fragment.
		 */
		public static HelpFragment newInstance(int id,boolean isLast){
			HelpFragment fragment = new HelpFragment();
			fragment.imageId = id;
			fragment.isLastFragment = isLast;
			Bundle args = new Bundle();
			args.putInt("imageId", id);
			args.putBoolean("isLast", isLast);
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			Bundle args = getArguments();
			if (args != null) {
				imageId = args.getInt("imageId", imageId);
				isLastFragment = args.getBoolean("isLast", isLastFragment);
			}
			View v = inflater.inflate(R.layout.pager_help_item, container, false);
			btn_over = (Button) v.findViewById(R.id.btn_help);
			if (isLastFragment) {
				btn_over.setVisibility(View.VISIBLE);
			}else {
				btn_over.setVisibility(View.GONE);
			}
			
			btn_over.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets RESULT_OK on the host activity, which MainActivity's help request code
					// branch needs before it shows the home page.
					getActivity().setResult(RESULT_OK);
					getActivity().finish();
				}
			});
			v.setBackgroundResource(imageId);
			return v;
		}
	}

	@Override
	public void onBackPressed() {
		// Pressing back again within 2000 ms calls AppExit; the first press only shows a toast and
		// sets the flag.
		if (doubleBackToExit) {
			ActivityStack.getActivityManager().AppExit();
		} else {
			doubleBackToExit = true;
			Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExit = false;
				}
			}, 2000);
		}
	}
	
}

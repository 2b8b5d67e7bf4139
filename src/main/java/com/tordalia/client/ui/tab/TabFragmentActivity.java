package com.tordalia.client.ui.tab;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.ThreeShareActivity;

/**
 * A screen with a row of tab buttons (TabBarButton) at the bottom and one fragment per tab above
 * them. Subclasses add the tabs with addTab, then call setup. Each tab's fragment is created on
 * its first selection and kept (hidden) afterwards; a fragment that implements TabListener is told
 * when its tab is left and entered.
 */
public class TabFragmentActivity extends ThreeShareActivity {

	/** Told when the tab holding the fragment is entered or left. */
	public interface TabListener {
		void onTabStart(Activity act);

		void onTabStop();
	}

	public static final class TabInfo {
		public final String tag;
		public final String label;
		public final int iconNormal;
		public final int iconPress;
		public final Class<?> clss;
		public final Bundle args;
		/** The fragment shown for the tab, null until the tab is first selected. */
		public Fragment fragment;
		TabBarButton button;

		TabInfo(String tag, String label, int iconNormal, int iconPress, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.label = label;
			this.iconNormal = iconNormal;
			this.iconPress = iconPress;
			this.clss = clss;
			this.args = args;
		}
	}

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private RadioGroup mTabGroup;
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_tab_fragment_activity);
		mTabGroup = (RadioGroup) findViewById(R.id.chat_tab_group);
	}

	/** Id of the container that holds the tabs' fragments. */
	public int getCotentViewId() {
		return R.id.chat_tab_content;
	}

	public void addTab(String tag, String label, int iconNormal, int iconPress, Class<?> clss, Bundle args) {
		TabInfo info = new TabInfo(tag, label, iconNormal, iconPress, clss, args);
		// A fragment kept by the fragment manager (after a restart) is taken over.
		info.fragment = getSupportFragmentManager().findFragmentByTag(tag);
		mTabs.add(info);
	}

	/** Builds the tab buttons; call after the last addTab. */
	public void setup() {
		mTabGroup.removeAllViews();
		for (int i = 0; i < mTabs.size(); i++) {
			final TabInfo info = mTabs.get(i);
			TabBarButton button = new TabBarButton(this);
			int id = getResources().getIdentifier("chat_tab_" + info.tag, "id", getPackageName());
			button.setId(id != 0 ? id : 0x7f7f0000 + i);
			button.setImageDrawables(info.label, info.iconNormal, info.iconPress);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
			mTabGroup.addView(button, lp);
			info.button = button;
			final int index = i;
			button.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					setCurrentTab(index);
				}
			});
		}
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	public TabInfo getCurrentTabInfo() {
		return mCurrentTab < 0 ? null : mTabs.get(mCurrentTab);
	}

	public void setCurrentTab(int index) {
		if (index < 0 || index >= mTabs.size()) {
			return;
		}
		TabInfo newTab = mTabs.get(index);
		if (newTab.button != null) {
			newTab.button.setChecked(true);
		}
		if (index == mCurrentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		TabInfo oldTab = getCurrentTabInfo();
		if (oldTab != null && oldTab.fragment != null) {
			if (oldTab.fragment instanceof TabListener) {
				((TabListener) oldTab.fragment).onTabStop();
			}
			ft.hide(oldTab.fragment);
		}
		for (TabInfo tab : mTabs) {
			if (tab != newTab && tab != oldTab && tab.fragment != null && !tab.fragment.isHidden()) {
				ft.hide(tab.fragment);
			}
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(this, newTab.clss.getName(), newTab.args);
			ft.add(getCotentViewId(), newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		mCurrentTab = index;
		TabOnChange(index);
	}

	/**
	 * Called after the tab changed; tells the new tab's fragment that it is shown.
	 */
	public void TabOnChange(int index) {
		TabInfo info = mTabs.get(index);
		if (info.fragment instanceof TabListener) {
			((TabListener) info.fragment).onTabStart(this);
		}
	}
}

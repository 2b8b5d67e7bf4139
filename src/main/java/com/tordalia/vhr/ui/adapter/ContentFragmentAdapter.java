package com.tordalia.vhr.ui.adapter;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of the archive's vertical pager, one fragment each, in the order they were added
 * through a Holder.
 */
public class ContentFragmentAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> fragments;

	private ContentFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** Collects the pages, then builds the adapter with set(). */
	public static class Holder {
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final FragmentManager manager;

		public Holder(FragmentManager manager) {
			this.manager = manager;
		}

		public Holder add(Fragment f) {
			fragments.add(f);
			return this;
		}

		public ContentFragmentAdapter set() {
			return new ContentFragmentAdapter(manager, fragments);
		}
	}
}

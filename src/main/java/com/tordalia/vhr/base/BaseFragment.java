package com.tordalia.vhr.base;

import android.support.v4.app.Fragment;

/**
 * Base of the vehicle archive's pages.
 */
public class BaseFragment extends Fragment {

	public String TAG = getClass().getSimpleName();
}

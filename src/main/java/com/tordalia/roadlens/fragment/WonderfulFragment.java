/*
 * Declares no members; all of its behaviour comes from BaseFragment.
 */
package com.tordalia.roadlens.fragment;

public class WonderfulFragment extends BaseFragment {
}

package com.tordalia.roadlens.fragment;

public class ShotPushFragment extends BaseFragment {
}

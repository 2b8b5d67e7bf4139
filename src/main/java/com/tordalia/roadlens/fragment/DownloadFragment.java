package com.tordalia.roadlens.fragment;

public class DownloadFragment extends BaseFragment {
}

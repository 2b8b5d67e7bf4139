package com.tordalia.roadlens.fragment;

/**
 * Pay screen of a package chosen in the glance or data package lists (argument: the FlowBuy with
 * its localType and buyer). It is the dash-cam pay screen: it opens the order for the package
 * and hands it to the app's payment channel (PayUtil / iapppay through RoadLensManager), then
 * tells the backend the outcome.
 */
public class RoadLensIAppPayFragment extends RoadLensPayFragment {
}

package com.tordalia.app.ui.activity;

/**
 * Opened from the headline popup: the news of the user's dealer, as in the brand news list.
 */
public class HeadlineActivity extends BrandsNewsAcitvity {
}

package com.tordalia.app.ui.activity;

import com.tordalia.client.ui.activity.ShowIconPicturesActivity;

/**
 * The rescue screens' picture viewer. It takes the same extras as the chat album viewer
 * ("show_pictures" addresses, "show_position" first page) and shows them the same way.
 */
public class ShowPicturesActivity extends ShowIconPicturesActivity {
}

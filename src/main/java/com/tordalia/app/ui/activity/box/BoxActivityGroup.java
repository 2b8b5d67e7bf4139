package com.tordalia.app.ui.activity.box;

import com.tordalia.app.ui.base.MenuActivityGroup;

/**
 * Host of the owner's tool box screens with a side menu. A screen inside it opens or
 * closes the menu with toggle() (BaseActivtiy.setRightMenu()).
 */
public class BoxActivityGroup extends MenuActivityGroup {
}

package com.tordalia.app.ui.activity.fours;

import com.tordalia.app.ui.base.MenuActivityGroup;

/**
 * Host of the 4S store screens with a side menu. A screen inside it opens or
 * closes the menu with toggle() (BaseActivtiy.setRightMenu()).
 */
public class FourStoreActivityGroup extends MenuActivityGroup {
}

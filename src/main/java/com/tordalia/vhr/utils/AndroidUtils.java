package com.tordalia.vhr.utils;

/**
 * The archive's view of the app's helpers: the same helpers as com.tordalia.app.utils.AndroidUtils
 * (screen capture for sharing, dp to px, ...), which it takes over unchanged.
 */
public class AndroidUtils extends com.tordalia.app.utils.AndroidUtils {
}

// Stand-in for the RVS viewer SDK (not served by any registry): constant.StreamerInfoType, which streamer info changed.
package com.taltavik.rvs.viewer.constant;

public enum StreamerInfoType {
	NAME, CONFIG, STATE
}

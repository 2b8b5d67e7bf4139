// Stand-in for the RVS viewer SDK (not served by any registry): constant.StreamerConfigState, whether a streamer's config was read.
package com.taltavik.rvs.viewer.constant;

public enum StreamerConfigState {
	SUCCESS, FAILED
}

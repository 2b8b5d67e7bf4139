// Stand-in for the pull-to-refresh library (not served by any registry): ILoadingLayout,
// the texts shown while pulling, ready to release and refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}

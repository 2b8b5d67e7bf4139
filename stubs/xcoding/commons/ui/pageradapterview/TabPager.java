// Stand-in for the xcoding commons library (not served by any registry): ui.pageradapterview.TabPager,
// the view pager behind a row of tabs.
package xcoding.commons.ui.pageradapterview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TabPager extends ViewPager {

	public TabPager(Context context) {
		super(context);
	}

	public TabPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

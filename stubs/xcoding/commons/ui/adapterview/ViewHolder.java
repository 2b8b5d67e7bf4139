// Stand-in for the xcoding commons library (not served by any registry): ui.adapterview.ViewHolder,
// keeps a row's child views (in the order given) as the row's tag.
package xcoding.commons.ui.adapterview;

import android.view.View;

public class ViewHolder {

	private final View[] params;

	public ViewHolder(View... params) {
		this.params = params;
	}

	public View[] getParams() {
		return params;
	}
}

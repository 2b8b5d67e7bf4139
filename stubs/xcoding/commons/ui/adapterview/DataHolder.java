// Stand-in for the xcoding commons library (not served by any registry): ui.adapterview.DataHolder,
// one row's data plus how to build (onCreateView) and rebind (onUpdateView) its view.
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class DataHolder {

	private Object data;
	private final DisplayImageOptions[] displayImageOptions;

	public DataHolder(Object data) {
		this(data, null);
	}

	public DataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
		this.data = data;
		this.displayImageOptions = displayImageOptions;
	}

	/** Builds a new row view for this holder's data. */
	public abstract View onCreateView(Context context, int position, Object data);

	/** Rebinds a recycled row view (one this holder type created) to this holder's data. */
	public abstract void onUpdateView(Context context, int position, View view, Object data);

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public DisplayImageOptions[] getDisplayImageOptions() {
		return displayImageOptions;
	}

	/** The view type within the adapter: 0 .. viewTypeCount - 1. */
	public int getType() {
		return 0;
	}
}

// Stand-in for the xcoding commons library (not served by any registry): ui.adapterview.GenericAdapter,
// a list adapter over DataHolders; each holder creates or rebinds its own row view.
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericAdapter extends BaseAdapter {

	private final Context context;
	private List<DataHolder> holders;
	private final int viewTypeCount;

	public GenericAdapter(Context context, List<DataHolder> holders) {
		this(context, holders, 1);
	}

	public GenericAdapter(Context context, List<DataHolder> holders, int viewTypeCount) {
		this.context = context;
		this.holders = holders == null ? new ArrayList<DataHolder>() : holders;
		this.viewTypeCount = viewTypeCount < 1 ? 1 : viewTypeCount;
	}

	public Context getContext() {
		return context;
	}

	/** Replaces the rows; null empties the list. */
	public void setDataHolders(List<DataHolder> holders) {
		this.holders = holders == null ? new ArrayList<DataHolder>() : holders;
		notifyDataSetChanged();
	}

	public List<DataHolder> getDataHolders() {
		return holders;
	}

	public DataHolder queryDataHolder(int position) {
		return holders.get(position);
	}

	/** The data of the row at position. */
	public Object getItemData(int position) {
		return holders.get(position).getData();
	}

	/** The number of data rows. */
	public int getRealCount() {
		return holders.size();
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		return holders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		return holders.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder holder = holders.get(position);
		if (convertView == null) {
			return holder.onCreateView(context, position, holder.getData());
		}
		holder.onUpdateView(context, position, convertView, holder.getData());
		return convertView;
	}
}

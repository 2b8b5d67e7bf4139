package com.tordalia.myyAggregation.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter without a header row: one row per item of getData(), inflated from
 * getLayoutId(viewType) and filled by convert. Callers edit getData() in place and then notify.
 */
public abstract class BaseRecyclerNoHeadAdapter<T> extends RecyclerView.Adapter<BaseRecyclerNoHeadAdapter.VH> {

	private List<T> mData = new ArrayList<T>();

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	/** Layout of a row of the given view type. */
	public abstract int getLayoutId(int viewType);

	/** Fills a row with its item. */
	public abstract void convert(VH holder, T data, int position);

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
		return new VH(view);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		convert(holder, mData.get(position), position);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Row holder that finds each child view once and keeps it by id.
	 */
	public static class VH extends RecyclerView.ViewHolder {

		private final SparseArray<View> mViews = new SparseArray<View>();

		public VH(View itemView) {
			super(itemView);
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View view = mViews.get(id);
			if (view == null) {
				view = itemView.findViewById(id);
				mViews.put(id, view);
			}
			return (V) view;
		}
	}
}

// Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiSearch): keyword search over the
// stand-in place list, paged as the query asks; the answer arrives on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceList;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final Query q = query;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnPoiSearchListener l = listener;
				if (l == null) return;
				if (q == null) {
					l.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
					return;
				}
				List<PlaceList.Place> found = PlaceList.search(q.getQueryString(), q.getCity());
				if (q.getCategory() != null && q.getCategory().length() > 0) {
					List<PlaceList.Place> typed = new ArrayList<PlaceList.Place>();
					for (PlaceList.Place p : found) {
						// The category is tested as a substring of the place's type. AMap instead
						// filters by type on its service.
						if (p.type.contains(q.getCategory())) typed.add(p);
					}
					found = typed;
				}
				int size = q.getPageSize();
				int from = q.getPageNum() * size;
				List<PoiItem> page = new ArrayList<PoiItem>();
				for (int i = from; i < found.size() && i < from + size; i++) {
					page.add(toItem(found.get(i)));
				}
				int pages = (found.size() + size - 1) / size;
				l.onPoiSearched(new PoiResult(q, page, pages), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	static PoiItem toItem(PlaceList.Place p) {
		// The POI id is built from the adcode and the name's hash, so two places with the same
		// name and adcode share an id. AMap's ids come from its service.
		PoiItem item = new PoiItem(p.adcode + "-" + Math.abs(p.name.hashCode()), new LatLonPoint(p.lat, p.lng), p.name,
				p.address());
		item.setCityName(p.city);
		item.setAdName(p.district);
		return item;
	}

	public static class Query {
		private final String queryString;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
			this.category = category;
			this.city = city;
		}

		public String getQueryString() {
			return queryString;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = Math.max(1, pageSize);
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = Math.max(0, pageNum);
		}

		public int getPageNum() {
			return pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Query)) return false;
			Query q = (Query) o;
			return eq(queryString, q.queryString) && eq(category, q.category) && eq(city, q.city)
					&& pageSize == q.pageSize && pageNum == q.pageNum;
		}

		@Override
		public int hashCode() {
			return (queryString == null ? 0 : queryString.hashCode()) * 31 + pageNum;
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}
}

// Stand-in for the AMap SDK (com.amap.api.services.help.Inputtips): suggestions for typed text from
// the stand-in place list, answered on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceList;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InputtipsQuery query;
	private InputtipsListener listener;

	/**
	 * The context is ignored here, while the SDK uses it for its online request.
	 */
	public Inputtips(Context context, InputtipsQuery query) {
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtipsAsyn() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				InputtipsListener l = listener;
				if (l == null) return;
				List<Tip> tips = new ArrayList<Tip>();
				if (query != null && query.getKeyword() != null && query.getKeyword().trim().length() > 0) {
					for (PlaceList.Place p : PlaceList.search(query.getKeyword(), query.getCity())) {
						tips.add(new Tip(p.name, p.address(), p.province.equals(p.city) ? p.city + p.district
								: p.province + p.city + p.district, p.adcode, new LatLonPoint(p.lat, p.lng)));
					}
				}
				l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}

// Stand-in for the Google wearable API (not served to this build): Wearable. There is no watch:
// put data items are kept in memory (getPutDataItems) in the order they were put.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class Wearable {

	public static final Api<Object> API = new Api<Object>("Wearable.API");

	private static final List<PutDataRequest> PUT_ITEMS = new ArrayList<PutDataRequest>();

	public static final DataApi DataApi = new DataApi() {
		@Override
		public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, final PutDataRequest request) {
			final Status status;
			if (client != null && client.isConnected()) {
				synchronized (PUT_ITEMS) {
					PUT_ITEMS.add(request);
				}
				status = Status.SUCCESS;
			} else {
				status = new Status(4); // not connected
			}
			return new PendingResult<DataItemResult>(new DataItemResult() {
				@Override
				public DataItem getDataItem() {
					return request;
				}

				@Override
				public Status getStatus() {
					return status;
				}
			});
		}
	};

	private Wearable() {
	}

	/** The data items put so far (a copy). */
	public static List<PutDataRequest> getPutDataItems() {
		synchronized (PUT_ITEMS) {
			return new ArrayList<PutDataRequest>(PUT_ITEMS);
		}
	}
}

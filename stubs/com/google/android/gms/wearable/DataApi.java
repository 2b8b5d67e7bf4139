// Stand-in for the Google wearable API (not served to this build): DataApi, puts data items.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DataApi {

	PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

	interface DataItemResult extends Result {
		DataItem getDataItem();
	}
}

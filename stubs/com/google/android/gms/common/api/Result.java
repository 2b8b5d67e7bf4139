// Stand-in for Google Play services (not served to this build): common.api.Result, an outcome with a status.
package com.google.android.gms.common.api;

public interface Result {

	Status getStatus();
}

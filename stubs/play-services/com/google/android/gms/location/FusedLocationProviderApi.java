// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Return values are void: the app ignores the real PendingResult.
 */
public interface FusedLocationProviderApi {

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}

// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the app's location calls from the platform LocationManager rather than from the fused
 * provider of Play services.
 */
public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationApiImpl();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    /**
     * Registers a LocationManager listener on each present provider (GPS, network, fused) that forwards
     * every fix to the app's listener on the main looper.
     */
    private static class FusedLocationApiImpl implements FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            LocationManager manager = locationManager(client);
            for (String provider : FusedLocationProviderClient.PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    // Ignores the LocationRequest: updates arrive with no minimum time or
                    // distance, whereas the real API paces them by the request's interval and
                    // priority.
                    manager.requestLocationUpdates(provider, 0, 0, forwarder, Looper.getMainLooper());
                }
            }
            forwarders.put(listener, forwarder);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                locationManager(client).removeUpdates(forwarder);
            }
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}

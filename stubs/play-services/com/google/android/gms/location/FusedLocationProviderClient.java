// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/**
 * Answers from the host's LocationManager.
 */
public class FusedLocationProviderClient {

    /** Providers asked, in this order. */
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.FUSED_PROVIDER};

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The first last known location of GPS, network, fused; null when none has one. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
        }
        return new Task<>(location);
    }
}

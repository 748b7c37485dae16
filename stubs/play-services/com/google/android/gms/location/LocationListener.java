// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Where a camera move goes: one of a point, bounds (with padding) or a camera position.
 */
public final class CameraUpdate {

    private final LatLng latLng;
    private final LatLngBounds bounds;
    private final int padding;
    private final CameraPosition cameraPosition;

    CameraUpdate(LatLng latLng, LatLngBounds bounds, int padding, CameraPosition cameraPosition) {
        this.latLng = latLng;
        this.bounds = bounds;
        this.padding = padding;
        this.cameraPosition = cameraPosition;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}

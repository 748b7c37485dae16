// Plain stand-in for Google Play services (no Play services here): only what the app and maps-utils use.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Says which image a marker uses: a drawable resource, a bitmap, or a default marker of a hue.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The drawable resource id, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The default marker's hue, or -1. */
    public float getHue() {
        return hue;
    }
}

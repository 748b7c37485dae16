// Plain stand-in for Google Play services (no Play services here): only what the app and maps-utils use.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline on a GoogleMap: a copy of its options' values; remove() takes it off its map's list.
 */
public final class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final boolean geodesic;
    private float zIndex;
    private boolean clickable;
    private boolean visible;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        geodesic = options.isGeodesic();
        zIndex = options.getZIndex();
        clickable = options.isClickable();
        visible = options.isVisible();
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

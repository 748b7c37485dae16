// Plain stand-in for Google Play services (no Play services here): only what the app and maps-utils use.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon on a GoogleMap: a copy of its options' values; remove() takes it off its map's list.
 */
public final class Polygon {

    private final List<Polygon> owner;
    private final List<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private final boolean geodesic;
    private float zIndex;
    private boolean clickable;
    private boolean visible;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        geodesic = options.isGeodesic();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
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

// Plain stand-in for Google Play services (no Play services here): only what maps-utils uses.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A ground overlay on a GoogleMap; remove() takes it off its map's list.
 */
public final class GroundOverlay {

    private final List<GroundOverlay> owner;
    private final LatLngBounds bounds;
    private boolean visible;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
        this.owner = owner;
        bounds = options.getBounds();
        visible = options.isVisible();
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

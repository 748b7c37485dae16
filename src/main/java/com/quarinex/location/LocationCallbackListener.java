package com.quarinex.location;

import android.location.Location;

/**
 * Receives the location found by FetchCordinates.
 */
public interface LocationCallbackListener {

    void getLocation(Location location);
}

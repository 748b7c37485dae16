// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Nothing to load here. */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

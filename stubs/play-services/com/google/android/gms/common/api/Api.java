// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.common.api;

/**
 * Names an API for GoogleApiClient.Builder.addApi; holds nothing.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

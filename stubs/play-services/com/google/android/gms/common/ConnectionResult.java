// Plain stand-in for Google Play services (no Play services here): only what the app uses.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

package com.quarinex.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Reads the last known location of one provider and hands it to the listener on the UI thread.
 * When there is none, the listener gets a Location at 0/0, which callers treat as a failure.
 */
public class FetchCordinates extends AsyncTask<Void, Void, Location> {

    private static final String TAG = "FetchCordinates";

    private final LocationManager mLocationManager;
    private final String mProvider;
    private final LocationCallbackListener mListener;

    public FetchCordinates(Activity activity, String provider, LocationCallbackListener listener) {
        this.mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        this.mProvider = provider;
        this.mListener = listener;
    }

    @Override
    protected Location doInBackground(Void... params) {
        try {
            if (mLocationManager != null) {
                return mLocationManager.getLastKnownLocation(mProvider);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "No location from " + mProvider + ": " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Location location) {
        super.onPostExecute(location);
        mListener.getLocation(location != null ? location : new Location(mProvider));
    }
}

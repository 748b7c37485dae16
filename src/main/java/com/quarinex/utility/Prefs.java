/*
 * Wraps one private SharedPreferences file with a getter and a setter for each setting. The keys
 * come mostly from Constants, plus two local keys for map shapes. Strings go through getString and
 * putString, so a missing key reads as "". The frame size alone is stored as an int. Each instance
 * is a thin view over the file, and Util creates a new one on every call for the shape data.
 */
package com.quarinex.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in the Constants.PREF_NAME preferences file. Every read goes to the file, so
 * separate instances see each other's writes. String values default to "".
 */
public class Prefs {

    // Shapes drawn on the map screens, as ObjectSerializer strings (see Util).
    private static final String MULTI_POLYGON_ARRAY = "MULTI_POLYGON_ARRAY";
    private static final String MULTI_POLYGON_ARRAY_VILLAGE = "MULTI_POLYGON_ARRAY_VILLAGE";

    private final SharedPreferences mPreferences;

    public Prefs(Context context) {
        mPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // The "" default means callers cannot tell an unset key from one that was set to the empty
        // string.
        return mPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getter right after a setter sees the new value while the disk write may still be
        // pending.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getLoginStatus() {
        return getString(Constants.LOGIN_STATUS);
    }

    public void setLoginStatus(String loginStatus) {
        putString(Constants.LOGIN_STATUS, loginStatus);
    }

    public String getHomePageStatus() {
        return getString(Constants.HOME_PAGE_STATUS);
    }

    public void setHomePageStatus(String homePageStatus) {
        putString(Constants.HOME_PAGE_STATUS, homePageStatus);
    }

    public String getUserID() {
        return getString(Constants.USERID);
    }

    public void setUserID(String userID) {
        putString(Constants.USERID, userID);
    }

    public String getUserName() {
        return getString(Constants.USERNAME);
    }

    public void setUserName(String userName) {
        putString(Constants.USERNAME, userName);
    }

    public String getUserDivisionId() {
        return getString(Constants.USERDIVISIONID);
    }

    public void setUserDivisionId(String userDivisionId) {
        putString(Constants.USERDIVISIONID, userDivisionId);
    }

    public String getUserRegionId() {
        return getString(Constants.USERREGIONID);
    }

    public void setUserRegionId(String userRegionId) {
        putString(Constants.USERREGIONID, userRegionId);
    }

    /** -1 until the frame height has been measured. */
    public int getFrameSize() {
        return mPreferences.getInt(Constants.FRAME_SIZE, -1);
    }

    public void setFrameSize(int frameSize) {
        // Stored as an int, unlike the other settings, so it must be read with getInt; reading
        // this key with getString would throw ClassCastException.
        mPreferences.edit().putInt(Constants.FRAME_SIZE, frameSize).apply();
    }

    public String getDivisionId() {
        return getString(Constants.DIVISIONID);
    }

    public void setDivisionId(String divisionId) {
        putString(Constants.DIVISIONID, divisionId);
    }

    public String getDivisionName() {
        return getString(Constants.DIVISIONNAME);
    }

    public void setDivisionName(String divisionName) {
        putString(Constants.DIVISIONNAME, divisionName);
    }

    /**
     * Latitude and longitude are kept as text for callers to parse; a "" result comes either from
     * an unset key or from a stored empty string.
     */
    public String getMyLat() {
        return getString(Constants.LAT);
    }

    public void setMyLat(String myLat) {
        putString(Constants.LAT, myLat);
    }

    public String getMyLong() {
        return getString(Constants.LONG);
    }

    public void setMyLong(String myLong) {
        putString(Constants.LONG, myLong);
    }

    public String getProjectId() {
        return getString(Constants.PROJECTID);
    }

    public void setProjectId(String projectId) {
        putString(Constants.PROJECTID, projectId);
    }

    public String getMultiPolygonArray() {
        return getString(MULTI_POLYGON_ARRAY);
    }

    /**
     * Util passes "" here to clear the shapes, and Util's reader turns "" back into an empty list.
     */
    public void setMultiPolygonArray(String multiPolygonArray) {
        putString(MULTI_POLYGON_ARRAY, multiPolygonArray);
    }

    public String getMultiPolygonArrayForVillage() {
        return getString(MULTI_POLYGON_ARRAY_VILLAGE);
    }

    public void setMultiPolygonArrayForVillage(String multiPolygonArray) {
        putString(MULTI_POLYGON_ARRAY_VILLAGE, multiPolygonArray);
    }
}

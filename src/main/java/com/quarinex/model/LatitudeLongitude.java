package com.quarinex.model;

import java.io.Serializable;

/**
 * Serializable lat/lon pair that stands in for a map marker when a shape is stored.
 */
public class LatitudeLongitude implements Serializable {

    private static final long serialVersionUID = 1L;
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}

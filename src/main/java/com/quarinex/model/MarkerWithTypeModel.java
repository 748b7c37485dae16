package com.quarinex.model;

import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One shape drawn on the map: its markers and its type ("line" or "poly").
 */
public class MarkerWithTypeModel implements Serializable {

    private ArrayList<Marker> marker = new ArrayList<>();
    private String type = "";

    public ArrayList<Marker> getMarker() {
        return marker;
    }

    public void setMarker(ArrayList<Marker> marker) {
        this.marker = marker;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

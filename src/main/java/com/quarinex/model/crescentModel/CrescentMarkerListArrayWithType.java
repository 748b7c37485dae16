/*
 * Holds one drawn shape as a list of LatitudeLongitude points plus its type text, in a form that
 * Java serialization can store. The getter returns the held list itself, and the setter stores the
 * given list by reference.
 */
package com.quarinex.model.crescentModel;

import com.quarinex.model.LatitudeLongitude;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable form of a drawn shape: its points and its type ("line" or "poly").
 */
public class CrescentMarkerListArrayWithType implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored copies readable after field changes that
     * serialization treats as compatible.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<LatitudeLongitude> marker = new ArrayList<>();
    private String type = "";

    public ArrayList<LatitudeLongitude> getMarker() {
        return marker;
    }

    public void setMarker(ArrayList<LatitudeLongitude> marker) {
        this.marker = marker;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

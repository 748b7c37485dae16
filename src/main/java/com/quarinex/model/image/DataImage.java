/*
 * Pairs one tag id with a list of image path strings. The getter hands out the live list, so
 * callers can add paths to it directly, while setArrImage replaces the list.
 */
package com.quarinex.model.image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Image paths captured for one form field, grouped by tag.
 */
public class DataImage implements Serializable {

    private static final long serialVersionUID = 1L;
    private String tagId = "";
    private ArrayList<String> arrImage = new ArrayList<>();

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public ArrayList<String> getArrImage() {
        return arrImage;
    }

    public void setArrImage(ArrayList<String> arrImage) {
        this.arrImage = arrImage;
    }
}

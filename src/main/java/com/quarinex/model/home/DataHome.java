/*
 * Response holder pairing the DataCommon fields with a list of DataHomeItems; details is
 * package-private, so Jackson reaches it through its getter and setter, and it starts empty.
 */
package com.quarinex.model.home;

import com.quarinex.model.common.DataCommon;

import java.io.Serializable;
import java.util.ArrayList;

public class DataHome extends DataCommon implements Serializable {

    ArrayList<DataHomeItems> details = new ArrayList<>();

    public ArrayList<DataHomeItems> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<DataHomeItems> details) {
        this.details = details;
    }
}

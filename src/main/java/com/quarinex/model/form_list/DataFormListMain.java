/*
 * Wraps a list of DataFormList records together with the DataCommon fields; details starts empty,
 * so a reply without that key gives an empty list rather than null.
 */
package com.quarinex.model.form_list;

import com.quarinex.model.common.DataCommon;

import java.io.Serializable;
import java.util.ArrayList;

public class DataFormListMain extends DataCommon implements Serializable {

    public ArrayList<DataFormList> details = new ArrayList<>();

    public ArrayList<DataFormList> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<DataFormList> details) {
        this.details = details;
    }
}

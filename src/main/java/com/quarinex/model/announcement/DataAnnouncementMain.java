/*
 * Adds a DataAnnouncement list to whatever DataCommon carries, in a serializable object.
 */
package com.quarinex.model.announcement;

import com.quarinex.model.common.DataCommon;

import java.io.Serializable;
import java.util.ArrayList;

public class DataAnnouncementMain extends DataCommon implements Serializable {
    /**
     * Starts empty, so reads before any set see no entries rather than null.
     */
    public ArrayList<DataAnnouncement> details = new ArrayList<>();

    public ArrayList<DataAnnouncement> getDetails()  {
        return details;
    }

    public void setDetails( ArrayList<DataAnnouncement> details) {
        this.details = details;
    }
}

/*
 * Response holder for notifications: the DataCommon fields plus a details list of DataNotification
 * entries, created empty so a reply without the key leaves an empty list rather than null.
 */
package com.quarinex.model.notification;

import com.quarinex.model.common.DataCommon;

import java.io.Serializable;
import java.util.ArrayList;

public class DataNotificationMain extends DataCommon implements Serializable {

    public ArrayList<DataNotification> details = new ArrayList<>();

    public ArrayList<DataNotification> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<DataNotification> details) {
        this.details = details;
    }
}

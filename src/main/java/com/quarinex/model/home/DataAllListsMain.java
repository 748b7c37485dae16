/*
 * Top-level reply for the all-lists request: the DataCommon fields plus userId, which is null
 * until set, and all_projects, which starts as an empty DataAllList so its lists can be read
 * without a null check.
 */
package com.quarinex.model.home;

import com.quarinex.model.common.DataCommon;

import java.io.Serializable;

public class DataAllListsMain extends DataCommon implements Serializable {

    public String userId;
    public DataAllList all_projects = new DataAllList();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DataAllList getAll_projects() {
        return all_projects;
    }

    public void setAll_projects(DataAllList all_projects) {
        this.all_projects = all_projects;
    }
}

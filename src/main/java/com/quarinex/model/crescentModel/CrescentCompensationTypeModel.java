/*
 * Holds compensatonId and compensationName as a serializable pair of strings, each read and
 * replaced through a plain getter and setter.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class CrescentCompensationTypeModel implements Serializable {

    /**
     * No initializer, so both getters return null until the matching setter runs.
     */
    private String compensatonId;
    private String compensationName;
    public String getCompensatonId() {
        return compensatonId;
    }

    public void setCompensatonId(String compensatonId) {
        this.compensatonId = compensatonId;
    }

    public String getCompensationName() {
        return compensationName;
    }

    public void setCompensationName(String compensationName) {
        this.compensationName = compensationName;
    }
}

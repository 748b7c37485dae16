/*
 * Jackson reads a reply's status and message keys into two public fields, which can be reached
 * directly or through the getters and setters; any other key is skipped.
 */
package com.quarinex.model.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Common reply envelope: status and message. Both stay null when the reply lacks them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataCommon implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The field is Boolean, not boolean, so callers must check for null as well as true and false
     * before unboxing.
     */
    @JsonProperty("status")
    public Boolean status;
    @JsonProperty("message")
    public String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

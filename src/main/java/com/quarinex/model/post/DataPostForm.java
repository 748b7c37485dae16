/*
 * Jackson reads the reply keys "status" and "id" into this serializable bean and drops the rest.
 */
package com.quarinex.model.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The result object of a form submit reply: status and the saved form id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataPostForm implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A Boolean rather than a boolean, so getStatus returns null when the reply has no status key,
     * and callers that unbox it must check first.
     */
    @JsonProperty("status")
    private Boolean status;
    @JsonProperty("id")
    private String id = "";

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

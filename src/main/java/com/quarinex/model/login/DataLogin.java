/*
 * Extends DataCommon with six string fields describing the signed-in user, which Jackson fills
 * while skipping JSON keys it does not know. Each field starts as an empty string, so a key
 * missing from the reply reads back as "" rather than null.
 */
package com.quarinex.model.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.quarinex.model.common.DataCommon;

import java.io.Serializable;

/**
 * Reply of the login call: status and message from DataCommon, and the signed-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataLogin extends DataCommon implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With no JsonProperty annotations here, Jackson matches keys by the bean names of the getters
     * and setters, such as userId and regionId.
     */
    private String userId = "";
    private String name = "";
    private String email = "";
    private String role = "";
    private String regionId = "";
    private String divisionId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }
}

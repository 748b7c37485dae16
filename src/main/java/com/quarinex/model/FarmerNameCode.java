/*
 * Holds one farmer row as five strings, each read and written through a plain getter and setter
 * with no checks. Every field starts as "", so a getter returns "" rather than null until a setter
 * stores another value, and a setter given null stores null.
 */
package com.quarinex.model;

import java.io.Serializable;

/**
 * Farmer row of the local table (id, name, code, cluster and village); fields default to "".
 */
public class FarmerNameCode implements Serializable {

    /**
     * The accessor names keep the snake_case of the fields, as in getFarmer_id.
     */
    private String farmer_id = "";
    private String farmer_name = "";
    private String farmer_code = "";
    private String clusterId = "";
    private String villageId = "";

    public String getFarmer_id() {
        return farmer_id;
    }

    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    public String getFarmer_name() {
        return farmer_name;
    }

    public void setFarmer_name(String farmer_name) {
        this.farmer_name = farmer_name;
    }

    public String getFarmer_code() {
        return farmer_code;
    }

    public void setFarmer_code(String farmer_code) {
        this.farmer_code = farmer_code;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}

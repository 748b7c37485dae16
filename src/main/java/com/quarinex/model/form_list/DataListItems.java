package com.quarinex.model.form_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One option of a radio, checkbox or drop-down field. toString gives the option text for spinners.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataListItems implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("option")
    private String option = "";

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    @Override
    public String toString() {
        return option == null ? "" : option;
    }
}

package com.quarinex.model.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of the project_type list; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataProjectType implements Serializable {

    private static final long serialVersionUID = 1L;
}

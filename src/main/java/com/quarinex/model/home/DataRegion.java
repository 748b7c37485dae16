package com.quarinex.model.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of the region list; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataRegion implements Serializable {

    private static final long serialVersionUID = 1L;
}

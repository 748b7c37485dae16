package com.quarinex.model.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One item of the home drop-down reply; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataHomeItems implements Serializable {

    private static final long serialVersionUID = 1L;
}

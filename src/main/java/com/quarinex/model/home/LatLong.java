package com.quarinex.model.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One point of a form filter's lat_long list; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LatLong implements Serializable {

    private static final long serialVersionUID = 1L;
}

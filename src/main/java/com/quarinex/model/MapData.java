package com.quarinex.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The "mapdata" object of a form filter; its keys are not read, unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapData implements Serializable {

    private static final long serialVersionUID = 1L;
}

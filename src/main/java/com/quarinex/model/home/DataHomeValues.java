package com.quarinex.model.home;

import java.io.Serializable;

/**
 * Home selection passed to the add/view fragments; no member is read.
 */
public class DataHomeValues implements Serializable {

    private static final long serialVersionUID = 1L;
}

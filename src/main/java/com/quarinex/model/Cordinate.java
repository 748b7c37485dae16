package com.quarinex.model;

import java.io.Serializable;

/**
 * A map coordinate; only declared as a list element type, no member is read.
 */
public class Cordinate implements Serializable {

}

package com.quarinex.model.notification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One notification of the notification reply; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataNotification implements Serializable {

    private static final long serialVersionUID = 1L;
}

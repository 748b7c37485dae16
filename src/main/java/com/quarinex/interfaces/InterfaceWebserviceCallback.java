package com.quarinex.interfaces;

/**
 * Result of a tasks/* web-service call, delivered on the UI thread.
 */
public interface InterfaceWebserviceCallback<T> {

    void webServiceDataRetrieveSuccess(T data);

    void webServiceDataRetrieveFailed();
}

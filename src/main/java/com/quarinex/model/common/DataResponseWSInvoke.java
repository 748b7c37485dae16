package com.quarinex.model.common;

/**
 * Result of one HTTP call: status code and body text.
 */
public class DataResponseWSInvoke {

    private int status_line;
    private String response;

    public int getStatus_line() {
        return status_line;
    }

    public void setStatus_line(int status_line) {
        this.status_line = status_line;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}

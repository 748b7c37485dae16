/*
 * Wraps the DataPostForm found under a reply's result key; it starts as a new empty object rather
 * than null.
 */
package com.quarinex.model.post;

import java.io.Serializable;

public class DataPostFormMain implements Serializable {

    DataPostForm result = new DataPostForm();

    public DataPostForm getResult() {
        return result;
    }

    public void setResult(DataPostForm result) {
        this.result = result;
    }
}

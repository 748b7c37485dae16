/*
 * Carries the same name, path, action and MIME fields as FileDetails but no stream, so instances
 * can go through Java serialization. String fields default to empty strings and actionType
 * defaults to 0.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * Serializable copy of FileDetails without the stream, kept in the local tables.
 */
public class FileDetailsTemp implements Serializable {

    /**
     * Fixed at 1 so that stored copies still deserialize after compatible edits to the class.
     * Changing it makes older stored instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String fileName = "";
    private String filePath = "";
    private String selectedFilePath = "";
    private int actionType;
    private String mimeType = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSelectedFilePath() {
        return selectedFilePath;
    }

    public void setSelectedFilePath(String selectedFilePath) {
        this.selectedFilePath = selectedFilePath;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}

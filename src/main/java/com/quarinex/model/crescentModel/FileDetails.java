/*
 * Holds one chosen file's name, two path strings, an action code, a MIME type and the InputStream
 * to read it from. Every String field starts as an empty string, so its getter returns "" rather
 * than null until a setter stores something else.
 */
package com.quarinex.model.crescentModel;

import java.io.InputStream;

/**
 * A file picked for upload, with its open stream. Not Serializable (the stream cannot be);
 * FileDetailsTemp is the stored twin.
 */
public class FileDetails {

    private String fileName = "";
    private String filePath = "";
    private String selectedFilePath = "";
    /**
     * Starts as null and stays null until setInputStream is called. This class neither opens nor
     * closes the stream, so whoever sets it must close it.
     */
    private InputStream inputStream;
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

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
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

package com.quarinex.interfaces;

/**
 * Upload button of a form's file field: the field id and its allowed upload count.
 */
public interface InterfaceUploadImage {

    void onClickUpload(String picId, String uploadCount);
}

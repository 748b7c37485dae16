package com.quarinex.interfaces;

/**
 * Raw reply body of a multipart upload ("" when the upload failed).
 */
public interface MultipartPostCallback {

    void onMultipartPost(String response);
}

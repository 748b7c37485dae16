/*
 * Uploads the images attached to a form. Each image path is decoded to a bitmap, encoded as PNG
 * and then as Base64, and all of them are posted with the form ID in a single request. The
 * encoding loop in doInBackground must run before buildProperty, because buildProperty reads the
 * arrImageData list that the loop fills. A successful reply is parsed into a DataFormListMain and
 * handed to the callback on the UI thread.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.form_list.DataFormListMain;
import com.quarinex.model.image.DataImage;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AsynctaskUploadImage extends AsyncTask<Void, Void, Void> {


    private String form_id;
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private DataResponseWSInvoke response;
    /**
     * Groups of images. Each DataImage holds a list whose elements are turned into file paths with
     * toString.
     */
    private ArrayList<DataImage> arrImageList;
    /**
     * Base64 strings in upload order. doInBackground fills the list and buildProperty reads it,
     * and it is never cleared, so running the same instance twice is not supported by AsyncTask
     * anyway.
     */
    private ArrayList<String> arrImageData;
    private InterfaceWebserviceCallback<DataFormListMain> mInterfaceWebserviceCallback;
    /**
     * Starts as an empty DataFormListMain. A non-success status or a parse exception clears it,
     * so the failure callback is called.
     */
    private DataFormListMain mDataUploadImage;


    public AsynctaskUploadImage(Context context, String form_id, ArrayList<DataImage> arrImageList, InterfaceWebserviceCallback<DataFormListMain> mInterfaceWebserviceCallback){
        this.mContext = context;
        this.form_id = form_id;
        this.arrImageList = arrImageList;
        arrImageData = new ArrayList<>();
        mProgressDialog = new ProgressDialog(mContext);
        mDataUploadImage = new DataFormListMain();
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Please wait image is getting uploaded. Image uploading is totally dependent on internet speed, it may take time.");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... params) {


        // Images from all groups are flattened into one list in order. For example, groups of 2
        // and 1 images produce entries 0, 1 and 2.
        if (arrImageList.size()>0){
            for (int imgCount = 0 ; imgCount <arrImageList.size() ;imgCount ++){

                for (int imgCount1 = 0; imgCount1<arrImageList.get(imgCount).getArrImage().size() ;imgCount1++){

                    // Each bitmap is written to an in-memory PNG stream and then Base64-encoded
                    // with DEFAULT flags, which wrap lines. Every encoded image stays in memory
                    // until the request has been built.
                    Bitmap bitmap =Util.decodeFileFromPath(mContext,arrImageList.get(imgCount).getArrImage().get(imgCount1).toString());
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                    String image_str = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                    arrImageData.add(image_str);

                }
            }
        }
        // The POST is sent even when there are no images, and then it carries only the id field.
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.POST, "https://kyc.portal.example/webservice/dataform/formImage", buildProperty());
        if(response.getStatus_line() == Constants.REQUEST_SUCCESS)
            startParsing(response.getResponse());
        else
            mDataUploadImage = null;
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The dialog is created in the constructor, so this null check always passes, and dismiss
        // runs whether or not the dialog is still showing.
        if(mProgressDialog != null) mProgressDialog.dismiss();
        if(mDataUploadImage != null) {
            mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataUploadImage);
        }
        else
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
    }

    private List<NameValuePair> buildProperty() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", form_id));

        if(arrImageData !=null && !arrImageData.isEmpty()){

            for (int iImage =0 ; iImage<arrImageData.size() ;iImage++){
                // The fields are named image[0], image[1] and so on, following arrImageData order.
                // Calling toString on the stored String returns it unchanged.
                nameValuePairs.add(new BasicNameValuePair("image["+iImage+"]", arrImageData.get(iImage).toString()));
            }
        }

        return nameValuePairs;
    }

    /**
     * Unknown properties are ignored. A parse exception is printed and clears mDataUploadImage.
     */
    private void startParsing(String result) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            mDataUploadImage = mapper.readValue(result, DataFormListMain.class);
        } catch (Exception e) {
            e.printStackTrace();
            mDataUploadImage = null;
        }
    }
}

/*
 * Lets the user capture photos for a form with the camera and returns their URIs to the calling
 * screen. The paths and count already attached arrive as intent extras; tapping the preview
 * launches the camera with an output file URI, and onActivityResult records that URI and shows it.
 * Submitting asks for confirmation, recomputes the running total and then either offers more
 * captures or forces a return. Every exit (Back, Go Back, system back) sends the count and the
 * merged path list with result code 9876.
 */
package com.quarinex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.R;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This class is used to capture images with the camera and add them to a form.
 */
public class ActivityImageCapture extends ActivityBase {

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private ImageView iv_captured_image;
    /**
     * Output URI given to the camera; onActivityResult reads it, so it must still hold the URI
     * from the most recent launch, also after a recreation (onSaveInstanceState keeps it).
     */
    private Uri fileURI = null;
    private Uri fileUri;
    private RelativeLayout rl_image;
    /**
     * URIs captured during this visit only; they are appended to previousImageArr on every exit.
     */
    private ArrayList<String> arrImagePath;
    private ArrayList<String> previousImageArr;
    private Button btn_imagesubmit;
    /**
     * previouscount is the number of images already attached when the screen opened; uploadcount
     * is previouscount plus this visit's captures, recomputed only when a submit is confirmed.
     */
    private int uploadcount = 0, previouscount = 0;
    private String imageUri = "", temp_image_uri = "";
    private Bitmap uploadImageBitmap = null;
    private Prefs mPrefs;

    /**
     * This method is used to initialize the UI elements and the method is called then.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_imagecapture);
        mPrefs = new Prefs(this);
        getBundleValues();
        initview();
        // Recreated while the camera was in front: its output URI and this visit's captures return.
        if (savedInstanceState != null) {
            fileURI = savedInstanceState.getParcelable("fileURI");
            arrImagePath = savedInstanceState.getStringArrayList("arrImagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileURI", fileURI);
        outState.putStringArrayList("arrImagePath", arrImagePath);
    }

    /**
     * This method is used to initialize the values through bundle.
     */
    private void getBundleValues() {
        // getExtras() must be non-null here; a missing "imageArr" is replaced with an empty list
        // so the addAll on exit still works.
        previousImageArr = (ArrayList<String>) getIntent().getExtras().getSerializable("imageArr");
        if (previousImageArr == null) {
            previousImageArr = new ArrayList<>();
        }
        previouscount = getIntent().getIntExtra("uploadcount", 0);
    }

    /**
     * This method is used to initialize the elements & widgets used in the screen.
     */
    public void initview() {

        // Starts empty; onCreate puts back the captures saved before a recreation.
        arrImagePath = new ArrayList();


        // tv_user_name comes from the base header, which super.onCreate has already wired.
        tv_user_name.setText("Logged in as: " + mPrefs.getUserName());


        iv_captured_image = (ImageView) findViewById(R.id.iv_captured_image);
        iv_captured_image.setOnClickListener(this);


        btn_imagesubmit = (Button) findViewById(R.id.btn_imagesubmit);
        btn_imagesubmit.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        // For example, a height of 1920 gives the image 840 and its container 850, leaving the
        // container 10 px taller than the image.
        int height = display.getHeight();

        ViewGroup.LayoutParams params = iv_captured_image.getLayoutParams();
        params.height = (height / 2) - 120;

        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        ViewGroup.LayoutParams paramsrl = rl_image.getLayoutParams();
        paramsrl.height = (height / 2) - 110;


    }

    /**
     * Handles clicks on the captured image (take a picture) and the submit button.
     */

    @Override
    public void onClick(View v) {
        // The base class handles the header ids (home and the offline label) before the ids for
        // this screen.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_captured_image:
                // Earlier images and every capture here count, confirmed or not. For example, with
                // previouscount 2 the camera opens once, and that capture blocks further ones.
                if (previouscount + arrImagePath.size() <= 2) {
                    onTakePictureClicked();
                }
                break;
            case R.id.btn_imagesubmit:
                // The preview is cleared after each confirmed add, so a null drawable means no new
                // capture has been shown since then.
                if (iv_captured_image.getDrawable() == null) {
                    Util.showMessageWithOk(this, "You haven't selected any Image!!\nPlease select an Image.");
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityImageCapture.this);
                    builder.setMessage("Do you want to add the image?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            clearPictureUploadView();
                            // For example, 1 earlier image plus 1 captured here gives 2, which is
                            // still within the limit, so the More or Back dialog appears.
                            uploadcount = previouscount + arrImagePath.size();

                            if (uploadcount <= 2) {
                                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(ActivityImageCapture.this);
                                builder2.setMessage("Selected picture has been added successfully. You can take more picture or return back to upload the form.");
                                builder2.setPositiveButton("More", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        clearPictureUploadView();
                                        uploadcount = previouscount + arrImagePath.size();
                                    }
                                });
                                builder2.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        Bundle bnd = new Bundle();
                                        bnd.putInt("uploadcount", uploadcount);
                                        previousImageArr.addAll(arrImagePath);
                                        bnd.putSerializable("imagepath", previousImageArr);
                                        i.putExtras(bnd);
                                        // Result code 9876 plus the "uploadcount" and "imagepath"
                                        // extras is what the calling screen gets back; the same
                                        // bundle is built on all three exit paths.
                                        setResult(Constants.IMGACTIVITY_REQUEST_CODE, i);
                                        overridePendingTransition(R.animator.activity_back_in, R.animator.activity_back_out);
                                        finish();
                                    }
                                });
                                android.app.AlertDialog alert = builder2.create();
                                // Not cancelable, so the user has to pick one of the buttons.
                                alert.setCancelable(false);
                                alert.show();
                            } else {
                                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(ActivityImageCapture.this);
                                builder2.setMessage("Selected picture has been added successfully. Now you have reached the maximum limit. Please go back to upload form screen from where you can edit and delete added pictures.");
                                builder2.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        Bundle bnd = new Bundle();
                                        bnd.putInt("uploadcount", uploadcount);
                                        previousImageArr.addAll(arrImagePath);
                                        bnd.putSerializable("imagepath", previousImageArr);
                                        i.putExtras(bnd);
                                        setResult(Constants.IMGACTIVITY_REQUEST_CODE, i);
                                        overridePendingTransition(R.animator.activity_back_in, R.animator.activity_back_out);
                                        finish();
                                    }
                                });
                                android.app.AlertDialog alert = builder2.create();
                                alert.setCancelable(false);
                                alert.show();
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The captured URI was already added in onActivityResult, so Cancel
                            // only closes the dialog; the image still goes back on exit.
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCancelable(false);
                    alert.show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * This method is to capture the desired image.
     */
    private void onTakePictureClicked() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mediaFile = getOutputMediaFile();
        // Without the storage folder there is no file for the camera to write to.
        if (mediaFile == null) {
            Util.showMessageWithOk(this, "The picture folder could not be created.");
            return;
        }
        // Below API 23 a plain file URI is handed to the camera. From 23 on, a FileProvider URI
        // under the package name plus ".provider" is used, with read permission granted, and the
        // camera is only launched if an app can handle the intent. Both branches use request code
        // 1886, which onActivityResult checks.
        if (Build.VERSION.SDK_INT < 23) {
            fileURI = Uri.fromFile(mediaFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileURI);
            startActivityForResult(takePictureIntent, Constants.IMAGE_CAMERA_REQUESTCODE);
        } else {
            File file = new File(Uri.fromFile(mediaFile).getPath());
            fileURI = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext()
                            .getPackageName() + ".provider", file);
            takePictureIntent
                    .putExtra(MediaStore.EXTRA_OUTPUT, fileURI);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, Constants.IMAGE_CAMERA_REQUESTCODE);
            }
        }
    }


    /**
     * This method is create a directory to store the images.
     *
     * @return file.
     */
    private static File getOutputMediaFile() {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory()
                        + "/Rtag_Images");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {

                // Returns null when the folder cannot be created.
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;

        // The name has one-second resolution, so two captures in the same second map to the same
        // file.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * This method is used to clear the added image is displayed in the imageview.
     */
    private void clearPictureUploadView() {
        // Removing the bitmap makes getDrawable return null, which the submit check relies on.
        iv_captured_image.setImageBitmap(null);
    }


    /**
     * This method gets the result of camera activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if the result is capturing Image
        if (requestCode == Constants.IMAGE_CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            // Only a successful result with request code 1886 records fileURI; a cancelled capture
            // adds nothing.
            arrImagePath.add(fileURI.toString());
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);

            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
            config.writeDebugLogs(); // Remove for release


            // The shared ImageLoader is set up with this configuration and then given the default
            // one before the captured URI is loaded into the preview.
            ImageLoader.getInstance().init(config.build());
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            String url = "" + fileURI.toString();

            try {
                imageLoader.displayImage(url, iv_captured_image);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle bnd = new Bundle();
        // Sends the count of the earlier paths plus every URI captured here, together with those
        // paths.
        bnd.putInt("uploadcount", previouscount + arrImagePath.size());
        previousImageArr.addAll(arrImagePath);
        bnd.putSerializable("imagepath", previousImageArr);
        i.putExtras(bnd);
        setResult(Constants.IMGACTIVITY_REQUEST_CODE, i);
        overridePendingTransition(R.animator.activity_back_in, R.animator.activity_back_out);
        finish();

    }
}

/*
 * Collects one monitoring entry for the project activity named in the launching intent and either
 * posts it to the server or stores it locally when there is no connection. The entry holds text
 * fields, a progress value, a beneficiary type, attached files and the device's last known
 * position. onCreate reads the intent extras before binding views, because the slider set-up
 * parses the minimum progress; the location and beneficiary lookups then fill views
 * asynchronously. Attachments are kept in two parallel lists that must keep the same length and
 * order. When online, the form is posted first, and only a successful post that has files leads to
 * a multipart upload keyed by the returned id.
 */
package com.quarinex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.CrescentBeneficiariesDataTable;
import com.quarinex.db.CrescentMonitoringDataTable;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.BeneficiaryModel;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.model.crescentModel.ProjectActivitiesModel;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Constants;
import com.quarinex.utility.FilePath;
import com.quarinex.utility.FileUtils;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends FragmentActivity so the support fragment manager can host the map fragment and the OK
 * dialog fragment shown by showGpsServiceNotActive.
 */
public class ActivityAddMonitoring extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Request code sent with the fine-location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /*Pick files from gallery*/
    private static final int galleryRequestCode = 1001;
    /**
     * Both request codes are case labels in the switch in onActivityResult, so they must stay
     * distinct compile-time constants: 1001 routes a result to the document-picker branch and 1002
     * to the camera branch.
     */
    private static final int cameraRequestCode = 1002;

    /**
     * Holds this activity so anonymous listeners can build dialogs, toasts, database helpers and
     * Volley managers without qualifying the outer instance.
     */
    private Context activity;
    private Prefs mPrefs;
    private VolleyTaskManager mVolleyTaskManager;
    private ProgressDialog mProgressDialog;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private GoogleMap mMap;
    /**
     * et_progress is a read-only TextView that shows the accepted progress as a percentage; it is
     * never edited directly.
     */
    private TextView tv_latitude, tv_longitude, tv_date, tv_time, tv_header_view, et_progress;
    private EditText et_title, et_description, et_remark, et_number_job_created, et_number_of_beneficiaries;
    private DropDownViewForXML dropDown_project_activity, dropDown_type_of_beneficiaries;
    private SeekBar seekBar_progress;
    private ArrayList<ProjectActivitiesModel> projectActivitiesArray;
    /**
     * Beneficiary types in the same order as the dropdown titles, so a dropdown position can be
     * used directly as an index into this list.
     */
    private ArrayList<BeneficiaryModel> bmListArray;
    private LinearLayout ll_add_image_doc;
    /**
     * cameraImagePath is set just before the camera is launched and read back in onActivityResult,
     * so it carries the target file across the round trip.
     */
    private String projectActivityNo, cameraImagePath = "", projectActivityName = "", beneficiariesTypeName = "", beneficiariesType;
    private ImageView iv_add_image_monitoring, iv_home;
    /**
     * imageDocFileList holds FileDetails with open input streams and is used for upload and for
     * the on-screen rows; it is the list whose size limits new attachments.
     */
    private ArrayList<FileDetails> imageDocFileList;
    /**
     * imageDocFileListTemp mirrors imageDocFileList entry for entry but has no streams set, and it
     * is the list serialised into an offline record; deletion removes the same index from both.
     */
    private ArrayList<FileDetailsTemp> imageDocFileListTemp;
    private boolean mLocationPermissionGranted = false;
    /**
     * minProgress comes from the intent and is the lowest value the slider accepts; progressUpdate
     * is the value actually sent or saved, starting at minProgress.
     */
    private String activityId = "", activityname = "", minProgress = "", progressUpdate = "";

    /**
     * Order matters: extras are read before initAddMonitor parses minProgress, and initAddMonitor
     * creates mPrefs and binds views before the date, location and beneficiary steps write into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_monitoring_layout);
        activity = this;
        getActivityNameAndActivityId();
        initAddMonitor();
        setProgressBarSetUp();
        setDateTime();
        getMyCurrentLocation();
        projectActivityListApiCall();
        beneficiariesTypeListApiCall();
    }

    /**
     * The spinner cannot be cancelled by the user; it is shown only through showProgressDialog and
     * removed only through hideProgressDialog, both of which check isShowing first.
     */
    private void setProgressBarSetUp() {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Please Wait...");
    }

    /**
     * Precondition: the launching intent must carry extras, because getExtras returns null when
     * there are none. ACTIVITY_PROGRESS must be an integer string, because initAddMonitor passes
     * it to Integer.valueOf.
     */
    private void getActivityNameAndActivityId() {
        activityId = getIntent().getExtras().getString("ACTIVITY_ID");
        activityname = getIntent().getExtras().getString("ACTIVITY_NAME");
        minProgress = getIntent().getExtras().getString("ACTIVITY_PROGRESS");
    }

    /**
     * Online, this fetches the types, fills the dropdown and caches the list in the local table;
     * offline, it reads that cache instead. Example: details [{MOD_ID:"3",
     * MOD_DISP_TITLE:"Farmers"}] give titles ["Farmers"], and choosing position 0 later sets
     * beneficiariesType to "3".
     */
    private void beneficiariesTypeListApiCall() {
        bmListArray = new ArrayList<>();
        if (Util.checkConnectivity(activity)) {
            this.mVolleyTaskManager = new VolleyTaskManager(this.activity);
            this.mVolleyTaskManager.doGetBeneficiariesType(this.mPrefs.getUserID(), true, new ServerResponseCallback() {
                public void onSuccess(JSONObject response) {
                    // A false status, or a call to onError, leaves bmListArray empty and the
                    // dropdown without items.
                    if (response.optBoolean("status")) {
                        JSONArray jArray = response.optJSONArray("details");
                        for (int i = 0; i < jArray.length(); i++) {
                            BeneficiaryModel bm = new BeneficiaryModel();
                            bm.setMOD_ID(jArray.optJSONObject(i).optString("MOD_ID"));
                            bm.setMOD_DISP_TITLE(jArray.optJSONObject(i).optString("MOD_DISP_TITLE"));
                            bmListArray.add(bm);
                        }
                        // Index i of the titles array matches index i of bmListArray, which the
                        // dropdown item listener relies on.
                        String[] beneficiaryTypeTitles = new String[bmListArray.size()];
                        for (int i = 0; i < bmListArray.size(); i++) {
                            beneficiaryTypeTitles[i] = bmListArray.get(i).getMOD_DISP_TITLE();
                        }
                        dropDown_type_of_beneficiaries.setItems(beneficiaryTypeTitles);
                        // Writing the fetched list to the local table is what makes the offline
                        // branch below able to offer the same choices later.
                        CrescentBeneficiariesDataTable cbdt = new CrescentBeneficiariesDataTable(activity);
                        cbdt.insertAllBeneficiaries(bmListArray);
                    }
                }

                public void onError() {
                }
            });
        } else {
            CrescentBeneficiariesDataTable cbdt = new CrescentBeneficiariesDataTable(activity);
            bmListArray = cbdt.getAllBeneficiaryData();
            // With no cached rows, the dropdown stays empty, so submission stops at the
            // beneficiary-type check.
            if (bmListArray != null && bmListArray.size() > 0) {
                String[] beneficiaryTypeTitles = new String[bmListArray.size()];
                for (int i = 0; i < bmListArray.size(); i++) {
                    beneficiaryTypeTitles[i] = bmListArray.get(i).getMOD_DISP_TITLE();
                }
                dropDown_type_of_beneficiaries.setItems(beneficiaryTypeTitles);
            }
        }
    }

    /**
     * Only shows the activity name from the intent as fixed text in the project-activity dropdown;
     * no request is made here.
     */
    private void projectActivityListApiCall() {
        dropDown_project_activity.setText(activityname);
    }

    /**
     * Date and time come from one Calendar snapshot so they agree with each other; both strings
     * are also stored with an offline record. HH is the 24-hour field, so 3:07 pm shows "15:07",
     * and MMM gives a month abbreviation in the default locale.
     */
    private void setDateTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String date = dateFormat.format(calendar.getTime());
        tv_date.setText(date);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String time = timeFormat.format(calendar.getTime());
        tv_time.setText(time);
    }

    /**
     * The lint warning is suppressed because the permission check is done by hand in the condition
     * below.
     */
    @SuppressLint("MissingPermission")
    private void getMyCurrentLocation() {

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // The last known location is requested only when at least one of the fine or coarse
        // location permissions is held. Otherwise permission is requested and no location is
        // fetched from this call; onRequestPermissionsResult fetches it once the user grants it.
        if (ActivityCompat.checkSelfPermission(ActivityAddMonitoring.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ActivityAddMonitoring.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {
            // Passing the activity ties the listener to its lifecycle. getLastLocation yields null
            // when no fix is cached, which is handled by the else branch.
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(ActivityAddMonitoring.this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {

                    if (location != null) {
                        LatLng yourLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        tv_latitude.setText(String.valueOf(location.getLatitude()));
                        tv_longitude.setText(String.valueOf(location.getLongitude()));
                        // The map reads the coordinates back from these two views, so they must be
                        // set before this call.
                        setMapMarkerView(tv_latitude, tv_longitude);
                    } else {
                        showGpsServiceNotActive();
                    }

                }
            });
        }
    }

    /**
     * Asks only for ACCESS_FINE_LOCATION. getMyCurrentLocation calls this only when neither
     * location permission is held, so on that path the request branch always runs.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            getMyCurrentLocation();
        }
    }

    /**
     * Shown when a permission is held but no last location is available.
     */
    private void showGpsServiceNotActive() {
        Util.ShowOkDialog okDialog = Util.ShowOkDialog.newInstance(true);
        okDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The parameters have the same names as the fields and receive the same views. The coordinates
     * are parsed from their text, which holds String.valueOf of a double, so the parse recovers
     * the same value. Each call adds one marker, and a successful fix triggers one call.
     */
    private void setMapMarkerView(TextView tv_latitude, TextView tv_longitude) {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.my_map_view_monitor);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                // With a minimum zoom of 18, moveCamera below, which sets no zoom of its own,
                // still leaves the view at street level or closer.
                mMap.setMinZoomPreference(18.0f);

                LatLng yourLocation = new LatLng(Double.parseDouble(tv_latitude.getText().toString()), Double.parseDouble(tv_longitude.getText().toString()));
                MarkerOptions markerOptions = new MarkerOptions().position(yourLocation).title("Current Location");
                mMap.addMarker(markerOptions);

                mMap.moveCamera(CameraUpdateFactory.newLatLng(yourLocation));
            }
        });
    }

    @SuppressLint("NewApi")
    private void initAddMonitor() {
        mPrefs = new Prefs(activity);
        imageDocFileList = new ArrayList<>();
        imageDocFileListTemp = new ArrayList<>();

        tv_latitude = (TextView) findViewById(R.id.tv_latitude);
        tv_longitude = (TextView) findViewById(R.id.tv_longitude);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_header_view = (TextView) findViewById(R.id.tv_header_view);
        iv_add_image_monitoring = (ImageView) findViewById(R.id.iv_add_image_monitoring);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        ll_add_image_doc = (LinearLayout) findViewById(R.id.ll_add_image_doc);
        et_title = (EditText) findViewById(R.id.et_title);
        et_description = (EditText) findViewById(R.id.et_description);
        et_number_job_created = (EditText) findViewById(R.id.et_number_job_created);
        et_number_of_beneficiaries = (EditText) findViewById(R.id.et_number_of_beneficiaries);
        et_progress = (TextView) findViewById(R.id.et_progress);
        et_remark = (EditText) findViewById(R.id.et_remark);
        seekBar_progress = (SeekBar) findViewById(R.id.seekBar_progress);
        dropDown_project_activity = (DropDownViewForXML) findViewById(R.id.dropDown_project_activity);
        dropDown_type_of_beneficiaries = (DropDownViewForXML) findViewById(R.id.dropDown_type_of_beneficiaries);

        tv_header_view.setText("Add Monitoring");
        et_progress.setText(minProgress + "%");

        // The progress is set before the change listener is attached, so this initial value does
        // not pass through the minimum check.
        seekBar_progress.setProgress(Integer.valueOf(minProgress));
        seekBar_progress.setMax(100);
        progressUpdate = minProgress;

        seekBar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below minProgress move the thumb but update neither the label nor
                // progressUpdate. Example: with minProgress "40", dragging to 60 stores "60";
                // dragging back to 25 leaves "60" and the label "60%".
                if (Integer.valueOf(minProgress) <= progress) {
                    progressUpdate = String.valueOf(progress);
                    et_progress.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Unlike back, home leaves without confirmation, after cancelling requests queued under
        // the "jobj_req" tag and hiding the spinner.
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().cancelPendingRequests("jobj_req");
                hideProgressDialog();
                finish();
            }
        });

        dropDown_type_of_beneficiaries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes bmListArray directly, which holds because the titles were
                // built from it in the same order.
                beneficiariesType = bmListArray.get(position).getMOD_ID();
                beneficiariesTypeName = bmListArray.get(position).getMOD_DISP_TITLE();
            }
        });

        iv_add_image_monitoring.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN opens the chooser, and returning true consumes the rest of the
                // gesture, so one touch opens at most one dialog. A new file is offered only while
                // fewer than five are attached.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (imageDocFileList.size() < 5) {
                        attachFile();
                    } else {
                        Toast.makeText(activity, "Maximum number of files has already been selected!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Public with a single View parameter, the signature needed for an android:onClick handler in
     * the layout. The checks run in order and stop at the first blank field. The number of
     * beneficiaries is not checked, so it may be sent empty.
     */
    public void OnSubmitMonitorData(View view) {
        if (et_title.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Title Field Is Not Acceptable!");
            return;
        } else if (et_description.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Description Field Is Not Acceptable!");
            return;
        } else if (et_number_job_created.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Number Of Job Created Field Is Not Acceptable!");
            return;
        } else if (dropDown_type_of_beneficiaries.getText().toString().equals("") || dropDown_type_of_beneficiaries.getText().toString().length() == 0) {
            Util.showMessageWithOk(activity, "Please Select Any Type Of Beneficiaries from DropDown!");
            return;
        } else if (et_remark.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Remarks Field Is Not Acceptable!");
        } else {
            // The same map feeds the logged JSON and the POST. BENE_TYPE is whatever the last
            // dropdown click stored in beneficiariesType.
            mVolleyTaskManager = new VolleyTaskManager(activity);
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put("TITLE", et_title.getText().toString());
            jsonParams.put("PROJECT_ID", mPrefs.getProjectId());
            jsonParams.put("PROJECT_ACTIVITY", activityId);
            jsonParams.put("REMARKS", et_remark.getText().toString());
            jsonParams.put("USER_ID", mPrefs.getUserID());
            jsonParams.put("DIVISION_ID", mPrefs.getDivisionId());
            jsonParams.put("DESCRIPTION", et_description.getText().toString());
            jsonParams.put("NO_JOB_CREATED", et_number_job_created.getText().toString());
            jsonParams.put("BENE_TYPE", beneficiariesType);
            jsonParams.put("BENE_NO", et_number_of_beneficiaries.getText().toString());
            jsonParams.put("PROGRESS", progressUpdate);
            jsonParams.put("LAT", tv_latitude.getText().toString());
            jsonParams.put("LONG", tv_longitude.getText().toString());

            JSONObject json = new JSONObject(jsonParams);
            System.out.println("monitoring Request : " + json);

            if (Util.checkConnectivity(activity)) {
                showProgressDialog();
                mVolleyTaskManager.dopostMonitoringdata(jsonParams, false, new ServerResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // When files exist, the spinner stays up and the upload callback hides it.
                        // The server's "id" becomes MONITORING_ID for that upload.
                        if (response.optBoolean("status")) {
                            if (imageDocFileList.size() > 0) {
                                imageWebServiceCalling(response.optString("id"));
                            } else {
                                // No files: the activity finishes with the spinner still up, and
                                // onDestroy dismisses it.
                                Toast.makeText(activity, "" + response.optString("message"), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            // A false status keeps the form open, so the user can correct the data
                            // and submit again.
                            hideProgressDialog();
                            Toast.makeText(activity, "" + response.optString("message"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError() {
                        hideProgressDialog();
                        Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Without a connection, saving offline needs confirmation. The record also keeps
                // display values (activity name, beneficiary type title, date and time strings),
                // and attachments are stored as serialised metadata from the stream-free parallel
                // list.
                Util.showCallBackMessageWithYesNo(activity, "Internet connection not available! So, Do you want to save data in offline?", new AlertDialogCallBack() {
                    @Override
                    public void onSubmit() {
                        // The current time in milliseconds, written as a decimal string, is the
                        // local id of this offline record.
                        String offlineId = String.valueOf(System.currentTimeMillis());

                        CrescentMonitoringDataTable cmdt = new CrescentMonitoringDataTable(activity);
                        cmdt.insertMonitoringData(offlineId, mPrefs.getUserID(), mPrefs.getDivisionId(), mPrefs.getProjectId(), activityId, activityname, et_description.getText().toString(),
                                et_number_job_created.getText().toString(), beneficiariesType, beneficiariesTypeName, et_number_of_beneficiaries.getText().toString(), tv_latitude.getText().toString(), tv_longitude.getText().toString(),
                                progressUpdate, et_remark.getText().toString(), tv_date.getText().toString(), tv_time.getText().toString(), convertArrayToBlobForImageDocData(imageDocFileListTemp), et_title.getText().toString());
                        Toast.makeText(activity, "Data Successfully Saved In Offline Mode", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Uses Java serialisation, so every element must be Serializable. Any exception leaves the
     * result null, and the caller passes that straight to the insert. An empty list still produces
     * a non-empty array, because the stream header and the list object are written.
     */
    private byte[] convertArrayToBlobForImageDocData(ArrayList<FileDetailsTemp> mArray) {
        byte[] arrayBlob = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(mArray);
            oos.flush();
            arrayBlob = bos.toByteArray();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return arrayBlob;
    }

    /**
     * Sends the files of imageDocFileList, whose streams were opened at selection time, as one
     * multipart request that names the user and the monitoring id returned by the first post.
     */
    public void imageWebServiceCalling(String monitoring_id) {
        final String uId = mPrefs.getUserID();

        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", uId);
        params.put("MONITORING_ID", monitoring_id);

        mVolleyTaskManager.doSaveImage(this, params, "https://api.monitor-host.example/webservice/monitoring/monitoringImage", imageDocFileList, new MultipartPostCallback() {
            @Override
            public void onMultipartPost(String result) {
                System.out.println("responseStatus--" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // When the upload status is false, or the response is not valid JSON, the
                    // progress dialog is hidden and the activity stays open.
                    if (jsonObject.optBoolean("status")) {
                        hideProgressDialog();
                        Toast.makeText(activity, "Form Data upload successfully done.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void attachFile() {
        // A chooser dialog that is full width and dims the screen behind it to 0.7; each button
        // dismisses it before acting.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.attach_file_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final Button btn_takePicture = (Button) dialog.findViewById(R.id.btn_takePicture);
        final Button btn_attach_file = (Button) dialog.findViewById(R.id.btn_attach_file);
        final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btn_attach_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Below API 19 the generic content picker is used. From API 19 on,
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to documents that
                // can be opened as streams.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                // Any type may be picked here; the type filter is applied in onActivityResult.
                intent.setType("*/*");
                startActivityForResult(intent, galleryRequestCode);
            }
        });

        //button click for camera
        btn_takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The path is chosen before launch and kept in a field because, when EXTRA_OUTPUT
                // is set, the camera writes to that location and does not return the file in the
                // result.
                cameraImagePath = Util.getDefaultFilePathForImg();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below API 23 a plain file Uri is handed to the camera. From API 23 on, a
                // FileProvider content Uri is used; its authority must match a provider the app
                // declares.
                if (Build.VERSION.SDK_INT < 23) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                } else {
                    Uri photoURI = FileProvider.getUriForFile(activity, "com.quarinex.provider", new File(cameraImagePath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }
                startActivityForResult(intent, cameraRequestCode);

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        switch (requestCode) {
            case galleryRequestCode:
                if (resultCode == RESULT_OK) {
                    Uri uri = returnIntent.getData();
                    int actionType = 0;
                    String file_path = "";
                    // The MIME type chooses the path resolver: FilePath for JPEG and PNG,
                    // FileUtils for anything else.
                    final String mimeType = this.getContentResolver().getType(uri);
                    if (mimeType.equals("image/jpeg") || mimeType.equals("image/png")) {
                        file_path = FilePath.getPath(activity, uri);
                    } else {
                        file_path = FileUtils.getPath(activity, uri);
                    }

                    System.out.println("File Path --" + file_path);
                    Uri returnUri = returnIntent.getData();
                    actionType = Util.checkFileExtension(activity, returnUri);

                    String path = returnUri.toString();
                    File myFile = new File(path);
                    InputStream inputStream = null;
                    try {
                        // The stream is opened before the type check and is kept in FileDetails
                        // for the later upload.
                        inputStream = this.getContentResolver().openInputStream(returnUri);
                        String mFileName = null;

                        if (path.startsWith("content://")) {
                            Cursor cursor = null;
                            try {
                                // For content Uris, the display name comes from the provider's
                                // OpenableColumns row.
                                cursor = activity.getContentResolver().query(returnUri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    mFileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (path.startsWith("file://")) {
                            mFileName = myFile.getName();
                        }

                        // Takes the text after the last dot: "report.pdf" gives "pdf". A name with
                        // no dot gives lastIndexOf of -1, so the whole name is used.
                        String ext = mFileName.substring(mFileName.lastIndexOf(".") + 1);

                        // A file is accepted when either its extension or its MIME type appears in
                        // the allowed lists in Constants.
                        if (Util.isExist(Constants.imageDocFileTypes, ext) || (mimeType != null && Util.isExist(Constants.imageDocMimeTypes, mimeType))) {
                            FileDetails fDetails = new FileDetails();
                            FileDetailsTemp fTemp = new FileDetailsTemp();
                            fDetails.setFileName(mFileName);
                            fTemp.setFileName(mFileName);
                            fDetails.setFilePath(path);
                            fTemp.setFilePath(path);
                            fDetails.setSelectedFilePath(file_path);
                            fTemp.setSelectedFilePath(file_path);
                            fDetails.setInputStream(inputStream);
                            fDetails.setActionType(actionType);
                            fTemp.setActionType(actionType);
                            fDetails.setMimeType(mimeType);
                            fTemp.setMimeType(mimeType);
                            imageDocFileList.add(fDetails);
                            imageDocFileListTemp.add(fTemp);
                            generateFileList(imageDocFileList);
                        } else {
                            Toast.makeText(activity, "Please choose another file type.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case cameraRequestCode:
                // The result intent is not used here; the photo is read from cameraImagePath, and
                // its MIME type is always recorded as image/jpeg.
                if (resultCode == RESULT_OK) {
                    int actionType = 0;
                    // The plain path is parsed as a Uri only to let Util work out the action type.
                    actionType = Util.checkFileExtension(activity, Uri.parse(cameraImagePath));
                    File myFile = new File(cameraImagePath);
                    InputStream inputStream;
                    try {
                        inputStream = this.getContentResolver().openInputStream(Uri.fromFile(myFile));
                        FileDetails fDetails = new FileDetails();
                        FileDetailsTemp fTemp = new FileDetailsTemp();
                        fDetails.setFileName(myFile.getName());
                        fTemp.setFileName(myFile.getName());
                        fDetails.setFilePath(Uri.fromFile(myFile).toString());
                        fTemp.setFilePath(Uri.fromFile(myFile).toString());
                        fDetails.setSelectedFilePath(myFile.getAbsolutePath());
                        fTemp.setSelectedFilePath(myFile.getAbsolutePath());
                        fDetails.setInputStream(inputStream);
                        fDetails.setMimeType("image/jpeg");
                        fTemp.setMimeType("image/jpeg");
                        fDetails.setActionType(actionType);
                        fTemp.setActionType(actionType);
                        imageDocFileList.add(fDetails);
                        imageDocFileListTemp.add(fTemp);
                        generateFileList(imageDocFileList);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds every row from scratch, so each row captures its current index as position. After a
     * delete, the rebuild gives the remaining files fresh indexes: deleting index 0 of three makes
     * the old index 1 position 0.
     */
    private void generateFileList(final ArrayList<FileDetails> mArray) {
        ll_add_image_doc.removeAllViews();
        if (mArray != null && mArray.size() > 0) {
            for (int i = 0; i < mArray.size(); i++) {
                View attachView = LayoutInflater.from(activity).inflate(R.layout.view_image, null);
                final TextView fName = (TextView) attachView.findViewById(R.id.tv_fileName_monitoring);
                final ImageView fDelete = (ImageView) attachView.findViewById(R.id.iv_delete);
                final int position;
                // A file with a null name still gets a row, but the row has no text and no click
                // handlers.
                if (mArray.get(i).getFileName() != null) {
                    fName.setText("" + mArray.get(i).getFileName());
                    position = i;
                    fName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_image_fullimage);
                            dialog.show();
                            final ImageView imageViewFull = (ImageView) dialog.findViewById(R.id.imageViewFull);

                            String extension = mArray.get(position).getFileName().substring(mArray.get(position).getFileName().lastIndexOf(".") + 1);
                            // Only a jpg or png extension, in any case, is previewed inside the
                            // dialog; "photo.jpeg" gives "jpeg", so it goes to the external viewer
                            // instead.
                            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
                                AppController.getInstance().displayUniversalImg(mArray.get(position).getFilePath(), imageViewFull, R.drawable.no_image);
                            } else {
                                // Other files open through ACTION_VIEW on the stored Uri string.
                                // The dialog is closed whether or not an app can handle it.
                                Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(mArray.get(position).getFilePath()));
                                if (target.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(target);
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, "Can't view the document.", Toast.LENGTH_LONG).show();
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }
                        }
                    });
                    fDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.showCallBackMessageWithOkCancelCustomButton(activity, "Do you want to delete?", "Ok", "Cancel", new AlertDialogCallBack() {

                                @Override
                                public void onSubmit() {
                                    // The same position is removed from both lists so they stay
                                    // aligned, and the rebuild renumbers the rows.
                                    if (imageDocFileList.size() > 0) {
                                        imageDocFileList.remove(position);
                                        imageDocFileListTemp.remove(position);
                                        generateFileList(imageDocFileList);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                }
                ll_add_image_doc.addView(attachView);
            }
        }

        // hide the attach button once three or more files are listed
        if (imageDocFileList.size() >= 3) {
            iv_add_image_monitoring.setVisibility(View.GONE);
        } else {
            iv_add_image_monitoring.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The isShowing guard keeps repeated calls from stacking show requests on the same dialog.
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Util.showCallBackMessageWithYesNo(activity, "Do you want to leave from this page?", new AlertDialogCallBack() {

            @Override
            public void onSubmit() {
                AppController.getInstance().cancelPendingRequests("jobj_req");
                hideProgressDialog();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both ConnectionCallbacks methods are empty, so connection events cause no action here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}

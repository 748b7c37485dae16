/*
 * Drives a single screen for filing a community incident report: it loads choice lists, records
 * where and when the incident happened, gathers attached files, and then sends or stores the
 * report. onCreate binds the views and starts separate lookups for incident categories, targets,
 * related-to options and regions. Each lookup asks the server when a connection exists and
 * otherwise reads a local table. A region pick starts a cascade through governate, district,
 * sub-district and village, and each level resets the ones below it. Chosen ids and names, joined
 * multi-select ids, the device's last known position and two parallel attachment lists are kept in
 * fields that OnSubmitIncidentReportingData reads after its field checks. Online, it posts the
 * form and then uploads any files under the id the server returns; offline, it saves the form with
 * the serialized attachment list into a local table.
 */
package com.quarinex.activities.GrivenceReporting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.activities.ActivityBase;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.custom.MultipleSelectionSpinner;
import com.quarinex.db.CrescentGrivenceDataTable;
import com.quarinex.db.CrescentIncidentCatagoryDataTable;
import com.quarinex.db.CrescentRelatedToDataTable;
import com.quarinex.db.CrescentTargetDataTable;
import com.quarinex.db.DivisionDataTableCrescent;
import com.quarinex.db.GovernerateTableDataCrescent;
import com.quarinex.db.RegionDataTableCrescent;
import com.quarinex.db.SubDistrictDataTableCrescent;
import com.quarinex.db.VillageDataTableCrescent;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.CrescentDistrict;
import com.quarinex.model.crescentModel.CrescentGovernate;
import com.quarinex.model.crescentModel.CrescentIncidentCategory;
import com.quarinex.model.crescentModel.CrescentRegion;
import com.quarinex.model.crescentModel.CrescentSubDistrict;
import com.quarinex.model.crescentModel.CrescentVillage;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.model.crescentModel.RelatedToModel;
import com.quarinex.model.crescentModel.TargetModel;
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
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GoogleApiClient.ConnectionCallbacks methods have empty bodies. The position shown on the
 * screen comes from the fused location provider client in getMyCurrentLocation, not from these
 * callbacks.
 */
public class ActivityCommunityReporting extends ActivityBase implements GoogleApiClient.ConnectionCallbacks {
    private LinearLayout ll_add_grivence_reporting, ll_previous_list, ll_offline_list, ll_related_to_selection, ll_target_selection;
    private TextView tv_date, tv_time, tv_latitude, tv_longitude, tv_date_close;
    private RadioGroup target_radioGroup;
    private RadioButton r_local_community, r_company, r_contractor;
    private CheckBox cb_road_range, cb_land, cb_personal, cb_contract, cb_seeking_job;
    private EditText et_notified_by, et_incident_description, et_initiator_name, et_reasons, et_brief_description, et_action_required_company, et_action_addressed, et_remark;
    private DropDownViewForXML dropDown_region, dropDown_governate, dropDown_district, dropDown_subDistrict, dropDown_village, dropDown_incident_category;
    private ImageView iv_add_image_report;
    private LinearLayout ll_add_image_doc;
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private MultipleSelectionSpinner mSpinnerRelatedTo, mSpinnerTarget;
    /**
     * Set to a fresh target path just before the camera intent starts. onActivityResult reads it
     * again to find the photo the camera wrote there. It has to survive between those two calls,
     * so it is a field and not a local.
     */
    private String cameraImagePath = "";
    /**
     * Request codes are returned unchanged in onActivityResult, which uses them to tell a picked
     * document (1001) from a camera capture (1002).
     */
    private static final int galleryRequestCode = 1001;
    private static final int cameraRequestCode = 1002;
    /**
     * Compared in onRequestPermissionsResult, so only the location request sent by
     * getLocationPermission triggers a retry of getMyCurrentLocation.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private Prefs mPrefs;
    private Context mContext;

    private VolleyTaskManager mVolleyTaskManager;
    /**
     * Kept in step with imageDocFileListTemp: every add and every remove touches both lists at the
     * same index. These entries hold the open InputStream used by the multipart upload, while the
     * Temp entries never get one and are the ones serialized for offline storage.
     */
    private ArrayList<FileDetails> imageDocFileList;
    private ArrayList<FileDetailsTemp> imageDocFileListTemp;
    /**
     * Each of these lists backs one dropdown. The item-click handlers index them by the clicked
     * position, so a list must stay in the same order as the names handed to its dropdown. The
     * populate methods sort the list in place before building the names to keep that match.
     */
    private ArrayList<CrescentRegion> regionArrayList;
    private ArrayList<CrescentGovernate> governateArrayList;
    private ArrayList<CrescentDistrict> districtArrayList;
    private ArrayList<CrescentSubDistrict> subDistrictArrayList;
    private ArrayList<CrescentVillage> villageArrayList;
    private ArrayList<CrescentIncidentCategory> incidentCategoriesList;
    private ArrayList<TargetModel> targetArrayList;
    private ArrayList<RelatedToModel> relatedToArrayList;

    /**
     * Null until the user picks that level. Submit puts them into the request map and the offline
     * row as they are.
     */
    private String regionId, governateId, districtId, subDistrictId;
    /**
     * Comma-separated MOD_ID values of the selected targets, built at submit time. It stays empty
     * when no targets were loaded.
     */
    private String targetIdList = "";
    private String targetRelatedTo = "";
    private String regionName = "";
    private String districtName = "";
    private String subDistrictName = "";
    private String villageId = "";
    private String villageName = "";
    private String governateName = "";
    private String land = "";
    private String road_range = "";
    private String personal = "";
    private String seeking_job = "";
    private String contract = "";
    private String incidentCatagoryId = "";
    private String targetType = "";
    /**
     * Comma-separated MOD_ID values of the selected related-to items, built at submit time in the
     * same way as targetIdList.
     */
    private String relatedToTraget = "";

    private boolean mLocationPermissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIncReporting must run before the rest. It creates mPrefs, which the category, target
        // and related-to lookups read for the user id, and it binds the dropdown views that every
        // populate method writes to.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_incident_reporting);
        mContext = ActivityCommunityReporting.this;
        initIncReporting();

        // The lookups below are started one after another, but the network replies arrive
        // asynchronously and may be handled in any order. No lookup depends on another one having
        // finished.
        incidentCategoryDropDown();
        getMyCurrentLocation();
        // Seeds the date and time labels with the current moment, so a report sent without opening
        // a picker still carries a date and time.
        setDateTime();
        callApiService();
        targetTypeApiCall();
        targetRelatedToApiCall();

    }

    /**
     * Builds the titles in list order, so spinner index i stands for targetArrayList.get(i).
     * OnSubmitIncidentReportingData depends on this when it maps selected indices back to MOD_ID
     * values.
     */
    private void setDataIntoTargetSpinner() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < targetArrayList.size(); i++) {
            items.add(targetArrayList.get(i).getModDispTitle());
        }
        mSpinnerTarget.setItems(items);

    }

    /**
     * Same mapping as setDataIntoTargetSpinner, but for relatedToArrayList and the related-to
     * spinner.
     */
    private void setDataIntoRelatedToSpinner() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < relatedToArrayList.size(); i++) {
            items.add(relatedToArrayList.get(i).getModDispTitle());
        }
        mSpinnerRelatedTo.setItems(items);

    }

    /**
     * Loads the related-to options. Online, it fills the spinner from the server reply and caches
     * the rows locally. Offline, it reads that cache, so the options are available offline only if
     * an earlier online run stored them.
     */
    private void targetRelatedToApiCall() {
        // The list is replaced before the request. If the reply fails, has a false status or has
        // no details, the list stays empty and submit skips building relatedToTraget.
        relatedToArrayList = new ArrayList<>();
        if (Util.checkConnectivity(mContext)) {
            mVolleyTaskManager = new VolleyTaskManager(mContext);
            mVolleyTaskManager.doGetTargetRelatedTo(mPrefs.getUserID(), true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray detailsArray = response.optJSONArray("details");
                        // The spinner is refreshed and the local table rewritten only when details
                        // is present and non-empty. An empty reply leaves both the spinner and the
                        // cache as they were.
                        if (detailsArray != null && detailsArray.length() > 0) {
                            for (int i = 0; i < detailsArray.length(); i++) {
                                RelatedToModel relatedToModel = new RelatedToModel();
                                relatedToModel.setModId(detailsArray.optJSONObject(i).optString("MOD_ID"));
                                relatedToModel.setModDispTitle(detailsArray.optJSONObject(i).optString("MOD_DISP_TITLE"));
                                relatedToArrayList.add(relatedToModel);
                            }
                            setDataIntoRelatedToSpinner();
                            CrescentRelatedToDataTable crescentRelatedToDataTable = new CrescentRelatedToDataTable(mActivity);
                            crescentRelatedToDataTable.insertAllRelatedToData(relatedToArrayList);
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // The offline path fills the spinner straight from the stored rows, even when there
            // are none.
            relatedToArrayList = new CrescentRelatedToDataTable(mContext).getAlltargetData();
            setDataIntoRelatedToSpinner();
        }

    }

    /**
     * Works the same way as targetRelatedToApiCall, but for target types. The server reply fills
     * targetArrayList and the target spinner and is cached in CrescentTargetDataTable. With no
     * connection, that cached data is used instead.
     */
    private void targetTypeApiCall() {
        targetArrayList = new ArrayList<>();
        if (Util.checkConnectivity(mContext)) {
            mVolleyTaskManager = new VolleyTaskManager(mContext);
            mVolleyTaskManager.doGetTargetType(mPrefs.getUserID(), true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray detailsArray = response.optJSONArray("details");
                        if (detailsArray != null && detailsArray.length() > 0) {
                            for (int i = 0; i < detailsArray.length(); i++) {
                                TargetModel targetModel = new TargetModel();
                                targetModel.setModId(detailsArray.optJSONObject(i).optString("MOD_ID"));
                                targetModel.setModDispTitle(detailsArray.optJSONObject(i).optString("MOD_DISP_TITLE"));
                                targetArrayList.add(targetModel);
                            }
                            setDataIntoTargetSpinner();
                            CrescentTargetDataTable crescentTargetDataTable = new CrescentTargetDataTable(mActivity);
                            crescentTargetDataTable.insertAllTargetData(targetArrayList);
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Offline, the cached target rows replace the list and feed the spinner.
            targetArrayList = new CrescentTargetDataTable(mContext).getAlltargetData();
            setDataIntoTargetSpinner();
        }
    }

    /**
     * Only the top level of the location cascade is loaded at start. Governates, districts,
     * sub-districts and villages are fetched later, each when the level above it is picked.
     */
    private void callApiService() {
        regionDropDownApiCall();
    }

    /**
     * Creates the preferences wrapper and both attachment lists before any listener can touch
     * them, binds every view used later, and wires the navigation, cascade, attachment and
     * category listeners.
     */
    private void initIncReporting() {
        mPrefs = new Prefs(mContext);
        imageDocFileList = new ArrayList<>();
        imageDocFileListTemp = new ArrayList<>();

        // tv_header_view is inherited from ActivityBase and is set after setContentLayout in
        // onCreate.
        tv_header_view.setText("Community Reporting");

        ll_add_grivence_reporting = (LinearLayout) findViewById(R.id.ll_add_grivence_reporting);
        ll_add_grivence_reporting.setEnabled(false);

        ll_previous_list = (LinearLayout) findViewById(R.id.ll_previous_list);
        ll_offline_list = (LinearLayout) findViewById(R.id.ll_offline_list);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_latitude = (TextView) findViewById(R.id.tv_latitude);
        tv_longitude = (TextView) findViewById(R.id.tv_longitude);

        tv_date_close = (TextView) findViewById(R.id.tv_date_close);

        mSpinnerRelatedTo = (MultipleSelectionSpinner) findViewById(R.id.msp_related_to);
        mSpinnerTarget = (MultipleSelectionSpinner) findViewById(R.id.msp_target);

        et_notified_by = (EditText) findViewById(R.id.et_notified_by);
        et_incident_description = (EditText) findViewById(R.id.et_incident_description);
        et_initiator_name = (EditText) findViewById(R.id.et_initiator_name);
        et_reasons = (EditText) findViewById(R.id.et_reasons);
        et_brief_description = (EditText) findViewById(R.id.et_brief_description);
        et_action_required_company = (EditText) findViewById(R.id.et_action_required_company);
        et_action_addressed = (EditText) findViewById(R.id.et_action_addressed);
        et_remark = (EditText) findViewById(R.id.et_remark);

        ll_add_image_doc = (LinearLayout) findViewById(R.id.ll_add_image_doc);
        iv_add_image_report = (ImageView) findViewById(R.id.iv_add_image_report);

        dropDown_region = (DropDownViewForXML) findViewById(R.id.dropDown_region);
        dropDown_governate = (DropDownViewForXML) findViewById(R.id.dropDown_governate);
        dropDown_district = (DropDownViewForXML) findViewById(R.id.dropDown_district);
        dropDown_subDistrict = (DropDownViewForXML) findViewById(R.id.dropDown_subDistrict);
        dropDown_village = (DropDownViewForXML) findViewById(R.id.dropDown_village);
        dropDown_incident_category = (DropDownViewForXML) findViewById(R.id.dropDown_incident_category);

        ll_previous_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mActivity, ActivityOnlineGrivenceReporting.class);
                // NEW_TASK together with CLEAR_TOP means that if the list activity already exists
                // in the task, the activities above it are cleared instead of another copy being
                // stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });

        ll_offline_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, ActivityOfflineGrivenceReporting.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });
        // Saves the picked region's id and name, then fetches its governates. Whether that fetch
        // succeeds or fails, it disables and blanks the levels below governate. The position can
        // be used directly on regionArrayList because populateRegionDropdown sorted that list into
        // the same order as the displayed names.
        dropDown_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                regionId = regionArrayList.get(position).getRegionId();
                regionName = regionArrayList.get(position).getRegionName();
                governateDropDownApiCall(regionId);

            }
        });

        // Saves the governate id and name and loads the districts for it. The district path
        // disables and blanks sub-district and village before the user can pick them.
        dropDown_governate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                governateId = governateArrayList.get(position).getGovernateId();
                governateName = governateArrayList.get(position).getGovernateName();

                districtDropDownApiCall(governateId);
            }
        });
        // Saves the district id and name and loads its sub-districts, which resets the village
        // level.
        dropDown_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtId = districtArrayList.get(position).getDistrictId();
                districtName = districtArrayList.get(position).getDistrictName();
                subDistrictDropDownApiCall(districtId);

            }
        });
        // Saves the sub-district id and name and loads its villages.
        dropDown_subDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subDistrictId = subDistrictArrayList.get(position).getSubDistrictId();
                subDistrictName = subDistrictArrayList.get(position).getSubDistrictName();
                villageDropDownApiCall(subDistrictId);

            }
        });
        // Village is the last level. Picking one only stores its id and name for submit, with no
        // further lookup.
        dropDown_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                villageId = villageArrayList.get(position).getVillageId();
                villageName = villageArrayList.get(position).getVillageName();

            }
        });

        // Acts only on ACTION_DOWN and returns true for every event, so the view takes the whole
        // gesture and one touch opens at most one attach dialog. The dialog opens only while fewer
        // than five files are attached; otherwise a toast is shown.
        iv_add_image_report.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (imageDocFileList.size() < 5) {
                        attachFile();
                    } else {
                        Toast.makeText(mContext, "Maximum number of files has already been selected!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        // The position indexes incidentCategoriesList, which populateIncidentReporting sorted by
        // name, so the stored id belongs to the label the user tapped.
        dropDown_incident_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                incidentCatagoryId = incidentCategoriesList.get(position).getIncidentId();
            }
        });

    }


    @SuppressLint("MissingPermission")
    private void getMyCurrentLocation() {
        // The client is created on every call, including the retry from onRequestPermissionsResult
        // after a grant.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Location is read only when at least one of fine or coarse permission is held. Otherwise
        // fine permission is requested and this returns without a location;
        // onRequestPermissionsResult reads it once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
            return;
        } else {
            // getLastLocation returns the most recent fix the device already has and does not
            // start a new one, so it can report null. In that case a dialog is shown and the
            // latitude and longitude labels stay as they were. The coordinates are written into
            // the labels before setMapMarkerView is called because that method reads them back as
            // text.
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        tv_latitude.setText(String.valueOf(location.getLatitude()));
                        tv_longitude.setText(String.valueOf(location.getLongitude()));
                        setMapMarkerView(tv_latitude, tv_longitude);
                    } else {
                        showGpsServiceNotActive();
                    }
                }
            });
        }


    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Retries only for the fine-location request code, and only when the first result is a grant.
     * A denial or an empty result array leaves the latitude and longitude labels unfilled, and
     * submit then sends whatever text they hold.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getMyCurrentLocation();
        }
    }

    /**
     * When fine location is already granted, this only sets the flag. Otherwise it shows the
     * system request, whose answer arrives in onRequestPermissionsResult. getMyCurrentLocation
     * calls it only when neither fine nor coarse is held, so the request branch is the one taken
     * from there.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

    }

    /**
     * Loads the map asynchronously, and the coordinates are parsed when onMapReady fires, not when
     * this method is called. The labels must still hold decimal text at that point, for example
     * "25.2" and "55.3", or Double.parseDouble throws.
     */
    private void setMapMarkerView(final TextView tv_latitude, final TextView tv_longitude) {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.my_map_view_reporting);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // Hybrid shows satellite imagery with road labels. A minimum zoom preference of 18
                // stops the user from zooming out past street level around the marker.
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                mMap.setMinZoomPreference(18);
                LatLng from = new LatLng(Double.parseDouble(tv_latitude.getText().toString()), Double.parseDouble(tv_longitude.getText().toString()));
                MarkerOptions markerOpt_dest = new MarkerOptions().position(from).title("Current Location");
                mMap.addMarker(markerOpt_dest);
                // Center the camera on the marker
                mMap.moveCamera(CameraUpdateFactory.newLatLng(from));
            }
        });
    }

    /**
     * Shown only when the last known location is null.
     */
    private void showGpsServiceNotActive() {
        Util.ShowOkDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Starts the cascade. With a connection, regions come from the server; without one, they come
     * from RegionDataTableCrescent. On a false status or an empty offline table, the four lower
     * dropdowns are disabled, their tags cleared and their text set to a single space.
     */
    private void regionDropDownApiCall() {
        mVolleyTaskManager = new VolleyTaskManager(mContext);
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetRegion(true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");

                    if (status) {
                        JSONArray arrayRegion = response.optJSONArray("details");
                        if (arrayRegion.length() > 0) {
                            // The list is only replaced when the reply holds at least one region.
                            // A false status or an empty reply keeps any earlier list and its
                            // dropdown items.
                            regionArrayList = new ArrayList<>();

                            for (int i = 0; i < arrayRegion.length(); i++) {
                                CrescentRegion crescentRegion = new CrescentRegion();
                                crescentRegion.setRegionId(arrayRegion.optJSONObject(i).optString("id"));
                                crescentRegion.setRegionName(arrayRegion.optJSONObject(i).optString("name"));

                                regionArrayList.add(crescentRegion);
                            }
                            populateRegionDropdown(regionArrayList);
                        }
                    } else {
                        // The server's own message is shown, and the lower levels are blanked so
                        // no stale child names stay visible.
                        Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_LONG).show();

                        dropDown_governate.setEnabled(false);
                        dropDown_district.setEnabled(false);
                        dropDown_subDistrict.setEnabled(false);
                        dropDown_village.setEnabled(false);

                        dropDown_governate.setTag("");
                        dropDown_district.setTag("");
                        dropDown_subDistrict.setTag("");
                        dropDown_village.setTag("");

                        dropDown_governate.setText(" ");
                        dropDown_district.setText(" ");
                        dropDown_subDistrict.setText(" ");
                        dropDown_village.setText(" ");
                    }


                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Offline fallback. An empty table means no region can be picked, so every level below
            // is switched off.
            regionArrayList = new RegionDataTableCrescent(mContext).getRegionList();
            if (regionArrayList.size() > 0) {
                populateRegionDropdown(regionArrayList);
            } else {
                Toast.makeText(mContext, "Region Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_governate.setEnabled(false);
                dropDown_district.setEnabled(false);
                dropDown_subDistrict.setEnabled(false);
                dropDown_village.setEnabled(false);

                dropDown_governate.setTag("");
                dropDown_district.setTag("");
                dropDown_subDistrict.setTag("");
                dropDown_village.setTag("");

                dropDown_governate.setText(" ");
                dropDown_district.setText(" ");
                dropDown_subDistrict.setText(" ");
                dropDown_village.setText(" ");
            }
        }

    }

    /**
     * Fetches the districts of one governate. A false status resets sub-district and village and
     * shows the server message. Offline, it reads DivisionDataTableCrescent, and an empty result
     * disables district and the two levels below it.
     */
    private void districtDropDownApiCall(String governateId) {
        mVolleyTaskManager = new VolleyTaskManager(mContext);

        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetDistrict(governateId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray arrayDivision = response.optJSONArray("details");
                        // A new list is created for each reply, so districts from a previously
                        // chosen governate never mix with the new ones.
                        districtArrayList = new ArrayList<>();
                        if (arrayDivision.length() > 0) {
                            for (int i = 0; i < arrayDivision.length(); i++) {
                                CrescentDistrict crescentDistrict = new CrescentDistrict();
                                crescentDistrict.setDistrictId(arrayDivision.optJSONObject(i).optString("id"));
                                crescentDistrict.setDistrictName(arrayDivision.optJSONObject(i).optString("name"));

                                districtArrayList.add(crescentDistrict);
                            }
                        }
                        // This runs even when details is empty. The district list is then empty and
                        // the district dropdown is reset.
                        populateDistrictDropdown(districtArrayList);

                    } else {
                        dropDown_subDistrict.setEnabled(false);
                        dropDown_village.setEnabled(false);

                        dropDown_subDistrict.setTag("");
                        dropDown_village.setTag("");

                        dropDown_subDistrict.setText(" ");
                        dropDown_village.setText(" ");
                        Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onError() {

                }
            });

        } else {
            // Offline rows are filtered by the governate id passed in, not by the governateId
            // field, although the click handler sets both to the same value.
            districtArrayList = new DivisionDataTableCrescent(mContext).getDivisionList(governateId);
            if (districtArrayList.size() > 0) {
                populateDistrictDropdown(districtArrayList);
            } else {
                Toast.makeText(mContext, "District Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_district.setEnabled(false);
                dropDown_subDistrict.setEnabled(false);
                dropDown_village.setEnabled(false);

                dropDown_district.setTag("");
                dropDown_subDistrict.setTag("");
                dropDown_village.setTag("");

                dropDown_district.setText(" ");
                dropDown_subDistrict.setText(" ");
                dropDown_village.setText(" ");
            }
        }


    }

    /**
     * Fetches the governates of one region. Online, an empty details array still goes through
     * populateGovernanceDropdown, which disables the governate level. A false status resets only
     * district, sub-district and village and leaves the governate list as it was.
     */
    private void governateDropDownApiCall(String regionId) {
        mVolleyTaskManager = new VolleyTaskManager(mContext);

        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetGovernate(regionId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray arrayGovernate = response.optJSONArray("details");
                        governateArrayList = new ArrayList<>();
                        if (arrayGovernate.length() > 0) {
                            for (int i = 0; i < arrayGovernate.length(); i++) {
                                CrescentGovernate crescentGovernate = new CrescentGovernate();
                                crescentGovernate.setGovernateId(arrayGovernate.optJSONObject(i).optString("id"));
                                crescentGovernate.setGovernateName(arrayGovernate.optJSONObject(i).optString("name"));

                                governateArrayList.add(crescentGovernate);
                            }
                        }
                        populateGovernanceDropdown(governateArrayList);

                    } else {
                        dropDown_district.setEnabled(false);
                        dropDown_subDistrict.setEnabled(false);
                        dropDown_village.setEnabled(false);

                        dropDown_district.setTag("");
                        dropDown_subDistrict.setTag("");
                        dropDown_village.setTag("");

                        dropDown_district.setText(" ");
                        dropDown_subDistrict.setText(" ");
                        dropDown_village.setText(" ");

                        Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError() {

                }
            });

        } else {
            governateArrayList = new ArrayList<>();
            // Offline, the governate rows are read for the given region id. With none found,
            // governate and every lower level are disabled and blanked.
            governateArrayList = new GovernerateTableDataCrescent(mContext).getGovernerateListByStateId(regionId);
            if (governateArrayList.size() > 0) {
                populateGovernanceDropdown(governateArrayList);
            } else {
                dropDown_governate.setEnabled(false);
                dropDown_district.setEnabled(false);
                dropDown_subDistrict.setEnabled(false);
                dropDown_village.setEnabled(false);

                dropDown_governate.setTag("");
                dropDown_district.setTag("");
                dropDown_subDistrict.setTag("");
                dropDown_village.setTag("");

                dropDown_governate.setText(" ");
                dropDown_district.setText(" ");
                dropDown_subDistrict.setText(" ");
                dropDown_village.setText(" ");
                Toast.makeText(mContext, "Governate Data not found", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Fetches the sub-districts of one district. A false status clears only the village level.
     * Offline, an empty table result disables both sub-district and village.
     */
    private void subDistrictDropDownApiCall(String districtId) {
        mVolleyTaskManager = new VolleyTaskManager(mContext);

        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetSubDistrict(districtId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray arraySubDistricts = response.optJSONArray("details");
                        subDistrictArrayList = new ArrayList<>();
                        if (arraySubDistricts.length() > 0) {
                            for (int i = 0; i < arraySubDistricts.length(); i++) {
                                CrescentSubDistrict crescentSubDistrict = new CrescentSubDistrict();
                                crescentSubDistrict.setSubDistrictId(arraySubDistricts.optJSONObject(i).optString("id"));
                                crescentSubDistrict.setSubDistrictName(arraySubDistricts.optJSONObject(i).optString("name"));

                                subDistrictArrayList.add(crescentSubDistrict);
                            }
                        }
                        populateSubDistrictDropdown(subDistrictArrayList);
                    } else {
                        dropDown_village.setEnabled(false);

                        dropDown_village.setTag("");

                        dropDown_village.setText(" ");
                        Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onError() {

                }
            });

        } else {
            // Offline rows come from SubDistrictDataTableCrescent for this district id.
            subDistrictArrayList = new SubDistrictDataTableCrescent(mContext).getSubDistrictAllList(districtId);
            if (subDistrictArrayList.size() > 0) {
                populateSubDistrictDropdown(subDistrictArrayList);
            } else {
                Toast.makeText(mContext, "Sub District Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_subDistrict.setEnabled(false);
                dropDown_subDistrict.setTag("");
                dropDown_subDistrict.setText(" ");

                dropDown_village.setEnabled(false);
                dropDown_village.setTag("");
                dropDown_village.setText(" ");
            }

        }


    }

    /**
     * Fetches the villages of one sub-district. Online, a false status shows only the server
     * message and leaves the village dropdown as it was. Offline, an empty result disables and
     * blanks it.
     */
    private void villageDropDownApiCall(String subDistrictId) {
        mVolleyTaskManager = new VolleyTaskManager(mContext);

        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetVillageBySubDistrictId(subDistrictId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray arrayVillage = response.optJSONArray("details");
                        villageArrayList = new ArrayList<>();
                        if (arrayVillage.length() > 0) {
                            for (int i = 0; i < arrayVillage.length(); i++) {
                                CrescentVillage crescentVillage = new CrescentVillage();
                                crescentVillage.setVillageId(arrayVillage.optJSONObject(i).optString("id"));
                                crescentVillage.setVillageName(arrayVillage.optJSONObject(i).optString("name"));

                                villageArrayList.add(crescentVillage);
                            }
                        }
                        populateVillageDropdown(villageArrayList);


                    } else {
                        Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Offline rows come from VillageDataTableCrescent for this sub-district id.
            villageArrayList = new VillageDataTableCrescent(mContext).getVillageAllList(subDistrictId);
            if (villageArrayList.size() > 0) {
                populateVillageDropdown(villageArrayList);
            } else {
                Toast.makeText(mContext, "Village Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_village.setEnabled(false);
                dropDown_village.setTag("");
                dropDown_village.setText(" ");
            }
        }


    }

    /**
     * Sorts the list in place by name with String.compareTo, which compares UTF-16 code units, so
     * "Zarqa" sorts before "amman" because uppercase letters come first. It then copies the names
     * in that order. Because the list itself is reordered, the region click handler's position
     * maps to the right region. The four lower levels are reset every time, even when the list is
     * empty.
     */
    public void populateRegionDropdown(ArrayList<CrescentRegion> arrayPages) {
        Collections.sort(arrayPages, new Comparator<CrescentRegion>() {
            public int compare(CrescentRegion p1, CrescentRegion p2) {
                return p1.getRegionName().compareTo(p2.getRegionName());
            }
        });
        if (arrayPages.size() > 0) {
            dropDown_region.setEnabled(true);
            dropDown_region.setHint("Select");
            String pageNameArr[] = new String[arrayPages.size()];
            for (int i = 0; i < arrayPages.size(); i++) {
                pageNameArr[i] = arrayPages.get(i).getRegionName();
            }
            dropDown_region.setItems(pageNameArr);
        }
        dropDown_governate.setEnabled(false);
        dropDown_district.setEnabled(false);
        dropDown_subDistrict.setEnabled(false);
        dropDown_village.setEnabled(false);

        dropDown_governate.setTag("");
        dropDown_district.setTag("");
        dropDown_subDistrict.setTag("");
        dropDown_village.setTag("");

        dropDown_governate.setText(" ");
        dropDown_district.setText(" ");
        dropDown_subDistrict.setText(" ");
        dropDown_village.setText(" ");

    }

    /**
     * Uses the same in-place sort as the region level. An empty list disables and blanks the
     * governate dropdown. In every case the district, sub-district and village levels are reset,
     * because any earlier picks there belonged to another region.
     */
    private void populateGovernanceDropdown(ArrayList<CrescentGovernate> arrayPages) {
        Collections.sort(arrayPages, new Comparator<CrescentGovernate>() {
            public int compare(CrescentGovernate p1, CrescentGovernate p2) {
                return p1.getGovernateName().compareTo(p2.getGovernateName());
            }
        });
        if (arrayPages.size() > 0) {
            dropDown_governate.setEnabled(true);
            dropDown_governate.setHint("Select");
            String pageNameArr[] = new String[arrayPages.size()];
            for (int i = 0; i < arrayPages.size(); i++) {
                pageNameArr[i] = arrayPages.get(i).getGovernateName();
            }
            dropDown_governate.setItems(pageNameArr);
        } else {
            dropDown_governate.setEnabled(false);
            dropDown_governate.setTag("");
            dropDown_governate.setText(" ");
        }

        dropDown_district.setEnabled(false);
        dropDown_subDistrict.setEnabled(false);
        dropDown_village.setEnabled(false);

        dropDown_district.setTag("");
        dropDown_subDistrict.setTag("");
        dropDown_village.setTag("");

        dropDown_district.setText(" ");
        dropDown_subDistrict.setText(" ");
        dropDown_village.setText(" ");
    }

    /**
     * Same pattern one level down. A non-empty list enables the district dropdown, an empty one
     * blanks it, and sub-district and village are always reset.
     */
    private void populateDistrictDropdown(ArrayList<CrescentDistrict> arrayPages) {
        Collections.sort(arrayPages, new Comparator<CrescentDistrict>() {
            public int compare(CrescentDistrict p1, CrescentDistrict p2) {
                return p1.getDistrictName().compareTo(p2.getDistrictName());
            }
        });
        if (arrayPages.size() > 0) {
            dropDown_district.setEnabled(true);
            dropDown_district.setHint("Select");
            String pageNameArr[] = new String[arrayPages.size()];
            for (int i = 0; i < arrayPages.size(); i++) {
                pageNameArr[i] = arrayPages.get(i).getDistrictName();
            }
            dropDown_district.setItems(pageNameArr);
        } else {
            dropDown_district.setEnabled(false);
            dropDown_district.setTag("");
            dropDown_district.setText(" ");
        }

        dropDown_subDistrict.setEnabled(false);
        dropDown_village.setEnabled(false);

        dropDown_subDistrict.setTag("");
        dropDown_village.setTag("");

        dropDown_subDistrict.setText(" ");
        dropDown_village.setText(" ");

    }

    /**
     * Fills or blanks the sub-district dropdown and always resets the village level below it.
     */
    private void populateSubDistrictDropdown(ArrayList<CrescentSubDistrict> arrayPages) {
        Collections.sort(arrayPages, new Comparator<CrescentSubDistrict>() {
            public int compare(CrescentSubDistrict p1, CrescentSubDistrict p2) {
                return p1.getSubDistrictName().compareTo(p2.getSubDistrictName());
            }
        });
        if (arrayPages.size() > 0) {
            dropDown_subDistrict.setEnabled(true);
            dropDown_subDistrict.setHint("Select");
            String pageNameArr[] = new String[arrayPages.size()];
            for (int i = 0; i < arrayPages.size(); i++) {
                pageNameArr[i] = arrayPages.get(i).getSubDistrictName();
            }
            dropDown_subDistrict.setItems(pageNameArr);
        } else {
            dropDown_subDistrict.setEnabled(false);
            dropDown_subDistrict.setTag("");
            dropDown_subDistrict.setText(" ");
        }

        dropDown_village.setEnabled(false);
        dropDown_village.setTag("");
        dropDown_village.setText(" ");

    }

    /**
     * Last level of the cascade, so only the village dropdown itself is filled or blanked.
     */
    private void populateVillageDropdown(ArrayList<CrescentVillage> arryaVillage) {

        Collections.sort(arryaVillage, new Comparator<CrescentVillage>() {
            public int compare(CrescentVillage p1, CrescentVillage p2) {
                return p1.getVillageName().compareTo(p2.getVillageName());
            }
        });
        if (arryaVillage.size() > 0) {
            dropDown_village.setEnabled(true);
            dropDown_village.setHint("Select");
            String pageNameArr[] = new String[arryaVillage.size()];
            for (int i = 0; i < arryaVillage.size(); i++) {
                pageNameArr[i] = arryaVillage.get(i).getVillageName();
            }
            dropDown_village.setItems(pageNameArr);
        } else {
            dropDown_village.setEnabled(false);
            dropDown_village.setTag("");
            dropDown_village.setText(" ");
        }
    }


    /**
     * Loads incident categories, using MOD_ID as the id and MOD_DISP_TITLE as the name. Online, a
     * true status fills the dropdown and caches the list in CrescentIncidentCatagoryDataTable. A
     * false status shows the server message. Offline, the cached list is used only when it is
     * non-null and non-empty.
     */
    private void incidentCategoryDropDown() {
        incidentCategoriesList = new ArrayList<>();
        if (Util.checkConnectivity(mContext)) {
            mVolleyTaskManager = new VolleyTaskManager(mContext);
            mVolleyTaskManager.doGetIncidentReporting(mPrefs.getUserID(), true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONArray jsonArrayDetail = response.optJSONArray("details");
                        for (int i = 0; i < jsonArrayDetail.length(); i++) {
                            CrescentIncidentCategory incidentCategory = new CrescentIncidentCategory();
                            incidentCategory.setIncidentId(jsonArrayDetail.optJSONObject(i).optString("MOD_ID"));
                            incidentCategory.setIncidentName(jsonArrayDetail.optJSONObject(i).optString("MOD_DISP_TITLE"));

                            incidentCategoriesList.add(incidentCategory);
                        }
                        // populateIncidentReporting sorts incidentCategoriesList in place before
                        // the same list is cached, so the rows are stored in name order.
                        populateIncidentReporting(incidentCategoriesList);
                        CrescentIncidentCatagoryDataTable incidentCatagoryDataTable = new CrescentIncidentCatagoryDataTable(mActivity);
                        incidentCatagoryDataTable.insertAllIncidentCatagory(incidentCategoriesList);
                    } else {
                        Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            incidentCategoriesList = new CrescentIncidentCatagoryDataTable(mContext).getAllIncidentCatagoryData();

            if (incidentCategoriesList != null && incidentCategoriesList.size()>0){
                populateIncidentReporting(incidentCategoriesList);
            }

        }


    }

    /**
     * Sorts the categories by name in place and lists their names in that order. With an empty
     * list there is no else branch, so the dropdown keeps its earlier state.
     */
    private void populateIncidentReporting(ArrayList<CrescentIncidentCategory> incidentArray) {
        Collections.sort(incidentArray, new Comparator<CrescentIncidentCategory>() {
            public int compare(CrescentIncidentCategory s1, CrescentIncidentCategory s2) {
                return s1.getIncidentName().compareTo(s2.getIncidentName());
            }
        });
        if (incidentArray.size() > 0) {
            dropDown_incident_category.setEnabled(true);
            dropDown_incident_category.setHint("Select");
            String incidentCagArray[] = new String[incidentArray.size()];
            for (int i = 0; i < incidentArray.size(); i++) {
                incidentCagArray[i] = incidentArray.get(i).getIncidentName();
            }
            dropDown_incident_category.setItems(incidentCagArray);

        }


    }

    /**
     * The View parameter matches the signature Android requires for handlers named in a layout's
     * onClick attribute. Util.getDateDiff compares the chosen date with today, both in yyyy-MM-dd.
     * When the result is positive, any time can be picked. When it is zero or negative, the latest
     * selectable time is the hour, minute and second captured in now1 when the method started.
     */
    public void OnIncidentTimePicker(View view) {
        Calendar now1 = Calendar.getInstance();
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currDate = format.format(currentDate);
        String pickDate = tv_date.getText().toString();
        long age = Util.getDateDiff(format, pickDate, currDate);
        if (age > 0) {
            Calendar now;
            now = Calendar.getInstance();
            // In materialdatetimepicker the last newInstance argument is is24HourMode, so false
            // gives a 12-hour dial that opens at the current hour and minute.
            TimePickerDialog tpd1 = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
                            Calendar datetime = Calendar.getInstance();
                            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            datetime.set(Calendar.MINUTE, minute);
                            datetime.set(Calendar.SECOND, second);
                            // hh:mm a is a 12-hour clock with a marker, so 14:05 is shown as
                            // "02:05 PM". Submit and the offline save send this text unchanged.
                            SimpleDateFormat mDateFormat = new SimpleDateFormat("hh:mm a");
                            String strDate = mDateFormat.format(datetime.getTime());
                            tv_time.setText(strDate);

                        }

                    },
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false
            );
            tpd1.show(getFragmentManager(), "TimePickerDialog");

        } else {
            Calendar now;
            now = Calendar.getInstance();
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
                            Calendar datetime = Calendar.getInstance();
                            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            datetime.set(Calendar.MINUTE, minute);
                            datetime.set(Calendar.SECOND, second);
                            SimpleDateFormat mDateFormat = new SimpleDateFormat("hh:mm a");
                            String strDate = mDateFormat.format(datetime.getTime());
                            tv_time.setText(strDate);

                        }

                    },
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false
            );
            // The limit is the moment this handler started, not when the dialog is closed, so a
            // dialog left open for a few minutes still caps at the earlier time.
            tpd.setMaxTime(now1.get(Calendar.HOUR_OF_DAY), now1.get(Calendar.MINUTE), now1.get(Calendar.SECOND));
            tpd.show(getFragmentManager(), "TimePickerDialog");
        }
    }

    /**
     * Date and time come from the same Calendar instance, so both labels describe the same moment.
     * The date uses yyyy-MM-dd, which is also the format OnIncidentTimePicker parses back.
     */
    private void setDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(c.getTime());
        tv_date.setText(currentDate);

        String currentTime = new SimpleDateFormat("hh:mm a").format(c.getTime());
        tv_time.setText(currentTime);
    }

    /**
     * The month from DatePicker is zero-based, which is what Calendar.set expects, so it is passed
     * through unchanged. After a date is picked, the time label is set to a single space, so the
     * earlier time is cleared and can be chosen again against the new date.
     */
    public void OnIncidentDatePicker(View view) {
        final Calendar sCalendar = Calendar.getInstance();
        DatePickerDialog ddpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                sCalendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate1 = dateFormat.format(sCalendar.getTime());
                tv_date.setText(strDate1);
                tv_time.setText(" ");
            }

        }, sCalendar.get(Calendar.YEAR), sCalendar.get(Calendar.MONTH), sCalendar
                .get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be chosen, so the incident date is never later
        // than today.
        ddpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        ddpd.show();

    }

    /**
     * Same picker setup as the incident date, but it writes only the close date label. That label
     * is required by submit and is also capped at today.
     */
    public void onCloseDateClick(View view) {
        final Calendar sCalendar = Calendar.getInstance();
        DatePickerDialog ddpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                sCalendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate1 = dateFormat.format(sCalendar.getTime());
                tv_date_close.setText(strDate1);
            }

        }, sCalendar.get(Calendar.YEAR), sCalendar.get(Calendar.MONTH), sCalendar
                .get(Calendar.DAY_OF_MONTH));

        ddpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        ddpd.show();

    }

    /**
     * Shows a chooser dialog with three buttons. Two start activities whose results come back to
     * onActivityResult under their own request codes. The window fills the screen width and dims
     * what is behind it by 0.7.
     */
    private void attachFile() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.attach_file_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Button takePicture_btn = (Button) dialog.findViewById(R.id.btn_takePicture);
        final Button attach_doc_btn = (Button) dialog.findViewById(R.id.btn_attach_file);
        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);

        attach_doc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                startActivityForResult(intent, galleryRequestCode);
            }
        });
        takePicture_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cameraImagePath = Util.getDefaultFilePathForImg();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below Marshmallow, the camera app gets a plain file Uri. From Marshmallow on, it
                // gets a content Uri from FileProvider, whose authority string has to match a
                // provider declared in the app manifest.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.quarinex.provider", new File(cameraImagePath)));
                }
                startActivityForResult(intent, cameraRequestCode);

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns a returned document or photo into a FileDetails and FileDetailsTemp pair, adds them at
     * the same index of the two lists, and redraws the attachment rows. A result other than
     * RESULT_OK adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == galleryRequestCode) {
            if (resultCode == RESULT_OK) {
                Uri returnUri = data.getData();
                ContentResolver cR = getContentResolver();
                String mimeType = cR.getType(returnUri);
                String realPath;
                // JPEG and PNG resolve through one path helper and every other type, or no
                // known type, through another.
                if ("image/jpeg".equals(mimeType) || "image/png".equals(mimeType)) {
                    realPath = FilePath.getPath(mContext, returnUri);
                } else {
                    realPath = FileUtils.getPath(mContext, returnUri);
                }

                System.out.println("File Path --" + realPath);
                Uri uri = data.getData();
                String filePath = uri.toString();
                String fileTypes = "";

                // The action type is computed by Util.checkFileExtension from the Uri and stored
                // unchanged in both entries.
                int actionType = Util.checkFileExtension(mContext, uri);
                File file = new File(filePath);
                InputStream inputStream = null;
                try {
                    // The stream opened here is not closed in this method. It is kept in
                    // FileDetails so the multipart upload can read it later.
                    inputStream = getContentResolver().openInputStream(uri);
                    String displayName = null;
                    // A content Uri gets its name from the provider's DISPLAY_NAME column, and a
                    // file Uri uses the last path segment. For other schemes displayName stays
                    // null.
                    if (filePath.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else if (filePath.startsWith("file://")) {
                        displayName = file.getName();
                    }
                    // Takes the text after the last dot, so "report.pdf" gives "pdf". A name with
                    // no dot gives lastIndexOf -1, plus one makes 0, so "scan" becomes the whole
                    // name "scan".
                    fileTypes = displayName.substring(displayName.lastIndexOf(".") + 1);

                    // The file is accepted when either its extension is in
                    // Constants.imageDocFileTypes or its non-null MIME type is in
                    // Constants.imageDocMimeTypes, so one match is enough.
                    if (Util.isExist(Constants.imageDocFileTypes, fileTypes) || (mimeType != null && Util.isExist(Constants.imageDocMimeTypes, mimeType))) {
                        final FileDetails fileDetails = new FileDetails();
                        final FileDetailsTemp fileDetailsTemp = new FileDetailsTemp();
                        fileDetails.setFileName(displayName);
                        fileDetailsTemp.setFileName(displayName);

                        fileDetails.setFilePath(filePath);
                        fileDetailsTemp.setFilePath(filePath);

                        fileDetails.setSelectedFilePath(realPath);
                        fileDetailsTemp.setSelectedFilePath(realPath);

                        fileDetails.setInputStream(inputStream);
                        fileDetails.setActionType(actionType);
                        fileDetailsTemp.setActionType(actionType);
                        fileDetails.setMimeType(mimeType);
                        fileDetailsTemp.setMimeType(mimeType);
                        imageDocFileList.add(fileDetails);
                        imageDocFileListTemp.add(fileDetailsTemp);
                        generateFileList(imageDocFileList);
                    } else {
                        Toast.makeText(mContext, "Please choose another file type.", Toast.LENGTH_SHORT).show();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                // The captured file is always labelled image/jpeg, and its name, file Uri and
                // absolute path all come from cameraImagePath.
                int actionType = Util.checkFileExtension(mContext, Uri.parse(cameraImagePath));
                try {
                    File file = new File(cameraImagePath);
                    final InputStream inputStream = getContentResolver().openInputStream(Uri.fromFile(file));
                    final FileDetails fileDetails = new FileDetails();
                    final FileDetailsTemp fileDetailsTemp = new FileDetailsTemp();
                    fileDetails.setFileName(file.getName());
                    fileDetailsTemp.setFileName(file.getName());

                    fileDetails.setFilePath(Uri.fromFile(file).toString());
                    fileDetailsTemp.setFilePath(Uri.fromFile(file).toString());

                    fileDetails.setSelectedFilePath(file.getAbsolutePath());
                    fileDetailsTemp.setSelectedFilePath(file.getAbsolutePath());

                    fileDetails.setInputStream(inputStream);
                    fileDetails.setMimeType("image/jpeg");
                    fileDetailsTemp.setMimeType("image/jpeg");

                    fileDetails.setActionType(actionType);
                    fileDetailsTemp.setActionType(actionType);

                    imageDocFileList.add(fileDetails);
                    imageDocFileListTemp.add(fileDetailsTemp);
                    generateFileList(imageDocFileList);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Rebuilds every attachment row from scratch. This keeps each row's captured position equal to
     * its current index, because a delete removes that index from both lists and then calls this
     * method again, which renumbers the remaining rows.
     */
    private void generateFileList(final ArrayList<FileDetails> arrayFile) {
        ll_add_image_doc.removeAllViews();
        if (arrayFile != null && arrayFile.size() > 0) {
            for (int i = 0; i < arrayFile.size(); i++) {
                final int position = i;
                final View view = LayoutInflater.from(mContext).inflate(R.layout.view_image, null);

                final TextView tv_fileName_monitoring = (TextView) view.findViewById(R.id.tv_fileName_monitoring);
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

                if (arrayFile.get(i).getFileName() != null) {
                    tv_fileName_monitoring.setText("" + arrayFile.get(i).getFileName());

                    tv_fileName_monitoring.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_image_fullimage);
                            dialog.show();
                            ImageView imageViewFull = (ImageView) dialog.findViewById(R.id.imageViewFull);
                            // Only the extensions jpg and png, in any case, load into the
                            // full-image dialog through AppController. Every other extension, such
                            // as pdf or jpeg, opens with ACTION_VIEW on the stored Uri. The dialog
                            // is dismissed whether or not a viewer app exists.
                            String extn = arrayFile.get(position).getFileName().substring(arrayFile.get(position).getFileName().lastIndexOf(".") + 1);

                            if (extn.equalsIgnoreCase("jpg") || extn.equalsIgnoreCase("png")) {
                                AppController.getInstance().displayUniversalImg(arrayFile.get(position).getFilePath(),
                                        imageViewFull, R.drawable.no_image);
                            } else {
                                Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(arrayFile.get(position).getFilePath()));

                                if (myIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                    mContext.startActivity(myIntent);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(mContext, "Can't view the document.", Toast.LENGTH_LONG).show();
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        }
                    });

                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.showCallBackMessageWithOkCancelCustomButton(mContext, "Do you want to delete?", "Ok", "Cancel", new AlertDialogCallBack() {
                                @Override
                                public void onSubmit() {
                                    // Removes the same index from both lists so the uploaded files
                                    // and the offline blob stay in step, then redraws the rows.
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
                ll_add_image_doc.addView(view);
            }
        }
        // The add icon is hidden once three or more files are attached and shown again when a
        // delete brings the count below three.
        if (imageDocFileList.size() >= 3) {
            iv_add_image_report.setVisibility(View.GONE);
        } else {
            iv_add_image_report.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the comma-joined target and related-to ids, checks the required fields in a fixed
     * order, and shows the message for the first failure only. It then posts online or, after the
     * user confirms, saves offline.
     */
    public void OnSubmitIncidentReportingData(View view) {
        // Selected indices are mapped back through targetArrayList and joined in the spinner's
        // order. For example, indices [0, 2] whose MOD_IDs are "7" and "9" give "7,9". If no
        // targets were loaded, targetIdList keeps its earlier value.
        if (targetArrayList.size() > 0) {
            ArrayList<String> mSelectedTarget = new ArrayList<>();
            ArrayList<String> myListTarget = new ArrayList<>();
            for (int i = 0; i < mSpinnerTarget.getSelectedIndicies().size(); i++) {
                myListTarget.add(targetArrayList.get(mSpinnerTarget.getSelectedIndicies().get(i)).getModId());
                mSelectedTarget.add(targetArrayList.get(mSpinnerTarget.getSelectedIndicies().get(i)).getModDispTitle());
            }
            targetIdList = TextUtils.join(",", myListTarget);
        }

        // Same id join for the related-to spinner, written into relatedToTraget.
        if (relatedToArrayList.size() > 0) {
            ArrayList<String> mSelectedTarget = new ArrayList<>();
            ArrayList<String> myListTarget = new ArrayList<>();
            for (int i = 0; i < mSpinnerRelatedTo.getSelectedIndicies().size(); i++) {
                myListTarget.add(relatedToArrayList.get(mSpinnerRelatedTo.getSelectedIndicies().get(i)).getModId());
                mSelectedTarget.add(relatedToArrayList.get(mSpinnerRelatedTo.getSelectedIndicies().get(i)).getModDispTitle());
            }
            relatedToTraget = TextUtils.join(",", myListTarget);
        }


        // The location dropdowns are not in this check chain. regionId through subDistrictId can
        // therefore still be null when the map is built, and HashMap stores null values as given.
        if (dropDown_incident_category.getText().toString().equals("") || dropDown_incident_category.getText().toString().length() == 0) {
            Util.showMessageWithOk(mContext, "Please Select a Category From Dropdown!");
        } else if (et_notified_by.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Notified By Field Is Not Acceptable!");
        } else if (et_initiator_name.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Initiator Name Field Is Not Acceptable!");
        } else if (et_incident_description.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Incident Description Field Is Not Acceptable!");
        } else if (et_reasons.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Reason Field Is Not Acceptable!");
        } else if (et_brief_description.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Brief Description Field Is Not Acceptable!");
        } else if (et_action_required_company.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Action Required by the Company Field Is Not Acceptable!");
        } else if (et_action_addressed.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Blank Action Addressed Field Is Not Acceptable!");
        } else if (tv_date_close.getText().toString().equals("")) {
            Util.showMessageWithOk(mContext, "Please select Any close Date!");
        } else {

            // The request keys are the server's field names and are sent exactly as written,
            // including BREIF_DESC. CATEGORY_ID comes from incidentCatagoryId, which the category
            // click handler sets.
            mVolleyTaskManager = new VolleyTaskManager(mContext);
            HashMap<String, String> mapNameValuePairs = new HashMap<String, String>();
            mapNameValuePairs.put("REGION_ID", regionId);
            mapNameValuePairs.put("GOVERNATE_ID", governateId);
            mapNameValuePairs.put("DISTRICT_ID", districtId);
            mapNameValuePairs.put("SUBDISTRICT_ID", subDistrictId);
            mapNameValuePairs.put("VILLAGE_ID", villageId);
            mapNameValuePairs.put("USER_ID", mPrefs.getUserID());
            mapNameValuePairs.put("DIVISION_ID", mPrefs.getDivisionId());
            mapNameValuePairs.put("CATEGORY_ID", incidentCatagoryId);
            mapNameValuePairs.put("DATE", tv_date.getText().toString());
            mapNameValuePairs.put("TIME", tv_time.getText().toString());
            mapNameValuePairs.put("NOTIFY_BY", et_notified_by.getText().toString());
            mapNameValuePairs.put("TARGET", targetIdList);
            mapNameValuePairs.put("RELATED", relatedToTraget);
            mapNameValuePairs.put("INITIATOR_NAME", et_initiator_name.getText().toString());
            mapNameValuePairs.put("INCIDENT_DESC", et_incident_description.getText().toString());
            mapNameValuePairs.put("INCIDENT_REASONS", et_reasons.getText().toString());
            mapNameValuePairs.put("BREIF_DESC", et_brief_description.getText().toString());
            mapNameValuePairs.put("ACTION_REQUIRED", et_action_required_company.getText().toString());
            mapNameValuePairs.put("ACTION_ADDRESSED", et_action_addressed.getText().toString());
            mapNameValuePairs.put("CLOSED_DATE", tv_date_close.getText().toString());
            mapNameValuePairs.put("LAT", tv_latitude.getText().toString());
            mapNameValuePairs.put("LONG", tv_longitude.getText().toString());
            mapNameValuePairs.put("REMARKS", et_remark.getText().toString());
            // Connectivity is checked again at submit time, so a form opened online but sent
            // offline takes the save-offline path.
            if (Util.checkConnectivity(mContext)) {
                mVolleyTaskManager.doPostIncidentReportingData(mapNameValuePairs, true, new ServerResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        boolean status = response.optBoolean("status");
                        if (status) {
                            // With attachments, the activity closes only after the follow-up
                            // upload, sent under the id this reply returns, reports success.
                            // Without attachments it closes right away. A false status keeps the
                            // form open so it can be sent again.
                            if (imageDocFileList.size() > 0) {
                                imageWebServiceCalling(response.optString("id"));
                            } else {
                                Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                Toast.makeText(mContext, "Internet Connection Not Available!", Toast.LENGTH_LONG).show();
                Util.showCallBackMessageWithYesNo(mActivity, "Internet connection not available! So, Do you want to save data in offline?", new AlertDialogCallBack() {
                    @Override
                    public void onSubmit() {
                        // The row key is the current time in milliseconds as decimal text, which
                        // gives a new key for each save.
                        String primary_Id = String.valueOf(System.currentTimeMillis());
                        CrescentGrivenceDataTable grivenceDataTable;
                        grivenceDataTable = new CrescentGrivenceDataTable(mActivity);

                        String userId = mPrefs.getUserID();
                        String category = incidentCatagoryId;
                        String date = tv_date.getText().toString();
                        String time = tv_time.getText().toString();
                        String notifyBy = et_notified_by.getText().toString();
                        String latitude = tv_latitude.getText().toString();
                        String longitude = tv_longitude.getText().toString();
                        String target = targetIdList;
                        String related = relatedToTraget;
                        String initiator_name = et_initiator_name.getText().toString();
                        String incident_desc = et_incident_description.getText().toString();
                        String incident_reason = et_reasons.getText().toString();
                        String details_des = et_brief_description.getText().toString();
                        String action_required = et_action_required_company.getText().toString();
                        String action_addressed = et_action_addressed.getText().toString();
                        String time_freamework = tv_date_close.getText().toString();


                        // Stores the Temp list, whose entries never receive an InputStream in this
                        // class, as the attachment blob, together with every location id and name.
                        grivenceDataTable.insertGrivenceFormData(primary_Id, userId, category, date, time, notifyBy, latitude, longitude, target, related, initiator_name, incident_desc, incident_reason, details_des, action_required, action_addressed, time_freamework, convertArrayToBlobForImageDocData(imageDocFileListTemp), regionId, regionName, governateId, governateName, districtId, districtName, subDistrictId, subDistrictName, villageId, villageName, et_remark.getText().toString());

                        // After saving, the offline list screen opens. This activity is not
                        // finished, so going back returns to the filled form.
                        Intent i = new Intent(mActivity, ActivityOfflineGrivenceReporting.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);


                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }


        }
    }


    /**
     * Java-serializes the whole list into a byte array for the offline row. Every element must be
     * Serializable; if writing fails, the exception is caught and the method returns null.
     */
    private byte[] convertArrayToBlobForImageDocData(ArrayList<FileDetailsTemp> arrayList) {
        byte[] data = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(arrayList);
            data = bos.toByteArray();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return data;
    }


    /**
     * Reuses the VolleyTaskManager created in OnSubmitIncidentReportingData and sends USER_ID and
     * INCIDENT_ID with the files held in imageDocFileList. A reply that is not JSON goes to the
     * catch block and shows the same error toast as a false status, and in both cases the activity
     * stays open.
     */
    private void imageWebServiceCalling(String id) {
        String userId = mPrefs.getUserID();
        HashMap<String, String> mapNameValuePairs = new HashMap<String, String>();
        mapNameValuePairs.put("USER_ID", userId);
        mapNameValuePairs.put("INCIDENT_ID", id);
        mVolleyTaskManager.doSaveImageDocForIncidentReporting(mActivity, mapNameValuePairs
                , "https://kyc.portal.example/webservice/incidentReport/incidentReportImage", imageDocFileList, new MultipartPostCallback() {
                    @Override
                    public void onMultipartPost(String responseStatus) {
                        System.out.println("responseStatus--" + responseStatus);

                        try {
                            JSONObject jsonObject = new JSONObject(responseStatus);
                            boolean statusRes = jsonObject.optBoolean("status");
                            if (statusRes) {
                                Toast.makeText(mContext, "Form Data upload successfully done.", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }


}

/*
 * Collects one land-plot record and either posts it to the server or stores it in a local table
 * for later. Location is chosen through a chain of dropdowns: region, governorate, district,
 * sub-district, village, then compensation type. Each level is filled from a web call when the
 * device is online, or from a local data table when it is not. Picking an item loads the next
 * level, and each populate method clears every level below it. Polygons drawn on a separate map
 * screen are read back through Util. Attachments are held in two parallel lists whose indexes must
 * stay aligned. The device's last known location is shown on an embedded map and sent with the
 * form.
 */
package com.quarinex.activities.Village;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.activities.ActivityBase;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.CrescentCompensationTypeDataTable;
import com.quarinex.db.CrescentVillageFormDataSaveForOffline;
import com.quarinex.db.DivisionDataTableCrescent;
import com.quarinex.db.GovernerateTableDataCrescent;
import com.quarinex.db.RegionDataTableCrescent;
import com.quarinex.db.SubDistrictDataTableCrescent;
import com.quarinex.db.VillageDataTableCrescent;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.CrescentCompensationTypeModel;
import com.quarinex.model.crescentModel.CrescentDistrict;
import com.quarinex.model.crescentModel.CrescentGovernate;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.crescentModel.CrescentRegion;
import com.quarinex.model.crescentModel.CrescentSubDistrict;
import com.quarinex.model.crescentModel.CrescentVillage;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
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
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields so that the asynchronous server callbacks, dialog callbacks,
 * picker results and permission results below can read and update it after onCreate has returned.
 * The shown location read uses FusedLocationProviderClient, so the two GoogleApiClient connection
 * callbacks at the bottom take no part in it.
 */
public class ActivityVillagesAdd extends ActivityBase implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Refers to this activity as a Context and is set in onCreate. Intents, connectivity checks
     * and some dialogs use the inherited mActivity instead; both refer to the same screen.
     */
    private Context activity;
    private EditText et_plot_no, et_landowner_name, et_landowner_phone_num, et_landuser_name, et_landuser_phone_no,
            et_others_name, et_others_phone_number, et_land_area, et_plot_description,
            et_company_area, et_compensation_amount, et_incident_report, et_area_description,
            et_other_remarks;
    /**
     * tv_latitude and tv_longitude double as storage. The location callback writes the coordinates
     * into them as text. The map marker parses that text back into doubles, and submit sends it as
     * LAT and LONG. If no location was ever obtained, that text stays whatever the layout gave it.
     */
    private TextView tv_compensation_date,tv_compensation_date_level, tv_latitude, tv_longitude, tv_date, tv_time, tv_village_map_data, tv_other_remarks, tv_compensation_type,
            tv_compensation_amount_level;
    private Button btn_submit;
    /**
     * Each dropdown only shows names. The id and name of the chosen entry are copied into the
     * String fields below by the item-click listeners.
     */
    DropDownViewForXML dropDown_region, dropDown_governate, dropDown_district, dropDown_subDistrict, dropDown_village, dropDown_compensation, dropDown_compensation_type;
    private LinearLayout ll_add_image_doc, ll_offline_list, ll_previous_list, ll_add_village;
    private RelativeLayout rl_collect_map_data,rl_compensation_type;
    /**
     * These request codes let onActivityResult tell a document picked from storage (1001) apart
     * from a photo taken with the camera (1002).
     */
    private static final int galleryRequestCode = 1001;
    private static final int cameraRequestCode = 1002;
    private ImageView iv_add_image_village;
    /**
     * The two lists are parallel: index i in one describes the same attachment as index i in the
     * other. FileDetails also carries the open InputStream used by the multipart upload.
     * FileDetailsTemp gets every field except the stream, and that list is serialized for offline
     * save. Every add and remove touches both lists together.
     */
    private ArrayList<FileDetails> imageDocFileList;
    private ArrayList<FileDetailsTemp> imageDocFileListTemp;
    /**
     * The camera button fills this before launching the camera, and onActivityResult reads it when
     * the photo returns. The path is therefore the only link between the capture request and its
     * result.
     */
    private String cameraImagePath = "";
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * The ids stay null until the matching dropdown is used, while the names start empty. Online
     * submit sends only villageId and compensationId. The offline save stores every id and name
     * pair.
     */
    private String compensationId = "", compensationName = "", regionId, regionName = "", districtId, districtName = "", subDistrictId, subDistrictName = "", villageId, villageName = "", governateId, governateName = "";
    /**
     * These lists keep the same order as the items in their dropdowns, because each populate
     * method sorts the list in place before building the item array from it. The click listeners
     * rely on that and index straight into the list with the clicked position.
     */
    private ArrayList<CrescentCompensationTypeModel> crescentCompensationTypeArrayList;
    private ArrayList<CrescentRegion> regionArrayList;
    private ArrayList<CrescentGovernate> governateArrayList;
    private ArrayList<CrescentDistrict> districtArrayList;
    private ArrayList<CrescentSubDistrict> subDistrictArrayList;
    private ArrayList<CrescentVillage> villageArrayList;
    private VolleyTaskManager mVolleyTaskManager;
    /**
     * Passed with the location permission request and checked again in onRequestPermissionsResult
     * to recognise the answer.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Becomes true only when getLocationPermission finds fine location already granted.
     */
    private boolean mLocationPermissionGranted = false;
    /**
     * Holds "yes", "no", or "" when the compensation dropdown was never used. It is sent as COMPEN
     * and saved offline.
     */
    private String compenType = "";
    private Prefs mPrefs;
    /**
     * Display labels for the compensation dropdown. The click listener turns "Yes" and "No" into
     * the lowercase values stored in compenType.
     */
    String[] compenArray = {"Yes", "No"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_villages);
        activity = this;
        initVillages();
        setDateTime();
        getMyCurrentLocation();
        callApiService();
    }

    @Override
    public void onResume() {
        // The map screen opened from rl_collect_map_data saves its polygons through Util.
        // Refreshing the button state on every resume makes it reflect shapes drawn there once the
        // user returns.
        super.onResume();
        mapButtonResetColor();
    }

    private void mapButtonResetColor() {
        // Three cases are handled. A null result and an empty list both show the yellow "Collect
        // Map Data" state. Only a list with at least one shape switches to the pressed colour and
        // the success text.
        if (Util.fetchMultiPolygonArrayForVillage(activity) != null) {
            if (Util.fetchMultiPolygonArrayForVillage(activity).size() > 0) {
                tv_village_map_data.setBackgroundColor(getResources().getColor(R.color.pressed));
                tv_village_map_data.setText("Map Data Taken Successfully");
                tv_village_map_data.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_village_map_data.setBackgroundColor(getResources().getColor(R.color.yellow));
                tv_village_map_data.setText("Collect Map Data");
                tv_village_map_data.setTextColor(getResources().getColor(R.color.btn_blue));

            }
        } else {
            tv_village_map_data.setBackgroundColor(getResources().getColor(R.color.yellow));
            tv_village_map_data.setText("Collect Map Data");
            tv_village_map_data.setTextColor(getResources().getColor(R.color.btn_blue));

        }
    }

    private void setDateTime() {
        // Date and time are taken once when the screen opens. They are shown and later saved with
        // an offline record, but not sent in the online request.
        Calendar c = Calendar.getInstance();
        // The pattern gives a two-digit day, the abbreviated month name and a four-digit year,
        // joined by hyphens. The month name follows the device's default locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = mdformat.format(c.getTime());
        tv_date.setText(strDate);
        // hh with a gives a 12-hour clock plus an AM/PM marker, so an afternoon time shows as
        // 02:30 PM rather than 14:30.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String datetime = sdf.format(c.getTime());
        tv_time.setText(datetime);

    }

    @SuppressLint("MissingPermission")
    private void getMyCurrentLocation() {
        // A new client is created on every call, including the second call made after a permission
        // grant.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // The fused location read starts only when fine or coarse permission is already held.
        // Otherwise a permission request is made, and onRequestPermissionsResult runs the read
        // again once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {
            // The listener is tied to this activity, so it stops firing once the activity is
            // destroyed. getLastLocation reports null when the device has no cached fix, and that
            // case goes to the GPS dialog.
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        LatLng mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        tv_latitude.setText(String.valueOf(location.getLatitude()));
                        tv_longitude.setText(String.valueOf(location.getLongitude()));
                        // The coordinates must be written into the text views first, because
                        // setMapMarkerView parses them back from those views.
                        setMapMarkerView(tv_latitude, tv_longitude);
                    } else {
                        showGpsServiceNotActive();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first requested permission (fine location) retries the read. A
        // denial does nothing, so coordinates and map stay empty for this visit.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getMyCurrentLocation();
        }
    }

    private void getLocationPermission() {
        // getMyCurrentLocation calls this only when neither fine nor coarse location is held, so
        // in practice the request branch runs. The flag branch is reached only if fine location
        // was granted in the meantime.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    private void showGpsServiceNotActive() {
        // Shown when a location read succeeded but returned no location.
        Util.ShowOkDialog okDialog = Util.ShowOkDialog.newInstance(true);
        okDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void setMapMarkerView(final TextView tv_latitude, final TextView tv_longitude) {
        // The map fragment is declared in the layout. getMapAsync delivers the map later on the
        // main thread, so the marker is placed only once the map is ready.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.my_map_view_village);
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                // A minimum zoom of 18 stops the user from zooming out beyond close street level
                // around the plot.
                mMap.setMinZoomPreference(18.0f);
                // Mark the current location and move the camera there.
                LatLng currentLocation = new LatLng(Double.parseDouble(tv_latitude.getText().toString()), Double.parseDouble(tv_longitude.getText().toString()));
                MarkerOptions markerOptions = new MarkerOptions().position(currentLocation).title("Current Location");
                mMap.addMarker(markerOptions);
                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            }
        });
    }

    private void initVillages() {
        mPrefs = new Prefs(activity);
        // tv_header_view is not declared here, so it comes from ActivityBase, which must have
        // bound it during setContentLayout.
        tv_header_view.setText("Land Boundary");
        imageDocFileList = new ArrayList<>();
        imageDocFileListTemp = new ArrayList<>();
        ll_add_village = findViewById(R.id.ll_add_village);
        // ll_add_village is disabled so tapping it has no effect on this screen.
        ll_add_village.setEnabled(false);
        ll_previous_list = findViewById(R.id.ll_previous_list);
        ll_offline_list = findViewById(R.id.ll_offline_list);
        rl_collect_map_data = findViewById(R.id.rl_collect_map_data);
        tv_latitude = findViewById(R.id.tv_latitude);
        tv_longitude = findViewById(R.id.tv_longitude);
        tv_compensation_date = findViewById(R.id.tv_compensation_date);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        tv_village_map_data = findViewById(R.id.tv_village_map_data);
        tv_compensation_type = findViewById(R.id.tv_compensation_type);
        tv_compensation_amount_level = findViewById(R.id.tv_compensation_amount_level);
        tv_compensation_date_level = findViewById(R.id.tv_compensation_date_level);
        et_plot_no = findViewById(R.id.et_plot_no);
        et_landowner_name = findViewById(R.id.et_landowner_name);
        et_landowner_phone_num = findViewById(R.id.et_landowner_phone_num);
        et_landuser_name = findViewById(R.id.et_landuser_name);
        et_landuser_phone_no = findViewById(R.id.et_landuser_phone_no);
        et_others_name = findViewById(R.id.et_others_name);
        et_others_phone_number = findViewById(R.id.et_others_phone_number);
        et_land_area = findViewById(R.id.et_land_area);
        et_plot_description = findViewById(R.id.et_plot_description);
        et_company_area = findViewById(R.id.et_company_area);
        et_compensation_amount = findViewById(R.id.et_compensation_amount);
        et_incident_report = findViewById(R.id.et_incident_report);
        et_area_description = findViewById(R.id.et_area_description);
        rl_compensation_type = findViewById(R.id.rl_compensation_type);
        tv_other_remarks = findViewById(R.id.tv_other_remarks);
        et_other_remarks = findViewById(R.id.et_other_remarks);
        btn_submit = findViewById(R.id.btn_submit_village_data);
        iv_add_image_village = findViewById(R.id.iv_add_image_village);
        ll_add_image_doc = findViewById(R.id.ll_add_image_doc);
        dropDown_region = findViewById(R.id.dropDown_region);
        dropDown_governate = findViewById(R.id.dropDown_governate);
        dropDown_district = findViewById(R.id.dropDown_district);
        dropDown_subDistrict = findViewById(R.id.dropDown_subDistrict);
        dropDown_village = findViewById(R.id.dropDown_village);
        dropDown_compensation = findViewById(R.id.dropDown_compensation);
        // Only the Yes/No dropdown gets items here. The location and compensation-type dropdowns
        // get items once their data arrives.
        dropDown_compensation.setItems(compenArray);
        dropDown_compensation_type = findViewById(R.id.dropDown_compensation_type);
        ll_previous_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, OnlineVillageSaveDataList.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above an existing
                // instance of the list screen and bring that instance forward, instead of stacking
                // a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });
        ll_offline_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, OfflineVillageSaveDataList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

            }
        });
        // No result is expected back. Shapes drawn on the map screen reach this form only through
        // Util's stored polygon list, which onResume and submit read.
        rl_collect_map_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ActivityVillageMapView.class);
                startActivity(intent);
            }
        });
        dropDown_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is safe to use as an index because populateRegionDropdown sorted
                // regionArrayList in place before building the items. Both therefore share one
                // order.
                regionId = regionArrayList.get(i).getRegionId();
                regionName = regionArrayList.get(i).getRegionName();
                // Choosing a region loads its governorates. Any deeper levels already chosen are
                // cleared by the populate method once that data arrives.
                governateDropDownApiCall(regionId);
            }
        });

        dropDown_governate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                governateId = governateArrayList.get(i).getGovernateId();
                governateName = governateArrayList.get(i).getGovernateName();
                districtDropDownApiCall(governateId);
            }
        });

        dropDown_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                districtId = districtArrayList.get(i).getDistrictId();
                districtName = districtArrayList.get(i).getDistrictName();
                subDistrictDropDownApiCall(districtId);
            }
        });
        dropDown_subDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                subDistrictId = subDistrictArrayList.get(i).getSubDistrictId();
                subDistrictName = subDistrictArrayList.get(i).getSubDistrictName();
                villageDropDownApiCall(subDistrictId);
            }
        });
        dropDown_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                villageId = villageArrayList.get(i).getVillageId();
                villageName = villageArrayList.get(i).getVillageName();
                // Choosing a village triggers the compensation-type load. That request does not
                // depend on the village and runs again on each village pick.
                compensationDropDownApiCall();
            }
        });
        dropDown_compensation_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                compensationId = crescentCompensationTypeArrayList.get(i).getCompensatonId();
                compensationName = crescentCompensationTypeArrayList.get(i).getCompensationName();
                // The match is exact and case-sensitive. Only a type named exactly "Others" shows
                // the remarks field, which submit then requires.
                if (compensationName.equals("Others")) {
                    tv_other_remarks.setVisibility(View.VISIBLE);
                    et_other_remarks.setVisibility(View.VISIBLE);
                } else {
                    tv_other_remarks.setVisibility(View.GONE);
                    et_other_remarks.setVisibility(View.GONE);

                }
            }
        });
        dropDown_compensation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value comes from the item text. For example, picking "Yes" stores
                // "Yes", which the branch below rewrites to "yes" before it is sent as COMPEN.
                compenType=parent.getItemAtPosition(position).toString();
                if (compenType.equals("Yes")){
                    compenType="yes";
                    tv_compensation_type.setVisibility(View.VISIBLE);
                    et_compensation_amount.setVisibility(View.VISIBLE);
                    tv_compensation_amount_level.setVisibility(View.VISIBLE);
                    tv_compensation_date.setVisibility(View.VISIBLE);
                    rl_compensation_type.setVisibility(View.VISIBLE);
                    tv_compensation_date_level.setVisibility(View.VISIBLE);
                    // Picking Yes hides the remarks even if "Others" was chosen earlier. They
                    // appear again only when a compensation type is picked anew.
                    tv_other_remarks.setVisibility(View.GONE);
                    et_other_remarks.setVisibility(View.GONE);
                }
                if (compenType.equals("No")){
                    // Hiding these views also excludes them from the isShown checks in
                    // OnSubmitVillageData, so their fields are not required when the answer is No.
                    compenType="no";
                    tv_compensation_type.setVisibility(View.GONE);
                    et_compensation_amount.setVisibility(View.GONE);
                    tv_compensation_amount_level.setVisibility(View.GONE);
                    tv_compensation_date.setVisibility(View.GONE);
                    rl_compensation_type.setVisibility(View.GONE);
                    tv_compensation_date_level.setVisibility(View.GONE);
                    tv_other_remarks.setVisibility(View.GONE);
                    et_other_remarks.setVisibility(View.GONE);
                }



            }
        });
        // A touch listener is used instead of a click listener, and the file dialog opens on
        // ACTION_DOWN. Returning true consumes the whole gesture. While fewer than five
        // attachments exist the dialog opens; from five on, a toast is shown instead.
        iv_add_image_village.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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

    private void callApiService() {
        // Only regions load at start. Every later level is fetched in response to a selection.
        regionDropDownApiCall();
    }

    private void regionDropDownApiCall() {
        // A fresh manager is created for each request and kept in the field. Submit and the image
        // upload create or reuse this same field.
        mVolleyTaskManager = new VolleyTaskManager(activity);
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetRegion(true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    // When status is false, the server message is shown and the four lower levels
                    // are disabled and blanked. The region dropdown itself is left as it was.
                    if (object.optBoolean("status")) {
                        JSONArray jsonArray = object.optJSONArray("details");
                        // Unlike the other levels, an empty details array leaves every dropdown
                        // untouched, because populateRegionDropdown is not called.
                        if (jsonArray.length() > 0) {
                            regionArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CrescentRegion regionModel = new CrescentRegion();
                                regionModel.setRegionId(jsonArray.optJSONObject(i).optString("id"));
                                regionModel.setRegionName(jsonArray.optJSONObject(i).optString("name"));
                                regionArrayList.add(regionModel);
                            }
                            populateRegionDropdown(regionArrayList);
                        }

                    } else {
                        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_LONG).show();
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
            // Offline, regions come from the local table. An empty table disables and blanks all
            // four lower levels.
            regionArrayList = new RegionDataTableCrescent(activity).getRegionList();
            if (regionArrayList.size() > 0) {
                populateRegionDropdown(regionArrayList);
            } else {
                Toast.makeText(activity, "Region Data Not Found!", Toast.LENGTH_LONG).show();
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

    private void districtDropDownApiCall(String governateId) {
        mVolleyTaskManager = new VolleyTaskManager(activity);
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetDistrict(governateId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    if (object.optBoolean("status")) {
                        JSONArray jsonArray = object.optJSONArray("details");
                        // The list is created before the length check, so an empty response still
                        // replaces any earlier list with an empty one.
                        districtArrayList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CrescentDistrict districtModel = new CrescentDistrict();
                                districtModel.setDistrictId(jsonArray.optJSONObject(i).optString("id"));
                                districtModel.setDistrictName(jsonArray.optJSONObject(i).optString("name"));
                                districtArrayList.add(districtModel);
                            }
                        }
                        // This runs even when the server returns no details. The list is then empty
                        // and the district dropdown is reset.
                        populateDistrictDropdown(districtArrayList);

                    } else {
                        dropDown_subDistrict.setEnabled(false);
                        dropDown_village.setEnabled(false);
                        dropDown_subDistrict.setTag("");
                        dropDown_village.setTag("");
                        dropDown_subDistrict.setText(" ");
                        dropDown_village.setText(" ");
                        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Offline, districts are read from DivisionDataTableCrescent, filtered by the chosen
            // governorate id.
            districtArrayList = new DivisionDataTableCrescent(activity).getDivisionList(governateId);
            if (districtArrayList.size() > 0) {
                populateDistrictDropdown(districtArrayList);
            } else {
                Toast.makeText(activity, "District Data Not Found!", Toast.LENGTH_LONG).show();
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

    private void governateDropDownApiCall(String regionId) {
        mVolleyTaskManager = new VolleyTaskManager(activity);
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetGovernate(regionId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    // With status true, populateGovernanceDropdown runs even for zero entries; it
                    // then disables the governorate dropdown and clears the levels below.
                    if (object.optBoolean("status")) {
                        JSONArray jsonArray = object.optJSONArray("details");
                        governateArrayList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CrescentGovernate governateModel = new CrescentGovernate();
                                governateModel.setGovernateId(jsonArray.optJSONObject(i).optString("id"));
                                governateModel.setGovernateName(jsonArray.optJSONObject(i).optString("name"));
                                governateArrayList.add(governateModel);
                            }
                        }
                        populateGovernanceDropdown(governateArrayList);

                    } else {
                        // A false status leaves the governorate dropdown as it was and only clears
                        // district, sub-district and village.
                        dropDown_district.setEnabled(false);
                        dropDown_subDistrict.setEnabled(false);
                        dropDown_village.setEnabled(false);
                        dropDown_district.setTag("");
                        dropDown_subDistrict.setTag("");
                        dropDown_village.setTag("");
                        dropDown_district.setText(" ");
                        dropDown_subDistrict.setText(" ");
                        dropDown_village.setText(" ");
                        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            governateArrayList = new ArrayList<>();
            // Offline, governorates are read by the chosen region id. An empty result disables the
            // governorate dropdown and every level below it.
            governateArrayList = new GovernerateTableDataCrescent(activity).getGovernerateListByStateId(regionId);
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
                Toast.makeText(activity, "Governate Data not found", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void subDistrictDropDownApiCall(String districtId) {
        mVolleyTaskManager = new VolleyTaskManager(activity);
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetSubDistrict(districtId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    if (object.optBoolean("status")) {
                        JSONArray jsonArray = object.optJSONArray("details");
                        subDistrictArrayList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CrescentSubDistrict districtModel = new CrescentSubDistrict();
                                districtModel.setSubDistrictId(jsonArray.optJSONObject(i).optString("id"));
                                districtModel.setSubDistrictName(jsonArray.optJSONObject(i).optString("name"));
                                subDistrictArrayList.add(districtModel);
                            }
                        }
                        populateSubDistrictDropdown(subDistrictArrayList);

                    } else {
                        // A false status clears only the village level. The sub-district dropdown
                        // keeps its earlier items.
                        dropDown_village.setEnabled(false);
                        dropDown_village.setTag("");
                        dropDown_village.setText(" ");
                        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Offline, sub-districts are read by the chosen district id. An empty result disables
            // both the sub-district and village dropdowns.
            subDistrictArrayList = new SubDistrictDataTableCrescent(activity).getSubDistrictAllList(districtId);
            if (subDistrictArrayList.size() > 0) {
                populateSubDistrictDropdown(subDistrictArrayList);
            } else {
                Toast.makeText(activity, "Sub District Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_subDistrict.setEnabled(false);
                dropDown_subDistrict.setTag("");
                dropDown_subDistrict.setText(" ");
                dropDown_village.setEnabled(false);
                dropDown_village.setTag("");
                dropDown_village.setText(" ");
            }
        }
    }

    private void villageDropDownApiCall(String subDistrictId) {
        mVolleyTaskManager = new VolleyTaskManager(activity);
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager.doGetVillageBySubDistrictId(subDistrictId, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    // There is no level below villages, so a false status only shows the server
                    // message. The village dropdown keeps whatever it held before.
                    if (object.optBoolean("status")) {
                        JSONArray jsonArray = object.optJSONArray("details");
                        villageArrayList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CrescentVillage villageModelv = new CrescentVillage();
                                villageModelv.setVillageId(jsonArray.optJSONObject(i).optString("id"));
                                villageModelv.setVillageName(jsonArray.optJSONObject(i).optString("name"));
                                villageArrayList.add(villageModelv);
                            }
                        }
                        populateVillageDropdown(villageArrayList);
                    } else {
                        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Offline, villages are read by the chosen sub-district id.
            villageArrayList = new VillageDataTableCrescent(activity).getVillageAllList(subDistrictId);
            if (villageArrayList.size() > 0) {
                populateVillageDropdown(villageArrayList);
            } else {
                Toast.makeText(activity, "Village Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_village.setEnabled(false);
                dropDown_village.setTag("");
                dropDown_village.setText(" ");
            }
        }
    }


    public void populateRegionDropdown(ArrayList<CrescentRegion> regionArray) {
        // The sort uses String.compareTo, which compares UTF-16 code units and is case-sensitive.
        // "Zeta" therefore sorts before "alpha", since uppercase letters have lower codes. The
        // list is sorted in place, and the click listener relies on that order.
        Collections.sort(regionArray, new Comparator<CrescentRegion>() {
            @Override
            public int compare(CrescentRegion state, CrescentRegion t1) {
                return state.getRegionName().compareTo(t1.getRegionName());
            }
        });
        // An empty list leaves the region dropdown's earlier items and enabled state unchanged.
        if (regionArray.size() > 0) {
            dropDown_region.setEnabled(true);
            dropDown_region.setHint("Select");
            String[] region = new String[regionArray.size()];
            for (int i = 0; i < regionArray.size(); i++) {
                region[i] = regionArray.get(i).getRegionName();
            }
            dropDown_region.setItems(region);
        }
        // These lines run whether or not the list was empty, because a new region list invalidates
        // any deeper choice. The blank text is a single space, which the trim checks in
        // OnSubmitVillageData treat as empty.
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

    private void populateGovernanceDropdown(ArrayList<CrescentGovernate> arrayGovernate) {
        Collections.sort(arrayGovernate, new Comparator<CrescentGovernate>() {
            @Override
            public int compare(CrescentGovernate state, CrescentGovernate t1) {
                return state.getGovernateName().compareTo(t1.getGovernateName());
            }
        });
        // An empty governorate list disables the dropdown and blanks its text, so submit reports
        // the governorate as missing.
        if (arrayGovernate.size() > 0) {
            dropDown_governate.setEnabled(true);
            dropDown_governate.setHint("Select");
            String[] govern = new String[arrayGovernate.size()];
            for (int i = 0; i < arrayGovernate.size(); i++) {
                govern[i] = arrayGovernate.get(i).getGovernateName();
            }
            dropDown_governate.setItems(govern);
        } else {
            dropDown_governate.setEnabled(false);
            dropDown_governate.setTag("");
            dropDown_governate.setText(" ");
        }
        // These lines run unconditionally, so a new governorate list also resets district,
        // sub-district and village.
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

    private void populateDistrictDropdown(ArrayList<CrescentDistrict> dArrayModuleDistrictMaster) {
        Collections.sort(dArrayModuleDistrictMaster, new Comparator<CrescentDistrict>() {
            @Override
            public int compare(CrescentDistrict state, CrescentDistrict t1) {
                return state.getDistrictName().compareTo(t1.getDistrictName());
            }
        });
        if (dArrayModuleDistrictMaster.size() > 0) {
            dropDown_district.setEnabled(true);
            dropDown_district.setHint("Select");
            String[] district = new String[dArrayModuleDistrictMaster.size()];
            for (int i = 0; i < dArrayModuleDistrictMaster.size(); i++) {
                district[i] = dArrayModuleDistrictMaster.get(i).getDistrictName();
            }
            dropDown_district.setItems(district);
        } else {
            dropDown_district.setEnabled(false);
            dropDown_district.setTag("");
            dropDown_district.setText(" ");
        }
        // Only sub-district and village are reset here. The governorate and region choices are
        // kept.
        dropDown_subDistrict.setEnabled(false);
        dropDown_village.setEnabled(false);
        dropDown_subDistrict.setTag("");
        dropDown_village.setTag("");
        dropDown_subDistrict.setText(" ");
        dropDown_village.setText(" ");

    }

    private void populateSubDistrictDropdown(ArrayList<CrescentSubDistrict> dArrayModuleDistrictMaster) {
        Collections.sort(dArrayModuleDistrictMaster, new Comparator<CrescentSubDistrict>() {
            @Override
            public int compare(CrescentSubDistrict state, CrescentSubDistrict t1) {
                return state.getSubDistrictName().compareTo(t1.getSubDistrictName());
            }
        });
        if (dArrayModuleDistrictMaster.size() > 0) {
            dropDown_subDistrict.setEnabled(true);
            dropDown_subDistrict.setHint("Select");
            String[] subDistrict = new String[dArrayModuleDistrictMaster.size()];
            for (int i = 0; i < dArrayModuleDistrictMaster.size(); i++) {
                subDistrict[i] = dArrayModuleDistrictMaster.get(i).getSubDistrictName();
            }
            dropDown_subDistrict.setItems(subDistrict);
        } else {
            dropDown_subDistrict.setEnabled(false);
            dropDown_subDistrict.setTag("");
            dropDown_subDistrict.setText(" ");
        }
        // The village is reset whenever a new sub-district list arrives, even when that list is
        // empty.
        dropDown_village.setEnabled(false);
        dropDown_village.setTag("");
        dropDown_village.setText(" ");
    }

    private void populateVillageDropdown(ArrayList<CrescentVillage> arrayVillage) {
        Collections.sort(arrayVillage, new Comparator<CrescentVillage>() {
            @Override
            public int compare(CrescentVillage state, CrescentVillage t1) {
                return state.getVillageName().compareTo(t1.getVillageName());
            }
        });
        // Village is the last location level, so nothing below it is reset here.
        if (arrayVillage.size() > 0) {
            dropDown_village.setEnabled(true);
            dropDown_village.setHint("Select");
            String[] village = new String[arrayVillage.size()];
            for (int i = 0; i < arrayVillage.size(); i++) {
                village[i] = arrayVillage.get(i).getVillageName();
            }
            dropDown_village.setItems(village);
        } else {
            dropDown_village.setEnabled(false);
            dropDown_village.setTag("");
            dropDown_village.setText(" ");
        }
    }


    /**
     * Online, the compensation types are fetched and, when there is at least one, written into the
     * local table. That cached copy is what the offline branch reads later. A device that has
     * never fetched them online finds the table empty and gets the "not found" toast.
     */
    private void compensationDropDownApiCall() {
        if (Util.checkConnectivity(mActivity)) {
            mVolleyTaskManager = new VolleyTaskManager(mActivity);
            mVolleyTaskManager.doGetCompensatoinType(false, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    if (object.optBoolean("status")) {
                        JSONArray jsonArray = object.optJSONArray("details");
                        crescentCompensationTypeArrayList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CrescentCompensationTypeModel compensationTypeModel = new CrescentCompensationTypeModel();
                                // The compensation endpoint uses the keys COMPEN_ID and
                                // COMPEN_NAME, unlike the id and name keys used by the location
                                // endpoints.
                                compensationTypeModel.setCompensatonId(jsonArray.optJSONObject(i).optString("COMPEN_ID"));
                                compensationTypeModel.setCompensationName(jsonArray.optJSONObject(i).optString("COMPEN_NAME"));
                                crescentCompensationTypeArrayList.add(compensationTypeModel);
                            }
                            new CrescentCompensationTypeDataTable(activity).insertAllCompensationTypeData(crescentCompensationTypeArrayList);
                        }
                        populateCompensationTypeDropdown(crescentCompensationTypeArrayList);
                    } else {
                        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            crescentCompensationTypeArrayList = new CrescentCompensationTypeDataTable(activity).getAllCompensationTypeData();
            if (crescentCompensationTypeArrayList.size() > 0) {
                populateCompensationTypeDropdown(crescentCompensationTypeArrayList);
            } else {
                Toast.makeText(activity, "Compensation Type Data Not Found!", Toast.LENGTH_LONG).show();
                dropDown_compensation_type.setEnabled(false);
                dropDown_compensation_type.setTag("");
                dropDown_compensation_type.setText(" ");

            }
        }
    }

    private void populateCompensationTypeDropdown(ArrayList<CrescentCompensationTypeModel> arrayList) {
        // The same case-sensitive in-place sort as the location levels keeps the indexes in
        // crescentCompensationTypeArrayList aligned with the dropdown items.
        Collections.sort(arrayList, new Comparator<CrescentCompensationTypeModel>() {
            @Override
            public int compare(CrescentCompensationTypeModel state, CrescentCompensationTypeModel t1) {
                return state.getCompensationName().compareTo(t1.getCompensationName());
            }
        });
        if (arrayList.size() > 0) {
            dropDown_compensation_type.setEnabled(true);
            dropDown_compensation_type.setHint("Select");
            String[] compensationNames = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                compensationNames[i] = arrayList.get(i).getCompensationName();
            }
            dropDown_compensation_type.setItems(compensationNames);
        } else {
            dropDown_compensation_type.setEnabled(false);
            dropDown_compensation_type.setTag("");
            dropDown_compensation_type.setText(" ");
        }
    }

    /**
     * Takes a View so it can serve as a click handler. The picker opens on today's date because
     * the calendar starts at the current time.
     */
    public void onSelectToDateClick(View vw) {
        final Calendar sCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker passes a zero-based month, which Calendar.set also expects, so the
                // value goes in unchanged.
                sCalendar.set(year, month, dayOfMonth);
                // The ISO-style yyyy-MM-dd pattern differs from the dd-MMM-yyyy form shown in
                // tv_date. This string is sent as COMPEN_DATE.
                String myFormat = "yyyy-MM-dd";
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                String formattedDate = sdf.format(sCalendar.getTime());
                tv_compensation_date.setText(formattedDate);
            }

        };
        new DatePickerDialog(ActivityVillagesAdd.this.activity, date, sCalendar.get(Calendar.YEAR), sCalendar
                .get(Calendar.MONTH), sCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * The validations run as one else-if chain. The first failing check shows its message and
     * stops, so the user sees one problem at a time, in form order. Only when every check passes
     * is the request built.
     */
    public void OnSubmitVillageData(View view) {
        // The trim catches the single space written into a dropdown when its level is reset, so a
        // reset level counts as unselected.
        if (dropDown_region.getText().toString().trim().equals("") || dropDown_region.getText().toString().length() == 0) {
            Util.showMessageWithOk(activity, "Please Select Any Region From DropDown!");
        } else if (dropDown_governate.getText().toString().trim().equals("") || dropDown_governate.getText().toString().length() == 0) {
            Util.showMessageWithOk(activity, "Please Select Any Governorate From DropDown!");
        } else if (dropDown_district.getText().toString().trim().equals("") || dropDown_district.getText().toString().length() == 0) {
            Util.showMessageWithOk(activity, "Please Select Any District From DropDown!");
        } else if (dropDown_subDistrict.getText().toString().trim().equals("") || dropDown_subDistrict.getText().toString().length() == 0) {
            Util.showMessageWithOk(activity, "Please Select Any Sub-District From DropDown!");
        } else if (dropDown_village.getText().toString().trim().equals("") || dropDown_village.getText().toString().length() == 0) {
            Util.showMessageWithOk(activity, "Please Select Any Village From DropDown!");
        } else if (et_plot_no.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Plot No Field Is Not Acceptable!");
        } else if (et_landowner_name.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Landowners Name Field Is Not Acceptable!");
        } else if (et_landowner_phone_num.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Landowners Phone No Fields Is Not Acceptable!");
        } else if (et_landuser_name.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Land User Field Is Not Acceptable!");
        } else if (et_landuser_phone_no.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank LandUser Phone No Field Is Not Acceptable!");
        } else if (et_others_name.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Other Name Field Is Not Acceptable!");
        }
        else if (et_others_phone_number.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Other Phone Number Field Is Not Acceptable!");
        }
        else if (et_plot_description.getText().toString().equals("")) {
                Util.showMessageWithOk(activity, "Blank Plot Description Field Is Not Acceptable!");
            } else if (et_land_area.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Land Area Field Is Not Acceptable!");
        } else if (et_company_area.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Company Area Field Is Not Acceptable!");
        }

        else if (dropDown_compensation.isShown() && (dropDown_compensation.getText().toString().equals("") || dropDown_compensation.getText().toString().length() == 0)) {
            Util.showMessageWithOk(activity, "Please Select Any Compensation From DropDown!");
        } else if (et_compensation_amount.isShown() && et_compensation_amount.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Compensation Amount Field Is Not Acceptable!");
        } else if (et_compensation_amount.isShown() && et_compensation_amount.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Compensation Amount Field Is Not Acceptable!");
        } else if (et_other_remarks.isShown() && et_other_remarks.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Other Remarks Field Is Not Acceptable!");
        } else if (tv_compensation_date.isShown() && tv_compensation_date.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Compensation Date Field Is Not Acceptable!");
        } else if (et_area_description.getText().toString().equals("")) {
            Util.showMessageWithOk(activity, "Blank Area Description Field Is Not Acceptable!");
        } else if (Util.fetchMultiPolygonArrayForVillage(activity).size() == 0) {
            Util.showMessageWithOk(activity, "Please Collect Map Data!");
        } else {
            mVolleyTaskManager = new VolleyTaskManager(activity);
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("USER_ID", mPrefs.getUserID());
            stringHashMap.put("VILLAGE", villageId);
            stringHashMap.put("PLOT_NO", et_plot_no.getText().toString());
            stringHashMap.put("LAND_OWNER_NAME", et_landowner_name.getText().toString());
            stringHashMap.put("LAND_OWNER_PH", et_landowner_phone_num.getText().toString());
            stringHashMap.put("LAND_USER_NAME", et_landuser_name.getText().toString());
            stringHashMap.put("LAND_USER_PH", et_landuser_phone_no.getText().toString());
            stringHashMap.put("OTHER_NAME", et_others_name.getText().toString());
            stringHashMap.put("OTHER_PH", et_others_phone_number.getText().toString());
            stringHashMap.put("PLOT_DESC", et_plot_description.getText().toString());
            stringHashMap.put("LAND_AREA", et_land_area.getText().toString());
            stringHashMap.put("COMP_AREA", et_company_area.getText().toString());
            // Compensation fields are sent regardless of the Yes/No answer, carrying whatever text
            // or id they currently hold, which is empty when never filled.
            stringHashMap.put("COMPEN", compenType);
            stringHashMap.put("COMPEN_TYPE", compensationId);
            stringHashMap.put("COMPEN_AMOUNT", et_compensation_amount.getText().toString());
            stringHashMap.put("COMPEN_DATE", tv_compensation_date.getText().toString());
            stringHashMap.put("INCIDENT_REPORT", "");
            stringHashMap.put("COMPEN_REMARKS", et_other_remarks.getText().toString());
            stringHashMap.put("AREA_DESC", et_area_description.getText().toString());
            // The coordinates are sent as the text shown on screen, exactly as the location
            // callback wrote them.
            stringHashMap.put("LAT", tv_latitude.getText().toString());
            stringHashMap.put("LONG", tv_longitude.getText().toString());
            ArrayList<CrescentMarkerListArrayWithType> arrayMainWithMultiPolygon = Util.fetchMultiPolygonArrayForVillage(activity);

            // Each drawn shape becomes an array of {Lat, Lon} points.
            JSONArray array = new JSONArray();
            for (int i = 0; i < arrayMainWithMultiPolygon.size(); i++) {
                // For example, a polygon with four markers followed by a line with three produces
                // DRAWLATLONG as an array holding one array of four Lat/Lon objects and one of
                // three.
                JSONArray arrayMayin = new JSONArray();
                for (int t = 0; t < arrayMainWithMultiPolygon.get(i).getMarker().size(); t++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Lat", arrayMainWithMultiPolygon.get(i).getMarker().get(t).getLat());
                        jsonObject.put("Lon", arrayMainWithMultiPolygon.get(i).getMarker().get(t).getLon());
                        arrayMayin.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                array.put(arrayMayin);
            }

            // The type of the first drawn shape is sent as the plot type for all shapes. The check
            // above makes sure at least one shape was drawn.
            String plotType = arrayMainWithMultiPolygon.get(0).getType();
            stringHashMap.put("TYPE", plotType);
            stringHashMap.put("DRAWLATLONG", array.toString());

            // This JSON copy is built only for the log line. The request itself posts
            // stringHashMap.
            JSONObject jsonObject1 = new JSONObject(stringHashMap);
            System.out.println("village Request : " + jsonObject1);

            // Connectivity is checked again at submit time, so a connection lost after the
            // dropdowns loaded sends the user to the offline prompt.
            if (Util.checkConnectivity(mActivity)) {
                mVolleyTaskManager.doPostVillageData(stringHashMap, true, new ServerResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // On success with attachments, the screen stays open until
                        // imageWebServiceCalling reports the upload. The server's returned id ties
                        // the files to the new plot. With no attachments, the screen closes at
                        // once.
                        if (object.optBoolean("status")) {
                          if(imageDocFileList.size()>0) {
                              imageWebServiceCalling(object.optString("id"));
                              // The stored polygons are cleared so the next form starts with no
                              // shapes and onResume shows the collect prompt again.
                              Util.saveMultiPolygonArrayForVillage(mActivity, new ArrayList<CrescentMarkerListArrayWithType>());

                          }else {
                              Toast.makeText(activity, "" + object.optString("message"), Toast.LENGTH_LONG).show();

                              Util.saveMultiPolygonArrayForVillage(mActivity, new ArrayList<CrescentMarkerListArrayWithType>());
                              finish();
                          }
                        } else {
                            // On a false status the form and stored polygons are kept, so the user
                            // can correct the data and submit again.
                            Toast.makeText(activity, "" + object.optString("message"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {

                // Only a Yes answer saves. Cancelling leaves the form and the stored polygons as
                // they are.
                Util.showCallBackMessageWithYesNo(mActivity, "Internet connection not available! So, Do you want to save data in offline?", new AlertDialogCallBack() {
                    @Override
                    public void onSubmit() {
                        // The current time in milliseconds serves as the local id of the offline
                        // record. Two saves in the same millisecond would get the same id.
                        String localUniqueId = String.valueOf(System.currentTimeMillis());
                        // The polygons are fetched again here rather than reusing the list from
                        // before the prompt, so they reflect the stored state when the user
                        // answers.
                        ArrayList<CrescentMarkerListArrayWithType> arrayModuleDayWithMultiPolygon = Util.fetchMultiPolygonArrayForVillage(activity);
                        CrescentVillageFormDataSaveForOffline crescentVillageDataSave = new CrescentVillageFormDataSaveForOffline(mActivity);
                        String latitude = tv_latitude.getText().toString();
                        String longitude = tv_longitude.getText().toString();
                        // These locals copy the fields through ActivityVillagesAdd.this because
                        // they share the field names. The explicit qualifier makes it clear the
                        // values come from the activity.
                        String regionId = ActivityVillagesAdd.this.regionId;
                        String regionName = ActivityVillagesAdd.this.regionName;
                        String govern_Id = ActivityVillagesAdd.this.governateId;
                        String govern_name = ActivityVillagesAdd.this.governateName;
                        String district_Id = ActivityVillagesAdd.this.districtId;
                        String district_name = ActivityVillagesAdd.this.districtName;
                        String subDistrict_Id = ActivityVillagesAdd.this.subDistrictId;
                        String subDistrict_name = ActivityVillagesAdd.this.subDistrictName;
                        String village_id = ActivityVillagesAdd.this.villageId;
                        String village_name = ActivityVillagesAdd.this.villageName;
                        String plotNo = et_plot_no.getText().toString();
                        String landOwnerName = et_landowner_name.getText().toString();
                        String LandOwnerPh_no = et_landowner_phone_num.getText().toString();
                        String landUserName = et_landuser_name.getText().toString();
                        String LandUserPh_no = et_landuser_phone_no.getText().toString();
                        String otherName = et_others_name.getText().toString();
                        String otherPh = et_others_phone_number.getText().toString();
                        String etPlotDescription = et_plot_description.getText().toString();
                        String etAreaLand = et_land_area.getText().toString();
                        String etCompanyArea = et_company_area.getText().toString();
                        String compenType = ActivityVillagesAdd.this.compenType;
                        String compenTypeId = ActivityVillagesAdd.this.compensationId;
                        String etCompensationAmount = et_compensation_amount.getText().toString();
                        String etCompensationDate = tv_compensation_date.getText().toString();
                        String etOtherRemarks = et_other_remarks.getText().toString();
                        String etAreaDescription = et_area_description.getText().toString();
                        String date = tv_date.getText().toString();
                        String time = tv_time.getText().toString();
                        String UserId = mPrefs.getUserID();

                        // Attachments are saved from the Temp list because those objects carry no
                        // InputStream. Both the attachment list and the polygons go in as byte
                        // blobs produced by Java serialization.
                        crescentVillageDataSave.insertVillageFormData(localUniqueId, latitude, longitude, regionId, regionName, govern_Id, govern_name, district_Id, district_name, subDistrict_Id, subDistrict_name, village_id, village_name, plotNo, landOwnerName, LandOwnerPh_no, landUserName, LandUserPh_no, otherName, otherPh, etPlotDescription, etAreaLand, etCompanyArea, compenType, compenTypeId, etCompensationAmount, etCompensationDate, etOtherRemarks, etAreaDescription, date, time, UserId, convertArrayToBlobForImageDocData(imageDocFileListTemp), convertArrayToBlobForMapData(arrayModuleDayWithMultiPolygon));
                        Util.saveMultiPolygonArrayForVillage(mActivity, new ArrayList<CrescentMarkerListArrayWithType>());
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
     * Java serialization of the whole list means every element, and everything it refers to, must
     * implement Serializable. If any step throws, the catch swallows it and the method returns
     * null, so the caller then stores a null blob.
     */
    private byte[] convertArrayToBlobForImageDocData(ArrayList<FileDetailsTemp> imageDocFileListTemp) {
        byte[] yourBytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out;
            out = new ObjectOutputStream(bos);
            out.writeObject(imageDocFileListTemp);
            yourBytes = bos.toByteArray();

        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return yourBytes;

    }

    /**
     * Works the same way as the attachment helper, but for the polygon list. Each
     * CrescentMarkerListArrayWithType and its markers must be serializable, or null is returned.
     */
    private byte[] convertArrayToBlobForMapData(ArrayList<CrescentMarkerListArrayWithType> arrayModuleDayWithMultiPolygon) {
        byte[] yourBytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out;
            out = new ObjectOutputStream(bos);
            out.writeObject(arrayModuleDayWithMultiPolygon);
            yourBytes = bos.toByteArray();

        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return yourBytes;
    }


    /**
     * Runs only after the form post succeeds, and uses the plot id that response returned. The
     * upload reads each FileDetails' InputStream, which was opened when the file was picked.
     */
    private void imageWebServiceCalling(String plotId) {
        String userId = mPrefs.getUserID();
        HashMap<String, String> stringHashMapImage = new HashMap<>();
        stringHashMapImage.put("USER_ID", userId);
        stringHashMapImage.put("VILLAGE_PLOT_ID", plotId);

        mVolleyTaskManager.doSaveImageForVillage(mActivity, stringHashMapImage, "https://api.landsurvey.example/webservice/village/villagePlotImage", imageDocFileList, new MultipartPostCallback() {
            @Override
            public void onMultipartPost(String responseStatus) {
                System.out.println("responseStatus--" + responseStatus);
                try {
                    // The callback gets the raw response text. Text that is not valid JSON lands
                    // in the catch and shows the same error toast as a false status. In both
                    // failure cases the screen stays open.
                    JSONObject jsonObject = new JSONObject(responseStatus);
                    if (jsonObject.optBoolean("status")){
                        Toast.makeText(activity, "Form Data upload successfully done.", Toast.LENGTH_SHORT).show();
                        // The polygons were already cleared right after the form post. Clearing
                        // them again here leaves the same empty state.
                        Util.saveMultiPolygonArrayForVillage(mActivity, new ArrayList<CrescentMarkerListArrayWithType>());
                        finish();

                    }else {
                        Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Blanks every field with a single space, which the dropdown trim checks treat as empty but
     * the plain text field checks do not. Both attachment lists are cleared together, keeping them
     * aligned, and the attachment rows are removed from the layout.
     */
    private void reSetFieldValue() {
        dropDown_region.setText(" ");
        dropDown_region.setTag(0);
        dropDown_governate.setText(" ");
        dropDown_governate.setTag(0);
        dropDown_district.setText(" ");
        dropDown_district.setTag(0);
        dropDown_subDistrict.setText(" ");
        dropDown_subDistrict.setTag(0);
        dropDown_village.setText(" ");
        dropDown_village.setTag(0);
        et_plot_no.setText(" ");
        et_landowner_name.setText(" ");
        et_landowner_phone_num.setText(" ");
        et_landuser_name.setText(" ");
        et_landuser_phone_no.setText(" ");
        et_others_name.setText(" ");
        et_others_phone_number.setText(" ");
        et_other_remarks.setText(" ");
        et_plot_description.setText(" ");
        et_land_area.setText(" ");
        et_company_area.setText(" ");
        et_compensation_amount.setText(" ");
        dropDown_compensation_type.setTag(0);
        dropDown_compensation_type.setText(" ");
        if (imageDocFileList.size() > 0 && !imageDocFileList.isEmpty()) {
            imageDocFileList.clear();
            imageDocFileListTemp.clear();
            ll_add_image_doc.removeAllViews();
        }

    }

    private void attachFile() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.attach_file_dialog);
        // The dialog spans the full width with a 0.7 dim behind it, so the form stays faintly
        // visible.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Button btn_takePicture = dialog.findViewById(R.id.btn_takePicture);
        Button btn_attach_file = dialog.findViewById(R.id.btn_attach_file);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_attach_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btn_takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The target path is chosen before launch and kept in cameraImagePath. From
                // Marshmallow on, a FileProvider content URI is handed to the camera app in place
                // of a raw file URI; the authority string must match a provider declared for the
                // app.
                cameraImagePath = Util.getDefaultFilePathForImg();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                else
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.quarinex.provider", new File(cameraImagePath)));
                startActivityForResult(cameraIntent, cameraRequestCode);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are handled here. A result other than RESULT_OK, such as a cancelled
        // picker, adds nothing.
        if (requestCode == galleryRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = "";
                Uri dataUri = data.getData();
                String mime = activity.getContentResolver().getType(dataUri);
                // mime comes from the content resolver and can be null for some URIs; such a file
                // takes the second path helper.
                if ("image/jpeg".equals(mime) || "image/png".equals(mime))
                    filePath = FilePath.getPath(activity, dataUri);
                else
                    filePath = FileUtils.getPath(activity, dataUri);
                System.out.println("File Path --" + filePath);
                Uri uri = data.getData();
                // The action type comes from Util based on the URI and is stored on both file
                // records.
                int actionType = Util.checkFileExtension(activity, uri);
                String uriString = uri.toString();
                File myFile = new File(uriString);
                InputStream inputStream;
                try {
                    // The stream is opened here and kept inside FileDetails until the multipart
                    // upload reads it. That is why only that list, not the Temp list, holds it.
                    inputStream = activity.getContentResolver().openInputStream(data.getData());
                    String displayName = null;
                    // For content URIs, the name comes from the provider's DISPLAY_NAME column.
                    // For file URIs, it is the last path segment. Any other scheme leaves
                    // displayName null.
                    if (uriString.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = activity.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            }
                        } finally {
                            cursor.close();
                        }
                    } else if (uriString.startsWith("file://")) {
                        displayName = myFile.getName();
                    }
                    // The extension is the text after the last dot. For example, "plan.v2.pdf"
                    // gives "pdf". A name with no dot gives lastIndexOf -1, so the whole name
                    // becomes the extension.
                    String ext = displayName.substring(displayName.lastIndexOf(".") + 1);
                    // A file is accepted if either its extension or its MIME type is in the
                    // allowed lists. The null check stops a missing MIME type from being looked
                    // up.
                    if (Util.isExist(Constants.imageDocFileTypes, ext) || (mime != null && Util.isExist(Constants.imageDocMimeTypes, mime))) {
                        FileDetails fileDetails = new FileDetails();
                        FileDetailsTemp fileDetailsTemp = new FileDetailsTemp();
                        fileDetails.setFileName(displayName);
                        fileDetailsTemp.setFileName(displayName);
                        fileDetails.setFilePath(uriString);
                        fileDetailsTemp.setFilePath(uriString);
                        fileDetails.setSelectedFilePath(filePath);
                        fileDetailsTemp.setSelectedFilePath(filePath);
                        fileDetails.setInputStream(inputStream);
                        fileDetails.setActionType(actionType);
                        fileDetailsTemp.setActionType(actionType);
                        fileDetails.setMimeType(mime);
                        fileDetailsTemp.setMimeType(mime);
                        // Both lists are appended at the same moment so their indexes stay
                        // matched, and the row list is rebuilt at once.
                        imageDocFileList.add(fileDetails);
                        imageDocFileListTemp.add(fileDetailsTemp);
                        generateFileList(imageDocFileList);
                    } else {
                        Toast.makeText(activity, "Please choose another file type.", Toast.LENGTH_SHORT).show();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                int actionType = Util.checkFileExtension(activity, Uri.parse(cameraImagePath));
                try {
                    File f = new File(cameraImagePath);
                    InputStream inputStream = activity.getContentResolver().openInputStream(Uri.fromFile(f));
                    FileDetails fileDetails = new FileDetails();
                    FileDetailsTemp fileDetailsTemp = new FileDetailsTemp();
                    fileDetails.setFileName(f.getName());
                    fileDetailsTemp.setFileName(f.getName());
                    fileDetails.setFilePath(Uri.fromFile(f).toString());
                    fileDetailsTemp.setFilePath(Uri.fromFile(f).toString());
                    fileDetails.setSelectedFilePath(f.getAbsolutePath());
                    fileDetailsTemp.setSelectedFilePath(f.getAbsolutePath());
                    fileDetails.setInputStream(inputStream);
                    // Camera captures are always recorded as image/jpeg, without checking the
                    // file.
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
     * The whole row list is rebuilt from scratch on every change. Each row captures its own index
     * as position, so after a delete the rebuild gives every remaining row its new index.
     */
    private void generateFileList(final ArrayList<FileDetails> arrayFile) {
        ll_add_image_doc.removeAllViews();
        if (arrayFile != null && arrayFile.size() > 0) {
            for (int i = 0; i < arrayFile.size(); i++) {
                final int position;
                View viewLayout = LayoutInflater.from(activity).inflate(R.layout.view_image, null);
                final TextView fileName = viewLayout.findViewById(R.id.tv_fileName_monitoring);
                ImageView iv_delete = viewLayout.findViewById(R.id.iv_delete);
                if (arrayFile.get(i).getFileName() != null) {
                    fileName.setText("" + arrayFile.get(i).getFileName());
                    position = i;
                    fileName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog imageDialog = new Dialog(activity);
                            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            imageDialog.setContentView(R.layout.dialog_image_fullimage);
                            imageDialog.show();
                            ImageView imageView = imageDialog.findViewById(R.id.imageViewFull);
                            // The extension decides how a file opens. For example, "photo.JPG"
                            // matches case-insensitively and shows inside the dialog, while
                            // "scan.jpeg" and "report.pdf" go to an external viewer through
                            // ACTION_VIEW.
                            String extension = arrayFile.get(position).getFileName().substring(arrayFile.get(position).getFileName().lastIndexOf(".") + 1);
                            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
                                AppController.getInstance().displayUniversalImg(arrayFile.get(position).getFilePath(), imageView, R.drawable.no_image);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrayFile.get(position).getFilePath()));
                                // resolveActivity checks that some installed app can handle the
                                // URI before starting it. Either way the in-app dialog, already
                                // shown, is dismissed.
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                    if (imageDialog.isShowing()) imageDialog.dismiss();
                                } else {
                                    Toast.makeText(activity, "Can't view the document.", Toast.LENGTH_LONG).show();
                                    if (imageDialog.isShowing()) imageDialog.dismiss();
                                }

                            }
                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.showCallBackMessageWithOkCancelCustomButton(activity, "Do you want to delete?", "Ok", "Cancel", new AlertDialogCallBack() {
                                @Override
                                public void onSubmit() {
                                    // The same position is removed from both lists so they stay
                                    // aligned, and the rebuild then renumbers the remaining rows.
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
                ll_add_image_doc.addView(viewLayout);
            }
        }
        // The add icon is hidden once three or more files are attached. It reappears when a
        // deletion brings the count below three.
        if (imageDocFileList.size() >= 3) {
            iv_add_image_village.setVisibility(View.GONE);
        } else {
            iv_add_image_village.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Required by GoogleApiClient.ConnectionCallbacks. The location read in this class goes
     * through FusedLocationProviderClient, not a GoogleApiClient connection.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}

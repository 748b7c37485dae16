/*
 * Home screen that shows a map centred on the location saved in Prefs and turns menu tiles into
 * launches of other activities. When the device is online, onCreate also starts a chain of
 * downloads that run one after another: regions, governorates, districts, sub-districts, villages,
 * then incident categories and compensation types. Each list is parsed and handed to a matching
 * table class for insertion. The first five requests share this activity's onSuccess and onError,
 * and a boolean flag set just before each request picks the branch that parses the next response.
 * Each handler starts the next request, so the order is fixed by the code.
 */
package com.quarinex.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.activities.GrivenceReporting.ActivityCommunityReporting;
import com.quarinex.activities.Village.ActivityVillagesAdd;
import com.quarinex.db.CrescentCompensationTypeDataTable;
import com.quarinex.db.CrescentIncidentCatagoryDataTable;
import com.quarinex.db.DivisionDataTableCrescent;
import com.quarinex.db.GovernerateTableDataCrescent;
import com.quarinex.db.RegionDataTableCrescent;
import com.quarinex.db.SubDistrictDataTableCrescent;
import com.quarinex.db.VillageDataTableCrescent;
import com.quarinex.model.crescentModel.CrescentCompensationTypeModel;
import com.quarinex.model.crescentModel.CrescentDistrict;
import com.quarinex.model.crescentModel.CrescentGovernate;
import com.quarinex.model.crescentModel.CrescentIncidentCategory;
import com.quarinex.model.crescentModel.CrescentRegion;
import com.quarinex.model.crescentModel.CrescentSubDistrict;
import com.quarinex.model.crescentModel.CrescentVillage;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageActivity extends AppCompatActivity implements OnMapReadyCallback, ServerResponseCallback {

    /**
     * Menu tiles; each one gets a click listener in initViewActivityMap that starts one screen.
     */
    private LinearLayout ll_survey_form, ll_project_list, ll_about_community, ll_community_reporting, ll_village, ll_settings;

    private ImageView iv_header_home_page;

    /**
     * Set to this activity at the top of onCreate, before any helper that needs a Context runs.
     */
    private Context mContext;
    /**
     * Created in initViewActivityMap and read by getBundelData, so the view setup must run before
     * the saved values are loaded.
     */
    Prefs mPrefs;
    private ArrayList<CrescentRegion> regionArrayList;
    /**
     * Stays null until onMapReady delivers the map; updateLocationUI checks for this, but
     * addMarker and getMyCurrentLocation do not.
     */
    private GoogleMap mMap;
    /**
     * Replaced by a new dialog in allDataLoadIntoDatabase when the device is online, so the one
     * made in onCreate is only the fallback that onSuccess and onError check.
     */
    private ProgressDialog progressDialog;
    /**
     * At most one of these five flags is true at a time. Each fetch method sets its own flag
     * before sending, and the matching onSuccess branch clears it before starting the next fetch.
     * That keeps responses from being parsed by the wrong branch.
     */
    private boolean isAllRegionListService = false;
    private boolean isAllGovernerateListService = false;
    private boolean isAllDistrictListService = false;
    private boolean isAllSubDivisionService = false;
    private boolean isAllVillageService = false;
    /**
     * Holds the blue marker that getMyCurrentLocation adds for the device's last known position.
     */
    Marker polyLineMarker;
    /**
     * Only getLocationPermission sets this to true, and only when fine location is already
     * granted.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Request code passed with the fine-location permission request, so a result can be matched to
     * it.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Filled from Prefs by getBundelData. addMarker parses lat and lng with Double.valueOf, so
     * they must hold decimal numbers by the time the map is ready.
     */
    String lat = "", lng = "",divisionName= "";
    private ArrayList<CrescentGovernate> governerateArrayList;
    private ArrayList<CrescentDistrict> divisionArrayList;
    private ArrayList<CrescentSubDistrict> subDistrictArrayList;
    private ArrayList<CrescentVillage> villageArrayList;
    /**
     * Replaced with a new instance before every request in the download chain.
     */
    private VolleyTaskManager volleyTaskManager;


    /**
     * Back does not finish this screen through the default path. It starts
     * DivisionViewOnMapActivity with CLEAR_TOP, which closes any activities above that screen if
     * it is already in the task, together with NEW_TASK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext,
                DivisionViewOnMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViewActivityMap looks up its views.
        setContentView(R.layout.activity_home_page);
        mContext = this;
        progressDialog = new ProgressDialog(mContext);
        initViewActivityMap();
        // Must follow initViewActivityMap, because that method creates mPrefs.
        getBundelData();
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_view);
        // The map arrives asynchronously in onMapReady. By then lat and lng have already been
        // loaded by getBundelData above.
        mapFragment.getMapAsync(this);
        // Starts the download chain only when connectivity is available; otherwise nothing is
        // fetched on this visit.
        allDataLoadIntoDatabase();


    }

    /*****************************
     * Initialize All Xml Variables Commands
     ********************************/
    private void initViewActivityMap() {

        mPrefs = new Prefs(mContext);
        // Records in Prefs that the home page has been reached.
        mPrefs.setHomePageStatus("TRUE");
        volleyTaskManager = new VolleyTaskManager(mContext);


        ll_survey_form = (LinearLayout) findViewById(R.id.ll_survey_form);
        ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
        ll_about_community = (LinearLayout) findViewById(R.id.ll_about_community);
        ll_community_reporting = (LinearLayout) findViewById(R.id.ll_community_reporting);
        ll_village = (LinearLayout) findViewById(R.id.ll_village);
        ll_settings = (LinearLayout) findViewById(R.id.ll_settings);

        iv_header_home_page = (ImageView) findViewById(R.id.iv_header_home_page);

        // Each listener below opens a single screen; none of them passes extras or finishes this
        // activity.
        ll_survey_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityProject.class));
            }
        });
        ll_project_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityPendingApproveCloseProject.class));
            }
        });
        // The header image repeats the back behaviour: it opens the division map with CLEAR_TOP
        // and NEW_TASK.
        iv_header_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,
                        DivisionViewOnMapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ll_village.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityVillagesAdd.class));
            }
        });
        ll_about_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityAboutCommunity.class));
            }
        });
        ll_community_reporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityCommunityReporting.class));
            }
        });
        ll_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivitySettings.class));
            }
        });
    }

    /**
     * Copies the saved latitude, longitude and division name from Prefs into fields; addMarker
     * later centres the map on the two coordinates.
     */
    private void getBundelData() {
        lat = mPrefs.getMyLat();
        lng = mPrefs.getMyLong();
        divisionName = mPrefs.getDivisionName();
    }

    /**
     * Called once the map fragment's map is ready; stores it for the other methods and draws the
     * saved-location marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        addMarker();

    }



    /**
     * If fine location is already granted, only the flag is set. Otherwise the system is asked for
     * the permission with this class's request code, and the flag keeps its current value.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device.
         */

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }



    /**
     * Does nothing until the map exists. With permission it turns on the my-location layer and all
     * gestures. Without it, the layer and its button are switched off.
     */
    private void updateLocationUI() {

        if (mMap == null) {
            return;
        }
        // setMyLocationEnabled throws SecurityException if location permission is missing, so the
        // call is guarded and the failure is only logged.
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        } catch (SecurityException e)
        {
            Log.e("Exception: %s", e.getMessage());
        }
    }


    /**
     * Adds a blue marker at the device's last known position and moves the camera there. It uses
     * mMap inside the success callback, so the map must already be ready.
     */
    private void getMyCurrentLocation() {

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Goes ahead if either fine or coarse location is granted; when neither is, only fine
        // location is requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {

            // getLastLocation returns a cached fix, and it can succeed with a null location when
            // no fix is available.
            Task<Location> task = mFusedLocationProviderClient.getLastLocation();

            task.addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        MarkerOptions options = new MarkerOptions();
                        options.position(latLng);

                        polyLineMarker = mMap.addMarker(options
                                .position(latLng)
                                .icon(BitmapDescriptorFactory
                                        .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

                        // The bounds contain a single point, so newLatLngBounds with 100 px
                        // padding centres the camera on that point.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(latLng);

                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
                        mMap.animateCamera(cu);

                    } else {

                        // A null fix leads to the dialog built in showGpsServiceNotActive.
                        showGpsServiceNotActive();
                    }
                }
            });
        }
    }


    private void showGpsServiceNotActive() {
        boolean isLocationOff = true;
        // Builds Util.ShowOkDialog with true and shows it under the fragment tag "dialog".
        DialogFragment dialog = Util.ShowOkDialog.newInstance(isLocationOff);
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * Redraws the map around the saved location. Clearing first removes every earlier marker, so
     * repeated calls leave one saved-location marker.
     */
    void addMarker() {
        mMap.clear();


        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        float zoomLevel = 12.0f;
        // With a minimum zoom of 12 the user cannot zoom out further than 12, and newLatLng below
        // keeps the current zoom within that floor.
        mMap.setMinZoomPreference(zoomLevel);


        // Double.valueOf throws NumberFormatException if either saved string is not a number.
        LatLng latlng=new LatLng(Double.valueOf(lat),Double.valueOf(lng));



        mMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);



        // This adapter applies to every marker on the map, including the blue one from
        // getMyCurrentLocation.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null makes the map call getInfoContents and place that view inside the
                // default frame.
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // A fresh view is inflated each time a window opens, so the text always matches
                // the current Prefs value.
                View v = getLayoutInflater().inflate(R.layout.info_window, null);
                v.setPadding(10, 10, 10, 10);

                TextView districtName = (TextView) v.findViewById(R.id.tv_info_division_name);
                TextView villageName = (TextView) v.findViewById(R.id.tv_click_here);
                // The second label in the layout is hidden; only the division name is shown.
                villageName.setVisibility(View.GONE);
                // Reads the division name from Prefs again rather than using the divisionName
                // field, so a changed preference appears the next time the window opens.
                districtName.setText(mPrefs.getDivisionName());

                return v;
            }
        });

        // showInfoWindow opens the division-name window as soon as the marker is placed.
        mMap.addMarker(new MarkerOptions().position(latlng).icon((BitmapDescriptorFactory.fromResource(R.drawable.marker_blue)))).showInfoWindow();

    }


    /**************
     * All Api Load Into Offline Database
     *****************/
    private void allDataLoadIntoDatabase() {

        // When there is no connectivity, no dialog is shown and no request is made.
        if (Util.checkConnectivity(mContext)) {
            progressDialog = new ProgressDialog(mContext);
            // The dialog is shown first and its message is set afterwards.
            progressDialog.show();
            progressDialog.setMessage("Please Wait...");
            // The dialog cannot be cancelled, so it stays until onSuccess or onError dismisses it.
            progressDialog.setCancelable(false);


            // Region is the first link; every later list is requested from inside onSuccess.
            RegionAllDataListForSaveInDatabase();

        }
    }

    /***********
     * Region Api List For Load Offline
     ******************/
    private void RegionAllDataListForSaveInDatabase() {
        // Connectivity is checked again here; if it fails, no flag is set and nothing is
        // requested.
        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            // Set before the request so onSuccess sends the response to the region branch; if the
            // request fails, onError clears the flag.
            isAllRegionListService = true;
            volleyTaskManager.doGetRegionOffline(false);
        }
    }


    /**
     * Shared handler for the region to village chain; the flag that is true picks the branch.
     * Every branch clears its flag first, then starts the next step, which sets the next flag.
     * Example: a region reply with status true and three entries in details builds three
     * CrescentRegion objects, inserts them, then calls the governorate fetch with
     * isAllGovernerateListService true.
     */
    @Override
    public void onSuccess(JSONObject result) {
        if (isAllRegionListService) {
            isAllRegionListService = false;

            // optBoolean gives false when status is missing or not a boolean, so such a reply
            // takes the else path.
            if (result.optBoolean("status")) {
                JSONArray regionJsonArray = result.optJSONArray("details");
                // An empty details array skips the insert but still moves on to the next step.
                if (regionJsonArray.length() > 0) {
                    regionArrayList = new ArrayList<>();
                    for (int i = 0; i < regionJsonArray.length(); i++) {
                        CrescentRegion crescentRegion = new CrescentRegion();
                        // optString gives an empty string for a missing key, so entries without id
                        // or name are still stored.
                        crescentRegion.setRegionId(regionJsonArray.optJSONObject(i).optString("id"));
                        crescentRegion.setRegionName(regionJsonArray.optJSONObject(i).optString("name"));
                        regionArrayList.add(crescentRegion);
                    }

                    RegionDataTableCrescent sql = new RegionDataTableCrescent(mContext);
                    sql.insertAllRegionList(regionArrayList);
                }
                allGovernerateApiServiceCallForSaveDataOffline();
            } else {
                // Even when status is false the chain moves on to governorates, and the server's
                // message is shown as a toast.
                allGovernerateApiServiceCallForSaveDataOffline();
                Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_LONG).show();
            }

        } else if (isAllGovernerateListService) {
            isAllGovernerateListService = false;

            if (result.optBoolean("status")) {
                JSONArray governateJsonArray = result.optJSONArray("details");
                if (governateJsonArray.length() > 0) {
                    governerateArrayList = new ArrayList<>();
                    for (int i = 0; i < governateJsonArray.length(); i++) {
                        CrescentGovernate crescentGovernate = new CrescentGovernate();
                        crescentGovernate.setGovernateId(governateJsonArray.optJSONObject(i).optString("id"));
                        crescentGovernate.setGovernateName(governateJsonArray.optJSONObject(i).optString("name"));
                        // region_id ties each governorate to its parent region.
                        crescentGovernate.setRegionId(governateJsonArray.optJSONObject(i).optString("region_id"));
                        governerateArrayList.add(crescentGovernate);
                    }

                    GovernerateTableDataCrescent sql = new GovernerateTableDataCrescent(mContext);
                    sql.insertAllGovernateList(governerateArrayList);
                }
                allDistrictApiServiceCallForSaveDataOffline();
            } else {
                allDistrictApiServiceCallForSaveDataOffline();
                Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_LONG).show();
            }
        } else if (isAllDistrictListService) {

            isAllDistrictListService = false;

            if (result.optBoolean("status")) {
                JSONArray divisionJsonArray = result.optJSONArray("details");
                if (divisionJsonArray.length() > 0) {
                    divisionArrayList = new ArrayList<>();
                    for (int i = 0; i < divisionJsonArray.length(); i++) {
                        CrescentDistrict crescentDistrict = new CrescentDistrict();
                        crescentDistrict.setDistrictId(divisionJsonArray.optJSONObject(i).optString("id"));
                        crescentDistrict.setDistrictName(divisionJsonArray.optJSONObject(i).optString("name"));
                        // governate_id ties each district to its parent governorate.
                        crescentDistrict.setGovernateId(divisionJsonArray.optJSONObject(i).optString("governate_id"));
                        divisionArrayList.add(crescentDistrict);
                    }

                    DivisionDataTableCrescent sql = new DivisionDataTableCrescent(mContext);
                    sql.insertAllDivisionList(divisionArrayList);
                }
                allSubDivisionApiServiceCallForSaveDataOffline();
            } else {
                allSubDivisionApiServiceCallForSaveDataOffline();
                Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_LONG).show();
            }

        } else if (isAllSubDivisionService) {

            isAllSubDivisionService = false;

            if (result.optBoolean("status")) {
                JSONArray subDistrictJsonArray = result.optJSONArray("details");
                if (subDistrictJsonArray.length() > 0) {
                    subDistrictArrayList = new ArrayList<>();
                    for (int i = 0; i < subDistrictJsonArray.length(); i++) {
                        CrescentSubDistrict crescentSubDistrict = new CrescentSubDistrict();
                        crescentSubDistrict.setSubDistrictId(subDistrictJsonArray.optJSONObject(i).optString("id"));
                        crescentSubDistrict.setSubDistrictName(subDistrictJsonArray.optJSONObject(i).optString("name"));
                        // district_id ties each sub-district to its parent district.
                        crescentSubDistrict.setDistrictId(subDistrictJsonArray.optJSONObject(i).optString("district_id"));
                        subDistrictArrayList.add(crescentSubDistrict);
                    }

                    SubDistrictDataTableCrescent sql = new SubDistrictDataTableCrescent(mContext);
                    sql.insertAllSubDistrictList(subDistrictArrayList);
                }
                allVillageApiServiceCallForSaveDataOffline();
            } else {
                allVillageApiServiceCallForSaveDataOffline();
                Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_LONG).show();
            }

        } else if (isAllVillageService) {

            isAllVillageService = false;

            // This branch has no else: a village reply with status false starts no category fetch
            // and shows no message.
            if (result.optBoolean("status")) {
                JSONArray villageJsonArray = result.optJSONArray("details");
                if (villageJsonArray.length() > 0) {
                    villageArrayList = new ArrayList<>();
                    for (int i = 0; i < villageJsonArray.length(); i++) {
                        CrescentVillage crescentVillage = new CrescentVillage();
                        crescentVillage.setVillageId(villageJsonArray.optJSONObject(i).optString("id"));
                        crescentVillage.setVillageName(villageJsonArray.optJSONObject(i).optString("name"));
                        // sub_district_id ties each village to its parent sub-district.
                        crescentVillage.setSubDistrictId(villageJsonArray.optJSONObject(i).optString("sub_district_id"));
                        villageArrayList.add(crescentVillage);
                    }

                    VillageDataTableCrescent sql = new VillageDataTableCrescent(mContext);
                    sql.insertAllVillageList(villageArrayList);
                }
                // Categories and compensation types use their own anonymous callbacks, so no flag
                // is set for them.
                categoryApiCall();
            }
        }

        // Runs after each response whichever branch handled it; the dialog closes after the first
        // such response, while later requests in the chain continue.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Last step of the chain, started from categoryApiCall. Its own callback parses COMPEN_ID and
     * COMPEN_NAME into models and inserts them only when status is true and details is not empty.
     */
    private void compensationTypeApiCall() {
        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            // Declared final so the anonymous callback can add to it; it is created before the
            // request and filled only on success.
            final ArrayList<CrescentCompensationTypeModel> crescentCompensationTypeArrayList = new ArrayList<>();
            volleyTaskManager.doGetCompensatoinType(false, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result.optBoolean("status")) {
                        JSONArray compensationArray = result.optJSONArray("details");
                        if (compensationArray.length() > 0) {
                            for (int i = 0; i < compensationArray.length(); i++) {

                                CrescentCompensationTypeModel crescentCompensationTypeModel = new CrescentCompensationTypeModel();
                                crescentCompensationTypeModel.setCompensatonId(compensationArray.optJSONObject(i).optString("COMPEN_ID"));
                                crescentCompensationTypeModel.setCompensationName(compensationArray.optJSONObject(i).optString("COMPEN_NAME"));
                                crescentCompensationTypeArrayList.add(crescentCompensationTypeModel);
                            }

                           CrescentCompensationTypeDataTable sql = new CrescentCompensationTypeDataTable(mContext);
                            sql.insertAllCompensationTypeData(crescentCompensationTypeArrayList);
                        }
                    }
                }

                // A failed request is dropped without a message, and nothing runs after this step.
                @Override
                public void onError() {

                }
            });
        }
    }


    /**
     * Fetches incident categories for the user ID stored in Prefs, through a callback of its own.
     */
    private void categoryApiCall() {

        // Built before the connectivity check; if offline, it is simply discarded.
        final ArrayList<CrescentIncidentCategory> incidentCategoriesList = new ArrayList<>();
        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            volleyTaskManager.doGetIncidentReporting(mPrefs.getUserID(), true,
                    new ServerResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            if (result.optBoolean("status")) {
                                JSONArray incidentJsonArray = result.optJSONArray("details");
                                // There is no length check, so an empty details array leads to an
                                // insert call with an empty list.
                                for (int i = 0; i < incidentJsonArray.length(); i++) {
                                    CrescentIncidentCategory crescentIncidentCategory = new CrescentIncidentCategory();
                                    crescentIncidentCategory.setIncidentId(incidentJsonArray.optJSONObject(i).optString("MOD_ID"));
                                    crescentIncidentCategory.setIncidentName(incidentJsonArray.optJSONObject(i).optString("MOD_DISP_TITLE"));
                                    incidentCategoriesList.add(crescentIncidentCategory);
                                }
                                CrescentIncidentCatagoryDataTable datatable = new CrescentIncidentCatagoryDataTable(mContext);
                                datatable.insertAllIncidentCatagory(incidentCategoriesList);
                            }
                            // Compensation types are requested after any successful response,
                            // whatever its status. An error response stops the chain here instead.
                            compensationTypeApiCall();
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    /**
     * Sets the village flag before sending so the reply goes to the last flag branch of onSuccess;
     * offline, the chain stops here.
     */
    private void allVillageApiServiceCallForSaveDataOffline() {
        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            isAllVillageService = true;
            volleyTaskManager.doGetVillageListOffline(false);
        }
    }

    /**
     * Sets the sub-district flag before sending; offline, the flag stays false and the chain
     * stops.
     */
    private void allSubDivisionApiServiceCallForSaveDataOffline() {
        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            isAllSubDivisionService = true;
            volleyTaskManager.doGetSubDivisionListOffline(false);
        }
    }

    /**
     * Sets the district flag before sending; offline, the flag stays false and the chain stops.
     */
    private void allDistrictApiServiceCallForSaveDataOffline() {
        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            isAllDistrictListService = true;
            volleyTaskManager.doGetDivisionListOffline(false);
        }
    }

    /**
     * Sets the governorate flag before sending; offline, the flag stays false and the chain stops.
     */
    private void allGovernerateApiServiceCallForSaveDataOffline() {

        if (Util.checkConnectivity(mContext)) {
            volleyTaskManager = new VolleyTaskManager(mContext);
            isAllGovernerateListService = true;
            volleyTaskManager.doGetGovernateListOffline(false);
        }
    }

    @Override
    public void onError() {
        // A failed request ends the chain: its flag is cleared and the dialog closed.
        isAllRegionListService = isAllGovernerateListService = isAllDistrictListService = false;
        isAllSubDivisionService = isAllVillageService = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Shows fixed text rather than a server message, since no response body is available here.
        Toast.makeText(mContext, "Error occurred while loading data", Toast.LENGTH_LONG).show();
    }

}

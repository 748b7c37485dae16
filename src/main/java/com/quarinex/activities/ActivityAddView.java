/*
 * Hosts a screen with two tabs, rl_add and rl_view, that swap FragmentAdd and FragmentView into
 * ll_main_container, and tries to get the device position for them. Start-up reads the form
 * identifiers from the intent. checkingLocation then verifies Play Services and the enabled
 * providers before createLocationRequest either connects a fused-location GoogleApiClient or,
 * without connectivity, falls back to FetchCordinates. A connection leads to a delayed update
 * request, and each onLocationChanged writes the static lat and lng and forwards them to
 * mFragmentAdd. The statics are shared by all instances, with 0 meaning no fix yet, which onResume
 * relies on to retry.
 */
package com.quarinex.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.fragments.FragmentAdd;
import com.quarinex.fragments.FragmentView;
import com.quarinex.location.FetchCordinates;
import com.quarinex.location.LocationCallbackListener;
import com.quarinex.model.home.DataHomeValues;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

public class ActivityAddView extends ActivityBase implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Update cadence in milliseconds: 10 s as the normal interval and 5 s as the fastest rate at
     * which the listener accepts fixes.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    /**
     * Delay in milliseconds between the client connecting and the update request in
     * startLocationUpdates; it does not limit how long a fix may take.
     */
    private final int FETCH_LOCATION_TIMEOUT = 6000;
    /**
     * Static, so the last fix is shared by every instance of this activity and outlives it;
     * onResume reads a latitude of 0 as no fix.
     */
    public static double lat = 0;
    public static double lng = 0;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Once non-null it also stops checkingLocation from building and showing the GPS-disabled
     * dialog again, including after fetchGPSCoordinate has set it.
     */
    private android.app.AlertDialog.Builder builder;
    private ProgressDialog mProgressDialog;
    private DataHomeValues mDataHomeValues;
    private FusedLocationProviderApi fusedLocationProviderApi;
    private Location mCurrentLocation;
    private String provider;

    private FragmentAdd mFragmentAdd;
    private FragmentView mFragmentView;
    private FragmentTransaction fragmentTransaction;
    private RelativeLayout rl_add, rl_view, layout_header;

    /**
     * Intent flag that chooses which tab initFragment opens first.
     */
    private boolean isFromAdd = false;
    private String projectFormId = "";
    private String projectId = "";
    private String formName = "";
    private Prefs mPrefs;
    private android.app.AlertDialog systemAlertDialog;

    @Override
    public void onBackPressed() {
        // Back always asks first; confirming overwrites the saved multipolygon array with an empty
        // list before finishing, and cancelling leaves the screen as it is.
        Util.showCallBackMessageWithOkCancel(mActivity, "Do you want to leave from this page?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                Util.saveMultiPolygonArray(mActivity, new ArrayList<>());
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        setContentLayout(R.layout.activity_add_view);

        mPrefs = new Prefs(this);
        // Registers this activity as the current one on the AppController application object.
        myCurrentActivity = (AppController) getApplicationContext();
        myCurrentActivity.setCurrentActivity(this);

        // initComponent must come first because it creates mProgressDialog, which checkingLocation
        // uses through createLocationRequest; getBundleData must precede initFragment so the
        // fragments receive the intent values.
        initComponent();
        getBundleData();

        mGoogleApiClient = null;

        // This client is never connected; createLocationRequest builds and connects its own
        // replacement.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // The fix arrives asynchronously, so the fragments built next normally receive whatever
        // the static lat and lng already hold.
        checkingLocation();
        initFragment();
    }

    private void getBundleData() {
        // Without extras the identifiers stay empty and the View tab is shown; with extras, a
        // missing key gives null for the strings and false for isFromAdd.
        if (getIntent().getExtras() != null) {
            projectFormId = getIntent().getStringExtra("PROJECT_FORM_ID");
            projectId = getIntent().getStringExtra("PROJECT_ID");
            formName = getIntent().getStringExtra("FORM_NAME");
            isFromAdd = getIntent().getBooleanExtra("isFromAdd", false);
        }
    }

    private void initComponent() {
        tv_user_name.setText("Logged in as: " + mPrefs.getUserName());
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);
        layout_header = (RelativeLayout) findViewById(R.id.rl_layout_header);
        rl_view.setOnClickListener(this);
        // Only a preselection; initFragment sets the final state from isFromAdd.
        rl_view.setSelected(true);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable by default; createLocationRequest relaxes this before showing the
        // location spinner.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void initFragment() {
        // Both fragments are created once and reused on every tab switch, receiving lat and lng as
        // they are now; later fixes reach only mFragmentAdd, through setGPSData.
        mFragmentAdd = FragmentAdd.newInstance(mDataHomeValues, projectId, projectFormId, mPrefs.getUserID(), lat, lng, formName, ibtn_upload, tv_header_view);
        mFragmentView = FragmentView.newInstance(mDataHomeValues, projectFormId, lat, lng, formName, ibtn_upload);

        if (isFromAdd) {
            rl_view.setSelected(false);
            rl_add.setSelected(true);
            replaceFragment(mFragmentAdd);
        } else {
            rl_view.setSelected(true);
            rl_add.setSelected(false);
            replaceFragment(mFragmentView);
        }
    }

    /**
     * Replaces whatever is in ll_main_container without adding to the back stack.
     */
    private void replaceFragment(Fragment fragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_main_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch reacts only to the two tab
        // containers and keeps their selected state mutually exclusive.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add:
                rl_view.setSelected(false);
                rl_add.setSelected(true);
                replaceFragment(mFragmentAdd);
                break;

            case R.id.rl_view:
                rl_view.setSelected(true);
                rl_add.setSelected(false);
                replaceFragment(mFragmentView);
                break;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    private void checkingLocation() {
        // When Play Services is missing or unusable, its error dialog is shown with request code
        // 10 and no location attempt is made.
        if (!isGooglePlayServicesAvailable()) {
            GooglePlayServicesUtil.getErrorDialog(com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, 10).show();
        } else {
            LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetWorkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Both providers are off: Yes opens the location settings screen in a new task, and No
            // finishes this activity.
            if (!isGPSEnabled && !isNetWorkEnabled) {
                if (builder == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this,
                                android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle("GPS Disabled")
                            .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();

                }
            } else {
                // A provider is on: a fix is requested only if none is stored or its latitude is
                // 0, so a repeat call after a valid fix does nothing.
                if (mCurrentLocation == null || mCurrentLocation.getLatitude() == 0) {
                    createLocationRequest();
                }
            }
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        return status == ConnectionResult.SUCCESS;
    }

    protected void createLocationRequest() {
        // With connectivity the fused provider is used at high accuracy; otherwise FetchCordinates
        // reads the GPS provider directly, without the progress dialog.
        if (Util.checkConnectivity(this)) {
            mProgressDialog.setMessage("Fetching present location...");
            mProgressDialog.setCancelable(true);
            showProgressDialog();
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            fusedLocationProviderApi = LocationServices.FusedLocationApi;
            // Registers this activity for the callbacks, so onConnected starts the updates once
            // connect succeeds; a client this one replaces is stopped first.
            stopLocationUpdates();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } else {
            fetchGPSCoordinate(LocationManager.GPS_PROVIDER);
        }
    }

    private void fetchGPSCoordinate(final String provider) {

        // GPS is tried first, and a result with longitude 0 counts as failure. GPS retries once on
        // the network provider, and a second failure shows a dialog whose button finishes the
        // activity. A usable result goes where an update goes, through onLocationChanged.
        new FetchCordinates(this, provider, new LocationCallbackListener() {
            @Override
            public void getLocation(Location location) {
                mCurrentLocation = location;
                if (mCurrentLocation.getLongitude() == 0) {
                    if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                        fetchGPSCoordinate(LocationManager.NETWORK_PROVIDER);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(ActivityAddView.this,
                                    android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(ActivityAddView.this);
                        }
                        builder.setMessage("Unable To Get Location Please Try Again!")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } else {
                    onLocationChanged(mCurrentLocation);
                }
            }
        }).execute();
    }

    @Override
    public void onLocationChanged(Location location) {
        hideProgressDialog();
        mCurrentLocation = location;
        ActivityAddView.lat = location.getLatitude();
        ActivityAddView.lng = location.getLongitude();
        if (mFragmentAdd != null) {
            mFragmentAdd.setGPSData(ActivityAddView.lat, ActivityAddView.lng);
        }
    }


    /**
     * Both helpers check isShowing, so repeated calls never show or dismiss the dialog twice.
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();

    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }


    @Override
    public void onConnected(Bundle arg0) {
        startLocationUpdates();
    }

    /**
     * Waits FETCH_LOCATION_TIMEOUT, 6000 ms, before requesting updates. If the screen has paused
     * since (no client), or either location permission is missing at that moment, no request is
     * made; in the latter case the spinner stays until the user cancels it.
     */
    protected void startLocationUpdates() {
        Handler handler;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGoogleApiClient != null && checkLocationPermission()) {
                    fusedLocationProviderApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, ActivityAddView.this);
                }
            }
        }, FETCH_LOCATION_TIMEOUT);
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        hideProgressDialog();
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    protected void stopLocationUpdates() {
        //stopping location listener, then the client's connection
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries only while the static latitude is 0. A stored mCurrentLocation is copied into
        // the statics and the fragment; when none is stored, the dereference throws and the catch
        // starts checkingLocation again.
        if (ActivityAddView.lat == 0) {
            try {

                ActivityAddView.lat = mCurrentLocation.getLatitude();
                ActivityAddView.lng = mCurrentLocation.getLongitude();
                if (mFragmentAdd != null) {
                    mFragmentAdd.setGPSData(ActivityAddView.lat, ActivityAddView.lng);
                }
            } catch (Exception e) {
                e.printStackTrace();
                checkingLocation();
            }
        }
        // Fused updates removed in onPause start again on a new client, as createLocationRequest
        // starts them.
        if (mGoogleApiClient == null && mLocationRequest != null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
        mGoogleApiClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        mGoogleApiClient = null;
    }

    /**
     * Returns true only when both fine and coarse location are granted; it checks but does not
     * request them.
     */
    private boolean checkLocationPermission() {
        int accessFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoursePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return accessFineLocationPermission == PackageManager.PERMISSION_GRANTED && accessCoursePermission == PackageManager.PERMISSION_GRANTED;
    }

}

/*
 * Lets the user tag GPS fixes as draggable map markers, close the tagged points into a polyline or
 * polygon, read its length or area in several units, and store the closed shapes when leaving the
 * screen. Taps on the tag button fetch the last known location through the fused location client
 * and append a marker to the current point list. Closing a shape stores that list under the
 * current shape key in a map of shapes, and every shape is then drawn again from that map. The
 * unit button, the delete dialog and the drag listener all work on this shared state: the current
 * list, the shape map, the last closed type and the last computed length and area. The exit button
 * copies each stored shape's marker positions into plain latitude and longitude records and saves
 * them through Util before the activity finishes.
 */
package com.quarinex.activities.Village;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.model.LatitudeLongitude;
import com.quarinex.model.MarkerWithTypeModel;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Util;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.SphericalUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onCreate registers this class as the map-ready callback, and updateLocationUI registers it as
 * the my-location button listener; its connection callbacks have empty bodies.
 */
public class ActivityVillageMapView extends AppCompatActivity implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleApiClient.ConnectionCallbacks,
        OnMapReadyCallback,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Stays null until onMapReady runs, so the button handlers that call it rely on the map having
     * loaded first.
     */
    private GoogleMap mMap;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Only getLocationPermission sets this, and only when fine location is already granted at the
     * time of the check.
     */
    private boolean mLocationPermissionGranted;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    TextView btn_close_as_polygon,  btn_close_as_polyline, btn_change_base_map, btn_clear_map, btn_add_new_Shape,tv_accuracy,tv_area;
    TextView rl_takes;
    ImageView iv_close_button,iv_change_unit;
    private Polyline polyline;
    private Polygon polygon;
    PolygonOptions polygonOptions;
    PolylineOptions polylineOptions;
    Marker polyLineMarker;
    /**
     * Starts at -1 because each tag tap increments it before use, so the first tagged marker gets
     * tag 0.
     */
    int count = -1;
    private ProgressDialog mProDialog;
    /**
     * Maps each shape key (0, 1, 2, ...) to its marker list and type. Keys are read back by
     * looping from 0 to size() - 1, so they must stay contiguous from 0.
     */
    HashMap<Integer, MarkerWithTypeModel> multiPolyLinePolygonListVillageHasMap = new HashMap<>();
    /**
     * Filled only when the user confirms saving on exit, just before the activity finishes.
     */
    ArrayList<MarkerWithTypeModel> multiPolyLinePolygonVillageListArray = new ArrayList<>();
    /**
     * Each draw of a line sets polygonArea to 0, and each draw of a polygon sets polylineLength to
     * 0, so after a redraw only the value for the last shape drawn is non-zero.
     */
    double polygonArea,polylineLength;
    private LinearLayout ll_area;
    public PopupWindow popupWindow;

    /**
     * Holds the markers of the shape being built. Tagging adds to it, and closing, deleting and
     * dragging all read from it.
     */
    ArrayList<Marker>takePointsMarkerArray = new ArrayList<>();
    /**
     * Holds the type of the last closed shape, "line" or "poly". The delete dialog uses it to pick
     * its minimum point count.
     */
    String default_Type = "line";

    private Context mContext;
    /**
     * Key under which the current shape is stored in the shape map. It rises only through the
     * add-new-shape button and is reset to 0 by clearing the map.
     */
    private int polygonPolylineShapeCount = 0;
    /**
     * True while the normal map type is shown, so the first base-map tap switches to hybrid.
     */
    private boolean mapTypeBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_map_view);
        mContext = this;

        // The views and their listeners are set up before the map is requested, so handlers can
        // exist before mMap is assigned.
        initViewActivityMap();
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_village_data);
        // onMapReady is called back once the fragment's map is available.
        mapFragment.getMapAsync(this);
    }

    private void initViewActivityMap() {
        rl_takes = findViewById(R.id.tv_takes);
        iv_close_button = findViewById(R.id.iv_option);
        tv_area = findViewById(R.id.tv_area);
        ll_area = findViewById(R.id.ll_area);
        iv_change_unit = findViewById(R.id.iv_change_unit);
        tv_accuracy = findViewById(R.id.tv_accuracy);
        btn_close_as_polygon = findViewById(R.id.btn_close_as_polygon);
        btn_close_as_polyline = findViewById(R.id.btn_close_as_polyline);
        btn_change_base_map = findViewById(R.id.btn_change_base_map);
        btn_clear_map = findViewById(R.id.btn_clear_map);
        btn_add_new_Shape = findViewById(R.id.btn_add_new_Shape);
        // Starts disabled because a new shape only makes sense after the current one has been
        // closed as a line or polygon.
        btn_add_new_Shape.setClickable(false);
        btn_add_new_Shape.setBackgroundResource(R.drawable.disable_add_shap_button_bg);
        btn_add_new_Shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list is assigned instead of clearing the old one, so the list object
                // held by the previous shape's entry is left untouched. The next close then stores
                // under the new key.
                polygonPolylineShapeCount = polygonPolylineShapeCount + 1;
                takePointsMarkerArray = new ArrayList<>();
                btn_add_new_Shape.setClickable(false);
                btn_add_new_Shape.setBackgroundResource(R.drawable.disable_add_shap_button_bg);
            }
        });
        rl_takes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is raised before the location request, so a failed fix still uses up
                // a value; tags stay unique but can skip numbers. The counter is not reset per
                // shape, only by clearing the map.
                count = count + 1;
                 getMyCurrentPoints(count);
            }
        });

        iv_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFunction();
            }
        });
        iv_change_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero area means the last shape drawn was a polygon, so area units are
                // offered; otherwise distance units are offered.
                if (polygonArea != 0){
                    showAreaChangePopup(v);
                }else {
                    showDistanceChangePopup(v);
                }
            }
        });
        btn_close_as_polygon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A polygon needs at least three points. Closing again stores the same key, which
                // replaces the current shape's entry.
                if (takePointsMarkerArray != null && takePointsMarkerArray.size()>2){
                    btn_add_new_Shape.setClickable(true);
                    btn_add_new_Shape.setBackgroundResource(R.drawable.active_add_shap_button_bg);
                    drawPolygon(takePointsMarkerArray);
                }else {
                    Toast.makeText(mContext, "please tag minimum 3 points required for drawing a polygon", Toast.LENGTH_LONG).show();
                }

            }
        });
        btn_close_as_polyline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A polyline needs at least two points. The close also enables the add-new-shape
                // button.
                if (takePointsMarkerArray != null && takePointsMarkerArray.size()>1){
                    btn_add_new_Shape.setClickable(true);
                    btn_add_new_Shape.setBackgroundResource(R.drawable.active_add_shap_button_bg);
                    drawPolyLine(takePointsMarkerArray);
                }else {
                    Toast.makeText(mContext, "please tag minimum 2 points required for drawing a polyline", Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_change_base_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the normal and hybrid map types, using the flag to remember
                // which one is shown.
                if (mapTypeBoolean){
                    mapTypeBoolean = false;
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                    Toast.makeText(mContext, "Map View Changed", Toast.LENGTH_LONG).show();

                }else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapTypeBoolean = true;
                }
            }
        });

        btn_clear_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (polyline != null) {
                    polyline.remove();
                }
                if (polygon != null) {
                    polygon.remove();
                }
                // The map, the saved data, the point list, the count, the shape key and the add
                // shape button are all reset so the next tag and the next shape start again at
                // index 0.
                if (multiPolyLinePolygonListVillageHasMap != null) {
                    multiPolyLinePolygonListVillageHasMap.clear();
                }
                if (takePointsMarkerArray != null) {
                    takePointsMarkerArray.clear();
                }
                ll_area.setVisibility(View.GONE);
                Util.saveMultiPolygonArrayForVillage(mContext, new ArrayList<>());
                count = -1;
                polygonPolylineShapeCount = 0;
                btn_add_new_Shape.setClickable(false);
                btn_add_new_Shape.setBackgroundResource(R.drawable.disable_add_shap_button_bg);
                mMap.clear();
            }
        });
    }

    public void showDistanceChangePopup(View v) {
        PopupMenu popup = new PopupMenu(this, v, Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_distance_unit_change, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.Km:
                        // polylineLength is in metres, so 2500 m becomes 2.5 and shows as "2.5
                        // Km". The pattern keeps at most three decimals.
                        double k = polylineLength / 1000;
                        tv_area.setText("Distance :   " + new DecimalFormat("##.###").format(k) + " Km");
                        return true;
                    case R.id.m:
                        double mm = polylineLength;
                        tv_area.setText("Distance :   " + new DecimalFormat("##.###").format(mm) + " meter");
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();

    }
    public void showAreaChangePopup(View v) {
        PopupMenu popup = new PopupMenu(this, v,Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_area_unit_change, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sqm:
                        double a = polygonArea;
                        tv_area.setText("  Area :   " + new DecimalFormat("##.###").format(a) + " m\u00B2");
                        return true;
                    case R.id.sqKm:
                        // polygonArea is in square metres. For example, 10000 m² shows as 0.01
                        // km², 1 ha and 2.471 ac, using the factor 0.000247105 acres per square
                        // metre.
                        double k = polygonArea / 1000000;
                        tv_area.setText("  Area :   " + new DecimalFormat("##.###").format(k) + " km\u00B2");
                        return true;
                    case R.id.ha:
                        double h = polygonArea / 10000;
                        tv_area.setText("  Area :   " + new DecimalFormat("##.###").format(h) + " ha");
                        return true;
                    case R.id.ac:
                        double ac = polygonArea * 0.000247105;
                        tv_area.setText("  Area :   " + new DecimalFormat("##.###").format(ac) + " ac");
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
    /**
     * Works as a toggle: a second call while the window is showing only dismisses it. Otherwise
     * the window is built from its layout, and each item just closes it.
     */
    private  void  showPopUpMenu(View view){

        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        else {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.option_menu_in_map_activity, null);
            popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable together with outside-touchable lets a tap outside the
            // window dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_polyline = customView.findViewById(R.id.tv_polyline);
            TextView tv_polygon = customView.findViewById(R.id.tv_polygon);
            TextView tv_clear_map = customView.findViewById(R.id.tv_clear_map);
            TextView tv_exit = customView.findViewById(R.id.tv_exit);
            TextView tv_map_type = customView.findViewById(R.id.tv_map_type);

            tv_map_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            tv_polyline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            tv_polygon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            tv_clear_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    popupWindow.dismiss();
                }
            });
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popupWindow.setOutsideTouchable(true);
            // The window opens below the anchor view, shifted 100 pixels to the right.
            popupWindow.showAsDropDown(view, 100, 0);
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The permission check runs first because updateLocationUI enables the my-location layer
        // only if that check has set the granted flag.
        getLocationPermission();
        updateLocationUI();
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }
            @Override
            public void onMarkerDrag(Marker marker) {
                // The tag is the value of count when the point was tagged. The drag copies the
                // position onto the list entry that carries the same tag.
                int position = Integer.parseInt(marker.getTag().toString());
                for (int i = 0; i< takePointsMarkerArray.size(); i++){
                    // The stored tag is an Integer, so the cast unboxes it for the comparison.
                    // Only the current list is searched, and drawing turns dragging off, so
                    // dragging is possible only before the shape is closed.
                    if (position == (Integer) takePointsMarkerArray.get(i).getTag()){
                        takePointsMarkerArray.get(i).setPosition(marker.getPosition());
                    }
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Only markers in the current list open the delete dialog; markers of earlier
                // shapes match nothing here.
                for (int i = 0; i< takePointsMarkerArray.size(); i++){
                    if (marker.getId().equals(takePointsMarkerArray.get(i).getId())) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                        ad.setMessage("Do you want to delete this marker!");
                        ad.setTitle("Locator-Info!");

                        ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                // The minimum depends on the last closed type rather than on which
                                // shape the marker belongs to.
                                if (default_Type.equals("line")) {
                                    // A line keeps being drawn only while points remain. With 3
                                    // points, one is removed and the 2 left are redrawn. With 2
                                    // points, both overlays are removed first and the marker is
                                    // then dropped without redrawing.
                                    if (takePointsMarkerArray.size() > 2) {
                                        for (int i = 0; i < takePointsMarkerArray.size(); i++) {
                                            if (marker.getId().equals(takePointsMarkerArray.get(i).getId())) {
                                                marker.remove();
                                                takePointsMarkerArray.remove(i);
                                            }
                                        }
                                        drawPolyLine(takePointsMarkerArray);
                                    } else {
                                        if (polyline != null) {
                                            polyline.remove();
                                        }
                                        if (polygon != null) {
                                            polygon.remove();
                                        }
                                        for (int i = 0; i < takePointsMarkerArray.size(); i++) {
                                            if (marker.getId().equals(takePointsMarkerArray.get(i).getId())) {
                                                marker.remove();
                                                takePointsMarkerArray.remove(i);
                                            }
                                        }

                                    }

                                } else if (default_Type.equals("poly")) {
                                    // A polygon is redrawn only if at least 3 points remain after
                                    // the deletion. For example, 4 points become 3 and are
                                    // redrawn; at 3 or fewer, the overlays are removed and no
                                    // redraw follows.
                                    if (takePointsMarkerArray.size() > 3) {
                                        for (int i = 0; i < takePointsMarkerArray.size(); i++) {
                                            if (marker.getId().equals(takePointsMarkerArray.get(i).getId())) {
                                                marker.remove();
                                                takePointsMarkerArray.remove(i);
                                            }
                                        }
                                        drawPolygon(takePointsMarkerArray);
                                    } else {
                                        if (polygon != null) {
                                            polygon.remove();
                                        }
                                        if (polyline != null) {
                                            polyline.remove();
                                        }

                                        for (int i = 0; i < takePointsMarkerArray.size(); i++) {
                                            if (marker.getId().equals(takePointsMarkerArray.get(i).getId())) {
                                                marker.remove();
                                                takePointsMarkerArray.remove(i);
                                            }
                                        }

                                    }

                                }
                            }
                        });

                        ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                            }
                        });

                        AlertDialog alert = ad.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                }
                // Returning false keeps the map's default marker-click behaviour on top of the
                // dialog.
                return false;
            }
        });
    }
    @Override
    public boolean onMyLocationButtonClick() {
        getMyCurrentLocation();
        // Returning false lets the map's default behaviour run as well, moving the camera to the
        // user's location.
        return false;
    }

    private void getLocationPermission() {
        // If fine location is already granted, the flag is set. Otherwise the system permission
        // request is started with request code 1.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }
    private void updateLocationUI() {
        // Returns early while the map is not ready, because every step below acts on the map.
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.setOnMyLocationButtonClickListener(this);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // With permission granted, the camera is also moved to the last known location
                // right away.
                getMyCurrentLocation();

            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void getMyCurrentLocation() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // The request proceeds if either fine or coarse location is granted; only when both are
        // missing is permission requested again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {
            showProgressDialog();
            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                hideProgressDialog();

                                tv_accuracy.setText(" Accuracy: " + new DecimalFormat("##.##").format(location.getAccuracy()) + " m");

                                LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();  // used to centre the camera on the location
                                builder.include(userLatLng);
                                // The padding is in pixels around a bounds that holds just the one
                                // user point.
                                int padding = 100;
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
                                mMap.animateCamera(cu);

                            } else {

                                hideProgressDialog();
                                showGpsServiceNotActive();
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same permission check and last-known-location request as getMyCurrentLocation. It
     * adds a draggable orange marker instead of only moving the camera.
     */
    private void getMyCurrentPoints(int count) {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {
            showProgressDialog();
            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {

                                hideProgressDialog();
                                LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(userLatLng);

                                polyLineMarker = mMap.addMarker(markerOptions.position(userLatLng));
                                polyLineMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.custom_marker_orange));
                                polyLineMarker.setDraggable(true);
                                // The tag links this marker to its list entry during a drag; it is
                                // the counter value captured when the tap happened.
                                polyLineMarker.setTag(count);
                                takePointsMarkerArray.add(polyLineMarker);

                                LatLngBounds.Builder builder = new LatLngBounds.Builder();  // used to centre the camera on the tagged markers
                                // The bounds include every point of the current shape, so the
                                // camera keeps all of its tags in view as the shape grows.
                                for (int i = 0; i< takePointsMarkerArray.size(); i++){
                                    builder.include(takePointsMarkerArray.get(i).getPosition());
                                }
                                int padding = 100;
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
                                mMap.animateCamera(cu);
                            } else {

                                hideProgressDialog();
                                showGpsServiceNotActive();
                            }
                        }
                    });
        }
    }

    private void drawPolygon(ArrayList<Marker> polyLineMarkerArrayDraw) {

        // Stores the current list under the current shape key, replacing any earlier entry for
        // that key, then redraws every stored shape.
        default_Type = "poly";
        MarkerWithTypeModel markerWithTypeModel = new MarkerWithTypeModel();
        markerWithTypeModel.setMarker(polyLineMarkerArrayDraw);
        markerWithTypeModel.setType(default_Type);
        // The same key is used by drawPolyLine, so closing the current points as a line after
        // closing them as a polygon replaces the polygon entry.
        multiPolyLinePolygonListVillageHasMap.put(polygonPolylineShapeCount, markerWithTypeModel);

        drawPolygonPolylineReDraw(multiPolyLinePolygonListVillageHasMap);
    }
    private void drawPolyLine(ArrayList<Marker> polyLineMarkerArrayDraw) {

        default_Type = "line";
        MarkerWithTypeModel markerWithTypeModel = new MarkerWithTypeModel();
        markerWithTypeModel.setMarker(polyLineMarkerArrayDraw);
        markerWithTypeModel.setType(default_Type);
        multiPolyLinePolygonListVillageHasMap.put(polygonPolylineShapeCount, markerWithTypeModel);

        drawPolygonPolylineReDraw(multiPolyLinePolygonListVillageHasMap);
    }


    /**
     * Draws each stored shape in key order from 0 to size() - 1, adds its overlay to the map and
     * updates the length or area text. The polygon and polyline fields end up holding only the
     * last overlay of each kind that was added.
     */
    private void drawPolygonPolylineReDraw(HashMap<Integer, MarkerWithTypeModel> polyhashMap){

        // Only the overlays held in the two fields are removed before the loop starts.
        if (polygon != null) {
            polygon.remove();
        }

        if (polyline != null) {
            polyline.remove();
        }
        // Uses the loop index as the map key, which depends on the keys running contiguously from
        // 0.
        for (int i = 0; i< polyhashMap.size(); i++){

            if (polyhashMap.get(i).getType().equals("line")){
                ArrayList<Marker> polyLineMarkerArrayCopy = new ArrayList<>();
                polyLineMarkerArrayCopy =  polyhashMap.get(i).getMarker();
                if (polyLineMarkerArrayCopy.size()>1){
                    // Zeroing the area makes the unit button offer distance units while a line is
                    // the last shape drawn.
                    polygonArea = 0;
                    polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.argb(128, 255, 0, 0)).geodesic(true);
                    polylineOptions.width(3);

                    // Once a shape is drawn, its markers stop being draggable, so its geometry
                    // stays fixed unless points are deleted.
                    for (int marker = 0; marker < polyLineMarkerArrayCopy.size(); marker++) {
                        polylineOptions.add(polyLineMarkerArrayCopy.get(marker).getPosition());
                        polyLineMarkerArrayCopy.get(marker).setDraggable(false);
                    }
                    default_Type = "line";
                    polyline = mMap.addPolyline(polylineOptions);

                    List<LatLng> list = new ArrayList<LatLng>();
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int j = 0; j< polyLineMarkerArrayCopy.size(); j++){
                        list.add(new LatLng(polyLineMarkerArrayCopy.get(j).getPosition().latitude, polyLineMarkerArrayCopy.get(j).getPosition().longitude));
                        builder.include(polyLineMarkerArrayCopy.get(j).getPosition());
                    }

                    // SphericalUtil gives the geodesic length in metres across consecutive points,
                    // for example 1500 for a line of that length.
                    polylineLength = SphericalUtil.computeLength(list);

                    ll_area.setVisibility(View.VISIBLE);
                    // The default text shows kilometres with two decimals, so 1500 m shows as "1.5
                    // Km". The unit popup can switch it to metres.
                    tv_area.setText("  Distance :   " + new DecimalFormat("##.##").format((polylineLength / 1000)) + " Km");

                }
            }
            if (polyhashMap.get(i).getType().equals("poly")){
                ArrayList<Marker> polyLineMarkerArrayCopy = new ArrayList<>();
                polyLineMarkerArrayCopy =  polyhashMap.get(i).getMarker();
                if (polyLineMarkerArrayCopy.size()>2){
                    // Zeroing the length makes the unit button offer area units, provided the
                    // computed area is non-zero.
                    polylineLength = 0;
                    polygonOptions = new PolygonOptions().strokeWidth(3).fillColor(Color.argb(70, 0, 0, 255))
                            .strokeColor(Color.argb(128, 255, 0, 0)).geodesic(true);
                    for (int markerIndex = 0; markerIndex < polyLineMarkerArrayCopy.size(); markerIndex++) {
                        polygonOptions.add(polyLineMarkerArrayCopy.get(markerIndex).getPosition());
                        polyLineMarkerArrayCopy.get(markerIndex).setDraggable(false);
                    }
                     default_Type = "poly";
                    polygon = mMap.addPolygon(polygonOptions);

                    List<LatLng> list = new ArrayList<LatLng>();
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int j = 0; j< polyLineMarkerArrayCopy.size(); j++){
                        list.add(new LatLng(polyLineMarkerArrayCopy.get(j).getPosition().latitude, polyLineMarkerArrayCopy.get(j).getPosition().longitude));
                        builder.include(polyLineMarkerArrayCopy.get(j).getPosition());
                    }
                    // computeArea returns square metres for the closed ring of points. The label
                    // divides by 1,000,000, so 2,500,000 m² shows as "2.5 km²".
                    polygonArea = SphericalUtil.computeArea(list);
                    ll_area.setVisibility(View.VISIBLE);
                    tv_area.setText("  Area :   " + new DecimalFormat("##.###").format((SphericalUtil.computeArea(list) / 1000000)) + " km\u00B2");

                }

            }



        }
    }
    private void showGpsServiceNotActive() {
        // Shown whenever the fused client returns no last known location.
        Util.ShowOkDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");
    }
    private void showProgressDialog() {
        // The dialog is built once with its message and then reused on later calls.
        if (mProDialog == null) {
            mProDialog = new ProgressDialog(this);
            mProDialog.setMessage("Fetching your location...");
            mProDialog.setIndeterminate(true);
        }
    }
    private void hideProgressDialog() {
        // Hides only a dialog that exists and is showing, so it is harmless to call from every
        // lifecycle callback.
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgressDialog();
    }
    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();

    }
    @Override

    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    @Override
    public void onBackPressed() {

    }
    private void exitFunction() {

        // With no tagged points in the current list and no closed shape, the screen closes without
        // asking and the stored shapes are kept.
        if (takePointsMarkerArray.size()>0 || multiPolyLinePolygonListVillageHasMap.size()>0){
            // Choosing yes saves the stored shapes; choosing no saves an empty list. Both finish
            // the activity. Points tagged but never closed into a shape are not in the shape map
            // and so are not saved.
            Util.showCallBackMessageWithYesNo(mContext, "Are you want to sure to save Tag points and exit your Map view?", new AlertDialogCallBack() {
                @Override
                public void onSubmit() {

                    // Copies the shapes in key order 0 to size() - 1, so the saved order follows
                    // the order in which shapes were created.
                    for (int i = 0; i< multiPolyLinePolygonListVillageHasMap.size(); i++)
                    {
                        MarkerWithTypeModel markerWithTypeModel = multiPolyLinePolygonListVillageHasMap.get(i);
                        multiPolyLinePolygonVillageListArray.add(markerWithTypeModel);
                    }
                    ArrayList<CrescentMarkerListArrayWithType> crescentMarkerListArrayWithTypes = new ArrayList<>();

                    // Each shape becomes a type plus a list of plain latitude and longitude pairs
                    // read from the current marker positions, so the saved data holds no map
                    // objects.
                    for (int d =0; d<multiPolyLinePolygonVillageListArray.size(); d++){

                        CrescentMarkerListArrayWithType crescentMarkerListArrayWithType = new CrescentMarkerListArrayWithType();
                        ArrayList<Marker> markerArrayList = new ArrayList<>();
                        markerArrayList = multiPolyLinePolygonVillageListArray.get(d).getMarker();
                        crescentMarkerListArrayWithType.setType(multiPolyLinePolygonVillageListArray.get(d).getType());
                        ArrayList<LatitudeLongitude>latitudeLongitudes = new ArrayList<>();

                        for (int x = 0; x<markerArrayList.size(); x++){
                            LatitudeLongitude latitudeLongitude = new LatitudeLongitude();
                            latitudeLongitude.setLat(markerArrayList.get(x).getPosition().latitude);
                            latitudeLongitude.setLon(markerArrayList.get(x).getPosition().longitude);

                            latitudeLongitudes.add(latitudeLongitude);
                        }
                        crescentMarkerListArrayWithType.setMarker(latitudeLongitudes);
                        crescentMarkerListArrayWithTypes.add(crescentMarkerListArrayWithType);
                    }

                    // Whatever was stored for the village before is replaced by this list.
                    Util.saveMultiPolygonArrayForVillage(mContext, crescentMarkerListArrayWithTypes);
                    finish();
                }
                @Override
                public void onCancel() {
                    // Declining replaces the stored shapes with an empty list rather than leaving
                    // the earlier data in place.
                    Util.saveMultiPolygonArrayForVillage(mContext, new ArrayList<>());
                    finish();

                }
            });
        }else {
            finish();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
    }
}

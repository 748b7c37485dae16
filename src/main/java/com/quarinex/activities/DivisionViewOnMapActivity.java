/*
 * Lists the divisions for the stored user id from a web service and lets a division picked on a
 * map become the current one. onCreate sets up the list, clears the stored division, and requests
 * the divisions, or offers cancel and retry when offline. onSuccess turns the reply into
 * UserDivision objects, sorts them and shows them in the list. Markers added by addMarker carry
 * each division's id as the snippet and its name as the title. Clicking a marker's info window
 * stores both in preferences and opens the home page with the marker's position and name.
 */
package com.quarinex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.adapter.AdapterDivisionAdapter;
import com.quarinex.interfaces.AlertDialogWithCancelAndRetryListener;
import com.quarinex.model.crescentModel.UserDivision;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DivisionViewOnMapActivity extends ActivityBase implements OnMapReadyCallback, ServerResponseCallback, GoogleMap.OnMarkerClickListener {
    private GoogleMap googleMap;
    TextView tv_info_division_name;
    private Context mContext;
    private Marker marker;
    private ImageView iv_header;
    /**
     * Set just before the division request and cleared by the first successful reply; replies that
     * arrive while it is false are ignored.
     */
    private boolean isUserDivision=false;
    private boolean isResetRolePasswordForDiffrenceuser =false;
    private VolleyTaskManager volleyTaskManager;
    private ArrayList<UserDivision> arrlistUserDivision = new ArrayList<>();
    private Prefs prefs;
    private String user_id="";
    private AdapterDivisionAdapter adapterDivisionAdapter;
    private RecyclerView rv_division;
    private ArrayList<Marker> mapmarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_division_view_on_map);
        init();
        intRclView();
        serviceCallApi();
    }

    private void serviceCallApi() {
        if (Util.checkConnectivity(mContext)) {
            UserDivisionWebServiceCalling(user_id);
        } else {
            // Cancel closes this screen; retry runs the connectivity check again and may show this
            // dialog once more.
            Util.showAlertDialogWithCancelAndRetry(mContext, "You are not connected to Internet. Please connect to Internet and try again!", new AlertDialogWithCancelAndRetryListener() {
                @Override
                public void onCancelClick() {
                    finish();
                }
                @Override
                public void onRetryClick() {
                    serviceCallApi();
                }
            });
        }
    }

    private void intRclView() {
        rv_division = (RecyclerView)findViewById(R.id.rv_division);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_division.setLayoutManager(layoutManager);
        rv_division.setHasFixedSize(true);
    }

    private void init() {
        mContext = this;
        volleyTaskManager = new VolleyTaskManager(mContext);
        prefs =new Prefs(mContext);
        user_id = prefs.getUserID();
        // Clears any stored division, so none is selected until an info window is clicked.
        prefs.setDivisionId("");
        prefs.setDivisionName("");
        iv_home.setEnabled(false);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Turns on the zoom, compass, my-location and rotate controls but not the map toolbar, and
        // sends marker clicks to onMarkerClick.
        googleMap = map;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnMarkerClickListener(this);
        // getInfoWindow returns null, so the map keeps its default window frame and fills it with
        // the view from getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }
            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.info_window, null);
                // The field is kept so the info-window click below can read the name shown in the
                // last window built.
                tv_info_division_name = (TextView) v.findViewById(R.id.tv_info_division_name);
                tv_info_division_name.setText(marker.getTitle());
                return v;
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
                // The snippet holds the division id set in addMarker.
                String snippet = marker.getSnippet();
                prefs.setDivisionId(snippet);
                prefs.setDivisionName(marker.getTitle());
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra("LAT",String.valueOf(marker.getPosition().latitude));
                intent.putExtra("LNG",String.valueOf(marker.getPosition().longitude));
                // DIVISION_NAME is read from the text view of the most recently built window,
                // which for the clicked window is that marker's title.
                intent.putExtra("DIVISION_NAME", tv_info_division_name.getText());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });
    }

    /**
     * The request carries only the user id, under the key USR_USER_ID, and its reply arrives in
     * onSuccess.
     */
    private void UserDivisionWebServiceCalling(String userId) {
        isUserDivision=true;
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("USR_USER_ID", userId);
        volleyTaskManager.doGetUserDivision(mapParams, true);
    }
    @Override
    public void onSuccess(JSONObject msgObject) {
        if(isUserDivision){
            isUserDivision=false;
            String status=msgObject.optString("status");
            // The status test ignores case, so "true" and "TRUE" both count.
            if(status.equalsIgnoreCase("true")){
                JSONArray jAryDetail=msgObject.optJSONArray("details");
                // A missing or empty details array leaves the list and its adapter as they were.
                if(jAryDetail!=null && jAryDetail.length()>0) {
                    arrlistUserDivision.clear();
                    for (int j = 0; j < jAryDetail.length(); j++) {
                        // Missing keys become empty strings, since optString returns "" for them.
                        JSONObject jOBJdetail = jAryDetail.optJSONObject(j);
                        UserDivision userDivision = new UserDivision();
                        userDivision.setDivisionId(jOBJdetail.optString("divisionId"));
                        userDivision.setName(jOBJdetail.optString("name"));
                        userDivision.setLat(jOBJdetail.optString("lat"));
                        userDivision.setLng(jOBJdetail.optString("lng"));
                        userDivision.setState(jOBJdetail.optString("state"));
                        userDivision.setCount(jOBJdetail.optString("count"));
                        arrlistUserDivision.add(userDivision);
                    }
                    // The sorted list replaces the field, and a new adapter is built for it on
                    // every successful reply.
                    arrlistUserDivision = Util.shortingArray(arrlistUserDivision);
                    adapterDivisionAdapter = new AdapterDivisionAdapter(mContext);
                    adapterDivisionAdapter.AddArray(arrlistUserDivision);
                    rv_division.setAdapter(adapterDivisionAdapter);
                }
            }else{
                // A false status shows a message and empties the list field but leaves the adapter
                // in place.
                Util.showMessageWithOk(mContext, "User Division failed !!!");
                arrlistUserDivision.clear();
            }
        }
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map do its default click handling, which moves the camera to
        // the marker and opens its info window.
        return false;
    }

    void addMarker() {
        // Clearing the map first means each call leaves exactly one marker per listed division.
        googleMap.clear();
        mapmarker = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker, null);
        TextView tv_divisionName= (TextView) markerView.findViewById(R.id.tv_divisionName);
        Log.v("arrlist Size: ",arrlistUserDivision.size()+"");
        for (int i = 0; i < arrlistUserDivision.size(); i++) {
            tv_divisionName.setText(arrlistUserDivision.get(i).getName());
            // Each lat and lng string must parse as a number, or parseDouble throws. The second
            // snippet call replaces the index, so the snippet ends up as the division id.
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(arrlistUserDivision.get(i).getLat()), Double.parseDouble(arrlistUserDivision.get(i).getLng()))).snippet(String.valueOf(i))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_blue))
                    .snippet(arrlistUserDivision.get(i).getDivisionId())
                    .title(arrlistUserDivision.get(i).getName())
            );
            mapmarker.add(marker);
        }
    }

    @Override
    public void onError() {

    }
    private void initMap() {
    }
}

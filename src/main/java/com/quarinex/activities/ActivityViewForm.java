/*
 * Shows a saved survey form for viewing only, with a map of where it was submitted. onCreate reads
 * the form's unique id from the intent, rebuilds the stored form's fields into a vertical layout,
 * and copies the submit position and any stored line or polygon into static fields. Once location
 * permission is granted, the nested map fragment is attached. When its map is ready, it reads
 * those static fields to place a marker titled with the geocoded address and to draw the shape, so
 * getFormData must run before the map becomes ready.
 */
package com.quarinex.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.db.CrescentSurveyFormWithDataSaveOfflineInTable;
import com.quarinex.model.Cordinate;
import com.quarinex.model.LatitudeLongitude;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.form.DataForm;
import com.quarinex.model.form.DataModelForDynamicView;
import com.quarinex.model.view.DataGetFormView;
import com.quarinex.ui.DynamicViewShowUI;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.ObjectSerializer;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityViewForm extends ActivityBase{
	private DataGetFormView dataGetFormView;
	private LinearLayout lin_customview;
	private Button btn_save;
	private Activity activity;
	private Prefs mPrefs;
	/**
	 * Holds the FORM_UNIQUE_ID extra, which keys every stored-data lookup; it becomes null when
	 * the intent lacks that extra.
	 */
	private String form_unicque_id ="";
	private RelativeLayout layout_map;
	ArrayList<DataForm>dataForms ;
	ArrayList<DataModelForDynamicView> fatchListDataFromDataBase;
	private static final int REQUEST_CODE_LOCATION = 17;
	private static PolylineOptions polylineOptions;
	private static PolygonOptions polygonOptions;
	/**
	 * Static so a map built later can remove the line or polygon an earlier map drew before it
	 * adds its own.
	 */
	private static Polyline polyline;
	private static Polygon polygon;
	//region for geoCoding 
	List<Address> addresses = null;
	/**
	 * The static nested fragment holds no reference to this activity, so these static fields are
	 * how getFormData hands it the shape, its type and the marker position.
	 */
	private static ArrayList<LatitudeLongitude> mapCordinate;
	private static ArrayList<Cordinate> mapPolyCenter;
	private static String mapType = "";
	private static ArrayList<LatitudeLongitude> mapCordinateTemp;
	private static double lat;
	private static double lng;
	//endregion

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_form_view);
		activity = this;
		myCurrentActivity=(AppController)getApplicationContext();
		// Registers this screen with the application object as its current activity.
		myCurrentActivity.setCurrentActivity(this);
		mPrefs = new Prefs(activity);
		init();
		// The id must be read before getFormData, which queries stored data by it.
		getBundle();
		getFormData();
		// The map is loaded only when both fine and coarse location are already granted; otherwise
		// it is loaded once the user grants them.
		if (checkLocationPermission()) {
			loadMapFragment();
		} else {
			requestPermission(REQUEST_CODE_LOCATION);
		}
	}
	private void getBundle() {
		form_unicque_id = getIntent().getStringExtra("FORM_UNIQUE_ID");
	}
	private void init() {
		tv_user_name.setText("Logged in as: "+mPrefs.getUserName());
		dataGetFormView = new DataGetFormView();
		lin_customview = (LinearLayout) findViewById(R.id.lin_customview);
		layout_map = (RelativeLayout) findViewById(R.id.layout_map);
		btn_save = (Button) findViewById(R.id.btn_save);
		// The layout's save button is hidden and given no action here, so the form can only be
		// viewed.
		btn_save.setVisibility(View.GONE);
	}
	
	private void getFormData() {
		try {
			// A deserialization failure is only logged, and a missing stored form builds nothing,
			// so the field list stays empty and the screen still opens.
			DataGetFormView stored = (DataGetFormView) ObjectSerializer.deserialize(new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getSingleFormData(form_unicque_id));
			if (stored != null)
				buildView(stored);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Rows stored for this form; only the first is used, for the marker position.
		dataForms = new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getFormDataByUniqueId(form_unicque_id);
		// The stored shape for the map; the fields are static, so they are set on every open.
		ArrayList<CrescentMarkerListArrayWithType> shapes = new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getMapData(form_unicque_id);
		// With no stored shape the type is "", so the map draws neither a line nor a polygon and
		// the null coordinate list is never read.
		mapType = shapes.isEmpty() ? "" : shapes.get(0).getType();
		mapCordinate = shapes.isEmpty() ? null : shapes.get(0).getMarker();
		// Only the first stored row supplies the marker position; without a row, or with a
		// non-numeric coordinate, the marker goes to 0, 0.
		lat = 0;
		lng = 0;
		if (!dataForms.isEmpty()) {
			try {
				lat = Double.valueOf(dataForms.get(0).getLatitude());
				// If the latitude parses but the longitude does not, the latitude keeps its parsed
				// value and only the longitude stays 0.
				lng = Double.valueOf(dataForms.get(0).getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each field, in stored order, is built from its index, itself and the whole form. Fields that
	 * yield no view are skipped, and each view gets full width with 20-pixel margins on all sides.
	 */
	private void buildView(DataGetFormView dataGetFormView) {
		for (int i = 0; i < dataGetFormView.getFields().size(); i++) {
			View view = null;
			view = DynamicViewShowUI.buildView(activity, i, dataGetFormView.getFields().get(i), dataGetFormView, null);
			if (view != null) {
				LinearLayout.LayoutParams params = new
						LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 20, 20, 20);
				view.setLayoutParams(params);
				lin_customview.addView(view);
			}
		}
	}
	/**
	 * True only when fine and coarse location are both granted; if either is missing it returns
	 * false.
	 */
	private boolean checkLocationPermission() {
		int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
		return fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
	}
	private void requestPermission(int consID) {
		// Both permissions that checkLocationPermission needs are requested.
		ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
				consID);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other request codes are ignored. The first result belongs to fine location,
		// the first permission requested.
		if (requestCode == REQUEST_CODE_LOCATION) {
			// A grant loads the map now, as onCreate does when the permissions are already granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadMapFragment();
			} else {
				// On refusal, the dialog's submit asks for both permissions again, and the result
				// comes back here; cancel leaves the map area empty.
				Util.showPermissionResultDialog(activity, "If you want to see the location, you need to give location permission. Do you want to give permission?", new AlertDialogCallBack() {
					@Override
					public void onSubmit() {
						requestPermission(REQUEST_CODE_LOCATION);
					}

					@Override
					public void onCancel() {

					}
				});
			}
		}
	}
	/*Map Work*/
	private void loadMapFragment() {
		MapViewFragment mapViewFragment = new MapViewFragment();
		// replace removes any fragment already in the map container, so loading again after a
		// later grant leaves a single map.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_map, mapViewFragment).commit();
	}
	/**
	 * Static so the fragment manager can recreate it; it reads the form's data only through the
	 * outer class's static fields.
	 */
	public static class MapViewFragment extends Fragment {
		private GoogleMap googleMap;
		MapView mMapView;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			View rootView = inflater.inflate(R.layout.map_layout, container, false);
			mMapView = (MapView) rootView.findViewById(R.id.mapView);
			// A MapView must be sent its host's lifecycle calls. onCreate and onResume are sent
			// here, and the overrides below forward resume, pause, destroy and low memory.
			mMapView.onCreate(savedInstanceState);
			mMapView.onResume();
			try {
				// A failure here is only logged, and the map is still requested below.
				MapsInitializer.initialize(getActivity().getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			mMapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap mMap) {
					googleMap = mMap;
					LatLng ll = new LatLng(lat, lng);
					// The geocoded address can be empty, which leaves the title as the bare
					// prefix.
					String address = getCompleteAddressString(lat, lng);
					googleMap.addMarker(new MarkerOptions().position(ll).title("Form Submit Location: "+address));
					CameraPosition cameraPosition = new CameraPosition.Builder().zoom(12).target(ll).build();
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

					// Only the types "line" and "poly" draw a shape; any other value leaves just
					// the marker.
					if (mapType.equals("line")) {
						//Remove previously line from map
						if (polyline != null) {
							polyline.remove();
						}
						// create an instance of PolylineOptions to hold polyline vertices
						polylineOptions = new PolylineOptions();

						// set color and width of the polyline
						polylineOptions.color(Color.argb(128, 255, 0, 0)).geodesic(true);
						polylineOptions.width(3);
						// Points are joined in stored order. A line stays open, while the map
						// closes a polygon from its last point back to its first.
						for (int i = 0; i < mapCordinate.size(); i++) {
							// add points in Polyline object
							polylineOptions.add(new LatLng(mapCordinate.get(i).getLat(), mapCordinate.get(i).getLon()));
						}
						// add polyline to google map
						polyline = googleMap.addPolyline(polylineOptions);
					}
					if (mapType.equals("poly")) {
						//Remove Previous Polygon
						if (polygon != null) {
							polygon.remove();
						}
						// create an instance of PolygonsOptions to hold polygon vertices
						polygonOptions = new PolygonOptions().
								strokeWidth(3)
								.fillColor(Color.argb(70, 0, 0, 255))
								.strokeColor(Color.argb(128, 255, 0, 0))
								.geodesic(true);
						for (int i = 0; i < mapCordinate.size(); i++) {
							// add points in Polygon object
							polygonOptions.add(new LatLng(mapCordinate.get(i).getLat(),
									mapCordinate.get(i).getLon()));
						}
						// add Polygon to google map
						polygon =  googleMap.addPolygon(polygonOptions);
					}
				}
			});

			return rootView;
		}
		private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
			String strAdd = "";
			Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
			try {
				// Create a list to contain the result address
				List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
				// An empty list makes get(0) throw, and the catch below then returns "", as it
				// does for a geocoder failure.
				if (null != addresses ) {
					Address returnedAddress = addresses.get(0);
					StringBuilder strReturnedAddress = new StringBuilder("");
					// getMaxAddressLineIndex is the last index, so the loop includes it; two lines
					// give "first\nsecond\n", and -1 gives an empty string.
					for (int j = 0; j <= returnedAddress.getMaxAddressLineIndex(); j++) {
						strReturnedAddress.append(returnedAddress.getAddressLine(j)).append("\n");
					}
					strAdd = strReturnedAddress.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strAdd;
		}

		/**
		 * This and the next three overrides pass the fragment's lifecycle on to the MapView.
		 */
		@Override
		public void onResume() {
			super.onResume();
			mMapView.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			mMapView.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mMapView.onDestroy();
		}

		@Override
		public void onLowMemory() {
			super.onLowMemory();
			mMapView.onLowMemory();
		}
	}

	/*End Map Work*/
}

/*
 * Lets the user build map shapes from device locations. Each tap on the take-points control reads
 * the last known location and drops a draggable marker into the current shape's list. Closing that
 * list as a polyline or polygon stores it in a map keyed by shape index, then redraws every stored
 * shape and shows its length or area. Shapes handed in through the intent become markers once the
 * map is ready, and their count sets the key for the next closed shape. On exit the stored shapes
 * are converted to typed latitude/longitude lists and saved through Util, while clearing the map
 * saves an empty list. Location permission handling, a unit picker, a base-map toggle and helpers
 * that fit the camera to GeoJSON or downloaded KML layers complete the screen.
 */
package com.quarinex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.model.LatitudeLongitude;
import com.quarinex.model.MarkerWithTypeModel;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Util;
import com.quarinex.volley.VolleyTaskManager;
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
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.Layer;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiLineString;
import com.google.maps.android.data.kml.KmlContainer;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.kml.KmlLineString;
import com.google.maps.android.data.kml.KmlPlacemark;
import com.google.maps.android.data.kml.KmlPolygon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityMapView extends AppCompatActivity implements
		GoogleMap.OnMyLocationButtonClickListener , GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback ,ActivityCompat.OnRequestPermissionsResultCallback
{

	private VolleyTaskManager mVolleyTaskManager;
	private Context mContext;
	private GoogleMap mMap;

	/**
	 * Rebuilt for each line shape on every redraw, so it only holds the options of the last line
	 * drawn.
	 */
	PolylineOptions polylineOptions;

	/**
	 * Set true by getLocationPermission when the permission is already granted, or by
	 * onRequestPermissionsResult on a grant. updateLocationUI reads it to choose between enabling
	 * and disabling the my-location layer.
	 */
	private boolean mLocationPermissionGranted;

	/** Request code for location permission request.*/
	private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

	/** Provides the entry point to Google Play location services for obtaining the fused location provider client.*/
	private FusedLocationProviderClient mFusedLocationProviderClient;

	/** Progress dialog while fetching the location*/
	private ProgressDialog mProDialog;

	/**
	 * Holds the option window built by showPopUpMenu; a call while it is showing dismisses it
	 * instead of building another.
	 */
	public PopupWindow popupWindow;
	float cameraZoomSet = 0;

	/** Find Out the Polygone and Polyline Area or Distance*/
	double polylineLength;
	/**
	 * Set by the redraw in square metres and zeroed whenever a line is drawn. The unit icon opens
	 * the area picker when it is nonzero and the distance picker otherwise, so the last shape
	 * drawn decides which picker appears.
	 */
	double polygonArea;
	private LinearLayout ll_area;
	/**
	 * Running tag for tagged points. It starts at -1 and the take-points click increments it
	 * before use, so the first marker is tagged 0; clearing the map sets it back to -1.
	 */
	int count = -1;

	/** Make Id's objects*/
	TextView btn_clear_map, btn_close_as_polygon, btn_close_as_polyline, btn_change_base_map, rl_takes,
			tv_back, tv_accuracy , tv_area, btn_add_new_Shape;
	ImageView iv_close_button,iv_change_unit;
	Button btn_polyLine, btn_polygon, btn_take_points, btn_save;
	private RelativeLayout rl_end;

	private Polyline polyline;
	private Polygon polygon;

	/**
	 * HashMap  Multiple  PolyWithType Single Object in Array to save + take points marker
	 * multiPolyLinePolygonListArray to Store All Objects
	 * multiPolyLinePolygonListHasMap To  For redrawing and also draw the
	 * All route in map view
	 */
	HashMap<Integer,MarkerWithTypeModel> multiPolyLinePolygonListHasMap = new HashMap<>();
	ArrayList<MarkerWithTypeModel> multiPolyLinePolygonListArray = new ArrayList<>();
	/** Shapes received from the edit screen, drawn once the map is ready*/
	private ArrayList<CrescentMarkerListArrayWithType> receivedShapes = new ArrayList<>();

	/**To find the Map Activity Form Edit Form Activity*/
	private boolean isEditFormActive = false;

	/** AlertBox Create Object*/
	AlertDialog alertDialog1, alertDialog2;

	/** Markers tagged for the current shape*/
	ArrayList<Marker> takePointsMarkerArray = new ArrayList<>();
	/**
	 * Most recently tagged marker; each new tag replaces it, while takePointsMarkerArray keeps
	 * them all.
	 */
	Marker polyLineMarker;

	/**
	 * Type of the last shape closed or redrawn, "line" before any. The marker delete dialog uses
	 * it to pick its minimum-point rule.
	 */
	String defaultType = "line";
	/**
	 * Key under which the current shape is stored in multiPolyLinePolygonListHasMap. Add-new-shape
	 * increments it and clearing resets it to 0.
	 */
	private int polygonPolyLineShapeCount  = 0;

	PolygonOptions polygonOptions;
	/**
	 * True while the map shows the normal type; the base-map button flips it together with the map
	 * type.
	 */
	private boolean mapType = true;

	private Marker currentLocation , centralMarker;

	private String SurveyFormUniqKey="";

	/**
	 * Renders a view into a bitmap. The view is measured and laid out against the screen's pixel
	 * size, then drawn onto an ARGB_8888 canvas of its measured width and height. The context must
	 * be an Activity, because its window manager supplies the display metrics.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Intent extras are read before the map is requested, so receivedShapes is already filled when
	 * onMapReady runs. The fragment calls onMapReady asynchronously, and mMap stays null until
	 * then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_view);
		mContext = this;
		initViewActivityMap();

		/** Get Map  List Array From Edit Form Activity*/
		getMapBundleData();

		/** Build the map*/
		mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	/**
	 * With no extras at all, receivedShapes keeps its empty initial list, so onMapReady draws
	 * nothing and shape keys start at 0.
	 */
	private void getMapBundleData() {

		if (getIntent().getExtras() != null) {

			// The stored shapes' points; onMapReady puts them on the map.
			receivedShapes = (ArrayList<CrescentMarkerListArrayWithType>)
					getIntent().getSerializableExtra("MAP_DATA_GET");

			isEditFormActive = getIntent().getBooleanExtra("EDIT_FORM_ACTIVITY", false);
			SurveyFormUniqKey =getIntent().getStringExtra("SURVEY_FORM_UNQ_KEY");
		}

	}

	/**
	 * Binds the views and wires each control. The listeners that touch mMap act on the map
	 * assigned in onMapReady.
	 */
	private void initViewActivityMap() {
		rl_takes = (TextView) findViewById(R.id.tv_takes);
		iv_close_button = (ImageView) findViewById(R.id.iv_option);
		tv_area = (TextView) findViewById(R.id.tv_area);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		iv_change_unit = findViewById(R.id.iv_change_unit);
		tv_accuracy = (TextView) findViewById(R.id.tv_accuracy);
		btn_close_as_polygon = (TextView) findViewById(R.id.btn_close_as_polygon);
		btn_close_as_polyline = (TextView) findViewById(R.id.btn_close_as_polyline);
		btn_change_base_map = (TextView) findViewById(R.id.btn_change_base_map);
		btn_clear_map = (TextView) findViewById(R.id.btn_clear_map);
		btn_add_new_Shape = findViewById(R.id.btn_add_new_Shape);

		// Moves to a new shape: the key advances by one and later tagged points go into a fresh
		// list. Replacing the field leaves the list in the stored entry untouched by new taps. The
		// button then disables itself until another shape is closed.
		btn_add_new_Shape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				polygonPolyLineShapeCount =polygonPolyLineShapeCount+1;
				takePointsMarkerArray = new ArrayList<>();
				btn_add_new_Shape.setClickable(false);
				btn_add_new_Shape.setBackgroundResource(R.drawable.disable_add_shap_button_bg);
			}
		});

		/** New shape button stays disabled until a shape is closed (after setOnClickListener, which
		 * makes it clickable)*/
		btn_add_new_Shape.setClickable(false);
		btn_add_new_Shape.setBackgroundResource(R.drawable.disable_add_shap_button_bg);

		// Each tap tags the current location with the next count value; for example, the third tap
		// after start or after a clear passes 2.
		rl_takes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count++;
				getMyCurrentPoints(count);
			}
		});

		iv_close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitFunction();
			}
		});

		/**
		 * Click OnListener to change the distance
		 * and Area
		 * */
		iv_change_unit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// polygonArea is zeroed whenever a line is drawn, so a nonzero value means the
				// last shape drawn was a polygon.
				if (polygonArea != 0)
					showAreaChangePopup(view);
				else
					showDistanceChangePopup(view);

			}
		});

		/** Draw Polygon ...*/
		btn_close_as_polygon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three points are the fewest a polygon needs. Closing reuses the current key, so
				// closing the same points again, or as a line, replaces that entry instead of
				// adding one.
				if (takePointsMarkerArray!=null && takePointsMarkerArray.size()>2){
					btn_add_new_Shape.setClickable(true);
					btn_add_new_Shape.setBackgroundResource(R.drawable.active_add_shap_button_bg);
					drawPolygon(takePointsMarkerArray);
				}else {
					Toast.makeText(mContext, "please tag minimum 3 points required for drawing a polygon",Toast.LENGTH_LONG).show();
				}
			}
		});

		/** Draw Polyline active...*/
		btn_close_as_polyline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Two points make the shortest line. On success the add-new-shape button is
				// enabled, so the next tagged points can start another shape.
				if (takePointsMarkerArray!=null && takePointsMarkerArray.size()>1){
					btn_add_new_Shape.setClickable(true);
					btn_add_new_Shape.setBackgroundResource(R.drawable.active_add_shap_button_bg);
					drawPolyLine(takePointsMarkerArray);
				}else {
					Toast.makeText(mContext, "please tag minimum 2 points required for drawing a polyline",Toast.LENGTH_LONG).show();
				}
			}
		});

		/** Toggle between hybrid and normal map view*/
		btn_change_base_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mapType true means the map currently shows the normal type, so the first tap
				// switches to hybrid.
				if (mapType){
					mapType = false;
					mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					Toast.makeText(mContext,"Map View Changed",Toast.LENGTH_LONG).show();
				}else {
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mapType = true;
				}
			}
		});

		btn_clear_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the most recently added polygon and polyline are held in fields; mMap.clear
				// below removes every shape and marker from the map.
				if (polyline != null) {
					polyline.remove();
				}
				if (polygon != null) {
					polygon.remove();
				}
				if (multiPolyLinePolygonListHasMap!=null)
					multiPolyLinePolygonListHasMap.clear();

				if (takePointsMarkerArray!=null)
					takePointsMarkerArray.clear();


				ll_area.setVisibility(View.GONE);

				// Saving an empty list replaces whatever Util had stored, so a cleared map also
				// clears the saved shapes.
				Util.saveMultiPolygonArray(mContext,new ArrayList<>());
				// Tags restart at 0 for the next tagged point, and shapes at key 0; a new shape can
				// only follow a closed one again.
				count =-1;
				polygonPolyLineShapeCount = 0;
				btn_add_new_Shape.setClickable(false);
				btn_add_new_Shape.setBackgroundResource(R.drawable.disable_add_shap_button_bg);
				// Clear all mapping data
				mMap.clear();
			}
		});
	}

	/**
	 * Stores the current points as a polygon under the current key, replacing any entry already
	 * there, then redraws all stored shapes.
	 */
	private void drawPolygon(ArrayList<Marker> takePointsMarkerArray) {

		defaultType = "poly";
		MarkerWithTypeModel markerWithTypeModel = new MarkerWithTypeModel();
		markerWithTypeModel.setMarker(takePointsMarkerArray);
		markerWithTypeModel.setType(defaultType);
		multiPolyLinePolygonListHasMap.put(polygonPolyLineShapeCount,markerWithTypeModel);

		drawPolygonPolylineReDraw(multiPolyLinePolygonListHasMap);
	}

	/**
	 * Works like drawPolygon but types the entry as a line. drawPolygonPolylineReDraw reads that
	 * type to choose polyline drawing, length and the distance text.
	 */
	private void drawPolyLine(ArrayList<Marker> takePointsMarkerArray) {

		defaultType = "line";
		MarkerWithTypeModel markerWithTypeModel = new MarkerWithTypeModel();
		markerWithTypeModel.setMarker(takePointsMarkerArray);
		markerWithTypeModel.setType(defaultType);
		multiPolyLinePolygonListHasMap.put(polygonPolyLineShapeCount,markerWithTypeModel);
		drawPolygonPolylineReDraw(multiPolyLinePolygonListHasMap);
	}

	/**
	 * Walks the stored shapes by key. Each line with at least two markers gets a translucent red
	 * geodesic polyline and shows its length. Each polygon with at least three markers gets a
	 * blue-filled polygon and shows its area. Markers drawn into a shape are made non-draggable.
	 * Each shape overwrites the label and the measurement fields, so both end up describing the
	 * last shape drawn.
	 */
	private void drawPolygonPolylineReDraw(HashMap<Integer, MarkerWithTypeModel> multiPolyLinePolygonListHasMap) {

		// Only the polygon and polyline from the previous call are held here, so only those are
		// removed before all shapes are added again.
		if (polygon != null) {
			polygon.remove();
		}
		if (polyline != null){
			polyline.remove();
		}

		// Keys are read as 0 to size-1, so the map must hold contiguous integer keys starting at
		// 0. onMapReady and the shape counter both keep it that way, and a gap would make
		// get(i) return null.
		for (int i = 0; i < multiPolyLinePolygonListHasMap.size(); i++) {

			// A type other than "line" or "poly" matches neither branch and is skipped.
			if (multiPolyLinePolygonListHasMap.get(i).getType().equals("line")){
				ArrayList<Marker> markerArray = new ArrayList<>();
				markerArray.addAll(multiPolyLinePolygonListHasMap.get(i).getMarker());

				if (markerArray.size()>1) {
					// Zeroing the area makes the unit icon open the distance picker while a line
					// is the last shape drawn.
					polygonArea = 0;
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.argb(128, 255, 0, 0))
							.geodesic(true);
					polylineOptions.width(3);
					for (int j=0; j<markerArray.size(); j++){
						polylineOptions.add(markerArray.get(j).getPosition());
						markerArray.get(j).setDraggable(false);
					}
					defaultType = "line";
					polyline =  mMap.addPolyline(polylineOptions);

					List<LatLng>  latLngList  = new ArrayList<>();
					final LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (int j=0; j<markerArray.size(); j++){
						latLngList.add(new LatLng(markerArray.get(j).getPosition().latitude,markerArray.get(j).getPosition().longitude));
						builder.include(markerArray.get(j).getPosition());
					}
					// computeLength sums geodesic segment lengths in metres; for example, segments
					// of 1200 m and 1300 m give 2500, shown as "2.5 Km".
					polylineLength = SphericalUtil.computeLength(latLngList);
					ll_area.setVisibility(View.VISIBLE);

					// "##.##" keeps at most two decimals and drops trailing zeros, so 2.5 stays
					// "2.5" and not "2.50".
					NumberFormat df_obj = new DecimalFormat("##.##");
					double polylineMeterToKmConvertLength = polylineLength / 1000;
					tv_area.setText("  Distance :   "+df_obj.format(polylineMeterToKmConvertLength)+" Km");
				}
			}


			if (multiPolyLinePolygonListHasMap.get(i).getType().equals("poly")){

				ArrayList<Marker> markerArray = new ArrayList<>();
				markerArray.addAll(multiPolyLinePolygonListHasMap.get(i).getMarker());

				if (markerArray.size()>2) {
					// The stored length is reset so it no longer holds a previous line's value.
					polylineLength = 0;
					polygonOptions = new PolygonOptions()
							.strokeWidth(3)
							.fillColor(Color.argb(70, 0, 0, 255))
							.strokeColor(Color.argb(128, 255, 0, 0))
							.geodesic(true);

					for (int j=0; j<markerArray.size(); j++){
						polygonOptions.add(markerArray.get(j).getPosition());
						markerArray.get(j).setDraggable(false);
					}
					defaultType = "poly";
					polygon = mMap.addPolygon(polygonOptions);
					List<LatLng>  latLngList  = new ArrayList<>();
					final LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (int j=0; j<markerArray.size(); j++){
						latLngList.add(new LatLng(markerArray.get(j).getPosition().latitude,markerArray.get(j).getPosition().longitude));
						builder.include(markerArray.get(j).getPosition());
					}
					// computeArea returns square metres on the sphere; the raw value is kept so
					// the unit picker can convert it later.
					polygonArea = SphericalUtil.computeArea(latLngList);
					ll_area.setVisibility(View.VISIBLE);
					NumberFormat df_sq_meter = new DecimalFormat("##.###");
					// Dividing by 1,000,000 gives square kilometres; for example, 1,234,567 m²
					// becomes 1.234567, formatted by "##.###" as "1.235 km²".
					double polygonMeterToKmConvertArea = SphericalUtil.computeArea(latLngList) / 1000000;
					tv_area.setText("  Area :   "+df_sq_meter.format(polygonMeterToKmConvertArea)+" km\u00B2");
				}
			}
		}

	}

	/**
	 * Saves and closes after a yes/no prompt. Both answers close the activity, and only yes writes
	 * the shapes.
	 */
	private void exitFunction() {

		// The save prompt appears when the current shape has tagged points or shapes are on the
		// map. Otherwise the activity closes without saving.
		if (takePointsMarkerArray.size()>0 || multiPolyLinePolygonListHasMap.size()>0) {
			Util.showCallBackMessageWithYesNo(mContext, "Are you want to sure to save Tag points and exit your Map view?", new AlertDialogCallBack() {
				@Override
				public void onSubmit() {

					// Every shape on the map, received ones included, goes into the array.
					for (int i = 0; i< multiPolyLinePolygonListHasMap.size(); i++){
						// Keys are read as 0 to size-1, the same contiguous range the redraw
						// relies on.
						MarkerWithTypeModel markerWithTypeModel = multiPolyLinePolygonListHasMap.get(i);
						multiPolyLinePolygonListArray.add(markerWithTypeModel);
					}

					// Converts each model to the saved form: its type plus one latitude/longitude
					// pair per marker, in marker order, taken from the markers' current positions.
					ArrayList<CrescentMarkerListArrayWithType> SaveMultiArray = new ArrayList<>();
					for (int i = 0; i<multiPolyLinePolygonListArray.size(); i++ ){
						CrescentMarkerListArrayWithType crescentMarkerWithTypeArray = new CrescentMarkerListArrayWithType();
						ArrayList<Marker> markerArrays = new ArrayList<>();
						markerArrays.addAll(multiPolyLinePolygonListArray.get(i).getMarker());
						crescentMarkerWithTypeArray.setType(multiPolyLinePolygonListArray.get(i).getType());

						ArrayList<LatitudeLongitude> arrayListLatLon = new ArrayList<>();
						for (int j=0; j<markerArrays.size(); j++){
							LatitudeLongitude latLonAll = new LatitudeLongitude();
							latLonAll.setLat(markerArrays.get(j).getPosition().latitude);
							latLonAll.setLon(markerArrays.get(j).getPosition().longitude);
							arrayListLatLon.add(latLonAll);
						}
						crescentMarkerWithTypeArray.setMarker(arrayListLatLon);
						SaveMultiArray.add(crescentMarkerWithTypeArray);
					}
					System.out.println("When Save Array Data  Size == "+SaveMultiArray.size());
					// Util receives the whole list, and the activity finishes right after, in that
					// order.
					Util.saveMultiPolygonArray(mContext,SaveMultiArray);
					finish();
				}

				// Cancel also finishes, dropping the tagged points and shapes of this session
				// without saving them.
				@Override
				public void onCancel() {
					finish();
				}
			});
		}else {
			finish();
		}

	}

	/**
	 * Offers metres or kilometres for the last line's length. Each choice reformats polylineLength
	 * with up to three decimals; for example, 2500 m shows "2500 meter" or "2.5 Km".
	 */
	public void showDistanceChangePopup(final View v) {
		PopupMenu popup = new PopupMenu(this, v, Gravity.CENTER);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_distance_unit_change,(popup.getMenu()));

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.m:
						double polylineMeters = polylineLength;
						tv_area.setText("Distance :   "+new DecimalFormat("##.###").format(polylineMeters)+" meter");
						return true;
					case R.id.Km:
						NumberFormat df_obj = new DecimalFormat("##.###");
						double polylineMeterToKmConvertLength = polylineLength / 1000;
						tv_area.setText("Distance :   "+df_obj.format(polylineMeterToKmConvertLength)+" Km");
						return true;
					default:
						return false;
				}
			}
		});
		popup.show();
	}

	/**
	 * Converts the stored square-metre area on demand. For 25,000 m² the choices give 25000 m²,
	 * 0.025 km², 2.5 ha and 6.178 ac.
	 */
	public void showAreaChangePopup(final View v) {
		PopupMenu popup = new PopupMenu(this, v, Gravity.CENTER);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_area_unit_change,(popup.getMenu()));
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.sqm:
						tv_area.setText("  Area :   "+new DecimalFormat("##.###").format(polygonArea)+" m\u00B2");
						return true;
					case R.id.sqKm:
						double polygonSqKm = polygonArea / 1000000;
						tv_area.setText("  Area :   "+new DecimalFormat("##.###").format(polygonSqKm)+" km\u00B2");
						return true;
					case R.id.ha:
						double polygonMetersHa = polygonArea / 10000;
						tv_area.setText("  Area :   "+new DecimalFormat("##.###").format(polygonMetersHa)+" ha");
						;
						return true;
					case R.id.ac:
						// 0.000247105 acres make one square metre; for example, 10,000 m² gives
						// 2.47105, shown as "2.471 ac".
						double polygonMetersAc = polygonArea * 0.000247105;
						tv_area.setText("  Area :   "+new DecimalFormat("##.###").format(polygonMetersAc)+" ac");

						return true;
					default:
						return false;
				}
			}
		});
		popup.show();
	}

	/**
	 * Toggles an option window shown below the given view, offset 100 px to the right. Each option
	 * in it only dismisses the window.
	 */
	private void showPopUpMenu(View view) {

		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		else {

			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = layoutInflater.inflate(R.layout.option_menu_in_map_activity, null);
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			TextView btn_tv_polyline = (TextView) layout.findViewById(R.id.tv_polyline);
			TextView btn_tv_polygon = (TextView) layout.findViewById(R.id.tv_polygon);
			TextView btn_clear_map = (TextView) layout.findViewById(R.id.tv_clear_map);
			TextView btn_exit = (TextView) layout.findViewById(R.id.tv_exit);
			TextView tv_map_view_type = (TextView) layout.findViewById(R.id.tv_map_type);

			/** Change map view type*/
			tv_map_view_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			btn_tv_polyline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

				}
			});

			btn_tv_polygon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			btn_clear_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					popupWindow.dismiss();
				}
			});

			btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// Touches outside the window dismiss it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(view, 100, 0);
		}
	}

	/**
	 * Returning false lets the map also run its default move to the user's location, in addition
	 * to the fetch started here.
	 */
	@Override
	public boolean onMyLocationButtonClick() {
		getMyCurrentLocation();
		return false;

	}
	/**
	 * Draws the received shapes as plain markers, then sets up location and the drag and click
	 * listeners. These markers are not in takePointsMarkerArray, so the delete dialog never opens
	 * for them.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap googleMap) {

		mMap = googleMap;
		// Each received shape becomes markers on the map under its list index, the key the redraw
		// expects.
		for (int i = 0; i < receivedShapes.size(); i++) {
			MarkerWithTypeModel markerWithTypeModel = new MarkerWithTypeModel();
			for (LatitudeLongitude point : receivedShapes.get(i).getMarker()) {
				markerWithTypeModel.getMarker().add(mMap.addMarker(new MarkerOptions().position(new LatLng(point.getLat(), point.getLon()))));
			}
			markerWithTypeModel.setType(receivedShapes.get(i).getType());
			multiPolyLinePolygonListHasMap.put(i, markerWithTypeModel);
		}
		// A shape closed here goes under the next key, after the received ones.
		polygonPolyLineShapeCount = receivedShapes.size();
		drawPolygonPolylineReDraw(multiPolyLinePolygonListHasMap);

		// Permission is checked before updateLocationUI, so an already granted permission turns
		// the layer on here. Otherwise the answer to the request arrives later in
		// onRequestPermissionsResult.
		getLocationPermission();
		updateLocationUI();

		/**
		 * Set a dragListener for every place you are placing a marker
		 */

		mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDragStart(Marker marker) {}

			// Keep the tagged point at the dragged marker's position.
			@Override
			public void onMarkerDrag(Marker dragMarker) {

				// The dragged marker is found in takePointsMarkerArray by id, as the click
				// listener does; tags and list positions part once a point is deleted.
				for (int i = 0; i < takePointsMarkerArray.size(); i++) {
					if(dragMarker.getId().equals(takePointsMarkerArray.get(i).getId())) {
						takePointsMarkerArray.get(i).setPosition(dragMarker.getPosition());
					}
				}

			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
			}
		});

		/**
		 * Tapping a tagged point asks to delete it and redraws the current shape
		 */

		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			// Only markers of the current shape, matched by id, open the delete dialog. Returning
			// false leaves the map's default marker-tap handling in place.
			@Override
			public boolean onMarkerClick(final Marker marker) {
				for (int i=0; i<takePointsMarkerArray.size(); i++){
					if (marker.getId().equals(takePointsMarkerArray.get(i).getId())){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage("Do you want to delete this marker!");
						builder.setTitle("Locator-Info!");
						builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog, int which)
							{

								// The rule follows defaultType, the type of the last shape drawn,
								// which is "line" before any shape is drawn.
								if (defaultType.equals("line")){

									// A line keeps at least two points after a deletion and is
									// redrawn; for example, 3 points become 2. With 2 or fewer,
									// the shapes held in fields are removed and the point is
									// dropped without a redraw.
									if (takePointsMarkerArray.size()>2){
										for (int j=0; j<takePointsMarkerArray.size(); j++){
											if (marker.getId().equals(takePointsMarkerArray.get(j).getId())){
												marker.remove();
												takePointsMarkerArray.remove(j);
											}
										}
										drawPolyLine(takePointsMarkerArray);
									}else {

										if (polyline != null) {
											polyline.remove();
										}if (polygon != null) {
											polygon.remove();
										}
										for (int j=0; j<takePointsMarkerArray.size(); j++){
											if (marker.getId().equals(takePointsMarkerArray.get(j).getId())){
												marker.remove();
												takePointsMarkerArray.remove(j);
											}
										}
									}

								}else if (defaultType.equals("poly")){
									// A polygon needs three points after a deletion to be redrawn,
									// hence more than three before it. For example, 4 points
									// become 3 and the polygon is stored again under the current
									// key.
									if (takePointsMarkerArray.size()>3){
										for (int j=0; j<takePointsMarkerArray.size(); j++){
											if (marker.getId().equals(takePointsMarkerArray.get(j).getId())){
												marker.remove();
												takePointsMarkerArray.remove(j);
											}
										}
										drawPolygon(takePointsMarkerArray);

									}else {
										if (polygon != null) {
											polygon.remove();
										}if (polyline != null) {
											polyline.remove();
										}
										for (int j=0; j<takePointsMarkerArray.size(); j++){
											if (marker.getId().equals(takePointsMarkerArray.get(j).getId())){
												marker.remove();
												takePointsMarkerArray.remove(j);
											}
										}
									}
								}
							}
						});

						builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,int which) {

							}
						});

						AlertDialog alertDialog = builder.create();
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.show();

					}
				}
				return false;
			}

		});
	}

	/**
	 * When the permission is already granted, only the flag is set. Otherwise the system dialog is
	 * shown, and its answer reaches onRequestPermissionsResult with request code 1.
	 */
	private void getLocationPermission() {
		/*
		 * Request location permission, so that we can get the location of the
		 * device.
		 */
		if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
				android.Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			mLocationPermissionGranted = true;
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
		}
	}

	/**
	 * A denial changes nothing here, so the flag keeps its previous value.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A granted request turns the location layer on, as a granted start does.
		if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mLocationPermissionGranted = true;
			updateLocationUI();
		}
	}

	/**
	 * GoogleApiClient connection callbacks, not used
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}
	@Override
	public void onConnectionSuspended(int i) {

	}
	/**
	 * Calls made before onMapReady return at once, because there is no map yet. With permission it
	 * enables the location layer, all gestures and the normal map type, then centres on the last
	 * location. Without permission it hides the layer and button and asks again. A
	 * SecurityException from the map is logged.
	 */
	private void updateLocationUI() {
		if (mMap == null) {
			return;
		}
		try {
			if (mLocationPermissionGranted) {
				mMap.setMyLocationEnabled(true);
				mMap.setOnMyLocationButtonClickListener(this);
				mMap.getUiSettings().setAllGesturesEnabled(true);
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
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

	/**
	 * Find The Current Location
	 * Using this method
	 */

	private void getMyCurrentLocation() {

		// Either fine or coarse permission is enough to go on; with neither, fine permission is
		// requested and no location is read.
		mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

		if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED))
		{

			getLocationPermission();

		} else {
			showProgressDialog();
			mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
				@SuppressLint("DefaultLocale")
				@Override
				public void onSuccess(Location location) {
					// getLastLocation can yield null, for example when no fix is cached. In that
					// case the GPS dialog is shown instead of moving the camera.
					if (location != null) {
						hideProgressDialog();
						// Accuracy is the reported radius in metres with up to two decimals; for
						// example, 4.5 shows " Accuracy: 4.5 m".
						tv_accuracy.setText(" Accuracy: " + new DecimalFormat("##.##").format(location.getAccuracy())+" m");
						LatLng markerLocation = new LatLng(location.getLatitude(), location.getLongitude());

						final LatLngBounds.Builder builder = new LatLngBounds.Builder();
						builder.include(markerLocation);
						// Bounds of a single point with 100 px padding centre the camera on the
						// fix.
						final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
						mMap.animateCamera(cameraUpdate);


					} else {
						hideProgressDialog();
						showGpsServiceNotActive();
					}
				}
			});

		}
	}

	/**
	 * Follows the same permission path as getMyCurrentLocation, but a fix adds a marker to the
	 * current shape. count is final, so each callback tags the value passed when its tap happened.
	 */
	private void getMyCurrentPoints(final int count) {

		mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

		if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED))
		{

			getLocationPermission();

		} else {

			showProgressDialog();
			mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
				@SuppressLint("DefaultLocale")
				@Override
				public void onSuccess(Location location) {
					if (location != null) {

						hideProgressDialog();

						LatLng markerLocation = new LatLng(location.getLatitude(), location.getLongitude());
						/** Add Current Location Point*/
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(markerLocation);
						// Each tagged point is a draggable marker tagged with its running count.
						polyLineMarker = mMap.addMarker(new MarkerOptions().position(markerLocation));
						polyLineMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.custom_marker_orange));
						polyLineMarker.setDraggable(true);
						polyLineMarker.setTag(count);
						// The list order is the order in which the shape's vertices are drawn and
						// saved.
						takePointsMarkerArray.add(polyLineMarker);

						// The camera fits every point of the current shape with 100 px padding, so
						// each new point stays in view together with the earlier ones.
						final LatLngBounds.Builder builder = new LatLngBounds.Builder();
						for (int i=0; i<takePointsMarkerArray.size(); i++){
							builder.include(takePointsMarkerArray.get(i).getPosition());
						}

						final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
						mMap.animateCamera(cameraUpdate);


					} else {
						hideProgressDialog();
						showGpsServiceNotActive();
					}
				}
			});

		}
	}



	/**
	 * Reverse-geocodes one result and joins its address lines, each followed by a newline; two
	 * lines give "first\nsecond\n". Any exception is printed and the empty string is returned, as
	 * it is for a null result.
	 */
	private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
		String strAdd = "";
		Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
			if (addresses != null) {
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder("");

				// getMaxAddressLineIndex is the last valid index, hence <= and not <.
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
					strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
				}
				strAdd = strReturnedAddress.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAdd;
	}

	/**
	 * Shown when the fused provider returns no last location.
	 */
	private void showGpsServiceNotActive() {
		Util.ShowOkDialog dialog = Util.ShowOkDialog.newInstance(true);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Creates the dialog on the first call and reuses the same instance later.
	 */
	private void showProgressDialog() {
		if (mProDialog == null) {
			mProDialog = new ProgressDialog(this);
			mProDialog.setMessage("Fetching your location...");
			mProDialog.setIndeterminate(true);
		}
	}

	/**
	 * hide keeps the instance, so showProgressDialog can reuse it.
	 */
	private void hideProgressDialog() {
		if (mProDialog != null && mProDialog.isShowing()) {
			mProDialog.hide();
		}
	}
	/**
	 * The back key is ignored, so leaving the screen goes through the close icon and
	 * exitFunction's save prompt.
	 */
	@Override
	public void onBackPressed() {

	}


	/**
	 * Each lifecycle exit hides the progress dialog so it is not left over the screen.
	 */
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

	/** Here we will add GEO Json file from local file and online file*/
	/**
	 * <A> Local File
	 */
	private void addGeoJsonLayerToMap(GeoJsonLayer layer) {
		// Adds the layer, then fits the camera to the bounds of its line features, using the
		// screen size as the map size with 1 px padding. A tapped feature shows its "title"
		// property.
		layer.addLayerToMap();
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(createLatLongBounds(layer), width, height, 1));
		layer.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
			@Override
			public void onFeatureClick(Feature feature) {
				Toast.makeText(mContext, "Feature clicked: " + feature.getProperty("title"), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * <B> Online Url
	 */
	private class DownloadKmlFile extends AsyncTask<String, Void, byte[]> {
		/**
		 * Set once at construction; doInBackground opens this URL.
		 */
		private final String mUrl;
		public DownloadKmlFile(String url) {
			mUrl = url;
		}
		protected byte[] doInBackground(String... params) {
			try {
				InputStream is = new  URL(mUrl).openStream();
				final ByteArrayOutputStream fos = new ByteArrayOutputStream();
				// Reads the stream in 16 KB chunks into memory until read returns -1, then returns
				// the bytes. On an IOException it returns null.
				byte[] buffer = new byte[16384];
				int n;
				while (-1 != (n = is.read(buffer, 0, buffer.length))) {
					fos.write(buffer, 0, n);
				}
				fos.flush();
				return fos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Runs on the main thread: the bytes are parsed into a KML layer, which is added to the
		 * map, and the camera moves to its first placemark. Parse and IO errors are printed and
		 * nothing is added.
		 */
		protected void onPostExecute(byte[] byteArray) {
			try {
				KmlLayer layer = new KmlLayer(mMap, new ByteArrayInputStream(byteArray), getApplicationContext());
				layer.addLayerToMap();
				layer.setOnFeatureClickListener(new Layer.OnFeatureClickListener() {
					@Override
					public void onFeatureClick(Feature feature) {
						Toast.makeText(mContext, "Feature clicked: " + feature.getId(), Toast.LENGTH_SHORT).show();
					}
				});
				moveCameraToKml(layer);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void retrieveFileFromUrl() {}

	/**
	 * Collects coordinates only from LineString and MultiLineString geometries; other types add
	 * nothing. build needs at least one included point, so the layer must contain a line feature.
	 */
	private LatLngBounds createLatLongBounds(GeoJsonLayer layer) {

		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (GeoJsonFeature feature : layer.getFeatures()) {
			if (feature.hasGeometry()) {
				Geometry geometry = feature.getGeometry();
				if (geometry.getGeometryType().equals("LineString")) {
					GeoJsonLineString lineString = (GeoJsonLineString) geometry;
					for (LatLng latLng : lineString.getCoordinates()) {
						builder.include(latLng);
					}
				} else if (geometry.getGeometryType().equals("MultiLineString")) {
					GeoJsonMultiLineString multiLineString = (GeoJsonMultiLineString) geometry;
					for (GeoJsonLineString lineString : multiLineString.getLineStrings()) {
						for (LatLng latLng : lineString.getCoordinates()) {
							builder.include(latLng);
						}
					}
				}
			}
		}
		return builder.build();
	}


	/**
	 * Fits the camera to a single placemark: the first placemark of the first nested container
	 * inside the first top-level container. The KML must have that two-level structure, since
	 * next() on an empty iterator throws NoSuchElementException.
	 */
	private void moveCameraToKml(KmlLayer kmlLayer) {

		KmlContainer container = kmlLayer.getContainers().iterator().next();

		KmlContainer cont = container.getContainers().iterator().next();

		KmlPlacemark markerMetaData = cont.getPlacemarks().iterator().next();
		System.out.println("getGeometry >>>  "+markerMetaData.getGeometry().getGeometryType());

		/** Check is it a LineString or not*/
		if (markerMetaData.getGeometry().getGeometryType().equals("LineString")){

			/** LineString */
			KmlLineString kmlLineString = (KmlLineString)markerMetaData.getGeometry();

			// A LineString fits the camera to all of its points, with the screen size as the map
			// size and 1 px padding.
			LatLngBounds.Builder builderBoundMarker = new LatLngBounds.Builder();
			for (LatLng latLng: kmlLineString.getGeometryObject()) {
				builderBoundMarker.include(latLng);
			}
			int width = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
			LatLngBounds bounds = builderBoundMarker.build();
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 1));

		}else {
			/** for polygon comes */
			KmlPolygon kmlPolygone = (KmlPolygon)markerMetaData.getGeometry();

			// Any geometry other than LineString is cast to KmlPolygon, and only its outer
			// boundary sets the bounds; holes are ignored.
			LatLngBounds.Builder builderBoundMarker = new LatLngBounds.Builder();
			for (LatLng latLng: kmlPolygone.getOuterBoundaryCoordinates()) {
				builderBoundMarker.include(latLng);
			}
			int width = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
			LatLngBounds bounds = builderBoundMarker.build();
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 1));
		}

	}

	private void drawKmlFile(){}



}

/*
 * Shows a survey form, collects its answers together with a location and map shapes, and either
 * sends them to the server or keeps them on the device. When the view is created, the form
 * definition is fetched with AsyncTaskGetForm when online and cached, or read back from
 * CrescentSurveyFormTableForOffline when offline. It is built field by field into lin_customview,
 * followed by a cascade of five location dropdowns filled from local tables: region, governate,
 * district, sub-district and village. Saving needs stored map data, then runs getData over the
 * view tree, processData to merge entries per field into arrTemp, and startValidation, which leads
 * to postData. postData submits the form and then its attached files, or with no connection writes
 * form, map and file paths to local tables under one timestamp key; the values given to
 * newInstance live in static fields, so newInstance must run before the view is created.
 */
package com.quarinex.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.activities.ActivityAddView;
import com.quarinex.activities.ActivityMapView;
import com.quarinex.custom.DropDownViewForXML_New;
import com.quarinex.db.CrescentSurveyFormTableForOffline;
import com.quarinex.db.CrescentSurveyFormWithDataSaveOfflineInTable;
import com.quarinex.db.DivisionDataTableCrescent;
import com.quarinex.db.GovernerateTableDataCrescent;
import com.quarinex.db.RegionDataTableCrescent;
import com.quarinex.db.SubDistrictDataTableCrescent;
import com.quarinex.db.TableForm;
import com.quarinex.db.TableImages;
import com.quarinex.db.VillageDataTableCrescent;
import com.quarinex.interfaces.InterfaceDialogCallback;
import com.quarinex.interfaces.InterfaceUploadImage;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.FarmerNameCode;
import com.quarinex.model.LatitudeLongitude;
import com.quarinex.model.crescentModel.CrescentDistrict;
import com.quarinex.model.crescentModel.CrescentGovernate;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.crescentModel.CrescentRegion;
import com.quarinex.model.crescentModel.CrescentSubDistrict;
import com.quarinex.model.crescentModel.CrescentVillage;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.model.form.DataFields;
import com.quarinex.model.form.DataModelForDynamicView;
import com.quarinex.model.form_list.DataFormListMain;
import com.quarinex.model.home.DataHomeValues;
import com.quarinex.model.image.DataImage;
import com.quarinex.model.post.DataPostFormMain;
import com.quarinex.model.view.DataGetFormView;
import com.quarinex.tasks.AsyncTaskGetForm;
import com.quarinex.tasks.AsyncTaskSubmitFormData;
import com.quarinex.tasks.AsynctaskUploadImage;
import com.quarinex.ui.DynamicViewBuildUI;
import com.quarinex.ui.ForestTextView;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Enum.TextType;
import com.quarinex.utility.Enum.ViewType;
import com.quarinex.utility.FilePath;
import com.quarinex.utility.FileUtils;
import com.quarinex.utility.ImageHelper;
import com.quarinex.utility.ObjectSerializer;
import com.quarinex.utility.Util;
import com.quarinex.volley.VolleyTaskManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements InterfaceUploadImage so the dynamic form views, which receive FragmentAdd.this in
 * buildView, can call onClickUpload. Implements View.OnClickListener for the save and attach-map
 * buttons, which onClick tells apart by view id.
 */
public class FragmentAdd extends Fragment implements InterfaceUploadImage, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a picked
     * document from a camera capture; they only need to differ from each other.
     */
    private static final int galleryRequestCode = 1001;
    private static final int cameraRequestCode = 1002;
    /**
     * Static setup values written by newInstance and read by every instance of this fragment. A
     * later newInstance call replaces them for any instance that is still alive, and they are not
     * kept in the fragment's arguments Bundle.
     */
    private static String projectId = "";
    private static String projectName = "";
    private static String projectFormId = "";
    private static String formName = "";
    private static String userId = "";
    /**
     * Coordinates shown in tv_lat and tv_long. postData does not read these; its location check
     * and the post use ActivityAddView.lat and ActivityAddView.lng.
     */
    private static double lat;
    private static double lng;
    static ImageButton ibtn_upload;
    private static DataHomeValues mDataHomeValues;
    private Activity activity;
    private LinearLayout lin_customview;
    private LinearLayout ll_add_image_doc;
    private TextView tv_lat;
    private TextView tv_long;
    private TextView tv_filteredData;
    private TextView btn_attach_map;
    private Button btn_save;
    private TextView tv_farmer_code;

    private VolleyTaskManager mVolleyTaskManager;
    private TableForm mTableForm;
    private TableImages mTableImages;
    ArrayList<LatitudeLongitude> getLatLongArrayLis;
    /**
     * Raw entries, one per tagged input view, collected by getData. A fresh list is created at
     * each save in onClick, so entries from an earlier save never mix in.
     */
    private ArrayList<DataModelForDynamicView> arrDataModelForDynamicViews;
    /**
     * Entries merged per field by processData: text and file entries as collected, one joined
     * entry per checkbox or radio key, and one per dropdown. The validation methods, postData and
     * the offline save all read this list.
     */
    private ArrayList<DataModelForDynamicView> arrTemp;

    private DataGetFormView dataGetFormView;
    /**
     * Image paths that setData draws as thumbnails in the ImageContainer whose id equals pic_id.
     */
    private ArrayList<String> arrImagePath;
    /**
     * Image groups, each a DataImage with a tag id and a list of paths. postData replaces this
     * list with a single group tagged "image" that holds the attachment paths.
     */
    private ArrayList<DataImage> arrImageList;

    private View tempView;
    /**
     * setData writes uploadCount into the upload label of the file field whose key equals pic_id,
     * and tags new thumbnails with pic_id.
     */
    private int uploadCount = 0;
    private String pic_id = "";
    private ForestTextView tv_header;
    private static TextView tv_header_view;
    /**
     * Messages appended by getValidation for each problem found; startValidation shows only the
     * first one.
     */
    private ArrayList<String> arrValidationMsg;
    /**
     * Attached files as two parallel lists: index i in both lists is the same file. The Temp
     * entries carry the same name, paths, action type and mime type, but no input stream.
     * onClickUpload lets at most three files be added through the attach dialog.
     */
    private ArrayList<FileDetails> imageDocFileList;
    private ArrayList<FileDetailsTemp> imageDocFileListTemp;
    /**
     * Set just before the camera is launched and read again when its result arrives in
     * onActivityResult.
     */
    private String cameraImagePath = "";
    DropDownViewForXML_New dropDown_region, dropDown_district, dropDown_subDistrict, dropDown_village, dropDown_governate, dropDown_farmerName;
    private ForestTextView tv_map;

    /**
     * Lists backing the location dropdowns. The populate methods sort them in place, so the
     * position a click listener receives indexes these same lists directly.
     */
    private ArrayList<CrescentRegion> regionArrayList;
    private ArrayList<CrescentGovernate> governateArrayList;
    private ArrayList<CrescentDistrict> districtArrayList;
    private ArrayList<CrescentSubDistrict> subDistrictArrayList;
    private ArrayList<CrescentVillage> villageArrayList;
    private ArrayList<FarmerNameCode> farmerNameCodeArrayList;

    /**
     * Ids of the current location choices. A level and every level below it are set to null
     * whenever a higher level is picked, and the ids are sent as they stand, null included, by
     * postData and the offline save.
     */
    private String RegionId;
    private String DistrictId;
    private String SubDistrictId;
    private String VillageId;
    private String governateId;

    /**
     * Names matching the chosen ids; only the offline save stores them, next to the ids.
     */
    private String RegionName;
    private String DistrictName;
    private String SubDistrictName;
    private String VillageName;
    private String governateName;

    LinearLayout ll_farmer_name,ll_farmer_code;


    /**
     * The Bundle attached here is empty; every argument goes into the static fields instead, so a
     * fragment recreated by the system sees whatever the last newInstance call stored.
     */
    public static FragmentAdd newInstance(DataHomeValues dataHomeValues, String projectId, String projectFormId, String userId, double lat, double lng, String formName, ImageButton ibtn_upload,TextView tv_header_view) {
        FragmentAdd fragment = new FragmentAdd();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        mDataHomeValues = dataHomeValues;
        FragmentAdd.projectId = projectId;
        FragmentAdd.projectFormId = projectFormId;
        FragmentAdd.formName = formName;
        FragmentAdd.userId = userId;
        FragmentAdd.ibtn_upload = ibtn_upload;
        FragmentAdd.lat=lat;
        FragmentAdd.lng=lng;
        FragmentAdd.tv_header_view=tv_header_view;
        return fragment;
    }

    /**
     * Updates the shared coordinates; the on-screen labels only change when initComponent or
     * onResume next runs.
     */
    public void setGPSData(double lat, double lng) {
        FragmentAdd.lat = lat;
        FragmentAdd.lng = lng;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initComponent must run first: getFormApiCall uses activity, lin_customview and the
        // dropdowns that it sets up.
        View view = inflater.inflate(R.layout.fragment_add, container, false);
        initComponent(view);
        getFormApiCall();
        return view;
    }


    /**
     * Loads every region from the local table. When the table is empty the region dropdown is left
     * alone, while the four levels below it are disabled, their tags set to "" and their text to a
     * single space.
     */
    private void regionDropDownApiCall() {

        mVolleyTaskManager = new VolleyTaskManager(activity);
        RegionDataTableCrescent regionDataTableCrescent = new RegionDataTableCrescent(activity);
        regionArrayList = regionDataTableCrescent.getRegionList();
        if(regionArrayList.size()>0){
            populateRegionDropdown(regionArrayList);
        }else{
            Toast.makeText(activity,"Region Data Not Found!",Toast.LENGTH_LONG).show();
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

    /**
     * Loads the districts under the given governate from DivisionDataTableCrescent. With none
     * found, district, sub-district and village are disabled and cleared, the same way the other
     * loaders clear the levels below them.
     */
    private void districtDropDownApiCall(String governateId) {

        mVolleyTaskManager = new VolleyTaskManager(activity);

        DivisionDataTableCrescent divisionDataTableCrescent = new DivisionDataTableCrescent(activity);
        districtArrayList = divisionDataTableCrescent.getDivisionList(governateId);
        if(districtArrayList.size()>0){
            populateDistrictDropdown(districtArrayList);
        }else{
            Toast.makeText(activity,"District Data Not Found!",Toast.LENGTH_LONG).show();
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

    /**
     * Loads the governates of the given region. The empty list created first is replaced at once
     * by the table's result. With no rows, governate and every lower level are disabled and
     * cleared before the toast is shown.
     */
    private void governateDropDownApiCall(String RegionId) {

        mVolleyTaskManager = new VolleyTaskManager(activity);
        governateArrayList=new ArrayList<>();
        GovernerateTableDataCrescent governerateTableDataCrescent = new GovernerateTableDataCrescent(activity);
        governateArrayList = governerateTableDataCrescent.getGovernerateListByStateId(RegionId);
        if(governateArrayList.size()>0){
            populateGovernateDropdown(governateArrayList);
        }else{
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
            Toast.makeText(activity,"Governate Data not found",Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Loads the sub-districts of a district. An empty result disables and clears sub-district and
     * village only; region, governate and district keep their choices.
     */
    private void subDistrictDropDownApiCall(String DistrictId) {

        mVolleyTaskManager = new VolleyTaskManager(activity);
        SubDistrictDataTableCrescent subDistrictDataTableCrescent = new SubDistrictDataTableCrescent(activity);
        subDistrictArrayList = subDistrictDataTableCrescent.getSubDistrictAllList(DistrictId);

        if(subDistrictArrayList.size()>0){
            populateSubDistrictDropdown(subDistrictArrayList);
        }else{
            Toast.makeText(activity,"Sub District Data Not Found!",Toast.LENGTH_LONG).show();
            dropDown_subDistrict.setEnabled(false);
            dropDown_subDistrict.setTag("");
            dropDown_subDistrict.setText(" ");

            dropDown_village.setEnabled(false);
            dropDown_village.setTag("");
            dropDown_village.setText(" ");
        }
    }

    /**
     * Loads the villages of a sub-district. Village is the last level, so an empty result only
     * disables and clears the village dropdown itself.
     */
    private void villageDropDownApiCall(String SubDistrictId) {

        mVolleyTaskManager = new VolleyTaskManager(activity);
        VillageDataTableCrescent villageDataTableCrescent = new VillageDataTableCrescent(activity);
        villageArrayList = villageDataTableCrescent.getVillageAllList(SubDistrictId);

        if(villageArrayList.size()>0){
            populateVillageDropdown(villageArrayList);
        }else{
            Toast.makeText(activity,"Village Data Not Found!",Toast.LENGTH_LONG).show();
            dropDown_village.setEnabled(false);
            dropDown_village.setTag("");
            dropDown_village.setText(" ");
        }
    }

    /**
     * Sorts the list in place by name with String.compareTo, which is case-sensitive, so "Zeta"
     * sorts before "alpha". It then hands the names to the dropdown in the same order, which keeps
     * position i of the dropdown equal to regionArrayList.get(i).
     */
    public void populateRegionDropdown(ArrayList<CrescentRegion> regionlist) {
        Collections.sort(regionlist, new Comparator<CrescentRegion>() {
            @Override
            public int compare(CrescentRegion o1, CrescentRegion o2) {
                return o1.getRegionName().compareTo(o2.getRegionName());
            }
        });
        // With an empty list the region dropdown is neither enabled nor filled, but the lower
        // levels below are still reset.
        if (regionlist.size() > 0) {
            dropDown_region.setEnabled(true);
            dropDown_region.setHint("Select");
            String[] regionName = new String[regionlist.size()];
            for (int j = 0; j < regionlist.size(); j++) {
                regionName[j] = regionlist.get(j).getRegionName();
            }
            dropDown_region.setItems(regionName);

        }


        // Picking or reloading a level makes every lower choice stale, so the lower dropdowns are
        // disabled, tagged "" and given a single-space text until the level above them is chosen.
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
     * Same pattern as populateRegionDropdown one level down. It sorts governates by name in place,
     * fills the dropdown and resets district, sub-district and village.
     */
    private void populateGovernateDropdown(ArrayList<CrescentGovernate> governatelist) {

        Collections.sort(governatelist, new Comparator<CrescentGovernate>() {
            @Override
            public int compare(CrescentGovernate o1, CrescentGovernate o2) {
                return o1.getGovernateName().compareTo(o2.getGovernateName());
            }
        });
        if (governatelist.size() > 0) {
            dropDown_governate.setEnabled(true);
            dropDown_governate.setHint("Select");
            String[] governateName = new String[governatelist.size()];
            for (int j = 0; j < governatelist.size(); j++) {
                governateName[j] = governatelist.get(j).getGovernateName();
            }
            dropDown_governate.setItems(governateName);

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
     * Sorts districts in place by name, fills the district dropdown, and resets sub-district and
     * village, which depend on the district chosen.
     */
    private void populateDistrictDropdown(ArrayList<CrescentDistrict> districtalist) {
        Collections.sort(districtalist, new Comparator<CrescentDistrict>() {
            @Override
            public int compare(CrescentDistrict o1, CrescentDistrict o2) {
                return o1.getDistrictName().compareTo(o2.getDistrictName());
            }
        });
        if (districtalist.size() > 0) {
            dropDown_district.setEnabled(true);
            dropDown_district.setHint("Select");
            String[] districtName = new String[districtalist.size()];
            for (int j = 0; j < districtalist.size(); j++) {
                districtName[j] = districtalist.get(j).getDistrictName();
            }
            dropDown_district.setItems(districtName);

        }
        dropDown_subDistrict.setEnabled(false);
        dropDown_village.setEnabled(false);

        dropDown_subDistrict.setTag("");
        dropDown_village.setTag("");

        dropDown_subDistrict.setText(" ");
        dropDown_village.setText(" ");

    }

    /**
     * Sorts sub-districts in place by name, fills the dropdown and resets only the village level
     * below it.
     */
    private void populateSubDistrictDropdown(ArrayList<CrescentSubDistrict> subDistrictalist) {

        Collections.sort(subDistrictalist, new Comparator<CrescentSubDistrict>() {
            @Override
            public int compare(CrescentSubDistrict o1, CrescentSubDistrict o2) {
                return o1.getSubDistrictName().compareTo(o2.getSubDistrictName());
            }
        });
        if (subDistrictalist.size() > 0) {
            dropDown_subDistrict.setEnabled(true);
            dropDown_subDistrict.setHint("Select");
            String[] subDistrictName = new String[subDistrictalist.size()];
            for (int j = 0; j < subDistrictalist.size(); j++) {
                subDistrictName[j] = subDistrictalist.get(j).getSubDistrictName();
            }
            dropDown_subDistrict.setItems(subDistrictName);

        }

        dropDown_village.setEnabled(false);
        dropDown_village.setTag("");
        dropDown_village.setText(" ");

    }

    /**
     * Sorts villages in place by name and fills the last dropdown; there is no level below to
     * reset.
     */
    private void populateVillageDropdown(ArrayList<CrescentVillage> villageAlist) {
        Collections.sort(villageAlist, new Comparator<CrescentVillage>() {
            @Override
            public int compare(CrescentVillage o1, CrescentVillage o2) {
                return o1.getVillageName().compareTo(o2.getVillageName());
            }
        });
        if (villageAlist.size() > 0) {
            dropDown_village.setEnabled(true);
            dropDown_village.setHint("Select");
            String[] villageName = new String[villageAlist.size()];
            for (int j = 0; j < villageAlist.size(); j++) {
                villageName[j] = villageAlist.get(j).getVillageName();
            }
            dropDown_village.setItems(villageName);

        }

    }




    @SuppressLint("ResourceAsColor")
    private void initComponent(View view) {
        // activity is stored first because every later step, including the table helpers created
        // below, uses it. tv_header_view comes from newInstance and must already be set.
        activity = getActivity();
        imageDocFileList = new ArrayList<>();
        imageDocFileListTemp = new ArrayList<>();
        tv_header_view.setText("Survey Form: "+ formName);
        mTableForm = new TableForm(activity);
        mTableImages = new TableImages(activity);
        dataGetFormView=new DataGetFormView();
        arrImageList=new ArrayList<>();

        lin_customview = (LinearLayout) view.findViewById(R.id.lin_customview);
        ll_add_image_doc = (LinearLayout) view.findViewById(R.id.ll_add_image_doc);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        tv_lat = (TextView) view.findViewById(R.id.tv_lat);
        tv_lat.setText("Lat: " + String.valueOf(lat));

        tv_long = (TextView) view.findViewById(R.id.tv_long);
        tv_long.setText("Lng: " + String.valueOf(lng));

        btn_attach_map = (TextView) view.findViewById(R.id.btn_attach_map);
        btn_attach_map.setOnClickListener(this);

        tv_filteredData = (TextView) view.findViewById(R.id.tv_filteredData);
        tv_filteredData.setSelected(true);

        dropDown_region = (DropDownViewForXML_New) view.findViewById(R.id.dropDown_region);
        // The district dropdown is bound to the dropDown_division view and the sub-district
        // dropdown to dropDown_sub_division.
        dropDown_district = (DropDownViewForXML_New) view.findViewById(R.id.dropDown_division);
        dropDown_subDistrict = (DropDownViewForXML_New) view.findViewById(R.id.dropDown_sub_division);
        dropDown_village = (DropDownViewForXML_New) view.findViewById(R.id.dropDown_village);
        dropDown_governate = (DropDownViewForXML_New) view.findViewById(R.id.dropDown_governate);
        dropDown_farmerName = (DropDownViewForXML_New) view.findViewById(R.id.dropDown_farmer_name);
        tv_farmer_code= (TextView) view.findViewById(R.id.tv_date);



        tv_header= (ForestTextView) view.findViewById(R.id.tv_header);
        ll_farmer_name= (LinearLayout) view.findViewById(R.id.ll_farmer_name);
        ll_farmer_code= (LinearLayout) view.findViewById(R.id.farmer_code);


        dropDown_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                RegionId = regionArrayList.get(i).getRegionId();
                RegionName = regionArrayList.get(i).getRegionName();
                // The levels below are cleared on screen, so their ids go as well.
                governateId = DistrictId = SubDistrictId = VillageId = null;
                governateName = DistrictName = SubDistrictName = VillageName = null;
                governateDropDownApiCall(RegionId);


            }
        });

        dropDown_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                DistrictId = districtArrayList.get(i).getDistrictId();
                DistrictName = districtArrayList.get(i).getDistrictName();
                SubDistrictId = VillageId = SubDistrictName = VillageName = null;
                subDistrictDropDownApiCall(DistrictId);

            }
        });
        dropDown_subDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                SubDistrictId = subDistrictArrayList.get(i).getSubDistrictId();
                SubDistrictName = subDistrictArrayList.get(i).getSubDistrictName();
                VillageId = VillageName = null;
                villageDropDownApiCall(SubDistrictId);

            }
        });
        dropDown_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                VillageId = villageArrayList.get(i).getVillageId();
                VillageName = villageArrayList.get(i).getVillageName();

            }
        });
        dropDown_governate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                governateId = governateArrayList.get(i).getGovernateId();
                governateName = governateArrayList.get(i).getGovernateName();
                DistrictId = SubDistrictId = VillageId = DistrictName = SubDistrictName = VillageName = null;

                districtDropDownApiCall(governateId);

            }
        });


    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        // onResume also runs on return from ActivityMapView, started by the attach-map button, so
        // the map button state and coordinate labels are refreshed from the stored values each
        // time.
        super.onResume();
        mapButtonResetColor();
        tv_lat.setText("Lat: " + String.valueOf(lat));
        tv_long.setText("Lng: " + String.valueOf(lng));
    }

    /**
     * Sets the map button from the stored polygon array. Both a null array and an empty array give
     * the yellow "Please Attach Map Data" state; one or more entries give the "pressed" colour
     * with white text.
     */
    private void mapButtonResetColor() {
        if (Util.fetchMultiPolygonArray(activity) != null) {
            if (Util.fetchMultiPolygonArray(activity).size() > 0) {
                btn_attach_map.setBackgroundColor(getResources().getColor(R.color.pressed));
                btn_attach_map.setText("Map Data Taken Successfully");
                btn_attach_map.setTextColor(getResources().getColor(R.color.white));
            } else {
                btn_attach_map.setBackgroundColor(getResources().getColor(R.color.yellow));
                btn_attach_map.setText("Please Attach Map Data");
                btn_attach_map.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            btn_attach_map.setBackgroundColor(getResources().getColor(R.color.yellow));
            btn_attach_map.setText("Please Attach Map Data");
            btn_attach_map.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private void getFormApiCall() {
       // Online, the form is fetched from the server. Offline, a non-cancellable dialog is shown
       // first and the cached form is only read after its OK is pressed.
       if(Util.checkConnectivity(activity)) {
           new AsyncTaskGetForm(activity, projectFormId, new InterfaceWebserviceCallback<DataGetFormView>() {
               @Override
               public void webServiceDataRetrieveSuccess(DataGetFormView dataGetFormView) {

                   // Any non-null status counts as success here; its value is not inspected.
                   if (dataGetFormView.getStatus() != null) {
                       // keep a copy of the form for offline use
                       CrescentSurveyFormTableForOffline formTableForOffline=new CrescentSurveyFormTableForOffline(activity);
                       try {
                           // Stored under projectFormId as serialized bytes; the offline branch
                           // below and the offline save in postData read it back with the same
                           // key.
                           formTableForOffline.insertSurveyFormWithDataSaveIntoTable(projectFormId,ObjectSerializer.serialize(dataGetFormView));
                       } catch (IOException e) {
                           e.printStackTrace();
                       }

                       buildView(dataGetFormView);
                       // Kept for the checks on save and for resetView; the offline path keeps
                       // the cached form the same way.
                       FragmentAdd.this.dataGetFormView=dataGetFormView;
                       // Regions load only after the fields are built, so the dropdown cascade
                       // starts from a complete form.
                       regionDropDownApiCall();
                   } else {
                       new AlertDialog.Builder(activity)
                               .setTitle(activity.getResources().getString(R.string.app_name))
                               .setMessage("No form found under this filter")
                               .setCancelable(false)
                               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                   }
                               })
                               .show();
                   }
               }

               // A failed request shows a message and builds no fields.
               @Override
               public void webServiceDataRetrieveFailed() {
                   Util.showMessageWithOk(activity, "Error in network connection");
               }
           }).execute();
       }else{
           AlertDialog.Builder builder=new AlertDialog.Builder(activity);
           builder.setTitle(R.string.app_name);
           builder.setCancelable(false);
           builder.setMessage("Internet Connection Not Available!");
           builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   // The form read from the cache replaces this empty object. An IOException or
                   // ClassNotFoundException is only logged, leaving lin_customview empty and
                   // dataGetFormView unchanged.
                   DataGetFormView models=new DataGetFormView();

                   try {
                       models= (DataGetFormView) ObjectSerializer.deserialize(new CrescentSurveyFormTableForOffline(activity).getForm(projectFormId));
                       if(models!=null){
                           buildView(models);
                           dataGetFormView=models;
                       }else{
                           Toast.makeText(activity,"No Form Available!",Toast.LENGTH_LONG).show();
                       }

                   } catch (IOException e) {
                       e.printStackTrace();
                   } catch (ClassNotFoundException e) {
                       e.printStackTrace();
                   }

                   // Runs after the try block, so the region dropdown is filled from the local
                   // table even when no cached form could be read.
                   regionDropDownApiCall();
               }
           });
           builder.show();
       }

    }

    /**
     * Builds one view per field, passing its index and the whole form to DynamicViewBuildUI.
     * Fields for which it returns null get no view. setMargins takes raw pixels, so the 20 and 5
     * margins do not scale with screen density.
     */
    private void buildView(DataGetFormView dataGetFormView) {

        for (int i = 0; i < dataGetFormView.getFields().size(); i++) {
           View view = DynamicViewBuildUI.buildView(activity, i, dataGetFormView.getFields().get(i), dataGetFormView, FragmentAdd.this);
           if(view!=null){
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               params.setMargins(20, 5, 20, 5);
               view.setLayoutParams(params);
               lin_customview.addView(view);
           }
        }
    }

    private void resetView()
    {
        // The attachment lists are only cleared when arrImageList has entries. postData fills
        // arrImageList with one group before either of its paths calls resetView, so attachments
        // are cleared after a save.
        if(arrImageList !=null && !arrImageList.isEmpty())
        {
            arrImageList.clear();
            imageDocFileList.clear();
            imageDocFileListTemp.clear();
            ll_add_image_doc.removeAllViews();
        }

        // Storing an empty array returns the map button to the yellow "Please Attach Map Data"
        // state, so the next entry needs new map data.
        Util.saveMultiPolygonArray(activity, new ArrayList<CrescentMarkerListArrayWithType>());
        lin_customview.removeAllViews();

        mapButtonResetColor();

        dropDown_governate.setText(" ");
        // The lower levels are tagged with the integer 0 here, while the loaders tag a cleared
        // level with "". The region choice and RegionId are left as they are.
        dropDown_governate.setTag(0);
        dropDown_district.setText(" ");
        dropDown_district.setTag(0);
        dropDown_subDistrict.setText(" ");
        dropDown_subDistrict.setTag(0);
        dropDown_village.setText(" ");
        dropDown_village.setTag(0);
        governateId = DistrictId = SubDistrictId = VillageId = null;
        governateName = DistrictName = SubDistrictName = VillageName = null;

        // Rebuilds from the same form object. The validation flags that getData set on its fields
        // are cleared on the next save before they are read again.
        buildView(dataGetFormView);
    }

    @Override
    public void onClickUpload(String pic_id, String uploadMax) {
        // Counts the entries already in imageDocFileList. For example, with two files attached the
        // dialog opens; after a third is added, further taps only show the toast.
        if(imageDocFileList.size()<3) {
            attachFile();
        }else{
            Toast.makeText(activity, "Maximum number of files has already been selected!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the view tree depth first and adds one DataModelForDynamicView per tagged input to
     * arrDataModelForDynamicViews. Tags are read as "group#key%rest", where rest is
     * "required@texttype@max@min" for text fields and just the required flag for the other kinds.
     * Required fields also set the validation flag on each form field whose ID contains the key.
     */
    private boolean getData(View view) {
        //Getting objects from view by looping through it
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            DataModelForDynamicView dataModel = null;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {

                // The kind is found with contains, so any tag holding "text", such as a textarea
                // tag, takes this branch and is cast to EditText. The branches are tried in order
                // and the first match wins.
                if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.text.name()   )) {
                    EditText editText = (EditText) viewGroup.getChildAt(i);
                    dataModel = null;
                    // Example: the tag "text#age%true@number@3@1" gives group "text", key "age",
                    // required "true", text type "number", max 3 and min 1.
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String group = param1[0];
                    String key = null;
                    if(param1[1]!=null){
                        String[] param2=param1[1].split("%");
                        key=param2[0];
                        dataModel = new DataModelForDynamicView();
                        dataModel.setGroup(group);
                        dataModel.setKey(key);
                        dataModel.setValue(editText.getText().toString());

                        String required=null;
                        int max=-1;
                        int min=-1;
                        // Missing trailing parts leave max and min at -1, which the length check
                        // in startValidation reads as no limit. Present parts must be integers, or
                        // parseInt throws NumberFormatException.
                        if(param2[1]!=null){
                            String[] param3=param2[1].split("@");
                            required=param3[0];
                            if(param3.length>1){
                                dataModel.setTexttype(param3[1]);
                            }
                            if(param3.length>2){
                                max=Integer.parseInt(param3[2]);
                            }

                            if(param3.length>3){
                                min=Integer.parseInt(param3[3]);
                            }

                            dataModel.setMax(max);
                            dataModel.setMin(min);
                        }
                        // Boolean.parseBoolean accepts "true" in any case; anything else,
                        // including null, makes the field optional here.
                        if (required != null && Boolean.parseBoolean(required)) {
                            ArrayList<DataFields> arrData = dataGetFormView.getFields();
                            for (int j = 0; j < arrData.size(); j++) {
                                // The match uses contains, so the key "age" also matches a field
                                // with the ID "page". Each matching field is flagged false when
                                // the box is empty and true otherwise, and a filled entry takes
                                // the field's label as its level.
                                if (dataGetFormView.getFields().get(j).getID().contains(dataModel.getKey().toString())) {
                                    if (editText.getText().toString().equals("")) {
                                        dataGetFormView.getFields().get(j).setValidationChecked(false);
                                    } else {
                                        dataGetFormView.getFields().get(j).setValidationChecked(true);
                                        dataModel.setLevel(arrData.get(j).getLabel());
                                    }
                                }
                            }//end inner for loop
                        }
                    }






                }
                else if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.radio.name()   )) {
                    // Each radio button gives its own entry with its text as the value and its
                    // checked state; processData later joins the checked ones per key.
                    RadioButton radioButton = (RadioButton) viewGroup.getChildAt(i);
                    dataModel = null;
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String group = param1[0];
                    String key = null;
                    if(param1[1]!=null){
                        String[] param2=param1[1].split("%");
                        key=param2[0];

                        dataModel = new DataModelForDynamicView();
                        dataModel.setGroup(group);
                        dataModel.setKey(key);
                        dataModel.setValue(radioButton.getText().toString());
                        dataModel.setChecked(radioButton.isChecked());

                        // For radio, dropdown and checkbox tags the whole part after "%" is the
                        // required flag; there are no "@" parts to split.
                        String required=param2[1];
                        if (required != null && Boolean.parseBoolean(required)) {
                            ArrayList<DataFields> arrData = dataGetFormView.getFields();
                            for (int j = 0; j < arrData.size(); j++) {
                                if (dataGetFormView.getFields().get(j).getID().contains(dataModel.getKey().toString())) {
                                    // A flag is only changed while it is still false. Once a
                                    // checked button has set it to true, later unchecked buttons
                                    // of the same field leave it true; onClick clears all flags
                                    // before each save for this reason.
                                    if (dataGetFormView.getFields().get(j).isValidationChecked() == false) {
                                        if (radioButton.isChecked()) {
                                            dataGetFormView.getFields().get(j).setValidationChecked(true);
                                            dataModel.setLevel(arrData.get(0).getLabel());
                                        } else {
                                            dataGetFormView.getFields().get(j).setValidationChecked(false);
                                        }
                                    }//if
                                }
                            }//end inner for loop
                        }
                    }

                }///radio button
                else if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.dropdown.name()   )) {
                    // The value is the selected item's text; a leftover "Select" is turned into ""
                    // by processData.
                    Spinner spinner = (Spinner) viewGroup.getChildAt(i);
                    dataModel = null;
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String group = param1[0];
                    String key = null;
                    if(param1[1]!=null){
                        String[] param2=param1[1].split("%");
                        key=param2[0];

                        dataModel = new DataModelForDynamicView();
                        dataModel.setGroup(group);
                        dataModel.setKey(key);
                        dataModel.setValue(spinner.getSelectedItem().toString());

                        String required=param2[1];
                        if (required != null && Boolean.parseBoolean(required)) {
                            ArrayList<DataFields> arrData = dataGetFormView.getFields();
                            for (int j = 0; j < arrData.size(); j++) {
                                if (dataGetFormView.getFields().get(j).getID().contains(dataModel.getKey().toString())) {
                                    // A required dropdown is flagged true whatever is selected.
                                    // Whether a real option was picked is checked later, in
                                    // getValidation, from the empty value in arrTemp.
                                    if (dataGetFormView.getFields().get(j).isValidationChecked() == false) {
                                        dataGetFormView.getFields().get(j).setValidationChecked(true);
                                        dataModel.setLevel(arrData.get(j).getLabel());
                                    }//if
                                }
                            }//end inner for loop
                        }
                    }

                }
                else if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.checkbox.name()   )) {
                    // Works like the radio branch: one entry per box with its text and checked
                    // state, and a required field turns true once any of its boxes is found
                    // checked.
                    CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
                    dataModel = null;
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String group = param1[0];
                    String key = null;
                    if(param1[1]!=null){
                        String[] param2=param1[1].split("%");
                        key=param2[0];

                        dataModel = new DataModelForDynamicView();
                        dataModel.setGroup(group);
                        dataModel.setKey(key);
                        dataModel.setValue(checkBox.getText().toString());
                        dataModel.setChecked(checkBox.isChecked());

                        String required=param2[1];
                        if (required != null && Boolean.parseBoolean(required)) {
                            ArrayList<DataFields> arrData = dataGetFormView.getFields();
                            for (int j = 0; j < arrData.size(); j++) {
                                if (dataGetFormView.getFields().get(j).getID().contains(dataModel.getKey().toString())) {
                                    if (dataGetFormView.getFields().get(j).isValidationChecked() == false) {
                                        if (checkBox.isChecked()) {
                                            dataGetFormView.getFields().get(j).setValidationChecked(true);
                                            dataModel.setLevel(arrData.get(j).getLabel());
                                        } else {
                                            dataGetFormView.getFields().get(j).setValidationChecked(false);
                                        }
                                    }//if
                                }
                            }//end inner for loop
                        }
                    }

                }
                else if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.file.name()   )) {
                    // The file label's text must contain a colon. For example "Upload Count :2"
                    // splits into "Upload Count " and "2", so the entry is marked checked, while
                    // "Upload Count :0" leaves it unchecked.
                    TextView textView = (TextView) viewGroup.getChildAt(i);
                    dataModel = null;
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String group = param1[0];
                    String key = null;
                    if(param1[1]!=null){
                        String[] param2=param1[1].split("%");
                        key=param2[0];

                        dataModel = new DataModelForDynamicView();
                        dataModel.setGroup(group);
                        dataModel.setKey(key);

                        String value = textView.getText().toString().split(":")[1];
                        if (value.trim().equalsIgnoreCase("0")) {
                            dataModel.setChecked(false);
                        } else {
                            dataModel.setChecked(true);
                        }
                    }
                }

                // Only a view that matched one of the branches adds an entry, but every child is
                // walked further, so inputs nested inside a tagged view are also collected.
                if (dataModel != null) {
                    arrDataModelForDynamicViews.add(dataModel);
                }
                getData(viewGroup.getChildAt(i));
            }
        }
        // Every path returns false, so the check in onClick always goes on to processData and
        // startValidation.
        return false;
    }

    /**
     * Rebuilds arrTemp from the raw entries in four passes: plain entries first, then one joined
     * entry per checkbox key, then the dropdowns, then one joined entry per radio key. The later
     * passes iterate over HashMap keys, so the order of checkbox and radio entries within their
     * pass is not fixed.
     */
    private void processData() {
        arrTemp = new ArrayList<>();

        for (int i = 0; i < arrDataModelForDynamicViews.size(); i++) {
            // Entries whose group contains none of the three grouped kinds, such as text, textarea
            // and file entries, are copied unchanged.
            if (!arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.checkbox.name())
                    && !arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.radio.name())
                    && !arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.dropdown.name())) {
                arrTemp.add(arrDataModelForDynamicViews.get(i));
            }
        }

        //generating checkbox
        Map<String, List<DataModelForDynamicView>> groupedData = new HashMap<>();
        // Checkbox entries are grouped by key, so all boxes of one field share a list; the key,
        // not the tag's group, identifies the field.
        for (DataModelForDynamicView item : arrDataModelForDynamicViews) {
            if (item.getGroup().contains(ViewType.checkbox.name())) {
                String group = item.getKey();
                if (groupedData.get(group) == null) {
                    groupedData.put(group, new ArrayList<DataModelForDynamicView>());
                }
                groupedData.get(group).add(item);
            }
        }

        if (groupedData.size() > 0) {

            for (String key : groupedData.keySet()) {
                DataModelForDynamicView view = new DataModelForDynamicView();
                view.setGroup(ViewType.checkbox.name());
                view.setKey(key);
                List<DataModelForDynamicView> inner_item = groupedData.get(key);
                // Joins the checked values with commas. For example, options "A", "B" and "C" with
                // A and C checked give "A,C". A value already found as a substring of the joined
                // text is not added again, and a field with nothing checked gets "".
                String value = "";
                for (int j = 0; j < inner_item.size(); j++) {
                    if (inner_item.get(j).isChecked()) {
                        if (value.equals("")) {
                            if (value.contains(inner_item.get(j).getValue())) {
                            } else {
                                value = inner_item.get(j).getValue();
                            }
                        } else {
                            if (value.contains(inner_item.get(j).getValue())) {
                            } else {
                                value = value + "," + inner_item.get(j).getValue();
                            }
                        }
                    }
                }
                view.setValue(value);

                arrTemp.add(view);
            }
        }


        //generating dropdown
        for (int i = 0; i < arrDataModelForDynamicViews.size(); i++) {
            if (arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.dropdown.name())) {

                // Dropdown entries with an empty key are dropped. The rest keep their group, key
                // and level, with "Select" stored as "" so getValidation can detect that no option
                // was chosen, and every one is marked checked.
                if (!arrDataModelForDynamicViews.get(i).getKey().equals("")) {
                    DataModelForDynamicView view = new DataModelForDynamicView();
                    view.setGroup(arrDataModelForDynamicViews.get(i).getGroup());
                    view.setKey(arrDataModelForDynamicViews.get(i).getKey());
                    view.setLevel(arrDataModelForDynamicViews.get(i).getLevel());
                    if (arrDataModelForDynamicViews.get(i).getValue().equals("Select") == true) {
                        view.setValue("");
                    } else {
                        view.setValue(arrDataModelForDynamicViews.get(i).getValue());
                    }
                    view.setChecked(true);
                    arrTemp.add(view);
                }
            }
        }

        //generating radio
        Map<String, List<DataModelForDynamicView>> groupedData_radio = new HashMap<>();
        // Radio entries are grouped and joined the same way as checkboxes; with one button checked
        // per group the value is that button's text, and with none it is "".
        for (DataModelForDynamicView item : arrDataModelForDynamicViews) {
            if (item.getGroup().contains(ViewType.radio.name())) {
                String group = item.getKey();
                if (groupedData_radio.get(group) == null) {
                    groupedData_radio.put(group, new ArrayList<DataModelForDynamicView>());
                }
                groupedData_radio.get(group).add(item);
            }
        }
        if (groupedData_radio.size() > 0) {
            for (String key : groupedData_radio.keySet()) {
                DataModelForDynamicView view = new DataModelForDynamicView();
                view.setGroup(ViewType.radio.name());
                view.setKey(key);
                List<DataModelForDynamicView> inner_item = groupedData_radio.get(key);
                String value = "";
                for (int j = 0; j < inner_item.size(); j++) {
                    if (inner_item.get(j).isChecked()) {
                        if (value.equals("")) {
                            if (value.contains(inner_item.get(j).getValue())) {
                            } else {
                                value = inner_item.get(j).getValue();
                            }
                        } else {
                            if (value.contains(inner_item.get(j).getValue())) {
                            } else {
                                value = value + "," + inner_item.get(j).getValue();
                            }
                        }
                    }
                }
                view.setValue(value);

                arrTemp.add(view);
            }
        }
    }

    /**
     * Shows a dimmed, full-width dialog with three choices: pick a file, take a picture, or
     * cancel. Each button dismisses the dialog before it acts.
     */
    private void attachFile() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.attach_file_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Button btn_takePicture = (Button) dialog.findViewById(R.id.btn_takePicture);
        Button btn_attach_file = (Button) dialog.findViewById(R.id.btn_attach_file);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btn_attach_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                startActivityForResult(intent, galleryRequestCode);
            }
        });

        btn_takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The target path is chosen before launching and kept in cameraImagePath.
                // EXTRA_OUTPUT asks the camera app to write the full image to that file, which
                // onActivityResult reads back.
                cameraImagePath = Util.getDefaultFilePathForImg();
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below Android M a plain file URI is passed; from M on the URI comes from
                // FileProvider, whose authority string must match the provider declared for the
                // app.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                } else {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.quarinex.provider", new File(cameraImagePath)));
                }
                startActivityForResult(camera_intent, cameraRequestCode);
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
        // Results other than RESULT_OK, such as a cancelled picker or camera, match neither branch
        // and are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
            String path = "";
            Uri uri = data.getData();
            // getType can return null for some URIs; such a file goes through FileUtils and is
            // judged by its extension further down.
            String mimeType = activity.getContentResolver().getType(uri);
            // JPEG and PNG URIs are resolved to a path with FilePath and everything else with
            // FileUtils; the result is kept as the selected path of the attachment.
            if ("image/jpeg".equals(mimeType) || "image/png".equals(mimeType)) {
                path = FilePath.getPath(activity, uri);
            } else {
                path = FileUtils.getPath(activity, uri);
            }
            System.out.println("File Path --" + path);

            Uri data_new = data.getData();
            int actionType = Util.checkFileExtension(activity, data_new);

            String filepathSelected = data_new.toString();
            File file = new File(filepathSelected);

            String name = null;

            try {
                // The stream is opened now and handed to the FileDetails entry without being
                // closed here. A URI that cannot be opened throws FileNotFoundException, which is
                // logged, and nothing is added.
                InputStream iStream = activity.getContentResolver().openInputStream(data_new);

                if (filepathSelected.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = activity.getContentResolver().query(data_new, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        cursor.close();
                    }
                } else if (filepathSelected.startsWith("file://")) {
                    name = file.getName();
                }

                // Takes everything after the last dot: "report.final.pdf" gives "pdf". A name with
                // no dot gives lastIndexOf -1, so the whole name is used as the extension.
                String extension = name.substring(name.lastIndexOf(".") + 1);

                // A file is rejected only when both checks fail: an extension found in
                // Constants.imageDocFileTypes is accepted whatever its mime type, and so is a
                // listed mime type with any extension.
                if (!Util.isExist(Constants.imageDocFileTypes, extension) && (mimeType == null || !Util.isExist(Constants.imageDocMimeTypes, mimeType))) {
                    Toast.makeText(activity, "Please choose another file type.", Toast.LENGTH_SHORT).show();
                    return;
                }

                FileDetails details = new FileDetails();
                FileDetailsTemp detailsTemp = new FileDetailsTemp();

                details.setFileName(name);
                detailsTemp.setFileName(name);

                details.setFilePath(filepathSelected);
                detailsTemp.setFilePath(filepathSelected);

                details.setSelectedFilePath(path);
                detailsTemp.setSelectedFilePath(path);

                details.setInputStream(iStream);

                details.setActionType(actionType);
                detailsTemp.setActionType(actionType);

                details.setMimeType(mimeType);
                detailsTemp.setMimeType(mimeType);


                // Both lists are appended together so their indexes stay aligned, then the
                // attachment rows are redrawn from the full list.
                imageDocFileList.add(details);
                imageDocFileListTemp.add(detailsTemp);
                generateFileList(imageDocFileList);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            int actionType = Util.checkFileExtension(activity, Uri.parse(cameraImagePath));

            try {

                File file = new File(cameraImagePath);

                InputStream iStream = activity.getContentResolver().openInputStream(Uri.fromFile(file));

                FileDetails details = new FileDetails();
                FileDetailsTemp detailsTemp = new FileDetailsTemp();

                details.setFileName(file.getName());
                detailsTemp.setFileName(file.getName());

                details.setFilePath(Uri.fromFile(file).toString());
                detailsTemp.setFilePath(Uri.fromFile(file).toString());

                details.setSelectedFilePath(file.getAbsolutePath());
                detailsTemp.setSelectedFilePath(file.getAbsolutePath());

                details.setInputStream(iStream);

                details.setMimeType("image/jpeg");
                detailsTemp.setMimeType("image/jpeg");

                details.setActionType(actionType);
                detailsTemp.setActionType(actionType);

                imageDocFileList.add(details);
                imageDocFileListTemp.add(detailsTemp);
                generateFileList(imageDocFileList);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the attachment area and adds one row per entry, each with a name that opens the file
     * and a delete icon. Every row captures its position, which stays valid because each change
     * redraws all the rows.
     */
    private void generateFileList(final ArrayList<FileDetails> arrayFile) {
        ll_add_image_doc.removeAllViews();
        if (arrayFile!=null && arrayFile.size()>0)
        {
            for (int i=0; i<arrayFile.size(); i++)
            {
                View view= LayoutInflater.from(activity).inflate(R.layout.view_image,null);
                TextView fileName=(TextView)view.findViewById(R.id.tv_fileName_monitoring);
                ImageView delete=(ImageView)view.findViewById(R.id.iv_delete);
                if(arrayFile.get(i).getFileName()!=null){
                    fileName.setText(""+arrayFile.get(i).getFileName());
                    final int position=i;
                    fileName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_image_fullimage);
                            dialog.show();
                            final ImageView img_fullImage = (ImageView) dialog.findViewById(R.id.imageViewFull);
                            // The extension is compared without regard to case; only jpg and png
                            // are shown in the full-image dialog from the stored URI string. Any
                            // other name is handed to ACTION_VIEW with that URI.
                            String Extension_type=arrayFile.get(position).getFileName().substring(arrayFile.get(position).getFileName().lastIndexOf(".")+1);
                            if(Extension_type.equalsIgnoreCase("jpg") || Extension_type.equalsIgnoreCase("png")) {

                                AppController.getInstance().displayUniversalImg(arrayFile.get(position).getFilePath(), img_fullImage, R.drawable.no_image);
                            }
                            else{
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrayFile.get(position).getFilePath()));
                                // With no app able to view the URI a toast is shown; in both cases
                                // the empty full-image dialog opened above is dismissed.
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {

                                    activity.startActivity(intent);
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }

                                } else {
                                    Toast.makeText(activity, "Can't view the document.", Toast.LENGTH_LONG).show();
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                }

                            }
                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Util.showCallBackMessageWithOkCancelCustomButton(activity, "Do you want to delete?", "Ok", "Cancel", new AlertDialogCallBack() {
                                @Override
                                public void onSubmit() {
                                    // The same position is removed from both parallel lists so
                                    // they stay aligned, then every row is rebuilt with fresh
                                    // positions.
                                    if (imageDocFileList.size()>0){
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

    }

    /**
     * Walks the form's views recursively. A file label whose key equals pic_id gets "Upload Count
     * :" and uploadCount, and an ImageContainer whose id equals pic_id is refilled with one
     * thumbnail per path in arrImagePath.
     */
    private void setData(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.file.name())   ) {
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String key;
                    if(param1[1]!=null){
                        key = param1[1].split("%")[0];
                    }else{
                        key="";
                    }
                     TextView textView = (TextView) viewGroup.getChildAt(i);
                    if (key.equals(pic_id)) {
                        textView.setText("Upload Count :" + this.uploadCount);
                    }
                }
                else if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.ImageContainer.name()   ))
                {
                    final LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(i);
                    linearLayout.setGravity(Gravity.CENTER);
                    // ImageContainer tags are read as "something#id"; only the part after the
                    // first "#" is compared with pic_id.
                    String id = viewGroup.getChildAt(i).getTag().toString().split("#")[1];
                    if (id.equals(pic_id))
                    {
                        if (arrImagePath != null && arrImagePath.size() > 0)
                        {
                            linearLayout.removeAllViews();
                            linearLayout.setVisibility(View.VISIBLE);
                            for (int j = 0; j < arrImagePath.size(); j++) {
                                ImageView iv = new ImageView(activity);
                                // Each thumbnail is tagged "picId#index", which imageClickEvent
                                // splits to find which path to remove.
                                iv.setTag(pic_id + "#" + j);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageClickEvent(linearLayout, view);
                                    }
                                });
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                DisplayMetrics metrics = new DisplayMetrics();
                                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                // Square thumbnails a quarter of the screen width wide: on a 1080
                                // px wide screen each one is 270 by 270 px with a 10 px right
                                // margin.
                                int width = metrics.widthPixels / 4;
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                                params.setMargins(0, 0, 10, 0);
                                iv.setLayoutParams(params);
                                Bitmap bitmap = Util.decodeFileFromPath(activity, arrImagePath.get(j));
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                iv.setImageBitmap(bitmap);
                                linearLayout.addView(iv);
                            }
                        }
                    }
                }
                setData(viewGroup.getChildAt(i));
            }
        }
    }



    /**
     * Returns the index of the last entry whose tag id equals tagId ignoring case, or -1 when none
     * does. For example, with tag ids "a", "b" and "A", asking for "a" returns 2.
     */
    private int isImageExist(String tagId)
    {
        int check = -1;
        for(int i=0; i<arrImageList.size(); i++)
        {
            if(tagId.equalsIgnoreCase(arrImageList.get(i).getTagId().toString()))
            {
                check = i;
            }
        }
        return check;
    }

    /**
     * Asks for confirmation before deleting a thumbnail. The view's tag "picId#index" selects the
     * DataImage with that tag id and the path at that index. After removal the row is redrawn and
     * the field's upload label shows the new count.
     */
    private void imageClickEvent(final LinearLayout lin, View view) {
        tempView = view;
        final String[] param2 = view.getTag().toString().split("#");
        Util.showDialog(activity,"","Do you really want to delete this image ?", new InterfaceDialogCallback() {
            @Override
            public void onClickAlertPositiveButton() {
                for(int i=0; i<arrImageList.size(); i++)
                {
                    if(param2[0].equalsIgnoreCase(arrImageList.get(i).getTagId().toString()))
                    {
                        for(int j=0; j<arrImageList.get(i).getArrImage().size(); j++)
                        {
                            // The index part of the tag must be an integer, or parseInt throws
                            // NumberFormatException.
                            if(Integer.parseInt(param2[1].toString())==j)
                            {
                                arrImageList.get(i).getArrImage().remove(j);
                                refreshImageRow(lin, arrImageList.get(i).getArrImage());
                                updateCount(lin_customview, param2[0],arrImageList.get(i).getArrImage().size());
                            }
                        }
                    }
                }
            }

            @Override
            public void onClickAlertNegativeButton() {

            }
        });
    }

    /**
     * setMarginEnd exists from API 17, which the TargetApi annotation declares. The row is rebuilt
     * so the remaining thumbnails get indexes 0 to n-1 again, and an empty list hides the row with
     * GONE.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void refreshImageRow(final LinearLayout lin, ArrayList<String> arrImagePath) {
        if (arrImagePath != null && arrImagePath.size() > 0) {
            lin.removeAllViews();
            lin.setVisibility(View.VISIBLE);
            for (int k = 0; k < arrImagePath.size(); k++) {
                ImageView iv = new ImageView(activity);
                iv.setTag(pic_id + "#" + k);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageClickEvent(lin, view);
                    }
                });
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels / 4;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMarginEnd(10);
                iv.setLayoutParams(params);
                // Thumbnails here come from ImageHelper.compressImage rather than from the decode
                // used in setData.
                iv.setImageBitmap(ImageHelper.compressImage(activity, arrImagePath.get(k)));
                lin.addView(iv);

            }
        } else {
            lin.removeAllViews();
            lin.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the whole view tree and sets "Upload Count :" plus the count on each file label whose
     * key equals id. It is the same text format that the file branch of getData splits on ":".
     */
    private void updateCount(View view, String id,int upload_count) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i).getTag() != null && viewGroup.getChildAt(i).getTag().toString().contains(ViewType.file.name()) ) {
                    String[] param1 = viewGroup.getChildAt(i).getTag().toString().split("#");
                    String key;
                    if(param1[1]!=null){
                        key = param1[1].split("%")[0];
                    }else{
                        key="";
                    }
                    TextView tv_upload_count = (TextView) viewGroup.getChildAt(i);
                    if (key.equals(id)) {
                        tv_upload_count.setText("Upload Count :" + upload_count);
                    }
                }
                updateCount(viewGroup.getChildAt(i), id,upload_count);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.btn_save:{
                arrValidationMsg = new ArrayList<String>();
                arrValidationMsg.clear();
                // A fresh list per save, so getData collects only what the form shows now.
                arrDataModelForDynamicViews = new ArrayList<DataModelForDynamicView>();
                // getData sets the flags of the answered required fields afresh on every save.
                for (DataFields field : dataGetFormView.getFields()) field.setValidationChecked(false);
                // Nothing is collected or validated until map data has been stored; without it
                // only the message is shown.
                final ArrayList<CrescentMarkerListArrayWithType> getMultiPolygonLatLongArrayList = Util.fetchMultiPolygonArray(activity);
                if (getMultiPolygonLatLongArrayList.size() > 0) {
                    if (!getData(lin_customview)) {
                        // processData must run before startValidation because every validation
                        // step reads arrTemp.
                        processData();
                        startValidation(getMultiPolygonLatLongArrayList);
                    }
                } else {
                    Util.showMessageWithOk(activity, "Please Attach Map Data First!");
                }
                break;
            }
            case R.id.btn_attach_map:{
                // The map screen stores its shapes; onResume refreshes the button state when the
                // user comes back.
                startActivity(new Intent(getActivity(), ActivityMapView.class));
                break;
            }
        }
    }

    private void postData(final ArrayList<CrescentMarkerListArrayWithType> getMultiPolygonLatLongArrayList) {

        arrImageList=new ArrayList<>();
        DataImage dataImage=new DataImage();
        dataImage.setTagId("image");
        ArrayList<String> strings=new ArrayList<>();
        for (int i=0;i<imageDocFileList.size();i++){
            strings.add(imageDocFileList.get(i).getFilePath());
        }
        dataImage.setArrImage(strings);
        arrImageList.add(dataImage);

        // Requires at least one coordinate above zero. With both ActivityAddView.lat and
        // ActivityAddView.lng at 0.0, only "Location not found" is shown and nothing is sent or
        // stored.
        if(ActivityAddView.lat> 0 || ActivityAddView.lng>0) {

            if(Util.checkConnectivity(activity)) {
                // Sends the location ids as they stand, so a level the user never picked goes as
                // null, together with the merged entries in arrTemp and the map shapes.
                new AsyncTaskSubmitFormData(activity, projectId, projectFormId, RegionId, DistrictId, SubDistrictId, VillageId, governateId, userId, ActivityAddView.lat, ActivityAddView.lng, arrTemp, getMultiPolygonLatLongArrayList, new InterfaceWebserviceCallback<DataPostFormMain>() {

                    @Override
                    public void webServiceDataRetrieveSuccess(final DataPostFormMain dataPostFormMain) {
                        // A null result object, or a status that is not true, is shown as a failed
                        // submission.
                        if (dataPostFormMain != null && Boolean.TRUE.equals(dataPostFormMain.getResult().getStatus())) {
                            if (arrImageList != null && arrImageList.size() > 0) {

                                // Files are uploaded only after the form is accepted, using the id
                                // the server returned for the new record.
                                AsynctaskUploadImage asynctaskUploadImage = new AsynctaskUploadImage(activity, dataPostFormMain.getResult().getId(), arrImageList, new InterfaceWebserviceCallback<DataFormListMain>() {

                                   @Override
                                    public void webServiceDataRetrieveSuccess(DataFormListMain dataFormListMain) {
                                        if (dataFormListMain != null && Boolean.TRUE.equals(dataFormListMain.getStatus())) {
                                            System.out.println("dataSaveLastId :  " + dataFormListMain.getMessage());
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setMessage("Form data is uploaded successfully.");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The map data is cleared here and again inside
                                                    // resetView; both leave an empty stored array.
                                                    Util.saveMultiPolygonArray(activity, new ArrayList<CrescentMarkerListArrayWithType>());
                                                    resetView();
                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            // The form itself is posted, so the screen is reset;
                                            // only its files did not reach the server.
                                            builder.setMessage("Form data is uploaded, but its files could not be uploaded.");

                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Util.saveMultiPolygonArray(activity, new ArrayList<CrescentMarkerListArrayWithType>());
                                                    resetView();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }

                                    @Override
                                    public void webServiceDataRetrieveFailed() {
                                        // A failed upload request is handled as a null result,
                                        // which leads to the "files could not be uploaded" message
                                        // and a reset.
                                        webServiceDataRetrieveSuccess(null);
                                    }
                                });
                                asynctaskUploadImage.execute();


                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("Form data is uploaded successfully.");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // resetView clears the stored map data itself, so this
                                        // path also leaves no map shapes behind.
                                        resetView();
                                    }
                                });
                                builder.create().show();
                            }
                        } else {
                            // The form keeps what was entered, so the user can try again.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("Data submission failed. Please try again.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }

                    // A failed post is reported the same way and keeps the form as it is.
                    @Override
                    public void webServiceDataRetrieveFailed() {
                        webServiceDataRetrieveSuccess(null);
                    }
                }).execute();
            }else{


               // With no connection the user chooses between saving locally and leaving: the
               // negative button closes the whole activity without saving.
               Util.showDialog(activity, "No network connection", "Would you like to save form data offline?", new InterfaceDialogCallback() {
                       @Override
                       public void onClickAlertPositiveButton() {

                           // The current time in milliseconds becomes the record key shared by the
                           // form row and the image row, so the two can be matched later.
                           String code=String.valueOf(System.currentTimeMillis());
                           DataGetFormView models=new DataGetFormView();
                           try {
                               // The cached form definition is read back and each field whose ID
                               // equals an arrTemp key exactly takes that entry's value, so the
                               // stored form carries the answers.
                               models= (DataGetFormView) ObjectSerializer.deserialize(new CrescentSurveyFormTableForOffline(activity).getForm(projectFormId));

                               if(models!=null){

                                   for (int i=0;i<models.getFields().size();i++){

                                       for(int j=0;j<arrTemp.size();j++){

                                           if(arrTemp.get(j).getKey().equals(models.getFields().get(i).getID())){
                                               models.getFields().get(i).setValue(arrTemp.get(j).getValue());
                                               System.out.println("key :"+arrTemp.get(j).getKey());

                                           }
                                       }
                                   }

                                   // Stores the location ids and names, project and user values,
                                   // the filled form, and the map shapes and merged entries as
                                   // serialized blobs, all under the same code.
                                   new CrescentSurveyFormWithDataSaveOfflineInTable(activity).insertTableData(code,String.valueOf(ActivityAddView.lat),String.valueOf(ActivityAddView.lng),projectId,projectName,userId,projectFormId,formName,RegionId,RegionName,DistrictId,DistrictName,SubDistrictId,SubDistrictName,VillageId,VillageName,governateId,governateName,ObjectSerializer.serialize(models),convertArrayToBlobForMapData(getMultiPolygonLatLongArrayList),convertArrayToBlobForFormData(arrTemp));
                                   mTableImages.insertImageData(code,projectId,convertArrayToBlobForImageData(arrImageList));

                                   // The screen is reset only when a cached form was found.
                                   // Without one nothing is saved and the entered data stays on
                                   // screen.
                                   resetView();
                               }


                           } catch (IOException e) {
                               e.printStackTrace();
                           } catch (ClassNotFoundException e) {
                               e.printStackTrace();
                           }



                       }

                       @Override
                       public void onClickAlertNegativeButton() {
                           activity.finish();
                       }
                   });
            }
        } else {
            Util.showMessageWithOk(activity, "Location not found");
        }
    }

    /**
     * Serializes the merged entries with Java serialization for storage as a blob. Any exception,
     * including an element that is not Serializable, is swallowed and null is returned.
     */
    private byte[] convertArrayToBlobForFormData(ArrayList<DataModelForDynamicView> formDataSQLiteArrayList) {
        byte[] array_data_byte_array = null;
        try {
            ByteArrayOutputStream array_bos = new ByteArrayOutputStream();
            ObjectOutputStream array_oos = new ObjectOutputStream(array_bos);
            array_oos.writeObject(formDataSQLiteArrayList);
            array_data_byte_array = array_bos.toByteArray();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return array_data_byte_array;
    }

    /**
     * Same Java serialization for the map shapes; on any exception the result is null.
     */
    private byte[] convertArrayToBlobForMapData(ArrayList<CrescentMarkerListArrayWithType> getMultiPolygonLatLongArrayList) {
        byte[] array_data_byte_array = null;
        try {
            ByteArrayOutputStream array_bos = new ByteArrayOutputStream();
            ObjectOutputStream array_oos = new ObjectOutputStream(array_bos);
            array_oos.writeObject(getMultiPolygonLatLongArrayList);
            array_data_byte_array = array_bos.toByteArray();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return array_data_byte_array;
    }

    /**
     * Serializes the image groups, which hold path strings, not image bytes; on any exception the
     * result is null.
     */
    private byte[] convertArrayToBlobForImageData(ArrayList<DataImage> imageDataSQLiteArrayList) {
        byte[] array_data_byte_array = null;
        try {
            ByteArrayOutputStream array_bos = new ByteArrayOutputStream();
            ObjectOutputStream array_oos = new ObjectOutputStream(array_bos);
            array_oos.writeObject(imageDataSQLiteArrayList);
            array_data_byte_array = array_bos.toByteArray();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return array_data_byte_array;
    }

    /**
     * Forms with at least one required field go through the full check in getValidation and then a
     * confirm dialog before posting. Forms without required fields are checked for content, email
     * and length, then posted.
     */
    private void startValidation(final ArrayList<CrescentMarkerListArrayWithType> getMultiPolygonLatLongArrayList) {

        if (ifRequiredPresent()) {
            if (getValidation()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("Would you like to upload form data?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postData(getMultiPolygonLatLongArrayList);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else {
                // Only the first collected message is shown, even when several fields failed.
                String msg = arrValidationMsg != null && !arrValidationMsg.isEmpty() ? arrValidationMsg.get(0) : "Please enter required field/fields";
                Util.showMessageWithOk(activity, msg);
            }
        } else {
            if (ifCheckAnyDataPresent()) {
                if (ifCheckAnyEmailDataPresent()) {
                    // Checks length only for entries whose text type is "text" and that have both
                    // limits set. For example, min 3 and max 10 reject "ab", whose trimmed length
                    // is 2, and the first failure stops the save.
                    for (int i = 0; i < arrTemp.size(); i++) {
                        DataModelForDynamicView dataModelForDynamicView = arrTemp.get(i);
                        int min = dataModelForDynamicView.getMin();
                        int max = dataModelForDynamicView.getMax();
                        if (dataModelForDynamicView.getTexttype().equalsIgnoreCase(TextType.text.name())) {
                            if (min != -1 && max != -1) {
                                if (dataModelForDynamicView.getValue().toString().trim().length() < min
                                        || dataModelForDynamicView.getValue().toString().trim().length() > max) {
                                    Util.showMessageWithOk(activity, "Length should be between " + min + " and " + max);
                                    return;
                                }
                            }
                        }
                    }
                    postData(getMultiPolygonLatLongArrayList);
                } else {
                    Util.showMessageWithOk(activity, "Please enter a valid email id");
                }
            } else {
                Util.showMessageWithOk(activity, "Form doesn't contain any data to be saved.");
            }
        }
    }

    /**
     * Counts every problem with the form's fields, appending one message each to arrValidationMsg.
     * A field counts as required only when getRequired() equals "True" exactly, while getData read
     * its tag flags with Boolean.parseBoolean. Checkbox and radio fields use the flags getData
     * set; text email fields and dropdowns are checked against arrTemp; other required text fields
     * use their flags.
     */
    public boolean getValidation() {
        ArrayList<DataFields> createFormFieldsArrayList = dataGetFormView.getFields();
        int counter = 0;
        for (int k = 0; k < createFormFieldsArrayList.size(); k++) {
            if (createFormFieldsArrayList.get(k).getType().equals(ViewType.checkbox.name()) ||
                    createFormFieldsArrayList.get(k).getType().equals(ViewType.radio.name())) {
                if (createFormFieldsArrayList.get(k).getRequired().equals("True") && createFormFieldsArrayList.get(k).isValidationChecked() == false) {
                    counter++;
                    if (createFormFieldsArrayList.get(k).getType().equals(ViewType.checkbox.name())) {
                        arrValidationMsg.add("Please select any one option from " + createFormFieldsArrayList.get(k).getLabel());
                    }
                    if (createFormFieldsArrayList.get(k).getType().equals(ViewType.radio.name())) {
                        arrValidationMsg.add("Please select any one option " + createFormFieldsArrayList.get(k).getLabel());
                    }
                }
            }
            if (createFormFieldsArrayList.get(k).getType().equals(ViewType.text.name())) {
                if (createFormFieldsArrayList.get(k).getRequired().toString().equals("True")) {
                    if (createFormFieldsArrayList.get(k).getTextBoxType().equalsIgnoreCase(TextType.email.name())) {
                        // A required email field is looked up in arrTemp by group and key, and its
                        // value is then checked with Util.isEmailValid.
                        for (int l = 0; l < arrTemp.size(); l++) {
                            if (createFormFieldsArrayList.get(k).getType().equals(arrTemp.get(l).getGroup())) {
                                if (arrTemp.get(l).getKey().equalsIgnoreCase(createFormFieldsArrayList.get(k).getID())) {
                                    if (arrTemp.get(l).getTexttype().equals(TextType.email.name())) {
                                        if (arrTemp.get(l).isChecked() == false) {
                                            if (Util.isEmailValid(arrTemp.get(l).getValue()) == false) {
                                                counter++;
                                                arrValidationMsg.add("Please enter a valid email id for " + createFormFieldsArrayList.get(k).getLabel());
                                            }
                                        }
                                    }
                                }//if
                            }
                        }//for
                    } else if (createFormFieldsArrayList.get(k).getRequired().equals("True") && createFormFieldsArrayList.get(k).isValidationChecked() == false) {
                        counter++;
                        arrValidationMsg.add("Please enter value to " + createFormFieldsArrayList.get(k).getLabel());
                    }
                } else {
                    // An optional email field is only checked when a value was entered, so an
                    // empty optional email passes.
                    if (createFormFieldsArrayList.get(k).getTextBoxType().equalsIgnoreCase(TextType.email.name())) {
                        for (int l = 0; l < arrTemp.size(); l++) {
                            if (createFormFieldsArrayList.get(k).getType().equals(arrTemp.get(l).getGroup())) {
                                if (arrTemp.get(l).getKey().equalsIgnoreCase(createFormFieldsArrayList.get(k).getID())) {
                                    if (arrTemp.get(l).getValue().equals("") == false) {
                                        if (Util.isEmailValid(arrTemp.get(l).getValue()) == false) {
                                            counter++;
                                            arrValidationMsg.add("Please enter a valid email id for " + createFormFieldsArrayList.get(k).getLabel());
                                        }
                                    }
                                }
                            }
                        }//for
                    }
                }
            }
            if (createFormFieldsArrayList.get(k).getType().equals(ViewType.dropdown.name()) && createFormFieldsArrayList.get(k).getRequired().toString().equals("True")) {
                for (int l = 0; l < arrTemp.size(); l++) {
                    if (createFormFieldsArrayList.get(k).getType().equals(arrTemp.get(l).getGroup())) {
                        // A required dropdown fails when its merged value is "", which processData
                        // stores for the "Select" entry.
                        if (arrTemp.get(l).getValue() != null && arrTemp.get(l).getValue().toString().equals("")) {
                            if (arrTemp.get(l).getKey().equalsIgnoreCase(createFormFieldsArrayList.get(k).getID())) {
                                counter++;
                                arrValidationMsg.add("Select any option from " + createFormFieldsArrayList.get(k).getLabel());
                            }
                        }//if
                    }
                }//for
            }
        }//for

        // True when no problem was counted.
        return counter <= 0;
    }

    /**
     * True when at least one checkbox, radio, text, file or dropdown field has getRequired() equal
     * to "True". A form with only optional fields takes the lighter path in startValidation.
     */
    private boolean ifRequiredPresent() {
        ArrayList<DataFields> getFieldsArrayList = dataGetFormView.getFields();
        int flag = 0;
        for (int k = 0; k < getFieldsArrayList.size(); k++) {
            if (getFieldsArrayList.get(k).getType().equals(ViewType.checkbox.name()) ||
                    getFieldsArrayList.get(k).getType().equals(ViewType.radio.name())) {
                if (getFieldsArrayList.get(k).getRequired().equals("True")) {
                    flag++;
                }
            }

            if (getFieldsArrayList.get(k).getType().equals(ViewType.text.name())) {
                if (getFieldsArrayList.get(k).getRequired().toString().equals("True")) {
                    flag++;
                }
            }
            if (getFieldsArrayList.get(k).getType().equals(ViewType.file.name())) {
                if (getFieldsArrayList.get(k).getRequired().toString().equals("True")) {
                    flag++;
                }
            }
            if (getFieldsArrayList.get(k).getType().equals(ViewType.dropdown.name())) {
                if (getFieldsArrayList.get(k).getRequired().toString().equals("True")) {
                    flag++;
                }
            }
        }
        return flag > 0;
    }

    /**
     * Counts entries that carry an answer: non-empty values for checkbox, radio, text, textarea
     * and dropdown groups, and a checked flag for file groups, which means a non-zero upload
     * count. Groups are compared with equals here, not contains. True when at least one answer is
     * found.
     */
    private boolean ifCheckAnyDataPresent() {
        int flag = 0;

        for (int k = 0; k < arrTemp.size(); k++) {

            if (arrTemp.get(k).getGroup().equals(ViewType.checkbox.name()) || arrTemp.get(k).getGroup().equals(ViewType.radio.name())) {
                if (arrTemp.get(k).getValue().equals("") == false) {
                    flag++;
                }
            }
            if (arrTemp.get(k).getGroup().equals(ViewType.text.name()) || arrTemp.get(k).getGroup().equals(ViewType.textarea.name())) {
                if (arrTemp.get(k).getValue().equals("") == false) {
                    flag++;
                }
            }

            if (arrTemp.get(k).getGroup().equals(ViewType.dropdown.name())) {
                if (arrTemp.get(k).getValue().equals("") == false) {
                    flag++;
                }
            }
            if (arrTemp.get(k).getGroup().equals(ViewType.file.name())) {
                if (arrTemp.get(k).isChecked()) {
                    flag++;
                }
            }
        }
        return flag > 0;
    }

    /**
     * Looks only at text entries whose text type is "email". It returns true when none of the
     * non-empty ones fails Util.isEmailValid.
     */
    private boolean ifCheckAnyEmailDataPresent() {
        int flag = 0;

        for (int k = 0; k < arrTemp.size(); k++) {
            if (arrTemp.get(k).getGroup().equals(ViewType.text.name())) {
                if (arrTemp.get(k).getTexttype().equals(TextType.email.name())) {

                    if (arrTemp.get(k).getValue().equals("") == false) {
                        if (Util.isEmailValid(arrTemp.get(k).getValue()) == false) {
                            flag++;
                        }
                    }
                }
            }

        }
        return flag <= 0;
    }

}

/*
 * Shows one project's details screen and lets the user pick images or documents to upload for a
 * monitoring entry. When the view is created, the helpers are wired to its layout and the project
 * details are requested; a successful reply fills a summary card, activity rows and a monitoring
 * history. Each onStart reloads the activity list, from the server when Util.checkConnectivity
 * reports a connection (caching it in CrescentProjectActivityDataTable) and from that cache
 * otherwise, then draws one row per activity with an ADD MONITORING button. Chosen gallery or
 * camera files collect in imageDocFileList, are listed as removable rows, and
 * imageWebServiceCalling posts them together with the user and monitoring ids. After a successful
 * upload the fragment detaches and reattaches itself, so its whole view and both loads run again.
 */
package com.quarinex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.activities.ActivityAddMonitoring;
import com.quarinex.db.CrescentMonitoringDataTable;
import com.quarinex.db.CrescentProjectActivityDataTable;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.ProjectActivitiesModel;
import com.quarinex.model.crescentModel.ProjectDetailsModel;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Constants;
import com.quarinex.utility.FilePath;
import com.quarinex.utility.FileUtils;
import com.quarinex.utility.OnFileChooseCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment lint check is silenced because the only constructor takes the caller label as
 * an argument.
 */
@SuppressLint("ValidFragment")
public class ProjectDetailsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Section containers toggled by the header icons. Despite its prefix,
     * rl_add_activity_monitoring_container is a LinearLayout holding one inflated row per project
     * activity, cleared before every redraw.
     */
    LinearLayout ll_project_activities_container ,ll_project_monitoring_container,rl_add_activity_monitoring_container;
    RelativeLayout rl_project_details_container;
    RelativeLayout rl_monitoring;
    /**
     * These four icons act as show/hide toggles for the details, activities, add-monitoring and
     * monitoring-history sections.
     */
    ImageView iv_project_details,iv_project_activities,iv_add_project_monitoring,iv_monitoring;
    boolean allowRefresh = false;
    /**
     * Replaced by each detail or activity request; imageWebServiceCalling reuses whichever
     * instance was created last.
     */
    VolleyTaskManager volleyTaskManager;
    Prefs prefs;
    /**
     * Host activity captured in initProjectDetails and used as the Context by every helper, so it
     * is null until onCreateView has run.
     */
    private Activity activity;
    MapFragment mapFragment;
    /**
     * Only the value "OngoingProject" makes the monitoring-history section visible.
     */
    String fromWhichFragment = "";
    /**
     * Replaced on every activity load; the offline branch reads it back from the local table for
     * the current project id.
     */
    private ArrayList<ProjectActivitiesModel> projectActivitiesArray;
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    /**
     * Looked up from the fragment layout; the per-row buttons in addActivityMonitoringLayout use a
     * local variable of the same name that shadows this field.
     */
    RelativeLayout rl_add_monitor;
    private LinearLayout mll_add_image_doc;
    private ImageView mAddImageDocUpload;
    /**
     * Request codes that route camera and gallery results in onActivityResult.
     */
    private static final int cameraRequestCode = 1002;
    private static final int galleryRequestCode = 1001;
    /**
     * Files picked for upload, in the order chosen. onActivityResult appends, the delete dialog
     * removes by index, generateFileList draws it and imageWebServiceCalling sends every entry.
     */
    private ArrayList<FileDetails> imageDocFileList = new ArrayList<>();
    private OnFileChooseCallBack onFileChooseCallBack;
    private String cameraImagePath = "";
    private boolean mLocationPermissionGranted = false;
    String projectActivityNo="";
    String beneficiariesType="";

    /**
     * Keeps the caller label that initProjectDetails compares against "OngoingProject".
     */
    @SuppressLint("ValidFragment")
    public ProjectDetailsFragment(String fromWhichFragment) {
        this.fromWhichFragment=fromWhichFragment;
    }


    /**
     * initProjectDetails must run first, because it sets activity and prefs, which the details
     * request reads. The activity rows are loaded later, in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_details, container, false);
        initProjectDetails(view);
        projectDetailsApiCalling();

        return view;
    }

    /**
     * Loads the project's activities and redraws their monitoring rows. Online, the server reply
     * is parsed, cached and drawn inside the callback; offline, the cached rows for
     * prefs.getProjectId() are drawn at once.
     */
    private void getProjectActivityName() {

        // The list is replaced before the request, so when online it stays empty until the reply
        // is parsed.
        projectActivitiesArray=new ArrayList<>();

        if(Util.checkConnectivity(activity)){
            volleyTaskManager=new VolleyTaskManager(activity);
            HashMap<String, String> map = new HashMap<>();
            map.put("PROJECT_ID", prefs.getProjectId());
            volleyTaskManager.doGetProjectActivity(map, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // A false status, like onError, leaves the rows from the previous load on
                    // screen.
                    if (response.optBoolean("status")) {

                        JSONArray projectActivityArray = response.optJSONArray("details");

                        // A missing or null details array gives no rows.
                        for(int i=0;projectActivityArray!=null && i<projectActivityArray.length();i++){
                            ProjectActivitiesModel projectActivitiesModel=new ProjectActivitiesModel();
                            projectActivitiesModel.setPFD_ACTIVITY(projectActivityArray.optJSONObject(i).optString("PFD_ACTIVITY"));
                            projectActivitiesModel.setPFD_ID(projectActivityArray.optJSONObject(i).optString("PFD_ID"));
                            // The project id is taken from prefs, not from the reply, so the
                            // cached rows are keyed to the project being viewed and the offline
                            // lookup can find them.
                            projectActivitiesModel.setPFD_PROJECT_ID(prefs.getProjectId());
                            projectActivitiesModel.setPFD_CLOSURE_STATUS(projectActivityArray.optJSONObject(i).optString("PFD_CLOSURE_STATUS"));
                            // optBoolean gives false when the key is missing or not a boolean,
                            // which draws this row's button disabled while online.
                            projectActivitiesModel.setAddMonitoring(projectActivityArray.optJSONObject(i).optBoolean("isAddMonitoring "));

                            // optString turns a JSON null into the text "null", so a null
                            // percentage is stored as "0". For example, null becomes 0 and "45"
                            // stays 45 on the progress bar later.
                            if(!projectActivityArray.optJSONObject(i).optString("PFD_PERCENTAGE").equals("null")){
                                projectActivitiesModel.setPFD_PERCENTAGE(projectActivityArray.optJSONObject(i).optString("PFD_PERCENTAGE"));
                            }else{
                                projectActivitiesModel.setPFD_PERCENTAGE("0");
                            }
                            projectActivitiesArray.add(projectActivitiesModel);
                        }

                        // Stored so that the offline branch can rebuild the same rows through
                        // getAllProjectActivity.
                        CrescentProjectActivityDataTable crescentProjectActivityDataTable=new CrescentProjectActivityDataTable(activity);
                        crescentProjectActivityDataTable.insertAllProjectActivityList(projectActivitiesArray);

                        addActivityMonitoringLayout(projectActivitiesArray);
                    }
                }

                // Failures are ignored, so the previous rows stay.
                @Override
                public void onError() {

                }
            });

        }else {

            // Offline path: the last cached list for this project is drawn without any network
            // call.
            CrescentProjectActivityDataTable crescentProjectActivityDataTable=new CrescentProjectActivityDataTable(activity);
            projectActivitiesArray=crescentProjectActivityDataTable.getAllProjectActivity(prefs.getProjectId());

            addActivityMonitoringLayout(projectActivitiesArray);
        }

    }

    /**
     * Inflates one row per activity with its name, a progress bar, an optional CLOSED badge and an
     * ADD MONITORING button that opens ActivityAddMonitoring for that activity.
     */
    private void addActivityMonitoringLayout(ArrayList<ProjectActivitiesModel> projectActivitiesArray) {

        // Cleared first, because onStart calls this on every start and rows would otherwise pile
        // up.
        rl_add_activity_monitoring_container.removeAllViews();


        for(int i=0;i<projectActivitiesArray.size();i++){
            final View view = LayoutInflater.from(activity).inflate(R.layout.inflator_monitoring_layout, null);

            TextView tv_activity_view=view.findViewById(R.id.tv_activity_view);
            RelativeLayout rl_add_monitor=view.findViewById(R.id.rl_add_monitor);
            RelativeLayout rl_add_monitor_status=view.findViewById(R.id.rl_add_monitor_status);
            TextView tv_addMonitoring_status=view.findViewById(R.id.tv_addMonitoring_status);
            ProgressBar progressBar=view.findViewById(R.id.progressBar);
            TextView tv_addMonitoring=view.findViewById(R.id.tv_addMonitoring);

            // The text "null" means no closure status. Only "accept" shows CLOSED on yellow; any
            // other value leaves the layout's default badge.
            if(!projectActivitiesArray.get(i).getPFD_CLOSURE_STATUS().equals("null")){
                if(projectActivitiesArray.get(i).getPFD_CLOSURE_STATUS().equals("accept")){
                    tv_addMonitoring_status.setText("CLOSED");
                    rl_add_monitor_status.setBackgroundColor(getResources().getColor(R.color.yellow));
                }
            }


            // Connectivity is checked again for each row. Online, the server flag enables the
            // button; offline, the button is disabled when CrescentMonitoringDataTable reports a
            // monitoring entry for this project and activity id.
            if(Util.checkConnectivity(activity)) {
                if(projectActivitiesArray.get(i).isAddMonitoring()){
                    tv_addMonitoring.setText("ADD MONITORING");
                    rl_add_monitor.setBackgroundColor(getResources().getColor(R.color.pressed));
                    tv_addMonitoring.setEnabled(true);
                    rl_add_monitor.setEnabled(true);
                }else {
                    tv_addMonitoring.setText("ADD MONITORING");
                    rl_add_monitor.setBackgroundColor(getResources().getColor(R.color.disable_grey));
                    tv_addMonitoring.setEnabled(false);
                    rl_add_monitor.setEnabled(false);
                }
            }else {
                CrescentMonitoringDataTable crescentMonitoringDataTable=new CrescentMonitoringDataTable(activity);
                if(crescentMonitoringDataTable.checkAddMonitoringOfActivity(projectActivitiesArray.get(i).getPFD_PROJECT_ID(),projectActivitiesArray.get(i).getPFD_ID())){
                    tv_addMonitoring.setText("ADD MONITORING");
                    rl_add_monitor.setBackgroundColor(getResources().getColor(R.color.disable_grey));
                    tv_addMonitoring.setEnabled(false);
                    rl_add_monitor.setEnabled(false);
                }else {
                    tv_addMonitoring.setText("ADD MONITORING");
                    rl_add_monitor.setBackgroundColor(getResources().getColor(R.color.pressed));
                    tv_addMonitoring.setEnabled(true);
                    rl_add_monitor.setEnabled(true);
                }
            }
            tv_activity_view.setText(projectActivitiesArray.get(i).getPFD_ACTIVITY());
            // The percentage must be a whole-number string; "45" sets progress to 45.
            progressBar.setProgress(Integer.valueOf(projectActivitiesArray.get(i).getPFD_PERCENTAGE()));

            // The row's index is stored on its button so the click handler can find its activity.
            rl_add_monitor.setTag(i);
            rl_add_activity_monitoring_container.addView(view);

            rl_add_monitor.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"ClickableViewAccessibility", "MissingPermission"})
                @Override
                public void onClick(View view) {
                    // The index is read from this row's own button and looks up the list passed to
                    // this call. For example, a tap on the third row reads tag 2 and sends that
                    // activity's id, name and percentage.
                    int position = Integer.valueOf((Integer) rl_add_monitor.getTag());

                    Intent intent=new Intent(activity, ActivityAddMonitoring.class);
                    intent.putExtra("ACTIVITY_ID",projectActivitiesArray.get(position).getPFD_ID());
                    intent.putExtra("ACTIVITY_NAME",projectActivitiesArray.get(position).getPFD_ACTIVITY());
                    intent.putExtra("ACTIVITY_PROGRESS",projectActivitiesArray.get(position).getPFD_PERCENTAGE());

                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Captures the host activity and prefs, then finds the section views and attaches the four
     * header toggles. It must run before any request or row is built.
     */
    private void initProjectDetails(View view) {
        activity = getActivity();
        prefs = new Prefs(activity);

        rl_project_details_container=view.findViewById(R.id.rl_project_details_container);
        ll_project_activities_container=view.findViewById(R.id.ll_project_activities_container);
        ll_project_monitoring_container=view.findViewById(R.id.ll_project_monitoring_container);
        rl_add_activity_monitoring_container=view.findViewById(R.id.rl_add_activity_monitoring_container);
        rl_monitoring=view.findViewById(R.id.rl_monitoring);
        // Only the "OngoingProject" caller gets the monitoring-history section.
        if(fromWhichFragment.equals("OngoingProject")){
            rl_monitoring.setVisibility(View.VISIBLE);
        }else {
            rl_monitoring.setVisibility(View.GONE);
        }



        iv_project_details=view.findViewById(R.id.iv_project_details);
        iv_project_activities=view.findViewById(R.id.iv_project_activities);
        iv_add_project_monitoring=view.findViewById(R.id.iv_add_project_monitoring);
        iv_monitoring=view.findViewById(R.id.iv_monitoring);
        rl_add_monitor=view.findViewById(R.id.rl_add_monitor);



        // Each toggle hides a section when isShown is true and shows it otherwise. isShown is also
        // false when an ancestor is hidden, so a tap then makes the section VISIBLE.
        iv_project_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(rl_project_details_container.isShown()){
                   rl_project_details_container.setVisibility(View.GONE);
               }else {
                   rl_project_details_container.setVisibility(View.VISIBLE);
               }
            }
        });

        iv_project_activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_project_activities_container.isShown()){
                    ll_project_activities_container.setVisibility(View.GONE);
                }else {
                    ll_project_activities_container.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_monitoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_project_monitoring_container.isShown()){
                    ll_project_monitoring_container.setVisibility(View.GONE);
                }else {
                    ll_project_monitoring_container.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_add_project_monitoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_add_activity_monitoring_container.isShown()){
                    rl_add_activity_monitoring_container.setVisibility(View.GONE);
                }else {
                    rl_add_activity_monitoring_container.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    /**
     * Adds a gallery pick or a camera capture to imageDocFileList and redraws the file rows.
     * Cancelled results and other request codes add nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case galleryRequestCode:
                if (resultCode == activity.RESULT_OK) {
                    String path = "";
                    // The gallery result's data Uri is used as given.
                    Uri uri1 = data.getData();
                    String mimeType = activity.getContentResolver().getType(uri1);
                    // JPEG and PNG images resolve their path through FilePath, and every other
                    // type, or an unknown one (null), goes through FileUtils. The result is kept
                    // as the selected path of the file.
                    if ("image/jpeg".equals(mimeType) || "image/png".equals(mimeType)) {
                        path = FilePath.getPath(activity, uri1);
                    } else {
                        path = FileUtils.getPath(activity, uri1);
                    }

                    // Logs the resolved path.
                    System.out.println("File Path --" + path);


                    Uri uri = data.getData();
                    // The action type is computed from the content Uri and stored with the file
                    // for the upload.
                    int actionType = Util.checkFileExtension(activity, uri);
                    InputStream inputStream;
                    String fileName = null;
                    String filePath = uri.toString();

                    File file = new File(filePath);

                    try {

                        // The stream is opened before the name lookup and handed to FileDetails
                        // for the upload; it is not closed here.
                        inputStream = activity.getContentResolver().openInputStream(uri);
                        if (filePath.startsWith("content://")) {
                            Cursor cursor = null;
                            try {
                                cursor = activity.getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (filePath.startsWith("file://")) {
                            fileName = file.getName();
                        }

                        // The extension is everything after the last dot. "report.final.pdf" gives
                        // "pdf"; a name with no dot gives dot -1, so the whole name is used.
                        int dot = fileName.lastIndexOf(".");
                        String extension = fileName.substring(dot + 1);

                        // A file is accepted when either its extension or its reported MIME type
                        // is on the allowed lists, so a known MIME type can admit a file whose
                        // name has an unlisted extension.
                        if (Util.isExist(Constants.imageDocFileTypes, extension) || (mimeType != null && Util.isExist(Constants.imageDocMimeTypes, mimeType))) {
                            FileDetails fileDetails = new FileDetails();
                            fileDetails.setFileName(fileName);
                            fileDetails.setFilePath(filePath);
                            fileDetails.setSelectedFilePath(path);
                            fileDetails.setInputStream(inputStream);
                            fileDetails.setActionType(actionType);
                            fileDetails.setMimeType(mimeType);
                            imageDocFileList.add(fileDetails);
                            // The new entry goes at the end of the list, and all rows are redrawn
                            // from it.
                            generateFileList(imageDocFileList, mll_add_image_doc, mAddImageDocUpload);
                        } else {
                            Toast.makeText(activity, "Please choose another file type.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();

                    }
                }

                break;

            case cameraRequestCode:
                if (resultCode == activity.RESULT_OK) {
                    int actionType = Util.checkFileExtension(activity, Uri.parse(cameraImagePath));
                    try {

                        File file = new File(cameraImagePath);
                        InputStream inputStream1 = activity.getContentResolver().openInputStream(Uri.fromFile(file));

                        FileDetails fileDetails = new FileDetails();
                        fileDetails.setFileName(file.getName());
                        fileDetails.setFilePath(Uri.fromFile(file).toString());
                        fileDetails.setSelectedFilePath(file.getAbsolutePath());
                        fileDetails.setInputStream(inputStream1);
                        // Camera captures are always labelled image/jpeg, whatever the file holds.
                        fileDetails.setMimeType("image/jpeg");
                        fileDetails.setActionType(actionType);
                        imageDocFileList.add(fileDetails);
                        generateFileList(imageDocFileList, mll_add_image_doc, mAddImageDocUpload);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }

    }


    //Calling base Details Ws
    private void projectDetailsApiCalling() {
        // Asks for the project's details by user, division and project id from prefs.
        volleyTaskManager = new VolleyTaskManager(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("USR_USER_ID", prefs.getUserID());
        params.put("DIVISION_ID", prefs.getDivisionId());
        params.put("ID", prefs.getProjectId());

        volleyTaskManager.doGeProjectDetails(params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // With a false status or an error, no section is filled and the containers stay as
                // inflated.
                if (response.optBoolean("status")) {
                    ProjectDetailsModel projectDetailsModel = new ProjectDetailsModel();
                    // The boolean is stored as the text "true" or "false".
                    projectDetailsModel.setProject_approval_visible(String.valueOf(response.optBoolean("project_approval_visible")));
                    projectDetailsModel.setProject_title(response.optString("project_title"));
                    projectDetailsModel.setBudget(response.optString("budget"));
                    projectDetailsModel.setDeviation_cost(response.optString("deviation_cost"));
                    projectDetailsModel.setReport_submission_interval(response.optString("report_submission_interval"));
                    projectDetailsModel.setTimeline(response.optString("timeline"));
                    projectDetailsModel.setDuration(response.optString("duration"));
                    projectDetailsModel.setDuration_word(response.optString("duration_word"));
                    projectDetailsModel.setDeviation_time(response.optString("deviation_time"));
                    projectDetailsModel.setDetails_brief(response.optString("details_brief"));
                    projectDetailsModel.setExpenditure(response.optString("expenditure"));
                    projectDetailsModel.setProject_no(response.optString("project_no"));
                    projectDetailsModel.setApproved_date(response.optString("approved_date"));
                    projectDetailsModel.setDeliverables(response.optString("deliverables"));
                    // Activities and monitoring arrive as JSON text; they are kept as strings here
                    // and parsed into arrays when their sections are drawn.
                    projectDetailsModel.setProject_activities(response.optString("project_activities"));
                    projectDetailsModel.setPan(response.optString("pan"));
                    projectDetailsModel.setDeviation(response.optString("deviation"));

                    projectDetailsModel.setMou(response.optString("mou"));
                    projectDetailsModel.setMonitering(response.optString("monitering")); //monitering  LDT_TITLE
                    projectDetailsModel.setClosure(response.optString("closure"));
                    projectDetailsModel.setTrack(response.optString("track"));
                    projectDetailsModel.setAlldocuments(response.optString("alldocuments"));
                    projectDetailsModel.setFund_distribution(response.optString("fund_distribution"));
                    projectDetailsModel.setView_fund_distribution(response.optString("view_fund_distribution"));
                    projectDetailsModel.setMessage(response.optString("message"));


                    setDataInLayout(projectDetailsModel);

                }
            }

            @Override
            public void onError() {

            }
        });
    }

    // Adding data into layout
    private void setDataInLayout(ProjectDetailsModel projectDetailsModel) {
        // Each section builder catches its own parse errors, so bad activity JSON still lets the
        // summary card and the monitoring history appear.
        projectDetails(projectDetailsModel);
        projectActivities(projectDetailsModel);
        projectMonitoring(projectDetailsModel);
    }


    /**
     * Draws one row per activity from the raw project_activities text, showing its ids, cost,
     * dates and timestamps. Rows are appended to whatever the container already holds.
     */
    private void projectActivities(ProjectDetailsModel projectDetailsModel) {
        try {
            // Text that is not a JSON array, for example an empty string, throws JSONException,
            // which is caught below, and no rows are drawn.
            JSONArray projectActivityArray=new JSONArray(projectDetailsModel.getProject_activities());

            if(projectActivityArray.length()>0){
                for(int i=0;i<projectActivityArray.length();i++){
                    final View view = LayoutInflater.from(activity).inflate(R.layout.inflator_project_activites, null);

                    TextView tv_PFD_ID=view.findViewById(R.id.tv_PFD_ID);
                    TextView tv_PFD_PROJECT_ID=view.findViewById(R.id.tv_PFD_PROJECT_ID);
                    TextView tv_PFD_COST=view.findViewById(R.id.tv_PFD_COST);
                    TextView tv_PFD_START_DATE=view.findViewById(R.id.tv_PFD_START_DATE);
                    TextView tv_PFD_END_DATE=view.findViewById(R.id.tv_PFD_END_DATE);
                    TextView tv_PFD_UPD_TS=view.findViewById(R.id.tv_PFD_UPD_TS);
                    TextView tv_PFD_CRT_TS=view.findViewById(R.id.tv_PFD_CRT_TS);
                    tv_PFD_ID.setText(projectActivityArray.getJSONObject(i).optString("PFD_ID"));
                    tv_PFD_PROJECT_ID.setText(projectActivityArray.getJSONObject(i).optString("PFD_PROJECT_ID"));
                    tv_PFD_COST.setText(projectActivityArray.getJSONObject(i).optString("PFD_COST"));
                    tv_PFD_START_DATE.setText(projectActivityArray.getJSONObject(i).optString("PFD_START_DATE"));
                    tv_PFD_END_DATE.setText(projectActivityArray.getJSONObject(i).optString("PFD_END_DATE"));
                    tv_PFD_UPD_TS.setText(projectActivityArray.getJSONObject(i).optString("PFD_UPD_TS"));
                    tv_PFD_CRT_TS.setText(projectActivityArray.getJSONObject(i).optString("PFD_CRT_TS"));
                    ll_project_activities_container.addView(view);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflates a single summary card with title, number, budget, brief, report interval, timeline,
     * expenditure and duration, and appends it to the details container.
     */
    private void projectDetails(ProjectDetailsModel projectDetailsModel) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.inflator_project_details, null);
        TextView tv_project_title=view.findViewById(R.id.tv_project_title);
        TextView tv_project_no=view.findViewById(R.id.tv_project_no);
        TextView tv_project_budget=view.findViewById(R.id.tv_project_budget);
        TextView tv_project_details_in_brief=view.findViewById(R.id.tv_project_details_in_brief);
        TextView tv_project_submission_interval=view.findViewById(R.id.tv_project_submission_interval);
        TextView tv_project_project_expenditure=view.findViewById(R.id.tv_project_project_expenditure);
        TextView tv_project_timeline=view.findViewById(R.id.tv_project_timeline);
        TextView tv_project_duration=view.findViewById(R.id.tv_project_duration);

        tv_project_title.setText(projectDetailsModel.getProject_title());
        tv_project_no.setText(projectDetailsModel.getProject_no());
        tv_project_budget.setText(projectDetailsModel.getBudget());
        tv_project_details_in_brief.setText(projectDetailsModel.getDetails_brief());
        tv_project_submission_interval.setText(projectDetailsModel.getReport_submission_interval());
        tv_project_timeline.setText(projectDetailsModel.getTimeline());
        tv_project_project_expenditure.setText(projectDetailsModel.getExpenditure());
        tv_project_duration.setText(projectDetailsModel.getDuration());

        rl_project_details_container.addView(view);
    }
    /**
     * Redraws the monitoring history from the raw monitering text, one row per entry with its
     * title, submission date and submitter name.
     */
    private void projectMonitoring(ProjectDetailsModel projectDetailsModel) {
        try {

            // Cleared before parsing, so even unparsable text leaves an empty history rather than
            // stale rows.
            ll_project_monitoring_container.removeAllViews();

            JSONArray monitoringArray=new JSONArray(projectDetailsModel.getMonitering());

            if(monitoringArray.length()>0){
                for(int i=0;i<monitoringArray.length();i++){
                    final View view = LayoutInflater.from(activity).inflate(R.layout.inflator_project_monitoring_with_date, null);
                    TextView tv_LDT_TITLE=view.findViewById(R.id.tv_LDT_TITLE);
                    TextView tv_submited_date=view.findViewById(R.id.tv_submited_date);
                    TextView tv_submitted_by=view.findViewById(R.id.tv_submitted_by);
                    tv_LDT_TITLE.setText(monitoringArray.getJSONObject(i).optString("LDT_TITLE"));
                    tv_submited_date.setText(monitoringArray.getJSONObject(i).optString("submited_date"));
                    tv_submitted_by.setText(monitoringArray.getJSONObject(i).optString("created_by_name"));
                    ll_project_monitoring_container.addView(view);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Rebuilds the chosen-file rows in ll_allImageRow. Tapping a name previews it, the delete icon
     * asks before removing it, and the add button is hidden once three or more files are chosen.
     */
    private void generateFileList(final ArrayList<FileDetails> arrayFile, LinearLayout ll_allImageRow, final ImageView addImageView) {

        ll_allImageRow.removeAllViews();

        if (arrayFile != null && arrayFile.size() > 0) {

            for (int i = 0; i < arrayFile.size(); i++) {
                // The index is captured per row so the preview and delete handlers act on the file
                // that row shows.
                final int position = i;

                View view = null;
                view = LayoutInflater.from(activity).inflate(R.layout.view_image, null);

                TextView tv_fileName = view.findViewById(R.id.tv_fileName_monitoring);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);

                // An entry with a null name still gets a row, but with no text and no preview or
                // delete handler.
                if (arrayFile.get(i).getFileName() != null) {
                    tv_fileName.setText(arrayFile.get(i).getFileName() + "");

                    tv_fileName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final Dialog dialog_imgFullview = new Dialog(activity);

                            dialog_imgFullview.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_imgFullview.setContentView(R.layout.dialog_image_fullimage);
                            dialog_imgFullview.show();

                            ImageView imageViewFull = dialog_imgFullview.findViewById(R.id.imageViewFull);

                            String fileName = arrayFile.get(position).getFileName();

                            int dot = fileName.lastIndexOf(".");
                            String fileExtension = fileName.substring(dot + 1);

                            // Only jpg and png, in any letter case, are previewed in the dialog;
                            // "photo.JPG" is shown there, while "photo.jpeg" goes to the external
                            // viewer branch.
                            if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("png")) {

                                AppController.getInstance().displayUniversalImg(arrayFile.get(position).getFilePath(), imageViewFull, R.drawable.no_image);


                            } else {
                                // Other types open in whatever app handles ACTION_VIEW for the
                                // stored Uri; the dialog is dismissed whether or not such an app
                                // exists.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrayFile.get(position).getFilePath()));

                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                    if (dialog_imgFullview.isShowing()) {
                                        dialog_imgFullview.dismiss();
                                    }
                                } else {
                                    Toast.makeText(activity, "Can't view the document.", Toast.LENGTH_LONG).show();

                                    if (dialog_imgFullview.isShowing()) {
                                        dialog_imgFullview.dismiss();
                                    }

                                }


                            }
                        }
                    });


                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialogCallBack alertDialogCallBack = new AlertDialogCallBack() {

                                @Override
                                public void onSubmit() {
                                    // Removal is by index, then all rows are redrawn, so later
                                    // files shift down one position and get new captured indexes.
                                    if (imageDocFileList.size() > 0) {
                                        imageDocFileList.remove(position);
                                        generateFileList(imageDocFileList, mll_add_image_doc, mAddImageDocUpload);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            };

                            Util.showCallBackMessageWithOkCancelCustomButton(activity, "Do you want to delete?", "Ok", "Cancel", alertDialogCallBack);

                        }
                    });
                }
                ll_allImageRow.addView(view);
            }
        }

        // Counts imageDocFileList rather than the arrayFile argument; every call here passes that
        // same list. Three files hide the add button, and deleting one brings it back.
        if (imageDocFileList.size() >= 3) {
            addImageView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Posts every file in imageDocFileList as a multipart request together with the user id and
     * the given monitoring id. On a true status it shows a toast, dismisses the passed dialog and
     * reloads the fragment; otherwise it only shows an error toast.
     */
    public void imageWebServiceCalling(final String monitoringId, final Dialog addMonitorDialog) {

        String userId=prefs.getUserID();
        // Text form fields sent alongside the files.
        HashMap<String,String> doubleValueMap=new HashMap<>();
        doubleValueMap.put("USER_ID",userId);
        doubleValueMap.put("MONITORING_ID",monitoringId);

        volleyTaskManager.doSaveImage(activity, doubleValueMap, "https://portal.example/webservice/monitoring/monitoringImage", imageDocFileList, new MultipartPostCallback() {
            @Override
            public void onMultipartPost(String response) {
                System.out.println("responseStatus--" + response);

                try {

                    // Unparsable reply text lands in the catch below and gets the same error toast
                    // as a false status.
                    JSONObject jsonObject1=new JSONObject(response);
                    if(jsonObject1.optBoolean("status")){
                        Toast.makeText(activity, "Document upload successfully done.", Toast.LENGTH_SHORT).show();
                        addMonitorDialog.dismiss();
                        // Called with true, this detaches and reattaches the fragment, so its view
                        // is rebuilt with fresh data.
                        setUserVisibleHint(true);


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
     * When the fragment becomes visible, detaching and reattaching it destroys its view and
     * creates it again. That reruns onCreateView (details request) and onStart (activity request),
     * so both sections are loaded fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }




    }
    @Override
    public void onResume() {
        // The remaining lifecycle callbacks only log the step, apart from onStart.
        super.onResume();
        System.out.println("@@@===>>> On Resume Call ");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("@@@===>>> On Pause Call ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("@@@===>>> On Stop Call ");
    }

    /**
     * Reloading in onStart redraws the activity rows whenever the fragment starts again, for
     * example after returning from ActivityAddMonitoring.
     */
    @Override
    public void onStart() {
        super.onStart();
        getProjectActivityName();
        System.out.println("@@@===>>> On Start Call ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("@@@===>>> On Destroy Call ");
    }




}

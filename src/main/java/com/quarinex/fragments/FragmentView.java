/*
 * Shows the survey forms saved offline for one project form id and lets the user view, delete or
 * upload each one. onCreateView reads that id from the fragment arguments, binds the views,
 * attaches an AdapterFormList that reports row taps back to this fragment, and fills it from the
 * offline form table. An upload asks for confirmation, posts the stored form, sends its stored
 * images under the server id the post returns, and only then removes the local form and image rows
 * and reloads the list. A filter dialog collects a start date and an end date into fields that
 * reloadForm sends, with the user id, in a date-wise list request whose result only toggles the
 * empty-state view.
 */
package com.quarinex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.activities.ActivityViewForm;
import com.quarinex.adapter.AdapterFormList;
import com.quarinex.db.CrescentSurveyFormWithDataSaveOfflineInTable;
import com.quarinex.db.TableImages;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.form.DataForm;
import com.quarinex.model.form_list.DataFormList;
import com.quarinex.model.form_list.DataFormListMain;
import com.quarinex.model.home.DataHomeValues;
import com.quarinex.model.image.DataImage;
import com.quarinex.model.post.DataPostFormMain;
import com.quarinex.tasks.AsyncTaskFormListDatewise;
import com.quarinex.tasks.AsyncTaskSubmitFormData;
import com.quarinex.tasks.AsynctaskUploadImage;
import com.quarinex.ui.ForestTextView;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is handed to its adapter as the option-menu listener, so the delete, view, upload
 * and edit callbacks at the bottom of the class run on row taps. Instances are built through
 * newInstance, which puts the form id in the arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentView extends Fragment implements View.OnClickListener, InterfaceOnClickOptionMenu {

    private String formname = "";
    private double lat, lng;
    private Prefs prefs;
    /**
     * Each instance holds the values its own newInstance call was given.
     */
    ImageButton ibtn_upload;
    private Util util;
    private Activity activity;
    private TextView tv;
    private ImageView iv_filter, iv_calender, iv_refresh;
    private RecyclerView rv_formlist;
    private RelativeLayout rl_date;
    private TextView tv_no_list;
    private LinearLayoutManager mLayoutManager;
    private AdapterFormList mAdapterFormList;
    /**
     * Formats dates for display as dd/MM/yyyy; the strings sent to the server use a separate
     * yyyy-MM-dd formatter created in each picker callback.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    public TextView tv_fromdate, tv_todate;
    /**
     * Captured once when the fragment object is created and never moved, so both date pickers
     * always open on that day rather than on a date picked earlier.
     */
    Calendar newCalendar = Calendar.getInstance();
    private ArrayList<DataFormList> dataFormList = new ArrayList<>();
    private boolean isFormDataService = false;
    private ForestTextView tv_header;

    private String projectTypeId = "";
    private String projectId = "";
    private String stateId = "";
    private String subProjectId = "";
    private String divisionId = "";
    private String regionId = "";
    private String blockId = "";
    private String panchaitId = "";
    private String villageId = "";
    private String clusterId = "";
    private String projecttype_name = "";
    private String subproject_name = "";
    private String division_name = "";
    private String region_name = "";
    /**
     * Hold yyyy-MM-dd strings, or empty until a picker sets them; they persist across openings of
     * the filter dialog and are what reloadForm sends.
     */
    private String start_date = "";
    private String end_date = "";
    private TextView tv_filteredData;
    private DataFormList formlist;

    private DataHomeValues mDataHomeValues;

    /**
     * Read from the arguments in onCreateView; every list refresh except the one after an image
     * upload reloads rows for this id.
     */
    private String projectFormId = "";
    private String projectName = "";
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;

    /**
     * Only projectFormId goes into the Bundle; the location, form name, upload button and home
     * values are set directly on the new object.
     */
    public static FragmentView newInstance(DataHomeValues dataHomeValues, String projectName_id, double Lat, double Lng, String nameForm, ImageButton btn_upload) {
        FragmentView fragment = new FragmentView();
        Bundle args = new Bundle();
        // The form id travels in the arguments, so a fragment the system recreates lists the same
        // form; the other values are kept in this instance's fields.
        args.putString("projectFormId", projectName_id);
        fragment.setArguments(args);
        fragment.lat = Lat;
        fragment.lng = Lng;
        fragment.formname = nameForm;
        fragment.ibtn_upload = btn_upload;
        fragment.mDataHomeValues = dataHomeValues;
        return fragment;
    }

    /**
     * The order of calls matters: initComponent sets activity and rv_formlist, setAdapter needs
     * rv_formlist, and getFormListDataFromBase needs both activity and the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view, container, false);
        projectFormId = getArguments().getString("projectFormId", "");
        initComponent(view);
        setAdapter();
        getFormListDataFromBase(projectFormId);
        return view;
    }

    /**
     * Binds views and registers this fragment as the click listener for the filter, calendar and
     * refresh icons; the list is laid out vertically by a LinearLayoutManager.
     */
    private void initComponent(View view) {
        activity = getActivity();
        prefs = new Prefs(activity);
        util = new Util();
        rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
        tv_todate = (TextView) view.findViewById(R.id.tv_todate);
        tv_fromdate = (TextView) view.findViewById(R.id.tv_fromdate);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_calender = (ImageView) view.findViewById(R.id.iv_calender);
        iv_filter.setOnClickListener(this);
        iv_calender.setOnClickListener(this);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        tv_no_list = (TextView) view.findViewById(R.id.tv_no_list);
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        rv_formlist = (RecyclerView) view.findViewById(R.id.rv_formlist);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_formlist.setLayoutManager(mLayoutManager);
    }


    /**
     * Replaced on each upload; they hold only the most recent query result and carry nothing
     * between uploads.
     */
    private ArrayList<DataImage> arrImageList;
    private ArrayList<DataForm> arrOfflineFormData;

    /**
     * Sends the stored images for one offline form under the server id returned by the form post.
     * The local form and image rows are removed, and the list refreshed, only after the upload
     * succeeds, or at once when no images are stored for uniqueKey. A failed upload keeps both
     * rows, so the form can be uploaded again.
     */
    private void imageUploadFromDataBase(final Context activity, DataPostFormMain postFormMain, final String uniqueKey, final String projectFormId) {
        arrImageList = new ArrayList<>();
        arrImageList = new TableImages(activity).getImageData(uniqueKey);
        if (arrImageList.size() > 0) {
            AsynctaskUploadImage imageTask = new AsynctaskUploadImage(activity,
                    postFormMain.getResult().getId(), arrImageList, new InterfaceWebserviceCallback<DataFormListMain>() {
                @Override
                public void webServiceDataRetrieveSuccess(DataFormListMain dataForm) {
                    // A status that is null or false counts as a failure and shows the retry
                    // message, so no local row is deleted.
                    if (!Boolean.TRUE.equals(dataForm.getStatus())) {
                        webServiceDataRetrieveFailed();
                    } else if (new CrescentSurveyFormWithDataSaveOfflineInTable(activity).deleteTableData(uniqueKey)
                            && new TableImages(activity).deleteTableData(uniqueKey)) {
                        Toast.makeText(activity, "Form Data Upload Successfully Done!", Toast.LENGTH_SHORT).show();
                        getFormListDataFromBase(projectFormId);
                    }
                }

                @Override
                public void webServiceDataRetrieveFailed() {
                    Util.showMessageWithOk(activity, "Images could not be uploaded. Please try again.");
                }
            });
            imageTask.execute();
        } else if (new CrescentSurveyFormWithDataSaveOfflineInTable(activity).deleteTableData(uniqueKey)) {
            Toast.makeText(activity, "Form Data Upload Successfully Done!", Toast.LENGTH_SHORT).show();
            getFormListDataFromBase(projectFormId);
        }
    }

    /**
     * Loads every offline form stored for formId and passes them to the adapter. With at least one
     * row the list is shown; with none, a dialog the user must acknowledge appears, and the
     * empty-state text replaces the list only when Ok is tapped.
     */
    private void getFormListDataFromBase(String formId) {
        ArrayList<DataForm> arrFormList = new ArrayList<>();
        arrFormList = new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getFormDataAll(formId);
        if (arrFormList.size() > 0) {
            tv_no_list.setVisibility(View.GONE);
            rv_formlist.setVisibility(View.VISIBLE);
            mAdapterFormList.AddArray(arrFormList);
        } else {
            // setCancelable(false) means back or an outside tap cannot close the alert, so the
            // visibility switch in the Ok handler is reached only through that button.
            new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name)).setMessage("No offline data list found!").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tv_no_list.setVisibility(View.VISIBLE);
                    rv_formlist.setVisibility(View.GONE);
                }
            }).show();
        }
    }

    /**
     * The adapter is given this fragment as its second argument, which is how row actions reach
     * onClickDelete, onClickView, onClickUpload and onClickEdit.
     */
    private void setAdapter() {
        mAdapterFormList = new AdapterFormList(getActivity(), FragmentView.this);
        rv_formlist.setAdapter(mAdapterFormList);
    }

    /**
     * Only the filter icon has a case, so taps on the calendar and refresh icons pass through the
     * switch with no effect.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.iv_filter:

                // Builds a fresh filter dialog on each tap; the selected dates live in fragment
                // fields rather than in the dialog, so they outlive it.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filter_layout);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final TextView startDate = (TextView) dialog.findViewById(R.id.startDate);
                final TextView endDate = (TextView) dialog.findViewById(R.id.endDate);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                startDate.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(View view) {
                        // The start-date field opens the picker stored in toDatePickerDialog; its
                        // result fills the dialog field, the tv_todate label and start_date.
                        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint("SimpleDateFormat")
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                // monthOfYear is zero-based, as Calendar expects, so month index 2
                                // comes out as 03 in both the dd/MM/yyyy text and the yyyy-MM-dd
                                // value.
                                newDate.set(year, monthOfYear, dayOfMonth);
                                // Makes the date bar visible the first time a start date is
                                // picked; picking only an end date leaves it hidden.
                                rl_date.setVisibility(View.VISIBLE);
                                startDate.setText(dateFormatter.format(newDate.getTime()));
                                tv_todate.setText("To Date: " + dateFormatter.format(newDate.getTime()).toString());
                                start_date = sdf.format(newDate.getTime());
                            }
                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                                newCalendar.get(Calendar.DAY_OF_MONTH));
                        toDatePickerDialog.show();
                    }
                });
                endDate.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(View view) {
                        // The end-date field mirrors the start-date one but writes to
                        // fromDatePickerDialog, the tv_fromdate label and end_date.
                        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

                            @SuppressLint("SimpleDateFormat")
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                newDate.set(year, monthOfYear, dayOfMonth);
                                endDate.setText(dateFormatter.format(newDate.getTime()));
                                tv_fromdate.setText("Form Date: " + dateFormatter.format(newDate.getTime()).toString());
                                end_date = sdf.format(newDate.getTime());
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                                newCalendar.get(Calendar.DAY_OF_MONTH));
                        fromDatePickerDialog.show();
                    }
                });
                // The dialog cannot be dismissed with back or an outside tap, so it closes only
                // through the submit or cancel button.
                dialog.setCancelable(false);
                dialog.show();
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the request starts, and reloadForm reads
                        // start_date and end_date as they stand, including an empty string for a
                        // date never picked.
                        dialog.dismiss();
                        reloadForm();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; dates already picked stay in start_date
                        // and end_date and are sent on the next submit.
                        dialog.cancel();

                    }
                });

                break;

        }
    }

    /**
     * Asks the server for the date-wise form list using the filter ids and dates held at this
     * moment. Only the empty-state view is toggled by the result; the adapter rows stay the same.
     * Without connectivity no request is sent; then, or when the request fails, a message is
     * shown.
     */
    public void reloadForm() {

        // The request carries the project form id, the location filter ids, both dates and the
        // user id from Prefs.
        if (Util.checkConnectivity(activity)) {
            AsyncTaskFormListDatewise data = new AsyncTaskFormListDatewise(activity, projectFormId, stateId, divisionId, blockId, panchaitId, villageId, clusterId, start_date, end_date, prefs.getUserID(), new InterfaceWebserviceCallback<DataFormListMain>() {
                @Override
                public void webServiceDataRetrieveSuccess(DataFormListMain dataFormListMain) {
                    // A null details list is treated like an empty one, so either shows the
                    // empty-state text.
                    if (dataFormListMain.getDetails() != null && dataFormListMain.getDetails().size() > 0) {
                        tv_no_list.setVisibility(View.GONE);
                        rv_formlist.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_list.setVisibility(View.VISIBLE);
                        rv_formlist.setVisibility(View.GONE);
                    }
                }

                @Override
                public void webServiceDataRetrieveFailed() {
                    Util.showMessageWithOk(activity, "Error in network connection");
                }
            });
            data.execute();
        } else {
            Util.showMessageWithOk(activity, activity.getString(R.string.no_internet));
        }
    }

    /**
     * After confirmation the form row is deleted first and the image rows only if that succeeds;
     * the refresh and toast need both deletes to return true. The position argument is not used.
     */
    @Override
    public void onClickDelete(final String form_unnique_id, int postion) {
        Util.showCallBackMessageWithOkCancel(activity, "Do you want to delete your form?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                // If this delete leaves no rows for the form id, the refresh shows the "No offline
                // data list found!" alert.
                if (new CrescentSurveyFormWithDataSaveOfflineInTable(activity).deleteTableData(form_unnique_id)) {
                    if (new TableImages(activity).deleteTableData(form_unnique_id)) {
                        getFormListDataFromBase(projectFormId);
                        Toast.makeText(activity, "Successfully Delete", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Passes the row's id to ActivityViewForm under the key FORM_ID; nothing in this fragment
     * changes.
     */
    @Override
    public void onClickView(String formId, int postion) {
        Intent intent = new Intent(activity, ActivityViewForm.class);
        intent.putExtra("FORM_ID", formId);
        startActivity(intent);
    }

    /**
     * The position is ignored; the upload is identified by the row's unique key alone.
     */
    @Override
    public void onClickUpload(final String formId, int position) {
        offLinePostSingleSurveyFormData(activity, formId);
    }

    /**
     * Uploads one offline form after the user confirms. The order is: post the form data, upload
     * its images under the server id the post returns, and then delete the local rows. A post the
     * server does not accept keeps the form stored.
     */
    public void offLinePostSingleSurveyFormData(final Activity _activity, final String uniqueKey) {
        Util.showCallBackMessageWithOkCancel(_activity, "Do you want to upload your form?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                arrOfflineFormData = new ArrayList<>();
                arrOfflineFormData = new CrescentSurveyFormWithDataSaveOfflineInTable(_activity).getSingleUploadFormData(uniqueKey);
                // No stored row for the key means nothing is sent; the list is reloaded and a
                // message is shown instead.
                if (arrOfflineFormData.size() > 0) {
                    if (Util.checkConnectivity(_activity)) {
                        // When the table returns more than one row for the key, only the last row
                        // is posted.
                        final DataForm dataForm = arrOfflineFormData.get(arrOfflineFormData.size() - 1);
                        // The stored latitude and longitude strings must parse as numbers;
                        // Double.parseDouble throws before any request is made if they do not.
                        AsyncTaskSubmitFormData taskSubmitFormData =
                                new AsyncTaskSubmitFormData(_activity, dataForm.projectId, dataForm.getProjectFormId(),
                                        dataForm.getRegionId(), dataForm.divisionId, dataForm.subDistrictId
                                        , dataForm.villageId, dataForm.governateId, dataForm.userId,
                                        Double.parseDouble(dataForm.getLatitude()), Double.parseDouble(dataForm.getLongitude()),
                                        dataForm.getFormData(), dataForm.getMapData(), new InterfaceWebserviceCallback<DataPostFormMain>() {

                                    @Override
                                    public void webServiceDataRetrieveSuccess(DataPostFormMain postFormMain) {
                                        if (Boolean.TRUE.equals(postFormMain.getResult().getStatus())) {
                                            // The fragment's activity field is used here rather
                                            // than _activity. The image step reloads the list for
                                            // the form's own projectFormId.
                                            imageUploadFromDataBase(activity, postFormMain, uniqueKey, dataForm.getProjectFormId());
                                        } else {
                                            // A response whose result status is null or false goes
                                            // to the same failure message as a network error, and
                                            // the form stays stored.
                                            webServiceDataRetrieveFailed();
                                        }
                                    }

                                    @Override
                                    public void webServiceDataRetrieveFailed() {
                                        // Uses the fragment's activity field, so the message is
                                        // shown in whatever activity the fragment was attached to.
                                        Util.showMessageWithOk(activity, "Error in network connection");
                                    }
                                });
                        taskSubmitFormData.execute();
                    } else {
                        Util.showMessageWithOk(_activity, "No network connection");
                    }
                } else {
                    // Reloads the list for this fragment's form id before telling the user there
                    // is nothing to upload.
                    getFormListDataFromBase(projectFormId);
                    Util.showMessageWithOk(_activity, "Data Not Available For Upload");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Edit taps from the adapter do nothing here.
     */
    @Override
    public void onClickEdit(final String id, int pos) {

    }
}

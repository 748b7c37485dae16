/*
 * Shows the monitoring records saved on the device in a list and lets the user delete one or
 * upload it to the server. The list is rebuilt from CrescentMonitoringDataTable when the view is
 * created and again after a successful delete or upload, so the table, not the adapter, decides
 * what is shown. Upload is a two-step chain. submitMonitoringDataInOffline posts the form fields.
 * Only when the server returns status true does imageWebServiceCalling send the attached files
 * with the returned id, and it deletes the local row when that second call also succeeds (at once
 * when there are no files). The adapter calls back into this fragment through
 * InterfaceOnClickOptionMenu, passing the record key.
 */
package com.quarinex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.adapter.AdapterOfflineMonitoringList;
import com.quarinex.db.CrescentMonitoringDataTable;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.CrescentMonitoringModel;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OfflineMonitoringListFragment extends Fragment implements InterfaceOnClickOptionMenu {

    Prefs prefs;
    private Activity activity;
    /**
     * Holds the full records last read from the table; onClickUpload overwrites it with the
     * single-key lookup result, so its contents depend on which path ran last.
     */
    private ArrayList<CrescentMonitoringModel> monitoringArrayList;
    RecyclerView rv_projects;
    /**
     * Created in submitMonitoringDataInOffline and reused by imageWebServiceCalling, so the image
     * upload can only run after the form post has set it.
     */
    VolleyTaskManager mVolleyTaskManager;
    LinearLayoutManager mLayoutManager;

    public OfflineMonitoringListFragment()
    {
        // Do Nothing
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_motitoring_list, container, false);

        // initializeViews must run first because it sets activity and the RecyclerView's layout
        // manager, which the database read and adapter binding below depend on.
        initializeViews(view);
        getOfflineMonitoringDataFromDataBase();

        return view;
    }

    /**
     * Reads every saved monitoring record and binds a fresh adapter holding trimmed copies that
     * carry only the fields a list row shows: key, activity name, progress, date, remarks and
     * beneficiary type. The full records stay in monitoringArrayList. Called on creation and after
     * each delete or upload so the list follows the table.
     */
    private void getOfflineMonitoringDataFromDataBase()
    {
        CrescentMonitoringDataTable crescentMonitoringDataTable = new CrescentMonitoringDataTable(activity);
        monitoringArrayList =  crescentMonitoringDataTable.getMonitoringDataAll();

        // On a null or empty result the list is emptied and a toast is shown.
        if(monitoringArrayList!=null && monitoringArrayList.size()>0)
        {
            ArrayList<CrescentMonitoringModel> arrayAllOfflineMonitoringData = new ArrayList<>();
            for(int i=0;i<monitoringArrayList.size();i++)
            {
                CrescentMonitoringModel monitoringModel = new CrescentMonitoringModel();
                monitoringModel.setUniqueKeyMonitoring(monitoringArrayList.get(i).getUniqueKeyMonitoring());
                monitoringModel.setProjectActivityName(monitoringArrayList.get(i).getProjectActivityName());
                monitoringModel.setmProgress(monitoringArrayList.get(i).getmProgress());
                monitoringModel.setmDate(monitoringArrayList.get(i).getmDate());
                monitoringModel.setRemarks(monitoringArrayList.get(i).getRemarks());
                monitoringModel.setTypeOfBeneficiryName(monitoringArrayList.get(i).getTypeOfBeneficiryName());
                arrayAllOfflineMonitoringData.add(monitoringModel);
            }
            // The fragment passes itself as the click listener, so row actions arrive in the
            // onClick methods below.
            AdapterOfflineMonitoringList adapterOfflineMonitoringList = new AdapterOfflineMonitoringList(activity,this);
            adapterOfflineMonitoringList.AddArray(arrayAllOfflineMonitoringData);
            rv_projects.setAdapter(adapterOfflineMonitoringList);
        }
        else
            {
            rv_projects.setAdapter(null);
            Toast.makeText(activity, "Offline Monitoring List Not Available!", Toast.LENGTH_LONG).show();
        }


    }


    private void initializeViews(View view) {
        // Cached once at view creation so the database helpers, toasts and dialogs below all use
        // this one context.
        activity = getActivity();
        prefs = new Prefs(activity);
        monitoringArrayList = new ArrayList<>();

        rv_projects = (RecyclerView) view.findViewById(R.id.rv_projects_offline_monitoring);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_projects.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // changes do not force it to remeasure itself.
        rv_projects.setHasFixedSize(true);
    }

    @Override
    public void onClickEdit(String activity_code, int adapterview_id) {

    }

    /**
     * Asks for OK/Cancel confirmation, then deletes the record whose key the adapter passed. The
     * list is reloaded only when the table reports the delete succeeded, and Cancel does nothing.
     */
    @Override
    public void onClickDelete(final String form_id, int adapterview_id) {

        AlertDialogCallBack alertDialogCallBack = new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                CrescentMonitoringDataTable crescentMonitoringDataTable = new CrescentMonitoringDataTable(activity);
                boolean status = crescentMonitoringDataTable.deleteMonitoringTableData(form_id);
                if(status)
                {
                    getOfflineMonitoringDataFromDataBase();
                    Toast.makeText(activity, "Successfully Delete", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onCancel() {

            }
        };
        String title = "Do you want to delete your survey form?";
        Util.showCallBackMessageWithOkCancel(activity, title, alertDialogCallBack);


    }

    @Override
    public void onClickView(String activity_code, int adapterview_id) {

    }

    /**
     * Asks for Yes/No confirmation, then loads the saved record for the given key and starts the
     * two-step upload with it; if no record is found nothing is sent.
     */
    @Override
    public void onClickUpload(final String form_uniqueKey, int adapterview_id) {

        AlertDialogCallBack alertDialogCallBack = new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                // Replaces the list with the lookup result; only index 0 is uploaded, so any
                // further matches for the same key are ignored.
                monitoringArrayList = new ArrayList<>();
                CrescentMonitoringDataTable crescentMonitoringDataTable = new CrescentMonitoringDataTable(activity);
                monitoringArrayList =  crescentMonitoringDataTable.getMonitoringDataByUniqKey(form_uniqueKey);

                if(monitoringArrayList!=null && monitoringArrayList.size()>0)
                {
                    submitMonitoringDataInOffline(monitoringArrayList.get(0),form_uniqueKey);
                }

            }
            @Override
            public void onCancel() {
            }
        };
        String title = "Do you want to upload survey data?";
        Util.showCallBackMessageWithYesNo(activity, title, alertDialogCallBack);


    }


    /**
     * Posts the record's form fields as one request; the record and key are final so the response
     * callback can hand them on to the image upload.
     */
    private void submitMonitoringDataInOffline(final CrescentMonitoringModel crescentMonitoringModel, final  String uniqueKey) {
        mVolleyTaskManager =new VolleyTaskManager(activity);
        // Keys are the field names the request sends; values come straight from the saved record.
        HashMap map = new HashMap<>();
        map.put("TITLE",crescentMonitoringModel.getMonitoringTitle());
        map.put("PROJECT_ID",crescentMonitoringModel.getmProjectId());
        map.put("PROJECT_ACTIVITY",crescentMonitoringModel.getProjectActivityId());
        map.put("REMARKS",crescentMonitoringModel.getRemarks());
        map.put("USER_ID",crescentMonitoringModel.getUserId());
        map.put("DIVISION_ID",crescentMonitoringModel.getmDivisionId());
        map.put("DESCRIPTION",crescentMonitoringModel.getProjectDescription());
        map.put("NO_JOB_CREATED",crescentMonitoringModel.getNumberOfJobCreated());
        map.put("BENE_TYPE",crescentMonitoringModel.getTypeOfBeneficiryId());
        map.put("BENE_NO",crescentMonitoringModel.getNumberOfBeneficiry());
        map.put("PROGRESS",crescentMonitoringModel.getmProgress());
        map.put("LAT",crescentMonitoringModel.getmLat());
        map.put("LONG",crescentMonitoringModel.getmLong());
        // Logs the request body as JSON to standard output.
        System.out.println("monitoring Request : " + new JSONObject(map));
        mVolleyTaskManager.dopostMonitoringdata(map, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // optBoolean returns false when status is missing or not a boolean, so a malformed
                // reply takes the failure branch and shows its message, which is empty if absent.
                boolean status = result.optBoolean("status");
                if (status) {
                    Toast.makeText(activity, result.optString("message"), Toast.LENGTH_SHORT).show();
                    // The server's id for the new monitoring row is sent as MONITORING_ID so the
                    // uploaded files are linked to it.
                    String insertedId = result.optString("id");
                    imageWebServiceCalling(insertedId,crescentMonitoringModel,uniqueKey);

                } else {
                    Toast.makeText(activity, result.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
            }
        });

    }


    /**
     * Copies each saved attachment description into a FileDetails and sends them all in one
     * multipart request with the user and monitoring ids. When the record has no attachments no
     * request is made and the local row is deleted at once.
     */
    private void imageWebServiceCalling(String insertId, final CrescentMonitoringModel crescentMonitoringModel, final String uniqueKey) {
        String URL = "https://kyc.example/webservice/monitoring/monitoringImage";
        ArrayList<Bitmap> attachedFiles = new ArrayList<>();
        ArrayList<FileDetails> arrayMultipartData = new ArrayList<>();
        ArrayList<FileDetailsTemp> arrayImageDocume =crescentMonitoringModel.getSurveyImageDoc();
        if(arrayImageDocume != null && arrayImageDocume.size()>0) {
            for (int i = 0; i < arrayImageDocume.size(); i++) {
                FileDetails fileDetails = new FileDetails();
                fileDetails.setFileName(arrayImageDocume.get(i).getFileName());
                fileDetails.setFilePath(arrayImageDocume.get(i).getFilePath());
                fileDetails.setSelectedFilePath(arrayImageDocume.get(i).getSelectedFilePath());
                fileDetails.setActionType(arrayImageDocume.get(i).getActionType());
                fileDetails.setMimeType(arrayImageDocume.get(i).getMimeType());
                arrayMultipartData.add(fileDetails);

            }

            HashMap<String, String> params = new HashMap<>();
            params.put("USER_ID", crescentMonitoringModel.getUserId());
            params.put("MONITORING_ID", insertId);

            // Uses the VolleyTaskManager created in submitMonitoringDataInOffline.
            mVolleyTaskManager.doSaveImage(activity, params, URL, arrayMultipartData, new MultipartPostCallback() {
                @Override
                public void onMultipartPost(String responseStatus) {
                    System.out.println("responseStatus--" + responseStatus);

                    try {
                        // The callback receives the raw response text. Text that is not valid JSON
                        // throws and lands in the catch, which shows the same error toast as a
                        // false status.
                        JSONObject object = new JSONObject(responseStatus);
                        boolean status = object.optBoolean("status");
                        if (status) {

                            // Remove the local copy once the upload has been accepted
                            CrescentMonitoringDataTable crescentMonitoringDataTable = new CrescentMonitoringDataTable(activity);
                            boolean monOfflineStatus = crescentMonitoringDataTable.deleteMonitoringTableData(uniqueKey);
                            // The list is reloaded only when the local delete succeeds; otherwise
                            // the row stays visible even though the server accepted the upload.
                            if(monOfflineStatus) {
                                Toast.makeText(activity, "Document upload successfully done.", Toast.LENGTH_SHORT).show();
                                getOfflineMonitoringDataFromDataBase();
                            }
                        } else {
                            Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                    }


                }
            });

        } else if (new CrescentMonitoringDataTable(activity).deleteMonitoringTableData(uniqueKey)) {
            getOfflineMonitoringDataFromDataBase();
        }
    }

}

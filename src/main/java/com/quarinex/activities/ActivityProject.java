/*
 * Lets the user pick a project and then one of that project's survey forms before opening
 * ActivityAddView. When online, onCreate runs a fixed chain: fetchProjects caches the project
 * list, fetchForms caches every form, then populateProjects fills the picker from the project
 * table. Each step moves on even after an error, so the picker is built from whatever the tables
 * hold. Choosing a project filters the cached forms by project id into formList. Picker positions
 * index projectList and formList directly, so each list and its shown names must stay in the same
 * order.
 */
package com.quarinex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.quarinex.R;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.RtagTableProjectName;
import com.quarinex.db.surveyFormTableCrescent;
import com.quarinex.model.ProjectName;
import com.quarinex.model.SurveyForm;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a project and one of its survey forms, then opens ActivityAddView to add a survey or to
 * view the saved ones. Projects and forms are cached in their tables when online, and the pickers
 * are always filled from those tables, so they also work offline.
 */
public class ActivityProject extends ActivityBase {

    private DropDownViewForXML dropDown_project, dropDown_survey_form;
    private Button btn_add_form, btn_view_saved_form;
    private Prefs mPrefs;
    private VolleyTaskManager mVolleyTaskManager;
    /**
     * Rebuilt from the table by populateProjects; picker position i maps to element i here.
     */
    private ArrayList<ProjectName> projectList = new ArrayList<>();
    /**
     * Holds only the chosen project's forms, in the order the form picker shows them.
     */
    private ArrayList<SurveyForm> formList = new ArrayList<>();
    /**
     * Stays null until a project is picked; openForm refuses to go on while it is null.
     */
    private ProjectName selectedProject;
    /**
     * Reset to null whenever the project changes, so a form from another project can never be
     * sent.
     */
    private SurveyForm selectedForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project);
        tv_header_view.setText("Survey Form");
        mPrefs = new Prefs(this);
        mVolleyTaskManager = new VolleyTaskManager(this);
        initViews();
        // Offline, both fetches are skipped and the picker shows the projects cached by an earlier
        // online visit.
        if (Util.checkConnectivity(this)) {
            fetchProjects();
        } else {
            populateProjects();
        }
    }

    private void initViews() {
        dropDown_project = (DropDownViewForXML) findViewById(R.id.dropDown_project);
        dropDown_survey_form = (DropDownViewForXML) findViewById(R.id.dropDown_survey_form);
        btn_add_form = (Button) findViewById(R.id.btn_add_form);
        btn_view_saved_form = (Button) findViewById(R.id.btn_view_saved_form);
        // The form picker stays disabled until a project with at least one cached form is chosen;
        // populateForms enables it.
        dropDown_survey_form.setEnabled(false);

        dropDown_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the names array that populateProjects built from projectList,
                // so both keep one order.
                selectedProject = projectList.get(position);
                populateForms();
            }
        });
        dropDown_survey_form.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedForm = formList.get(position);
            }
        });
        btn_add_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm(true);
            }
        });
        btn_view_saved_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm(false);
            }
        });
    }

    /**
     * Caches the user's projects, then goes on to the forms whatever the reply.
     */
    private void fetchProjects() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", mPrefs.getUserID());
        mVolleyTaskManager.doGetProjectNameList(params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray details = response.optJSONArray("details");
                // The table is written only when status is true and a details array is present;
                // otherwise it is left as it was.
                if (response.optBoolean("status") && details != null) {
                    ArrayList<ProjectName> projects = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        ProjectName project = new ProjectName();
                        project.setProjectId(details.optJSONObject(i).optString("id"));
                        project.setProjectName(details.optJSONObject(i).optString("name"));
                        projects.add(project);
                    }
                    new RtagTableProjectName(ActivityProject.this).insertAllProjectName(projects);
                }
                // Called on both success and error, so the chain always reaches populateProjects.
                fetchForms();
            }

            @Override
            public void onError() {
                fetchForms();
            }
        });
    }

    /**
     * Caches the survey forms of all the user's projects, then fills the project picker.
     */
    private void fetchForms() {
        // One request fetches the forms of all the user's projects; populateForms later splits
        // them by project.
        mVolleyTaskManager.doGetSurveyFormList(mPrefs.getUserID(), true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray details = response.optJSONArray("details");
                if (response.optBoolean("status") && details != null) {
                    ArrayList<SurveyForm> forms = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        SurveyForm form = new SurveyForm();
                        form.setSformId(details.optJSONObject(i).optString("id"));
                        form.setSformName(details.optJSONObject(i).optString("name"));
                        // project_id is the value populateForms matches against the selected
                        // project's id.
                        form.setSformProjectId(details.optJSONObject(i).optString("project_id"));
                        forms.add(form);
                    }
                    new surveyFormTableCrescent(ActivityProject.this).insertAllSurveyForm(forms);
                }
                populateProjects();
            }

            @Override
            public void onError() {
                populateProjects();
            }
        });
    }

    private void populateProjects() {
        projectList = new RtagTableProjectName(this).getProjectList();
        // Returns before setItems, so with an empty table the picker keeps whatever items it had.
        if (projectList.isEmpty()) {
            Util.showMessageWithOk(this, "No project found");
            return;
        }
        String[] names = new String[projectList.size()];
        for (int i = 0; i < projectList.size(); i++) {
            names[i] = projectList.get(i).getProjectName();
        }
        dropDown_project.setItems(names);
    }

    /**
     * Fills the form picker with the cached forms of the chosen project.
     */
    private void populateForms() {
        // A new project invalidates the old form choice, so both the selection and the shown text
        // are reset.
        selectedForm = null;
        dropDown_survey_form.setText("");
        formList = new ArrayList<>();
        for (SurveyForm form : new surveyFormTableCrescent(this).getSurveyForm()) {
            // Reads the whole form table on each pick and keeps the forms whose project id equals
            // the chosen one. For example, forms for projects 7, 9 and 7, with project 7 chosen,
            // give two entries.
            if (form.getSformProjectId().equals(selectedProject.getProjectId())) {
                formList.add(form);
            }
        }
        String[] names = new String[formList.size()];
        for (int i = 0; i < formList.size(); i++) {
            names[i] = formList.get(i).getSformName();
        }
        dropDown_survey_form.setItems(names);
        // Disabled when the filter leaves nothing, so the empty picker cannot be opened.
        dropDown_survey_form.setEnabled(!formList.isEmpty());
        if (formList.isEmpty()) {
            Util.showMessageWithOk(this, "No survey form found for this project");
        }
    }

    /**
     * Opens the chosen form in add mode or on its saved list.
     */
    private void openForm(boolean isFromAdd) {
        if (selectedProject == null) {
            Util.showMessageWithOk(this, "Please select a project");
        } else if (selectedForm == null) {
            Util.showMessageWithOk(this, "Please select a survey form");
        } else {
            // Starts without a boundary left over from an earlier form.
            Util.saveMultiPolygonArray(this, new ArrayList<>());
            // The form's id and name travel with the project id. isFromAdd true opens a new
            // survey; false opens the saved list.
            Intent intent = new Intent(this, ActivityAddView.class);
            intent.putExtra("PROJECT_ID", selectedProject.getProjectId());
            intent.putExtra("PROJECT_FORM_ID", selectedForm.getSformId());
            intent.putExtra("FORM_NAME", selectedForm.getSformName());
            intent.putExtra("isFromAdd", isFromAdd);
            startActivity(intent);
        }
    }
}

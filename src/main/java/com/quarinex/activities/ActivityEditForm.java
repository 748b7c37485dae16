/*
 * Opens a saved survey form from the local table by its unique id. It fills the location
 * drop-downs from the stored row and rebuilds the dynamic fields from the stored serialized form
 * definition. On save, getData walks the built view tree and turns each tagged widget into a flat
 * entry, processData merges those entries into one per checkbox, radio or dropdown key, and
 * startValidation checks required fields, e-mail values and emptiness before asking to upload. The
 * save steps share state through fields: the raw list, the merged arrTemp, arrValidationMsg and
 * the validation flags on the DataFields of dataGetFormView, so the steps must run in that order.
 * The map action loads the stored map shapes for the same form and passes them to ActivityMapView.
 */
package com.quarinex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.custom.DropDownViewForXML_New;
import com.quarinex.db.CrescentSurveyFormWithDataSaveOfflineInTable;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.form.DataFields;
import com.quarinex.model.form.DataForm;
import com.quarinex.model.form.DataModelForDynamicView;
import com.quarinex.model.image.DataImage;
import com.quarinex.model.post.DataPostFormMain;
import com.quarinex.model.view.DataGetFormView;
import com.quarinex.tasks.AsyncTaskEditFormSubmit;
import com.quarinex.ui.DynamicViewEditUI;
import com.quarinex.utility.Enum.TextType;
import com.quarinex.utility.Enum.ViewType;
import com.quarinex.utility.ObjectSerializer;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on ActivityBase for setContentLayout, tv_header_view and mActivity. The activity is its
 * own click listener, and onClick handles only R.id.btn_save.
 */
public class ActivityEditForm extends ActivityBase implements View.OnClickListener {

    private String projectTypeId="",projectId="",subProjectId="",divisionId="",regionId="",form_id="",userId="";
    /**
     * Container for the dynamic field views: buildView adds to it, and getData starts its walk
     * from it.
     */
    private LinearLayout lin_customview;
    private Button btn_save;
    private ArrayList<DataImage> arrImageList;
    /**
     * Raw entries, one per tagged widget found by getData; a new list is created on every save
     * click before getData appends to it.
     */
    private ArrayList<DataModelForDynamicView>arrDataModelForDynamicViews;
    /**
     * getData and the validation methods read the DataFields of this field and their validation
     * flags. init gives it a new empty instance, and getResponse or startParsing replace it.
     */
    private DataGetFormView dataGetFormView;
    /**
     * Merged entries built by processData from the raw list; the validation and presence checks
     * read only this list.
     */
    private ArrayList<DataModelForDynamicView>arrTemp;
    /**
     * Messages collected by getValidation, one per failed check in field order; startValidation
     * shows only the first.
     */
    private ArrayList<String> arrValidationMsg;
    private Activity activity;
    private Prefs mPrefs;
    ArrayList<DataForm>dataForms;

    /**
     * Key for every table read in this screen: the location row, the serialized form and the map
     * data. getBundle overwrites it with the FORM_UNIQUE_ID extra, which is null when the extra is
     * absent.
     */
    private String form_unicque_id="";
    DropDownViewForXML_New dropDown_region;
    DropDownViewForXML_New dropDown_division;
    DropDownViewForXML_New dropDown_sub_division;
    DropDownViewForXML_New dropDown_panchayat;
    DropDownViewForXML_New dropDown_village;
    DropDownViewForXML_New dropDown_farmerName;
    DropDownViewForXML_New dropDown_governate;
    /**
     * Refilled from the table by getMapDataFromDataBase each time the map is opened.
     */
    ArrayList<CrescentMarkerListArrayWithType> multiPolyLinePolygonListArray =new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_form_edit);
        // getBundle must run first because setDropDownData and getResponse both query by
        // form_unicque_id. init must run before setDropDownData because it sets activity and binds
        // the drop-down views that method writes to.
        getBundle();
        init();
        setDropDownData();
        getResponse();
    }
    private void setDropDownData(){
        // Only the first returned row is used, so the query must return at least one row for this
        // id; get(0) on an empty list throws IndexOutOfBoundsException.
        dataForms=new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getFormDataByUniqueId(form_unicque_id);
        dropDown_region.setText(dataForms.get(0).getRegionName());
        dropDown_village.setText(dataForms.get(0).getVillageName());
        dropDown_division.setText(dataForms.get(0).getDivisionName());
        dropDown_sub_division.setText(dataForms.get(0).getSubDistrictName());
        dropDown_governate.setText(dataForms.get(0).getGovernateName());
    }
    private void getBundle(){
        form_unicque_id=getIntent().getStringExtra("FORM_UNIQUE_ID");
    }

    private void init(){
        tv_header_view.setText("Edit Survey Form");
        // activity is assigned here, so nothing that reads it may run before init.
        activity = this;
        mPrefs=new Prefs(activity);
        dataGetFormView=new DataGetFormView();
        arrImageList=new ArrayList<>();
        lin_customview=findViewById(R.id.lin_customview);
        btn_save=findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        dropDown_region=findViewById(R.id.dropDown_region);
        dropDown_division=findViewById(R.id.dropDown_division);
        dropDown_sub_division=findViewById(R.id.dropDown_sub_division);
        dropDown_panchayat=findViewById(R.id.dropDown_panchayat);
        dropDown_village=findViewById(R.id.dropDown_village);
        dropDown_governate=findViewById(R.id.dropDown_governate);
    }

    /**
     * Public with a single View parameter, which is the signature a layout onClick attribute
     * needs. It reloads the shapes first so the extras carry the current table contents, then
     * passes them together with the survey key and true under EDIT_FORM_ACTIVITY.
     */
    public void onEditViewMapData(View view){
        getMapDataFromDataBase();
        Intent intent = new Intent(mActivity, ActivityMapView.class);
        intent.putExtra("MAP_DATA_GET", multiPolyLinePolygonListArray);
        intent.putExtra("SURVEY_FORM_UNQ_KEY", form_unicque_id);
        intent.putExtra("EDIT_FORM_ACTIVITY", true);
        startActivity(intent);
    }
    /**
     * Reads the stored serialized form for this id, turns it back into a DataGetFormView with
     * ObjectSerializer and builds its views. On IOException or ClassNotFoundException the trace is
     * printed and no dynamic field is built, which leaves lin_customview empty.
     */
    private void getResponse(){
        try {
            // The cast throws ClassCastException if the stored object is of another type.
            dataGetFormView = (DataGetFormView) ObjectSerializer.deserialize(new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getSingleFormData(form_unicque_id));
            buildView(dataGetFormView);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void getMapDataFromDataBase(){
        // Replaces the list rather than appending to it, so repeated openings do not pile up
        // shapes.
        multiPolyLinePolygonListArray=new CrescentSurveyFormWithDataSaveOfflineInTable(activity).getMapData(form_unicque_id);
    }

    /**
     * Parses a JSON string with Jackson into a DataGetFormView, ignoring properties the class
     * lacks. The result is stored in the dataGetFormView field as well as returned. If parsing
     * throws, the trace is printed and whatever the field held before is returned unchanged.
     */
    private DataGetFormView startParsing(String response){
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            dataGetFormView = mapper.readValue(response, DataGetFormView.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataGetFormView;
    }
    private void     buildView(DataGetFormView dataGetFormView) {
        // Adds one view per field in field order, passing the index i along with each field to
        // DynamicViewEditUI.buildView. Fields for which it returns null get no view. The passed
        // object drives the loop, not the field.
        for (int i = 0; i < dataGetFormView.getFields().size(); i++) {
            View view = DynamicViewEditUI.buildView(activity, i, dataGetFormView.getFields().get(i), dataGetFormView, null);
            if (view != null) {

                // Full width, height wrapping the content, and 20 pixel margins on every side,
                // since setMargins takes pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20,20,20,20);
                view.setLayoutParams(params);
                lin_customview.addView(view);
            }
        }
    }

    // Walks the view tree; child tags have the form "group#key%required@texttype".
    private void getData(View v) {
        // Recursive depth-first walk. For each child of a ViewGroup it reads a tagged widget into
        // a DataModelForDynamicView, appends it to arrDataModelForDynamicViews, then descends into
        // that child. Branches are tried in the order text, radio, dropdown, checkbox, file, and a
        // branch matches when its type name appears anywhere in the tag. For required widgets it
        // also sets the validation flag on every DataFields whose ID contains the key. A view that
        // is not a ViewGroup adds nothing.
        DataModelForDynamicView objectDynamicView = null;
        if (v instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) v;
            for (int i = 0; i < parentView.getChildCount(); i++) {
                if (parentView.getChildAt(i).getTag()!=null &&parentView.getChildAt(i).getTag().toString().contains(ViewType.text.name())) {
                    // A child whose tag matches text must be an EditText, or this cast throws
                    // ClassCastException.
                    EditText editText = (EditText) parentView.getChildAt(i);
                    String tagTypeValue = parentView.getChildAt(i).getTag().toString();
                    // Example: tag text#name%True@email gives group text. Splitting
                    // name%True@email on % gives key name, and splitting True@email on @ gives
                    // required True and texttype email.
                    String[] splitValue = tagTypeValue.split("#");
                    String[] splitChy = null,splitChy2 = null;
                    objectDynamicView = new DataModelForDynamicView();
                    objectDynamicView.setGroup(splitValue[0]);
                    if (splitValue[1] != null) {
                        splitChy = splitValue[1].split("%");
                        objectDynamicView.setKey(splitChy[0]);
                    }
                    objectDynamicView.setValue(editText.getText().toString());
                    if (splitChy[1] != null) {
                        splitChy2 = splitChy[1].split("@");

                        // Without an @ part, setTexttype is not called.
                        if (splitChy2.length > 1)
                            objectDynamicView.setTexttype(splitChy2[1]);
                    }
                    // Boolean.parseBoolean ignores case, so True and true both mark the field
                    // required; any other text skips the flagging.
                    if (splitChy2[0] != null && Boolean.parseBoolean(splitChy2[0])) {

                        ArrayList<DataFields> array = dataGetFormView.getFields();

                        for (int vId = 0; vId < array.size(); vId++) {
                            if (dataGetFormView.getFields().get(vId).getID().contains(objectDynamicView.getKey().toString())) {
                                // An empty EditText clears the flag and any text sets it, so the
                                // flag follows the latest text on every save.
                                if (editText.getText().toString().equals("")) {


                                    dataGetFormView.getFields().get(vId).setValidationChecked(false);
                                } else    dataGetFormView.getFields().get(vId).setValidationChecked(true);


                            }
                        }
                    }
                }
                else if (parentView.getChildAt(i).getTag()!=null && parentView.getChildAt(i).getTag().toString().contains(ViewType.radio.name())) {
                    RadioButton rb = (RadioButton) parentView.getChildAt(i);
                    String tagTypeValue = parentView.getChildAt(i).getTag().toString();
                    String[] splitValue = tagTypeValue.split("#");
                    String[] splitChy = null;
                    objectDynamicView = new DataModelForDynamicView();
                    // Radio tags have no @ part: only the required flag follows the %. The entry's
                    // value is the button label, and checked records whether the button is
                    // selected.
                    objectDynamicView.setGroup(splitValue[0]);
                    if (splitValue[1] != null) {
                        splitChy = splitValue[1].split("%");

                        objectDynamicView.setKey(splitChy[0]);
                    }
                    objectDynamicView.setValue(rb.getText().toString());
                    objectDynamicView.setChecked(rb.isChecked());
                    if (splitChy[1] != null && Boolean.parseBoolean(splitChy[1])) {


                        ArrayList<DataFields> array = dataGetFormView.getFields();

                        for (int vId = 0; vId < array.size(); vId++) {
                            if (dataGetFormView.getFields().get(vId).getID().contains(objectDynamicView.getKey().toString())) {
                                // The flag is only written while it is still false, so once one
                                // checked button is found for the key it stays true for the rest
                                // of the walk. With button A unchecked, then B checked, the flag
                                // ends true.
                                if (!dataGetFormView.getFields().get(vId).isValidationChecked()) {
                                    if (rb.isChecked())
                                        dataGetFormView.getFields().get(vId).setValidationChecked(true);
                                    else {
                                        dataGetFormView.getFields().get(vId).setValidationChecked(false);

                                    }
                                }
                            }
                        }
                    }
                } else if (parentView.getChildAt(i).getTag()!=null && parentView.getChildAt(i).getTag().toString().contains(ViewType.dropdown.name())) {
                    Spinner spinner = (Spinner) parentView.getChildAt(i);
                    String tagTypeValue = parentView.getChildAt(i).getTag().toString();
                    String[] splitValue = tagTypeValue.split("#");
                    String[] splitChy = null;
                    objectDynamicView = new DataModelForDynamicView();
                    objectDynamicView.setGroup(splitValue[0]);

                    if (splitValue[1] != null) {
                        splitChy = splitValue[1].split("%");

                        objectDynamicView.setKey(splitChy[0]);
                    }
                    // The value is the string form of the selected item, for example Select when
                    // nothing was chosen; processData turns Select into an empty value.
                    objectDynamicView.setValue(spinner.getSelectedItem().toString());
                    if (splitChy[1] != null && Boolean.parseBoolean(splitChy[1])) {

                        ArrayList<DataFields> array = dataGetFormView.getFields();
                        for (int vId = 0; vId < array.size(); vId++) {
                            if (dataGetFormView.getFields().get(vId).getID().contains(objectDynamicView.getKey().toString())) {
                                // A required dropdown is marked as checked here whatever is
                                // selected; the empty-choice test happens later in getValidation,
                                // against arrTemp.
                                if (!dataGetFormView.getFields().get(vId).isValidationChecked())
                                    dataGetFormView.getFields().get(vId).setValidationChecked(true);

                            }
                        }
                    }
                } else if (parentView.getChildAt(i).getTag()!=null && parentView.getChildAt(i).getTag().toString().contains(ViewType.checkbox.name())) {
                    CheckBox checkBox = (CheckBox) parentView.getChildAt(i);
                    String tagTypeValue = parentView.getChildAt(i).getTag().toString();
                    String[] splitValue = tagTypeValue.split("#");
                    String[] splitChy = null;
                    objectDynamicView = new DataModelForDynamicView();
                    objectDynamicView.setGroup(splitValue[0]);
                    if (splitValue[1] != null) {
                        splitChy = splitValue[1].split("%");
                        objectDynamicView.setKey(splitChy[0]);
                    }
                    // As with radio, each checkbox becomes its own entry holding its label and
                    // state; processData later joins the checked labels by key.
                    objectDynamicView.setValue(checkBox.getText().toString());
                    objectDynamicView.setChecked(checkBox.isChecked());
                    if (splitChy[1] != null && Boolean.parseBoolean(splitChy[1])) {

                        ArrayList<DataFields> array = dataGetFormView.getFields();
                        for (int vId = 0; vId < array.size(); vId++) {
                            if (dataGetFormView.getFields().get(vId).getID().contains(objectDynamicView.getKey().toString())) {
                                // Same rule as radio: the flag only moves from false to true, so
                                // one checked box among several leaves it true.
                                if (!dataGetFormView.getFields().get(vId).isValidationChecked()) {
                                    if (checkBox.isChecked()) {

                                        dataGetFormView.getFields().get(vId).setValidationChecked(true);
                                    } else {
                                        dataGetFormView.getFields().get(vId).setValidationChecked(false);


                                    }
                                }
                            }
                        }
                    }
                } else if (parentView.getChildAt(i).getTag()!=null && parentView.getChildAt(i).getTag().toString().contains(ViewType.file.name())) {
                    // A file entry gets no value; its checked state comes from the TextView text.
                    TextView tv_imageName = (TextView) parentView.getChildAt(i);
                    String tagTypeValue = parentView.getChildAt(i).getTag().toString();
                    String[] keyValueArray = tagTypeValue.split("#");
                    objectDynamicView = new DataModelForDynamicView();
                    objectDynamicView.setGroup(keyValueArray[0]);
                    if (keyValueArray[1] != null) {
                        String[] key = keyValueArray[1].split("%");
                        objectDynamicView.setKey(key[0]);
                    }
                    String imageCountText = tv_imageName.getText().toString();
                    // The text must contain a colon. The trimmed part after the first colon
                    // decides the state: Images: 0 gives unchecked, and Images: 2 gives checked.
                    String[] textViewArray = imageCountText.split(":");
                    if (textViewArray[1].trim().equalsIgnoreCase("0"))
                        objectDynamicView.setChecked(false);
                    else
                        objectDynamicView.setChecked(true);
                }
                if (objectDynamicView != null)
                    arrDataModelForDynamicViews.add(objectDynamicView);

                // Recursion happens for every child, matched or not, so tagged widgets inside
                // nested groups are found too.
                getData(parentView.getChildAt(i));
            }
        }
    }
    /**
     * Builds arrTemp in four passes over the raw list. Entries of any group other than checkbox,
     * radio or dropdown are copied as they are. Checkbox entries are then collapsed to one entry
     * per key, dropdown entries are copied with Select mapped to empty, and radio entries are
     * collapsed per key. The group tests use contains, so a group only needs to include the type
     * name.
     */
    private void processData(){
        arrTemp=new ArrayList<>();



        for(int i=0;i< arrDataModelForDynamicViews.size();i++){
            if(!arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.checkbox.name()) &&
                    !arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.radio.name())&&
                    !arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.dropdown.name())){
                arrTemp.add(arrDataModelForDynamicViews.get(i));
            }
        }



        // Groups checkbox entries by key in a HashMap, so the merged entries join arrTemp in no
        // fixed key order.
        Map<String, List<DataModelForDynamicView>> array_hashCheckBox = new HashMap<>();
        DataModelForDynamicView modelForDynamicView;
        for (DataModelForDynamicView dataModelForDynamicView : arrDataModelForDynamicViews) {
            if (dataModelForDynamicView.getGroup().contains(ViewType.checkbox.name())) {


                String ckey = dataModelForDynamicView.getKey();
                if (array_hashCheckBox.get(ckey) == null) {
                    array_hashCheckBox.put(ckey, new ArrayList<DataModelForDynamicView>());
                }
                array_hashCheckBox.get(ckey).add(dataModelForDynamicView);
            }
        }
        if(array_hashCheckBox.size()>0){
            for (String keyNow : array_hashCheckBox.keySet()) {
                modelForDynamicView = new DataModelForDynamicView();
                modelForDynamicView.setGroup(ViewType.checkbox.name());
                modelForDynamicView.setKey(keyNow);
                List<DataModelForDynamicView> duplicaetCHeckList = array_hashCheckBox.get(keyNow);
                String value_checkbox="";
                // Joins the labels of the checked boxes with commas in walk order, skipping a
                // label already contained in the string. Checked Rice and Wheat give Rice,Wheat;
                // no checked box gives an empty value.
                for(int j=0;j<duplicaetCHeckList.size();j++){
                    if(duplicaetCHeckList.get(j).isChecked()){
                        if(value_checkbox.equals("")){
                            if(!value_checkbox.contains(duplicaetCHeckList.get(j).getValue())){
                                value_checkbox=duplicaetCHeckList.get(j).getValue();
                            }
                        }else {
                            if(!value_checkbox.contains(duplicaetCHeckList.get(j).getValue()))
                                value_checkbox +=","+duplicaetCHeckList.get(j).getValue();
                        }
                    }
                }
                modelForDynamicView.setValue(value_checkbox);
                arrTemp.add(modelForDynamicView);
            }
        }




        for(int i=0;i< arrDataModelForDynamicViews.size();i++){
            if(arrDataModelForDynamicViews.get(i).getGroup().contains(ViewType.dropdown.name())){
                // Entries with an empty key are dropped. Each kept dropdown is marked checked, and
                // a Select choice is stored as an empty value, which getValidation treats as no
                // answer.
                if(!arrDataModelForDynamicViews.get(i).getKey().equals("")){
                    DataModelForDynamicView view=new DataModelForDynamicView();
                    view.setGroup(arrDataModelForDynamicViews.get(i).getGroup());
                    view.setKey(arrDataModelForDynamicViews.get(i).getKey());
                    if(arrDataModelForDynamicViews.get(i).getValue().equals("Select")){
                        view.setValue("");
                    }else view.setValue(arrDataModelForDynamicViews.get(i).getValue());
                    view.setChecked(true);
                    arrTemp.add(view);
                }
            }
        }







        // Radio entries get the same grouping and comma join as checkboxes; a group with one
        // selected button ends with that button's label as its value.
        Map<String, List<DataModelForDynamicView>> array_hashRadio = new HashMap<>();
        DataModelForDynamicView modelForDynamicView_radio;
        for (DataModelForDynamicView dataModelForDynamicView : arrDataModelForDynamicViews) {
            if (dataModelForDynamicView.getGroup().contains(ViewType.radio.name())) {
                String ckey = dataModelForDynamicView.getKey();
                if (array_hashRadio.get(ckey) == null) {
                    array_hashRadio.put(ckey, new ArrayList<DataModelForDynamicView>());
                }
                array_hashRadio.get(ckey).add(dataModelForDynamicView);
            }
        }
        if(array_hashRadio.size()>0){
            for (String keyNow : array_hashRadio.keySet()) {
                modelForDynamicView_radio = new DataModelForDynamicView();
                modelForDynamicView_radio.setGroup(ViewType.radio.name());
                modelForDynamicView_radio.setKey(keyNow);
                List<DataModelForDynamicView> duplicaetCHeckList = array_hashRadio.get(keyNow);
                String value_radio="";
                for(int j=0;j<duplicaetCHeckList.size();j++){
                    if(duplicaetCHeckList.get(j).isChecked()){
                        if(value_radio.equals("")){
                            if(!value_radio.contains(duplicaetCHeckList.get(j).getValue())){
                                value_radio=duplicaetCHeckList.get(j).getValue();
                            }
                        }else {
                            if(!value_radio.contains(duplicaetCHeckList.get(j).getValue()))
                                value_radio +=","+duplicaetCHeckList.get(j).getValue();
                        }
                    }
                }
                modelForDynamicView_radio.setValue(value_radio);
                arrTemp.add(modelForDynamicView_radio);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_save:

                // Each save starts from new lists, so entries from an earlier click never mix with
                // this one.
                arrValidationMsg=new ArrayList<>();
                arrValidationMsg.clear();
                arrDataModelForDynamicViews=new ArrayList<>();
                // The validation flags start cleared too, so getData sets them from this click's
                // answers alone.
                for (DataFields dataFields : dataGetFormView.getFields())
                    dataFields.setValidationChecked(false);
                // Order matters: getData fills the raw list and the validation flags, processData
                // builds arrTemp from that list, and startValidation reads both.
                getData(lin_customview);
                processData();
                startValidation();
                break;
        }
    }
    /**
     * Two paths. When the form has any required field, getValidation decides, and on failure the
     * first collected message is shown. Otherwise the form needs at least one non-empty answer and
     * must pass ifCheckAnyEmailDataPresent. Either success path asks for confirmation before
     * postData runs; Cancel only dismisses the dialog.
     */
    private void startValidation(){

        if(ifRequiredPresent()){
            if(getValidation()){
                new AlertDialog.Builder(this)
                        .setMessage("Would you like to upload form data?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postData();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }else {
                String message;
                if(arrValidationMsg!=null&&!arrValidationMsg.isEmpty()){
                    message="" +arrValidationMsg.get(0);
                }else {
                    message="Please enter required field/fields";
                }
                Util.showDialog(activity,"",message, null);
            }
        }else {
            if(ifCheckAnyDataPresent()){
                if(ifCheckAnyEmailDataPresent()){
                    new AlertDialog.Builder(activity)
                            .setMessage("Would you like to upload form data?")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    postData();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else {
                    Util.showDialog(activity,"","Please enter a valid email id", null);
                }
            }else {
                Util.showDialog(activity,"","Form doesn't contain any data to be saved.", null);
            }
        }
    }
    /**
     * Counts failures over the fields of dataGetFormView, adds one message for each, and returns
     * true only when none failed. Here a field is required only when getRequired is exactly True.
     * Checkbox, radio and non-email text fields rely on the flags set by getData. Email text and
     * dropdown fields are checked against arrTemp entries whose group equals the field type and
     * whose key equals the field ID, ignoring case.
     */
    public  boolean getValidation() {
        boolean status = true;
        int invalidID = 0;
        ArrayList<DataFields> arrDataFields = dataGetFormView.getFields();
        for (int i = 0; i < arrDataFields.size(); i++) {
            if (arrDataFields.get(i).getType().equals(ViewType.checkbox.name())||arrDataFields.get(i).getType().equals(ViewType.radio.name())) {
                if(arrDataFields.get(i).getRequired().equals("True")&&!arrDataFields.get(i).isValidationChecked()){
                    invalidID++;
                    if(arrDataFields.get(i).getType().equals(ViewType.checkbox.name()))
                        arrValidationMsg.add("Please select any one option from "+arrDataFields.get(i).getLabel());
                    if(arrDataFields.get(i).getType().equals(ViewType.radio.name()))
                        arrValidationMsg.add("Please select any one option "+arrDataFields.get(i).getLabel());
                }
            }
            if (arrDataFields.get(i).getType().equals(ViewType.text.name())) {
                if(arrDataFields.get(i).getRequired().toString().equals("True")) {
                    // For a required email field, each matching entry with texttype email that is
                    // not marked checked must pass Util.isEmailValid.
                    if(arrDataFields.get(i).getTextBoxType().equalsIgnoreCase(TextType.email.name())){
                        for(int k=0;k< arrTemp.size();k++){
                            if(arrDataFields.get(i).getType().equals(arrTemp.get(k).getGroup())&&
                                    arrTemp.get(k).getKey().equalsIgnoreCase(arrDataFields.get(i).getID())&&
                                    arrTemp.get(k).getTexttype().equals(TextType.email.name())
                                    &&!arrTemp.get(k).isChecked()){
                                if(!Util.isEmailValid(arrTemp.get(k).getValue())){
                                    invalidID++;
                                    arrValidationMsg.add("Please enter a valid email id for "+arrDataFields.get(i).getLabel());
                                }
                            }
                        }
                    }else {
                        if (arrDataFields.get(i).getRequired().equals("True")&&!arrDataFields.get(i).isValidationChecked()) {
                            invalidID++;
                            arrValidationMsg.add("Please enter value to "+arrDataFields.get(i).getLabel());
                        }
                    }
                }else {
                    // An optional email field is only checked when its value is non-empty, so a
                    // blank optional email passes.
                    if(arrDataFields.get(i).getTextBoxType().equalsIgnoreCase(TextType.email.name())){
                        for(int k=0;k< arrTemp.size();k++){
                            if(arrDataFields.get(i).getType().equals(arrTemp.get(k).getGroup())&&arrTemp.get(k).getKey().equalsIgnoreCase(arrDataFields.get(i).getID())&&!arrTemp.get(k).getValue().equals("")){
                                if(!Util.isEmailValid(arrTemp.get(k).getValue())){
                                    invalidID++;
                                    arrValidationMsg.add("Please enter a valid email id for "+arrDataFields.get(i).getLabel());
                                }
                            }
                        }
                    }
                }
            }
            if(arrDataFields.get(i).getType().equals(ViewType.dropdown.name())){
                if(arrDataFields.get(i).getRequired().toString().equals("True")){
                    for(int j=0;j< arrTemp.size();j++){
                        // Fails when a matching dropdown entry has an empty value, which
                        // processData produces from Select; a required dropdown left on Select
                        // adds one message.
                        if(arrDataFields.get(i).getType().equals(arrTemp.get(j).getGroup())&&arrTemp.get(j).getValue()!=null&&arrTemp.get(j).getValue().toString().equals("")&&arrTemp.get(j).getKey().equalsIgnoreCase(arrDataFields.get(i).getID())){
                            invalidID++;
                            arrValidationMsg.add("Select any option from "+arrDataFields.get(i).getLabel());
                        }
                    }
                }
            }
        }
        if (invalidID <= 0) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }
    /**
     * True when at least one checkbox, radio, text or dropdown field has getRequired exactly True.
     * File fields never count, so a form whose only required field is a file takes the no-required
     * path in startValidation.
     */
    private boolean ifRequiredPresent(){
        int count=0;
        ArrayList<DataFields> arrDataFields = dataGetFormView.getFields();
        for (int i = 0; i < arrDataFields.size(); i++) {
            if (arrDataFields.get(i).getType().equals(ViewType.checkbox.name())||arrDataFields.get(i).getType().equals(ViewType.radio.name())) {
                if(arrDataFields.get(i).getRequired().equals("True")){
                    count++;
                }
            }
            if (arrDataFields.get(i).getType().equals(ViewType.text.name())) {
                if(arrDataFields.get(i).getRequired().toString().equals("True")){
                    count++;
                }
            }
            if (arrDataFields.get(i).getType().equals(ViewType.dropdown.name())) {
                if(arrDataFields.get(i).getRequired().toString().equals("True")){
                    count++;
                }
            }
        }
        if(count>0) return true;
        else return false;
    }
    /**
     * Counts merged entries whose group equals one of the four type names exactly and whose value
     * is non-empty; file entries are ignored. One non-empty answer is enough to return true.
     */
    private boolean ifCheckAnyDataPresent(){
        int count=0;
        for(int i=0;i< arrTemp.size();i++){
            {
                if(arrTemp.get(i).getGroup().equals(ViewType.checkbox.name())||
                        arrTemp.get(i).getGroup().equals(ViewType.radio.name())||
                        arrTemp.get(i).getGroup().equals(ViewType.text.name())||
                        arrTemp.get(i).getGroup().equals(ViewType.dropdown.name()))
                {
                    if(!arrTemp.get(i).getValue().equals("")){
                        count++;
                    }
                }
            }
        }
        if(count>0)return true;
        else return false;
    }
    /**
     * Counts text entries of texttype email whose non-empty value Util.isEmailValid rejects;
     * any such entry makes the result false, and empty values never count.
     */
    private boolean ifCheckAnyEmailDataPresent(){
        boolean ifPresentEmailData;
        int count=0;
        for(int i=0;i< arrTemp.size();i++){
            if(arrTemp.get(i).getGroup().equals(ViewType.text.name())){
                if(arrTemp.get(i).getTexttype().equals(TextType.email.name())){
                    if(!arrTemp.get(i).getValue().equals("")){
                        if(!Util.isEmailValid(arrTemp.get(i).getValue()))
                            count++;
                    }
                }
            }
        }
        if(count>0)ifPresentEmailData = false;
        else ifPresentEmailData = true;
        return ifPresentEmailData;
    }
    /**
     * Posts the edited answers with the stored row's project and location ids under this form's
     * unique id.
     */
    private void postData(){
        DataForm dataForm = dataForms.get(0);
        new AsyncTaskEditFormSubmit(activity, form_unicque_id, dataForm.getProjectId(), dataForm.getRegionId(), dataForm.getDivisionId(), dataForm.getSubDistrictId(), "", dataForm.getVillageId(), dataForm.getUserId(), arrTemp, new InterfaceWebserviceCallback<DataPostFormMain>() {
            @Override
            public void webServiceDataRetrieveSuccess(DataPostFormMain dataPostFormMain) {
                if (Boolean.TRUE.equals(dataPostFormMain.getResult().getStatus())) {
                    Util.showMessageWithOk(activity, "Form data is uploaded successfully.");
                } else {
                    Util.showMessageWithOk(activity, "Data submission failed. Please try again.");
                }
            }

            @Override
            public void webServiceDataRetrieveFailed() {
                Util.showMessageWithOk(activity, "Data submission failed. Please try again.");
            }
        }).execute();
    }
}

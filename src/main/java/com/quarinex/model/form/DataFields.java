/*
 * Maps one field entry of a form-definition JSON object through Jackson, which binds each
 * annotated property by its exact JSON key and skips unknown keys instead of failing. Limits such
 * as maxlength, minval and required arrive as strings, so code that enforces them must parse them
 * and allow for the empty default. Both lists default to empty ArrayLists, so a JSON entry missing
 * listItems or imagevalue still yields an empty list rather than null.
 */
package com.quarinex.model.form;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.quarinex.model.form_list.DataListItems;
import com.quarinex.model.image.DataImageUrl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One field definition of a dynamic form. validationChecked is a client-side flag, not from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataFields implements Serializable {

    /**
     * Fixed at 1 so that field definitions serialized earlier keep loading after compatible edits.
     */
    private static final long serialVersionUID = 1L;
    @JsonProperty("ID")
    private String ID = "";
    @JsonProperty("label")
    private String label = "";
    @JsonProperty("type")
    private String type = "";
    @JsonProperty("required")
    private String required = "";
    @JsonProperty("textBoxType")
    private String textBoxType = "";
    @JsonProperty("maxlength")
    private String maxlength = "";
    @JsonProperty("minlength")
    private String minlength = "";
    @JsonProperty("maxval")
    private String maxval = "";
    @JsonProperty("minval")
    private String minval = "";
    @JsonProperty("value")
    private String value = "";
    /**
     * Holds the options for choice fields. An empty list, the default, means the field has no
     * options to offer.
     */
    @JsonProperty("listItems")
    private ArrayList<DataListItems> listItems = new ArrayList<>();
    @JsonProperty("imagevalue")
    private ArrayList<DataImageUrl> imagevalue = new ArrayList<>();
    /**
     * Starts false on every new instance unless set. Java serialization writes it along with the
     * other fields, so a stored field keeps its checked state.
     */
    private boolean validationChecked;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getTextBoxType() {
        return textBoxType;
    }

    public void setTextBoxType(String textBoxType) {
        this.textBoxType = textBoxType;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getMinlength() {
        return minlength;
    }

    public void setMinlength(String minlength) {
        this.minlength = minlength;
    }

    public String getMaxval() {
        return maxval;
    }

    public void setMaxval(String maxval) {
        this.maxval = maxval;
    }

    public String getMinval() {
        return minval;
    }

    public void setMinval(String minval) {
        this.minval = minval;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<DataListItems> getListItems() {
        return listItems;
    }

    public void setListItems(ArrayList<DataListItems> listItems) {
        this.listItems = listItems;
    }

    public ArrayList<DataImageUrl> getImagevalue() {
        return imagevalue;
    }

    public void setImagevalue(ArrayList<DataImageUrl> imagevalue) {
        this.imagevalue = imagevalue;
    }

    public boolean isValidationChecked() {
        return validationChecked;
    }

    public void setValidationChecked(boolean validationChecked) {
        this.validationChecked = validationChecked;
    }
}

/*
 * Holds one captured answer as a key and value, plus grouping text, a checked flag, a text-type
 * string and int min and max limits. All state changes go through the setters.
 */
package com.quarinex.model.form;

import java.io.Serializable;

/**
 * One answer collected from a generated form view.
 */
public class DataModelForDynamicView implements Serializable {

    /**
     * Fixed at 1 so that saved answers inside stored forms keep loading.
     */
    private static final long serialVersionUID = 1L;
    private String group = "";
    private String key = "";
    private String value = "";
    /**
     * checked, max and min default to false, 0 and 0. An unset limit therefore reads as 0 and
     * cannot be told apart from a real limit of 0.
     */
    private boolean checked;
    private String texttype = "";
    private int max;
    private int min;
    private String level = "";

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTexttype() {
        return texttype;
    }

    public void setTexttype(String texttype) {
        this.texttype = texttype;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}

/*
 * Holds a form to display: a title, the list of field definitions, the filter the form was opened
 * with and a DataForm, on top of the DataCommon fields. Unknown JSON keys are ignored. Only title
 * starts null. The other three start as empty objects, so they can be read without null checks
 * until a setter or a JSON null replaces them.
 */
package com.quarinex.model.view;

import com.quarinex.model.common.DataCommon;
import com.quarinex.model.form.DataFields;
import com.quarinex.model.form.DataForm;
import com.quarinex.model.home.DataFilter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataGetFormView extends DataCommon implements Serializable {

    private static final long serialVersionUID = 1L;
    public String title;
    public ArrayList<DataFields> fields = new ArrayList<DataFields>();
    public DataFilter filterdata = new DataFilter();
    public DataForm dataForm = new DataForm();


    public DataForm getDataForm() {
        return dataForm;
    }

    public void setDataForm(DataForm dataForm) {
        this.dataForm = dataForm;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<DataFields> getFields() {
        return fields;
    }

    public void setFields(ArrayList<DataFields> fields) {
        this.fields = fields;
    }

    public DataFilter getFilterdata() {
        return filterdata;
    }

    public void setFilterdata(DataFilter filterdata) {
        this.filterdata = filterdata;
    }

    /**
     * Includes the inherited message field and the filter's own toString, but leaves dataForm out.
     */
    @Override
    public String toString() {
        return "DataGetFormView{" +
                "title='" + title + '\'' +
                ", fields=" + fields +
                ", filterdata=" + filterdata +
                ", message='" + message + '\'' +
                '}';
    }
}

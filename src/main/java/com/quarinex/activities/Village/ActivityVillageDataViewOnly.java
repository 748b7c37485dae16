/*
 * Shows every stored field of one offline village plot form on a read-only screen. onCreate loads
 * the rows matching the key passed in the intent and hands the first row to showVillageData, which
 * writes each value into its TextView through setValue. The compensation type id is resolved to a
 * name through the local compensation type table. Drawn shapes and attached files are each summed
 * up as multi-line text. Nothing is written back to the store.
 */
package com.quarinex.activities.Village;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.db.CrescentCompensationTypeDataTable;
import com.quarinex.db.CrescentVillageFormDataSaveForOffline;
import com.quarinex.model.crescentModel.CrescentCompensationTypeModel;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of one plot saved offline, found by the unique key in the extra FORM_UNIQUE_ID.
 */
public class ActivityVillageDataViewOnly extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_data_view_only);
        // The lookup key comes from the FORM_UNIQUE_ID extra set by the offline list's view
        // action. Only the first matching row is shown.
        ArrayList<CrescentVillageFormDataSaveModel> villageDataList = new CrescentVillageFormDataSaveForOffline(this)
                .getVillageSurveyFormDataByUniqKey(getIntent().getStringExtra("FORM_UNIQUE_ID"));
        // With no matching row, every view keeps the text from its layout.
        if (villageDataList.size() > 0) {
            showVillageData(villageDataList.get(0));
        }
    }

    private void showVillageData(CrescentVillageFormDataSaveModel data) {
        setValue(R.id.tv_view_date_time, data.getSurveyDate() + "  " + data.getSurveyTime());
        setValue(R.id.tv_view_region, data.getRegionName());
        // The district row shows the stored division name.
        setValue(R.id.tv_view_district, data.getDivisionName());
        setValue(R.id.tv_view_sub_district, data.getSubDistrictName());
        setValue(R.id.tv_view_village, data.getVillageName());
        setValue(R.id.tv_view_plot_no, data.getPlotNo());
        setValue(R.id.tv_view_landowner_name, data.getLandOwnerName());
        setValue(R.id.tv_view_landowner_phone, data.getLandOwnerPhoneNo());
        setValue(R.id.tv_view_landuser_name, data.getLandUserName());
        setValue(R.id.tv_view_landuser_phone, data.getLandUserPhoneNo());
        setValue(R.id.tv_view_others_name, data.getOtherName());
        setValue(R.id.tv_view_others_phone, data.getOtherPhoneNo());
        setValue(R.id.tv_view_plot_description, data.getPlotDescription());
        setValue(R.id.tv_view_land_area, data.getLandArea());
        setValue(R.id.tv_view_company_area, data.getCompanyArea());
        setValue(R.id.tv_view_compensation, data.getCompensation());
        // The compensation type is stored as its id; its name comes from the local table.
        for (CrescentCompensationTypeModel type : new CrescentCompensationTypeDataTable(this).getAllCompensationTypeData()) {
            // The loop has no break, so if several types carry the same id the last one's name is
            // shown. If none matches, the view keeps its layout text.
            if (type.getCompensatonId().equals(data.getCompensationType())) {
                setValue(R.id.tv_view_compensation_type, type.getCompensationName());
            }
        }
        setValue(R.id.tv_view_compensation_amount, data.getCompensationAmount());
        setValue(R.id.tv_view_compensation_date, data.getCompensationDate());
        // The "Others" remarks are stored in the incidentReported column.
        setValue(R.id.tv_view_other_remarks, data.getIncidentReported());
        setValue(R.id.tv_view_area_description, data.getDescription());
        // Latitude and longitude are joined as stored, for example "12.5, 77.1".
        setValue(R.id.tv_view_lat_long, data.getVillageLat() + ", " + data.getVillageLong());

        // One line per drawn shape: its type, its points and, for a polygon, its area.
        StringBuilder boundary = new StringBuilder();
        for (CrescentMarkerListArrayWithType shape : data.getVillageMapData()) {
            List<LatLng> points = new ArrayList<>();
            // Markers are copied into LatLng points because SphericalUtil works on LatLng lists.
            for (int i = 0; i < shape.getMarker().size(); i++) {
                points.add(new LatLng(shape.getMarker().get(i).getLat(), shape.getMarker().get(i).getLon()));
            }
            // Any type other than "poly" is labelled Polyline, and only "poly" shapes get an area.
            boundary.append(shape.getType().equals("poly") ? "Polygon" : "Polyline").append(" : ").append(points.size()).append(" points");
            if (shape.getType().equals("poly")) {
                // computeArea gives square metres on a spherical Earth, and the pattern keeps at
                // most three decimals without capping the integer digits. For example, 1234.56789
                // prints as "1234.568 m²".
                boundary.append(", area ").append(new DecimalFormat("##.###").format(SphericalUtil.computeArea(points))).append(" m\u00B2");
            }
            boundary.append("\n");
        }
        // trim drops the trailing newline. With no shapes the view gets an empty string.
        setValue(R.id.tv_view_boundary, boundary.toString().trim());

        StringBuilder attachments = new StringBuilder();
        for (FileDetailsTemp file : data.getVillageImageFileData()) {
            attachments.append(file.getFileName()).append("\n");
        }
        // One file name per line, with the last newline trimmed away.
        setValue(R.id.tv_view_attachments, attachments.toString().trim());
    }

    /**
     * The cast assumes every id passed in belongs to a TextView in this layout.
     */
    private void setValue(int viewId, String value) {
        ((TextView) findViewById(viewId)).setText(value);
    }
}

/*
 * Each row shows a saved form's village name, survey time, survey date and plot number. AddArray
 * replaces the rows and clearArray empties them, and both end with notifyDataSetChanged. Tapping a
 * row's option icon toggles one shared PopupWindow. Its view, delete and upload entries read the
 * form's village key from the list at the bound position, pass it with that position to the
 * listener, and close the popup.
 */
package com.quarinex.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;

/**
 * RecyclerView adapter over locally saved village survey forms; the row popup routes view, delete
 * and upload, keyed by the village form's unique key, to the supplied InterfaceOnClickOptionMenu.
 */
public class AdapterOfflineVillageDataList extends RecyclerView.Adapter<AdapterOfflineVillageDataList.MyViewHolder> {
    /**
     * Shared across rows. Only one popup exists at a time, and each open replaces this reference
     * with a new instance.
     */
    public PopupWindow popupWindowVillage;
    private Context mContext;
    private Prefs prefs;
    private VolleyTaskManager volleyTaskManager;
    /**
     * Starts empty in the constructor; AddArray and clearArray are the only methods that change
     * it.
     */
    private ArrayList<CrescentVillageFormDataSaveModel> villageSurveyFormDataList;
    /**
     * Set to the form key just before each view, delete or upload callback, so it holds the last
     * key sent.
     */
    private String village_form_unique_Id;
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;

    public AdapterOfflineVillageDataList(Context context, InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu) {
        mContext = context;
        prefs = new Prefs(mContext);
        villageSurveyFormDataList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
        this.mInterfaceOnClickOptionMenu = mInterfaceOnClickOptionMenu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater v = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, and attachToRoot false leaves adding the row to the
        // RecyclerView.
        View view = v.inflate(R.layout.inflator_village_form_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each value is concatenated onto its label, so a null from a getter shows as "null", for
        // example "Plot No :  null".
        holder.tv_village.setText("Village Name :  " + villageSurveyFormDataList.get(position).getVillageName());
        holder.tv_time.setText("Time :  " + villageSurveyFormDataList.get(position).getSurveyTime());
        holder.tv_date.setText("Date :  " + villageSurveyFormDataList.get(position).getSurveyDate());
        holder.tv_plot_no.setText("Plot No :  " + villageSurveyFormDataList.get(position).getPlotNo());

        // A view keeps one click listener, so rebinding this holder swaps in a listener for the
        // new position.
        holder.iv_option_village.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPopupMenu(holder.iv_option_village, position);
            }
        });
    }

    /**
     * A tap while any popup is showing only dismisses it, even if another row opened it. A second
     * tap then opens a new popup for this row.
     */
    private void showPopupMenu(View view, final int position) {

        if (popupWindowVillage != null && popupWindowVillage.isShowing()) {
            popupWindowVillage.dismiss();
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the WRAP_CONTENT values passed to PopupWindow decide
            // its size.
            View popupView = layoutInflater.inflate(R.layout.option_village_menu, null);
            popupWindowVillage = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // A background drawable is needed for setOutsideTouchable(true) to close the popup
            // when the user touches outside it.
            popupWindowVillage.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_view = (TextView) popupView.findViewById(R.id.tv_view);
            TextView tv_edit = (TextView) popupView.findViewById(R.id.tv_edit);
            TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
            TextView tv_upload = (TextView) popupView.findViewById(R.id.tv_upload);
            // The edit entry is wired to a listener that does nothing, so tapping it leaves the
            // popup open.
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is read from the list when the entry is tapped, using the position
                    // captured at bind time.
                    village_form_unique_Id = villageSurveyFormDataList.get(position).getUniqueKeyVillage();
                    // Viewing goes through the same listener as delete and upload, with the same
                    // key and position.
                    mInterfaceOnClickOptionMenu.onClickView(village_form_unique_Id, position);
                    popupWindowVillage.dismiss();
                }
            });

            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    village_form_unique_Id = villageSurveyFormDataList.get(position).getUniqueKeyVillage();
                    // The callback runs before the popup closes, so it sees the list as it was
                    // when the entry was tapped.
                    mInterfaceOnClickOptionMenu.onClickDelete(village_form_unique_Id, position);
                    popupWindowVillage.dismiss();
                }
            });
            tv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    village_form_unique_Id = villageSurveyFormDataList.get(position).getUniqueKeyVillage();
                    mInterfaceOnClickOptionMenu.onClickUpload(village_form_unique_Id, position);
                    popupWindowVillage.dismiss();
                }
            });

            popupWindowVillage.setOutsideTouchable(true);
            // Shows the popup below the icon, shifted 100 pixels right, with no vertical shift.
            popupWindowVillage.showAsDropDown(view, 100, 0);

        }
    }

    @Override
    public int getItemCount() {
        return villageSurveyFormDataList.size();
    }

    /**
     * Replaces the rows. The list is cleared first, so null or an empty argument leaves none. The
     * models are copied into the adapter's own list, so later adds or removals on the argument do
     * not change what is shown.
     */
    public void AddArray(ArrayList<CrescentVillageFormDataSaveModel> villageFormUploadModels) {
        villageSurveyFormDataList.clear();
        if (villageFormUploadModels != null && villageFormUploadModels.size() > 0) {
            villageSurveyFormDataList.addAll(villageFormUploadModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the list was already empty.
     */
    public void clearArray() {
        if (villageSurveyFormDataList != null && villageSurveyFormDataList.size() > 0) {
            villageSurveyFormDataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so onBindViewHolder only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_village, tv_time, tv_date, tv_plot_no;
        ImageView iv_option_village;
        RelativeLayout rl_form_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_village = (TextView) itemView.findViewById(R.id.tv_village);
            // Unlike the grievance and monitoring rows, this icon is found under its own village
            // id.
            iv_option_village = (ImageView) itemView.findViewById(R.id.iv_option_village);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_plot_no = (TextView) itemView.findViewById(R.id.tv_plot_no);
            rl_form_item = (RelativeLayout) itemView.findViewById(R.id.rl_form_item);
        }
    }

}

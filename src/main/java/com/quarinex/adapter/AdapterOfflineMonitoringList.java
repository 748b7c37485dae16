/*
 * Shows locally saved monitoring records in a RecyclerView, one row per CrescentMonitoringModel
 * with remarks, activity type, beneficiary name, date and progress. AddArray replaces the rows and
 * clearArray empties them, and both call notifyDataSetChanged. Tapping a row's option icon toggles
 * one shared PopupWindow. Its delete and upload entries read the record's monitoring key at tap
 * time and pass it, with the bound position, to the InterfaceOnClickOptionMenu from the
 * constructor, then dismiss the popup.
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
import com.quarinex.model.crescentModel.CrescentMonitoringModel;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;

public class AdapterOfflineMonitoringList extends RecyclerView.Adapter<AdapterOfflineMonitoringList.MyViewHolder> {
    /**
     * One popup serves every row. It is public, and showPopupMenu replaces it with a new instance
     * each time a menu opens.
     */
    public PopupWindow popupWindowVillage;
    private Context mContext;
    private Prefs prefs;
    private VolleyTaskManager volleyTaskManager;
    /**
     * The adapter-owned backing list starts empty, and only AddArray and clearArray change it.
     */
    private ArrayList<CrescentMonitoringModel> monitoringDataModelArrayList;
    /**
     * Last monitoring key passed to the callback; each delete or upload tap rewrites it before
     * calling out.
     */
    private String monitoring_unique_Id;
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;

    public AdapterOfflineMonitoringList(Context context, InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu) {
        mContext = context;
        prefs = new Prefs(mContext);
        monitoringDataModelArrayList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
        this.mInterfaceOnClickOptionMenu = mInterfaceOnClickOptionMenu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater v = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = v.inflate(R.layout.inflator_monitoring_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Labels are joined to the getter results by concatenation, so a null value appears as the
        // text "null".
        holder.tv_remarks.setText("Remarks:  " + monitoringDataModelArrayList.get(position).getRemarks());
        // The view named for notifier carries the activity type here, and the initiator view on
        // the next line carries the beneficiary name.
        holder.tv_notified_by.setText("Activity Type :  " + monitoringDataModelArrayList.get(position).getProjectActivityName());
        holder.tv_initiator_name.setText("Beneficiary Name :  " + monitoringDataModelArrayList.get(position).getTypeOfBeneficiryName());
        holder.tv_close_date.setText("Survey Date :  " + monitoringDataModelArrayList.get(position).getmDate());
        // A percent sign is appended to the progress value. For example, a progress of 40 shows as
        // "Progress :  40 %".
        holder.tv_progrss.setText("Progress :  " + monitoringDataModelArrayList.get(position).getmProgress() + " %");
        // Setting the listener on each bind replaces the one left from this holder's previous row,
        // so the popup opens for the current position.
        holder.iv_option_village.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPopupMenu(holder.iv_option_village, position);
            }
        });
    }

    /**
     * Acts as a toggle. If any popup is showing, this tap only closes it, whichever row opened it.
     * Otherwise a new popup is inflated and wired for this position.
     */
    private void showPopupMenu(View view, final int position) {

        if (popupWindowVillage != null && popupWindowVillage.isShowing()) {
            popupWindowVillage.dismiss();
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the popup's size comes from the WRAP_CONTENT arguments to
            // PopupWindow.
            View popupView = layoutInflater.inflate(R.layout.option_village_menu, null);
            popupWindowVillage = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The background drawable, together with setOutsideTouchable(true), lets a touch
            // outside close the popup.
            popupWindowVillage.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
            TextView tv_upload = (TextView) popupView.findViewById(R.id.tv_upload);

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key comes from the list entry at the position captured when the row was
                    // bound.
                    monitoring_unique_Id = monitoringDataModelArrayList.get(position).getUniqueKeyMonitoring();
                    mInterfaceOnClickOptionMenu.onClickDelete(monitoring_unique_Id, position);
                    // The popup is dismissed only after the callback returns.
                    popupWindowVillage.dismiss();
                }
            });
            tv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monitoring_unique_Id = monitoringDataModelArrayList.get(position).getUniqueKeyMonitoring();
                    mInterfaceOnClickOptionMenu.onClickUpload(monitoring_unique_Id, position);
                    popupWindowVillage.dismiss();
                }
            });

            popupWindowVillage.setOutsideTouchable(true);
            // Drops the popup below the icon, offset 100 pixels to the right.
            popupWindowVillage.showAsDropDown(view, 100, 0);

        }
    }

    @Override
    public int getItemCount() {
        return monitoringDataModelArrayList.size();
    }

    /**
     * Clears first and copies in the given models. With null or an empty list the adapter ends
     * with zero rows, and adds or removals on the caller's list afterwards do not change the rows.
     */
    public void AddArray(ArrayList<CrescentMonitoringModel> monitoringModels) {
        monitoringDataModelArrayList.clear();
        if (monitoringModels != null && monitoringModels.size() > 0) {
            monitoringDataModelArrayList.addAll(monitoringModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies the RecyclerView whether or not anything was removed.
     */
    public void clearArray() {
        if (monitoringDataModelArrayList != null && monitoringDataModelArrayList.size() > 0) {
            monitoringDataModelArrayList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds view references found once per inflated row, so binding does no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_target, tv_target_related_to, tv_notified_by, tv_initiator_name, tv_remarks;
        ImageView iv_option_village;
        RelativeLayout rl_form_item;
        TextView tv_progrss;

        TextView tv_close_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_notified_by = (TextView) itemView.findViewById(R.id.tv_notified_by);
            tv_initiator_name = (TextView) itemView.findViewById(R.id.tv_initiator_name);
            tv_remarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            rl_form_item = (RelativeLayout) itemView.findViewById(R.id.rl_form_item);
            tv_close_date = (TextView) itemView.findViewById(R.id.tv_close_date);
            // The progress view is the one field this holder has beyond the grievance adapter's.
            tv_progrss = (TextView) itemView.findViewById(R.id.tv_progress);
            // The option icon uses the grievance icon id in this layout too.
            iv_option_village = (ImageView) itemView.findViewById(R.id.iv_option_grivence);
        }
    }

}

/*
 * Shows locally saved grievance records in a RecyclerView, one row per CrescentGrivenceDataModel
 * with remarks, notifier, incident name and survey date. Callers fill the rows with AddArray or
 * empty them with clearArray, and both refresh the view with notifyDataSetChanged. Each row's
 * option icon toggles one shared PopupWindow. Its delete and upload entries read the row's
 * grievance key and pass it, with the row position, to the InterfaceOnClickOptionMenu given to the
 * constructor, then close the popup.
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
import com.quarinex.model.crescentModel.CrescentGrivenceDataModel;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;

public class AdapterOfflineGrivenceDataList extends RecyclerView.Adapter<AdapterOfflineGrivenceDataList.MyViewHolder> {
    /**
     * One popup is shared by all rows. showPopupMenu replaces it each time a menu opens, and
     * because it is public, code outside the adapter can reach it.
     */
    public PopupWindow popupWindowVillage;
    private Context mContext;
    private Prefs prefs;
    private VolleyTaskManager volleyTaskManager;
    /**
     * The adapter owns this list, which starts empty. Only AddArray and clearArray change it, and
     * each ends with notifyDataSetChanged so the RecyclerView picks up the change.
     */
    private ArrayList<CrescentGrivenceDataModel> grivenceDataModelArrayList;
    /**
     * Holds the key most recently passed to the menu callback; every delete or upload tap
     * overwrites it just before the call.
     */
    private String village_form_unique_Id;
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;

    public AdapterOfflineGrivenceDataList(Context context, InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu) {
        mContext = context;
        prefs = new Prefs(mContext);
        grivenceDataModelArrayList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
        this.mInterfaceOnClickOptionMenu = mInterfaceOnClickOptionMenu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        LayoutInflater v = LayoutInflater.from(parent.getContext());
        View view = v.inflate(R.layout.inflator_grivence_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each label is joined to the model value by string concatenation, so a getter that
        // returns null shows as text, for example "Remarks:  null".
        holder.tv_remarks.setText("Remarks:  " + grivenceDataModelArrayList.get(position).getRemarks());
        holder.tv_notified_by.setText("Notified By :  " + grivenceDataModelArrayList.get(position).getNotifiedBy());
        holder.tv_initiator_name.setText("Incident name :  " + grivenceDataModelArrayList.get(position).getInitiaorName());
        // The close-date view shows the survey date.
        holder.tv_close_date.setText("Survey Date :  " + grivenceDataModelArrayList.get(position).getSurveyDate());

        // A view keeps only one click listener, so setting it on every bind replaces the listener
        // from the row this holder showed before. The popup therefore opens for the position just
        // bound.
        holder.iv_option_village.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPopupMenu(holder.iv_option_village, position);
            }
        });
    }

    /**
     * Toggles the shared popup. A tap while any popup is showing only dismisses it, even one
     * opened from another row; otherwise a new popup is built for this position.
     */
    private void showPopupMenu(View view, final int position) {

        if (popupWindowVillage != null && popupWindowVillage.isShowing()) {
            popupWindowVillage.dismiss();
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is passed, so the popup's size comes from the WRAP_CONTENT values given to
            // PopupWindow below.
            View popupView = layoutInflater.inflate(R.layout.option_village_menu, null);
            popupWindowVillage = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The background drawable works with setOutsideTouchable(true) so that a touch outside
            // the popup dismisses it.
            popupWindowVillage.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
            TextView tv_upload = (TextView) popupView.findViewById(R.id.tv_upload);

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is read at tap time from whatever AddArray last loaded at the bound
                    // index.
                    village_form_unique_Id = grivenceDataModelArrayList.get(position).getGrivenceUniqkey();
                    mInterfaceOnClickOptionMenu.onClickDelete(village_form_unique_Id, position);
                    // The popup is closed after the callback returns, even if the callback changed
                    // the list.
                    popupWindowVillage.dismiss();
                }
            });
            tv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    village_form_unique_Id = grivenceDataModelArrayList.get(position).getGrivenceUniqkey();
                    mInterfaceOnClickOptionMenu.onClickUpload(village_form_unique_Id, position);
                    popupWindowVillage.dismiss();
                }
            });

            popupWindowVillage.setOutsideTouchable(true);
            // Anchors the popup below the option icon, shifted 100 pixels to the right with no
            // vertical offset.
            popupWindowVillage.showAsDropDown(view, 100, 0);

        }
    }

    @Override
    public int getItemCount() {
        return grivenceDataModelArrayList.size();
    }

    /**
     * Replaces the contents. The list is cleared first, so null or an empty list leaves no rows.
     * Elements are copied into the adapter's own list, so later adds or removals on the caller's
     * list do not change the rows.
     */
    public void AddArray(ArrayList<CrescentGrivenceDataModel> grivenceUploadModels) {
        grivenceDataModelArrayList.clear();
        if (grivenceUploadModels != null && grivenceUploadModels.size() > 0) {
            grivenceDataModelArrayList.addAll(grivenceUploadModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and notifies even when it was already empty, which redraws zero rows.
     */
    public void clearArray() {
        if (grivenceDataModelArrayList != null && grivenceDataModelArrayList.size() > 0) {
            grivenceDataModelArrayList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets text and the click
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_target, tv_target_related_to, tv_notified_by, tv_initiator_name, tv_remarks;
        ImageView iv_option_village;
        RelativeLayout rl_form_item;

        TextView tv_close_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_notified_by = (TextView) itemView.findViewById(R.id.tv_notified_by);
            tv_initiator_name = (TextView) itemView.findViewById(R.id.tv_initiator_name);
            tv_remarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            rl_form_item = (RelativeLayout) itemView.findViewById(R.id.rl_form_item);
            tv_close_date = (TextView) itemView.findViewById(R.id.tv_close_date);
            // The option icon is looked up under the grievance icon id.
            iv_option_village = (ImageView) itemView.findViewById(R.id.iv_option_grivence);
        }
    }

}

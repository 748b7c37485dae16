/*
 * Shows grievance records in a RecyclerView as rows of labelled text: remarks, notifier, incident
 * name and close date. The constructor takes the context and an option-menu callback and builds
 * its Prefs and request manager from that context. AddArray and clearArray replace or empty the
 * adapter's own list and refresh every row. Each row's option icon is hidden when its holder is
 * created.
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

public class AdapterOnlineGrivenceDataList extends RecyclerView.Adapter<AdapterOnlineGrivenceDataList.MyViewHolder> {
    public PopupWindow popupWindowVillage;
    private VolleyTaskManager volleyTaskManager;
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;
    private Context mContext;
    /**
     * Owned by the adapter and never replaced, so AddArray and clearArray change its contents in
     * place and getItemCount reads its size.
     */
    private ArrayList<CrescentGrivenceDataModel> grivenceDataModelArrayList;
    private Prefs prefs;
    private String village_form_unique_Id;

    public AdapterOnlineGrivenceDataList(Context mContext, InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu) {
        this.mContext = mContext;
        this.prefs = new Prefs(this.mContext);
        grivenceDataModelArrayList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
        this.mInterfaceOnClickOptionMenu = mInterfaceOnClickOptionMenu;
    }

    @Override
    public AdapterOnlineGrivenceDataList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_grivence_list, parent, false);
        return new AdapterOnlineGrivenceDataList.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterOnlineGrivenceDataList.MyViewHolder holder, final int position) {
        // Each label is joined with the model value by string concatenation, so a null value shows
        // up as the text "null" after the label.
        holder.tv_remarks.setText("Remarks:  " + grivenceDataModelArrayList.get(position).getRemarks());
        holder.tv_notified_by.setText("Notified By :  " + grivenceDataModelArrayList.get(position).getNotifiedBy());
        holder.tv_initiator_name.setText("Incident name :  " + grivenceDataModelArrayList.get(position).getInitiaorName());
        holder.tv_close_date.setText("Close Date :  " + grivenceDataModelArrayList.get(position).getCloseDate());
    }

    private void showPopupMenu(final View view, final int position) {

        if (popupWindowVillage != null && popupWindowVillage.isShowing()) {
            popupWindowVillage.dismiss();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.option_village_menu, null);


        popupWindowVillage = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        popupWindowVillage.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
        TextView tv_upload = (TextView) popupView.findViewById(R.id.tv_upload);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                village_form_unique_Id = (grivenceDataModelArrayList.get(position).getGrivenceUniqkey());
                mInterfaceOnClickOptionMenu.onClickDelete(village_form_unique_Id, position);
                popupWindowVillage.dismiss();
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                village_form_unique_Id = (grivenceDataModelArrayList.get(position).getGrivenceUniqkey());
                mInterfaceOnClickOptionMenu.onClickUpload(village_form_unique_Id, position);
                popupWindowVillage.dismiss();
            }
        });
        popupWindowVillage.setOutsideTouchable(true);
        popupWindowVillage.showAsDropDown(view, 100, 0);

    }


    @Override
    public int getItemCount() {
        return grivenceDataModelArrayList.size();
    }

    /**
     * Clears before copying, so a call replaces the shown grievances. A null or empty argument
     * leaves the list empty, and the refresh still runs, so old rows disappear. The elements are
     * copied into the adapter's list, so later changes to the argument list do not affect the
     * rows.
     */
    public void AddArray(ArrayList<CrescentGrivenceDataModel> grivenceDataModelList) {
        grivenceDataModelArrayList.clear();
        if (grivenceDataModelList != null && grivenceDataModelList.size() > 0) {
            grivenceDataModelArrayList.addAll(grivenceDataModelList);
        }
        notifyDataSetChanged();
    }

    public void clearArray() {
        // The field is set in the constructor, so the check only avoids clearing an empty list;
        // notifyDataSetChanged runs either way.
        if (grivenceDataModelArrayList != null && grivenceDataModelArrayList.size() > 0) {
            grivenceDataModelArrayList.clear();
        }
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_initiator_name, tv_remarks, tv_close_date, tv_target, tv_target_related_to, tv_notified_by;
        RelativeLayout rl_form_item;
        ImageView iv_option_village, iv_option_grivence;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_notified_by = (TextView) itemView.findViewById(R.id.tv_notified_by);
            tv_initiator_name = (TextView) itemView.findViewById(R.id.tv_initiator_name);
            tv_remarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            rl_form_item = (RelativeLayout) itemView.findViewById(R.id.rl_form_item);
            tv_close_date = (TextView) itemView.findViewById(R.id.tv_close_date);
            // The option icon is found under the grievance icon id and hidden for every holder, so
            // rows show no menu trigger.
            iv_option_village = (ImageView) itemView.findViewById(R.id.iv_option_grivence);
            iv_option_village.setVisibility(View.GONE);

        }
    }
}

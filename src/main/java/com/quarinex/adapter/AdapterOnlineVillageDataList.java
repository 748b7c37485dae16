/*
 * Lists village survey forms in a RecyclerView, showing village name, remarks and plot number for
 * each CrescentVillageFormDataSaveModel. The constructor keeps the context and an option-menu
 * callback and creates its Prefs and request manager from that context. Rows come from AddArray,
 * which copies the given forms into the adapter's own list, and clearArray empties it; both
 * refresh every row. Each holder hides its option icon when created, and binding hides the time
 * view, so a row shows only three lines of text.
 */
package com.quarinex.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quarinex.activities.ActivityEditForm;
import com.quarinex.activities.ActivityViewForm;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;

public class AdapterOnlineVillageDataList extends RecyclerView.Adapter<AdapterOnlineVillageDataList.MyViewHolder> {

    private VolleyTaskManager volleyTaskManager;
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;
    private Context mContext;
    /**
     * Created once in the constructor and only changed in place, so getItemCount never reads a
     * null list.
     */
    private ArrayList<CrescentVillageFormDataSaveModel> villageSurveyFormDataList;
    private Prefs prefs;
    private String village_form_unique_Id;
    public PopupWindow popupWindowVillage;

    public AdapterOnlineVillageDataList(Context mContext, InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu) {
        this.mContext = mContext;
        this.prefs = new Prefs(this.mContext);
        villageSurveyFormDataList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
        this.mInterfaceOnClickOptionMenu = mInterfaceOnClickOptionMenu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for correct layout params but not attached, since
        // RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_village_form_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_village.setText("Village Name :  " + villageSurveyFormDataList.get(position).getVillageName());
        // The view named for the date shows the remarks text, with a "Remarks" label.
        holder.tv_date.setText("Remarks :  " + villageSurveyFormDataList.get(position).getRemarks());
        holder.tv_plot_no.setText("Plot No :  " + villageSurveyFormDataList.get(position).getPlotNo());
        // Hidden on every bind rather than once per holder, so a recycled row never shows the time
        // view.
        holder.tv_time.setVisibility(View.GONE);
        holder.iv_option_village.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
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
        final TextView tv_view = (TextView) popupView.findViewById(R.id.tv_view);
        final TextView tv_edit = (TextView) popupView.findViewById(R.id.tv_edit);
        final TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
        final TextView tv_upload = (TextView) popupView.findViewById(R.id.tv_upload);

        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                village_form_unique_Id = (villageSurveyFormDataList.get(position).getUniqueKeyVillage());
                Intent intent = new Intent(mContext, ActivityViewForm.class);
                intent.putExtra("FORM_UNIQUE_ID", village_form_unique_Id);
                mContext.startActivity(intent);
                popupWindowVillage.dismiss();
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                village_form_unique_Id = (villageSurveyFormDataList.get(position).getUniqueKeyVillage());
                Intent intent = new Intent(mContext, ActivityEditForm.class);
                intent.putExtra("FORM_UNIQUE_ID", village_form_unique_Id);
                mContext.startActivity(intent);
                popupWindowVillage.dismiss();
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                village_form_unique_Id = (villageSurveyFormDataList.get(position).getUniqueKeyVillage());
                mInterfaceOnClickOptionMenu.onClickDelete(village_form_unique_Id, position);
                popupWindowVillage.dismiss();
            }
        });


        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                village_form_unique_Id = (villageSurveyFormDataList.get(position).getUniqueKeyVillage());
                mInterfaceOnClickOptionMenu.onClickUpload(village_form_unique_Id, position);
                popupWindowVillage.dismiss();
            }
        });
        popupWindowVillage.setOutsideTouchable(true);
        popupWindowVillage.showAsDropDown(view, 100, 0);

    }


    @Override
    public int getItemCount() {
        return villageSurveyFormDataList.size();
    }

    /**
     * Replaces rather than appends: the list is cleared, then refilled only when the argument is
     * non-null and non-empty, and notifyDataSetChanged redraws all rows either way. For example,
     * passing an empty list after three forms were shown leaves zero rows.
     */
    public void AddArray(ArrayList<CrescentVillageFormDataSaveModel> villageFormDataList) {
        villageSurveyFormDataList.clear();
        if (villageFormDataList != null && villageFormDataList.size() > 0) {
            villageSurveyFormDataList.addAll(villageFormDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only when there is something to clear but always refreshes, so a call after an empty
     * list is harmless.
     */
    public void clearArray() {
        if (villageSurveyFormDataList != null && villageSurveyFormDataList.size() > 0) {
            villageSurveyFormDataList.clear();
        }
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_village, tv_plot_no, tv_time, tv_date;
        RelativeLayout rl_form_item;
        ImageView iv_option_village;

        /**
         * Each holder finds its views once and hides the option icon at creation, so binding never
         * has to show or hide that icon.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_village = (TextView) itemView.findViewById(R.id.tv_village);
            iv_option_village = (ImageView) itemView.findViewById(R.id.iv_option_village);
            iv_option_village.setVisibility(View.GONE);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_plot_no = (TextView) itemView.findViewById(R.id.tv_plot_no);
            rl_form_item = (RelativeLayout) itemView.findViewById(R.id.rl_form_item);

        }
    }
}

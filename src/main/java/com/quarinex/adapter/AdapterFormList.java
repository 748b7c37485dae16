/*
 * Lists saved forms, labelling each with its village name and a date and time taken from the
 * form's unique key, and gives every row an options popup. The popup's View and Edit entries start
 * ActivityViewForm or ActivityEditForm with the key as the FORM_UNIQUE_ID extra. Delete and Upload
 * instead hand the key and row position to the InterfaceOnClickOptionMenu supplied by the caller.
 * A single popupWindow field is shared by all rows, so only one popup exists at a time, and
 * tapping any menu icon while it is open just closes it.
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
import com.quarinex.model.form.DataForm;
import com.quarinex.ui.ForestTextView;
import com.quarinex.utility.Util;

import java.util.ArrayList;

public class AdapterFormList extends RecyclerView.Adapter<AdapterFormList.MyViewHolder> {

    private Context mContext;
    /**
     * Filled only by AddArray and created empty in the constructor, so it is never null.
     */
    private ArrayList<DataForm> arrDataFormListItems;
    public PopupWindow popupWindow;
    static String formName="";
    static String projectName="";
    private String form_unique_Id;
    /**
     * Receives the Delete and Upload requests. The adapter itself does not remove or send
     * anything.
     */
    private InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ForestTextView tv_village;
        public ForestTextView tv_date;
        public ForestTextView tv_time;
        public ImageView option_menu;
        public RelativeLayout rl_form_item;

        public MyViewHolder(View view) {
            super(view);
            tv_village = (ForestTextView) view.findViewById(R.id.tv_village);
            tv_date = (ForestTextView) view.findViewById(R.id.tv_date);
            tv_time = (ForestTextView) view.findViewById(R.id.tv_time);
            option_menu=(ImageView)view.findViewById(R.id.iv_arrow);
            rl_form_item = (RelativeLayout) view.findViewById(R.id.rl_form_item);
        }
    }

    public AdapterFormList(Context mContext,InterfaceOnClickOptionMenu mInterfaceOnClickOptionMenu) {
        this.mContext = mContext;
        arrDataFormListItems = new ArrayList<>();
        this.mInterfaceOnClickOptionMenu = mInterfaceOnClickOptionMenu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_formlist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // uniqueKey must hold a decimal long, or Long.parseLong throws NumberFormatException. The
        // same number goes to Util.getDate twice: once with a day/month/year pattern and once with
        // the 12-hour "hh:mm aa" pattern, which adds an AM/PM marker.
        String date = Util.getDate(Long.parseLong(arrDataFormListItems.get(position).uniqueKey), "dd/MM/yyyy");
        String time = Util.getDate(Long.parseLong(arrDataFormListItems.get(position).uniqueKey), "hh:mm aa");
        holder.tv_village.setText("Village Name : "+ arrDataFormListItems.get(position).villageName);
        holder.tv_time.setText("Time : " + time);
        holder.tv_date.setText("Date : " +date);

        // Binds the menu icon to the bind-time position, which AddArray keeps current by rebinding
        // every row.
        holder.option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(holder.option_menu, position);
            }
        });

    }

    /**
     * Acts as a toggle on the shared popupWindow. If a popup is showing it is only dismissed and
     * no new menu opens; otherwise a fresh popup is inflated and wired for this position.
     */
    private void showPopupMenu(View anchorView, final int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.options_menu, null);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with setOutsideTouchable, a touch
            // outside the popup dismisses it on older Android releases that ignore outside touches
            // when no background is present.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            TextView tv_view = (TextView) popupView.findViewById(R.id.tv_view);
            TextView tv_edit = (TextView) popupView.findViewById(R.id.tv_edit);
            TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
            TextView tv_upload = (TextView) popupView.findViewById(R.id.tv_upload);

            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The key is read from the list at click time, using the position captured
                    // when the popup was built.
                    form_unique_Id = arrDataFormListItems.get(position).getUniqueKey();
                    Intent intent = new Intent(mContext, ActivityViewForm.class);
                    intent.putExtra("FORM_UNIQUE_ID", form_unique_Id);
                    mContext.startActivity(intent);
                    popupWindow.dismiss();


                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    form_unique_Id = arrDataFormListItems.get(position).getUniqueKey();
                    Intent intent = new Intent(mContext, ActivityEditForm.class);
                    intent.putExtra("FORM_UNIQUE_ID", form_unique_Id);
                    mContext.startActivity(intent);
                    popupWindow.dismiss();

                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    form_unique_Id = arrDataFormListItems.get(position).getUniqueKey();
                   // Deletion is left to the callback, which also gets the row position. The popup
                   // closes as soon as the call returns.
                   mInterfaceOnClickOptionMenu.onClickDelete(form_unique_Id,position);
                    popupWindow.dismiss();


                }
            });
            // Upload works like Delete: the key and position go to the callback and the popup is
            // closed.
            tv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    form_unique_Id = arrDataFormListItems.get(position).getUniqueKey();
                    mInterfaceOnClickOptionMenu.onClickUpload(form_unique_Id,position);
                    popupWindow.dismiss();
                }
            });

            popupWindow.setOutsideTouchable(true);
            // Drops the popup below the menu icon, shifted 100 pixels right of the icon's left
            // edge.
            popupWindow.showAsDropDown(anchorView, 100, 0);
        }
    }

    /**
     * Clears the list, then appends each new item in order. Null or empty input leaves the list
     * empty, and notifyDataSetChanged redraws all rows.
     */
    public void AddArray(ArrayList<DataForm> listItem) {
        this.arrDataFormListItems.clear();
        if (listItem != null && listItem.size() > 0) {
            for (int i = 0; i < listItem.size(); i++) {
                this.arrDataFormListItems.add(listItem.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrDataFormListItems.size();
    }

}

/*
 * Shows announcements as rows with a fixed sender and short text, and opens a full-screen dialog
 * with the complete announcement when a row is tapped. Each holder is its own click listener and
 * finds the tapped item through getAdapterPosition. showp then builds the dialog on the UI thread
 * from the item's meeting date, division, region and full message. The popup passed to the
 * constructor is dismissed after each tap, and the list changes only through AddArray and
 * clearArray.
 */
package com.quarinex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.model.announcement.DataAnnouncement;

import java.util.ArrayList;

public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.MyViewHolder>{
    private Context mContext;
    public PopupWindow popupWindow;
    public ImageButton ib_announcement;
    /**
     * Overwritten on each tap with the tapped announcement's id before that id is handed to showp.
     */
    String notification_id="";
    private ArrayList<DataAnnouncement> arrDataNotification;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_adminame, tv_notification;
        public ImageView iv_admin;

        public MyViewHolder(View view) {
            super(view);
            // Registering the holder on the whole row view makes any tap on the row call onClick
            // below.
            view.setOnClickListener(this);

            tv_adminame = (TextView) view.findViewById(R.id.tv_adminame);
            tv_notification = (TextView) view.findViewById(R.id.tv_notification);
            iv_admin = (ImageView) view.findViewById(R.id.iv_admin);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition is read at click time, so the item is found by the row's current
            // place in the data rather than by a captured bind position.
            notification_id = arrDataNotification.get(getAdapterPosition()).getNotification_id();


            showp(view,notification_id,getAdapterPosition());
            // After the details dialog has been scheduled, the popup supplied to the constructor
            // is closed.
            popupWindow.dismiss();

        }
    }

    public AdapterNotificationList(Context context, PopupWindow pw, ImageButton ib_announcement) {
        this.mContext = context;
        this.popupWindow=pw;
        this.ib_announcement=ib_announcement;
        arrDataNotification = new ArrayList<>();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_notificationlist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The sender is always the literal "admin". Only the short text comes from the item; the
        // full text appears in the dialog.
        holder.tv_adminame.setText("admin");
        holder.tv_notification.setText(arrDataNotification.get(position).getMessage_short_text());
    }
    /**
     * mContext must be an Activity for the cast and for runOnUiThread. When called from a click
     * handler, the runnable runs at once because that code is already on the UI thread.
     */
    public void showp(final View v,final String notification_id, final int position) {

        ((Activity)mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.view_notification_details);


                // Stretches the dialog window to the full width and height available.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView tv_meetingdate = (TextView) dialog.findViewById(R.id.tv_meetingdate);
                TextView tv_divisionname = (TextView) dialog.findViewById(R.id.tv_divisionname);
                TextView tv_regionname = (TextView) dialog.findViewById(R.id.tv_regionname);
                TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
                ImageButton ib_close = (ImageButton) dialog.findViewById(R.id.ib_close);


                // All four fields come from the announcement at the position passed in, so
                // position must still be valid in arrDataNotification.
                tv_meetingdate.setText(arrDataNotification.get(position).getMeeting_date());
                tv_divisionname.setText(arrDataNotification.get(position).getDivision_name());
                tv_regionname.setText(arrDataNotification.get(position).getRegion_name());
                tv_message.setText(arrDataNotification.get(position).getMessage_full_text());


                ib_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });



                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrDataNotification.size();
    }

    /**
     * Clears first, then copies the new items in, so null or empty input leaves no rows. Every
     * visible row is then redrawn.
     */
    public void AddArray(ArrayList<DataAnnouncement> listItem){
        this.arrDataNotification.clear();
        if(listItem != null && listItem.size()>0){
            this.arrDataNotification.addAll(listItem);
        }
        notifyDataSetChanged();


    }
    /**
     * Redraws even when the list was already empty, so no rows remain on screen.
     */
    public void clearArray() {
        if (this.arrDataNotification != null && this.arrDataNotification.size() > 0) {
            this.arrDataNotification.clear();
        }
        notifyDataSetChanged();
    }
}

/*
 * Lists the user's divisions and, on a tap, makes the chosen division current before opening the
 * home screen. Rows show only the division name. The tap handler writes the division's id,
 * latitude, longitude and name into one Prefs instance made in the constructor, then starts
 * HomePageActivity from the adapter's context. Data enters only through AddArray, which replaces
 * the list and refreshes all rows, and clearArray, which empties it.
 */
package com.quarinex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.model.crescentModel.UserDivision;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;

public class AdapterDivisionAdapter extends RecyclerView.Adapter<AdapterDivisionAdapter.MyViewHolder> {

    private int clickedPosition = -1;
    private Context mContext;
    private ArrayList<UserDivision> divisionList;
    private VolleyTaskManager volleyTaskManager;
    private Prefs prefs;

    /**
     * Looks up every view id once per inflated row, but this adapter reads only tv_project_name
     * and rl_parent.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_project_name;
        TextView tv_project_id_data_view;
        TextView tv_proposal_no_view;
        TextView tv_created_by_data_view;
        TextView tv_budget_view_data;
        TextView tv_time_line_data_view;
        TextView tv_time_line_date_data_view;
        TextView tv_time_line_duration_data_view;
        RelativeLayout rl_child;
        RelativeLayout rl_parent;
        ImageView iv_arrow_click;

        public MyViewHolder(View view) {
            super(view);
            tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
            tv_project_id_data_view = (TextView) view.findViewById(R.id.tv_project_id_data_view);
            tv_proposal_no_view = (TextView) view.findViewById(R.id.tv_proposal_no_view);
            tv_created_by_data_view = (TextView) view.findViewById(R.id.tv_created_by_data_view);
            tv_budget_view_data = (TextView) view.findViewById(R.id.tv_budget_view_data);
            tv_time_line_data_view = (TextView) view.findViewById(R.id.tv_time_line_data_view);
            tv_time_line_date_data_view = (TextView) view.findViewById(R.id.tv_time_line_date_data_view);
            tv_time_line_duration_data_view = (TextView) view.findViewById(R.id.tv_time_line_duration_data_view);
            rl_child = (RelativeLayout) view.findViewById(R.id.rl_child);
            rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            iv_arrow_click = (ImageView) view.findViewById(R.id.iv_arrow_click);
        }
    }


    public AdapterDivisionAdapter(Context mContext) {
        this.mContext = mContext;
        // A single Prefs is created here and shared by every row's click handler.
        prefs = new Prefs(mContext);
        divisionList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_devision_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the name is shown. The id, coordinates and name are read again from the list when
        // the row is tapped.
        holder.tv_project_name.setText(divisionList.get(position).getName());


        // The listener covers the whole row and captures the bind-time position. AddArray's
        // notifyDataSetChanged rebinds rows, which keeps that position in step with divisionList.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // All four Prefs values are written before startActivity is called. The Intent
                // carries no extras, so the selection reaches the next screen only through Prefs.
                clickedPosition = position;
                prefs.setDivisionId(divisionList.get(position).getDivisionId());
                Intent MainIntent = new Intent(mContext, HomePageActivity.class);
                prefs.setMyLat(divisionList.get(position).getLat());
                prefs.setMyLong(divisionList.get(position).getLng());

                prefs.setDivisionName(divisionList.get(position).getName());
                mContext.startActivity(MainIntent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return divisionList.size();
    }

    /**
     * Clears first, then copies the new items in, so null or empty input leaves no rows. Every
     * visible row is then redrawn.
     */
    public void AddArray(ArrayList<UserDivision> listItem) {
        this.divisionList.clear();
        if (listItem != null && listItem.size() > 0) {
            this.divisionList.addAll(listItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws even when the list was already empty.
     */
    public void clearArray() {
        if (this.divisionList != null && this.divisionList.size() > 0) {
            this.divisionList.clear();
        }
        notifyDataSetChanged();
    }

}

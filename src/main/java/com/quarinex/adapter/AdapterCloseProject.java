/*
 * Shows closed projects as RecyclerView rows and opens a project's details when its arrow icon is
 * tapped. The list changes only through AddArray and clearArray, and each of them refreshes every
 * row. onBindViewHolder copies eight ProjectModel fields into text views and stores the project id
 * as the arrow's tag. A tap saves that id in Prefs, hides a layout of the hosting
 * ActivityPendingApproveCloseProject and swaps a ProjectDetailsFragment into its container, so the
 * adapter must be built with that activity as its context.
 */
package com.quarinex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.activities.ActivityPendingApproveCloseProject;
import com.quarinex.fragments.ProjectDetailsFragment;
import com.quarinex.model.crescentModel.ProjectModel;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;

public class AdapterCloseProject extends RecyclerView.Adapter<AdapterCloseProject.MyViewHolder> {

    private int clickedPosition = -1;
    private Context mContext;
    /**
     * Created empty in the constructor and never replaced, so it is never null. Callers' lists are
     * copied into it rather than kept.
     */
    private ArrayList<ProjectModel> closeProjectList;
    private VolleyTaskManager volleyTaskManager;

    private Prefs prefs;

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
            iv_arrow_click = (ImageView) view.findViewById(R.id.iv_arrow_click);
        }

    }


    public AdapterCloseProject(Context mContext) {
        this.mContext = mContext;
        closeProjectList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_notificationlist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_project_name.setText(closeProjectList.get(position).getTitle());
        holder.tv_project_id_data_view.setText(closeProjectList.get(position).getId());
        holder.tv_proposal_no_view.setText(closeProjectList.get(position).getProposal_no());
        holder.tv_created_by_data_view.setText(closeProjectList.get(position).getCreated_by());
        holder.tv_budget_view_data.setText(closeProjectList.get(position).getBudget());
        holder.tv_time_line_data_view.setText(closeProjectList.get(position).getTime_line());
        holder.tv_time_line_date_data_view.setText(closeProjectList.get(position).getTime_line_date());
        holder.tv_time_line_duration_data_view.setText(closeProjectList.get(position).getTime_line_duration());

        // The id is kept on the view itself, so a recycled holder always carries the id of the row
        // it was last bound to.
        holder.iv_arrow_click.setTag(closeProjectList.get(position).getId());
        holder.iv_arrow_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Prefs is built on every tap. The project id reaches the details screen
                // only through Prefs, because the fragment is constructed with just the
                // "CloseProject" string. String.valueOf turns a null tag into the text "null".
                prefs = new Prefs(mContext);
                prefs.setProjectId(String.valueOf(holder.iv_arrow_click.getTag()));

                ((ActivityPendingApproveCloseProject)mContext).ll_pending_ongoing_close_layout.setVisibility(View.GONE);
                // After the host's list layout is hidden, the details fragment replaces whatever
                // is in ll_project_view_container under the tag "Project Details", and
                // addToBackStack(null) lets Back undo the replacement. Both casts throw
                // ClassCastException unless mContext is an ActivityPendingApproveCloseProject.
                ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment("CloseProject");
                ((ActivityPendingApproveCloseProject) mContext).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.ll_project_view_container,projectDetailsFragment, "Project Details")
                        .addToBackStack(null).commit();
            }
        });
    }


    @Override
    public int getItemCount() {
        return closeProjectList.size();
    }

    /**
     * Replaces the whole list. The old contents are cleared first, so a null or empty argument
     * leaves the adapter empty. The new items are copied in, so later changes to the caller's list
     * are not seen, and notifyDataSetChanged then rebinds every visible row.
     */
    public void AddArray(ArrayList<ProjectModel> listItem) {
        this.closeProjectList.clear();
        if (listItem != null && listItem.size() > 0) {
            this.closeProjectList.addAll(listItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws even when the list was already empty, so the RecyclerView always ends up showing no
     * rows.
     */
    public void clearArray() {
        if (this.closeProjectList != null && this.closeProjectList.size() > 0) {
            this.closeProjectList.clear();
        }
        notifyDataSetChanged();
    }

}

/*
 * Binds ProjectModel rows into the shared project row layout. On a row tap it stores the row's
 * project id in Prefs, hides the host's tab bar and pushes ProjectDetailsFragment in pending mode
 * onto the host's back stack. The list is filled through AddArray or emptied through clearArray,
 * and each redraws every row. The click handler casts the Context to
 * ActivityPendingApproveCloseProject, so any other host throws a ClassCastException on the first
 * tap.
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

import java.util.ArrayList;

/**
 * RecyclerView adapter for pending projects. A row tap opens the project details fragment inside
 * the hosting ActivityPendingApproveCloseProject, which must be the adapter's Context.
 */
public class AdapterPendingProject extends RecyclerView.Adapter<AdapterPendingProject.MyViewHolder> {

    /**
     * Kept from construction. It must be the hosting ActivityPendingApproveCloseProject, because
     * clicks cast it to reach that activity's fragment manager and tab bar.
     */
    private Context mContext;
    /**
     * Owned by the adapter. AddArray copies entries into it, so later changes to the caller's list
     * do not show until AddArray is called again.
     */
    private ArrayList<ProjectModel> pendingProjectList;

    public AdapterPendingProject(Context mContext) {
        this.mContext = mContext;
        pendingProjectList = new ArrayList<>();
    }

    /**
     * Uses the same row layout as the closed and ongoing project lists.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_notificationlist_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // RecyclerView passes a position within 0 to getItemCount()-1 for the current list.
        ProjectModel project = pendingProjectList.get(position);
        holder.tv_project_name.setText(project.getTitle());
        holder.tv_project_id_data_view.setText(project.getId());
        holder.tv_proposal_no_view.setText(project.getProposal_no());
        holder.tv_created_by_data_view.setText(project.getCreated_by());
        holder.tv_budget_view_data.setText(project.getBudget());
        holder.tv_time_line_data_view.setText(project.getTime_line());
        holder.tv_time_line_date_data_view.setText(project.getTime_line_date());
        holder.tv_time_line_duration_data_view.setText(project.getTime_line_duration());
        // The row's project id is read back from the arrow's tag on click.
        holder.iv_arrow_click.setTag(project.getId());
        // The listener is set on every bind, so a recycled holder always opens the project it
        // currently shows.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the details fragment is created and committed.
                new Prefs(mContext).setProjectId(String.valueOf(holder.iv_arrow_click.getTag()));
                ((ActivityPendingApproveCloseProject) mContext).ll_pending_ongoing_close_layout.setVisibility(View.GONE);
                // Any mode other than "OngoingProject" hides the add-monitoring part.
                ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment("PendingProject");
                ((ActivityPendingApproveCloseProject) mContext).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.ll_project_view_container, projectDetailsFragment, "Project Details")
                        .addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pendingProjectList.size();
    }

    /**
     * Replaces the whole list with a copy of the given one; null or empty leaves it empty.
     */
    public void AddArray(ArrayList<ProjectModel> listItem) {
        pendingProjectList.clear();
        // A null or empty list leaves the adapter empty after the clear, so AddArray(null) acts
        // like clearArray.
        if (listItem != null && listItem.size() > 0) {
            pendingProjectList.addAll(listItem);
        }
        // Every row is redrawn, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void clearArray() {
        pendingProjectList.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets the texts, the tag and the
     * click listener.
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
        RelativeLayout rl_parent;
        ImageView iv_arrow_click;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_project_name = (TextView) itemView.findViewById(R.id.tv_project_name);
            tv_project_id_data_view = (TextView) itemView.findViewById(R.id.tv_project_id_data_view);
            tv_proposal_no_view = (TextView) itemView.findViewById(R.id.tv_proposal_no_view);
            tv_created_by_data_view = (TextView) itemView.findViewById(R.id.tv_created_by_data_view);
            tv_budget_view_data = (TextView) itemView.findViewById(R.id.tv_budget_view_data);
            tv_time_line_data_view = (TextView) itemView.findViewById(R.id.tv_time_line_data_view);
            tv_time_line_date_data_view = (TextView) itemView.findViewById(R.id.tv_time_line_date_data_view);
            tv_time_line_duration_data_view = (TextView) itemView.findViewById(R.id.tv_time_line_duration_data_view);
            rl_parent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
            iv_arrow_click = (ImageView) itemView.findViewById(R.id.iv_arrow_click);
        }
    }
}

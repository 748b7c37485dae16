/*
 * Shows ongoing projects in a RecyclerView, one row per ProjectModel, and opens a detail screen
 * when a row is tapped. Callers fill the list with AddArray (copies into the adapter's own list),
 * updateList (adopts the caller's list) or clearArray, and each call refreshes the whole view.
 * onBindViewHolder writes the project fields into the row's text views and stores the project id
 * as a tag on the arrow icon. A tap reads that tag back, saves it in Prefs as the current project
 * id, and replaces the activity's container with a ProjectDetailsFragment.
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

public class AdapterOngoingProject extends RecyclerView.Adapter<AdapterOngoingProject.MyViewHolder> {
    private Context mContext;
    private Prefs prefs;
    ImageView iv_arrow_click;
    private int clickedPosition = -1;
    private VolleyTaskManager volleyTaskManager;
    /**
     * Backing rows for getItemCount and onBindViewHolder; AddArray refills this list in place,
     * while updateList points the field at the caller's list instead.
     */
    private ArrayList<ProjectModel> onGoingProjectList;

    /**
     * Starts with an empty list, so the view shows zero rows until one of the fill methods runs.
     */
    public AdapterOngoingProject(Context mContext) {
        this.mContext = mContext;
        onGoingProjectList = new ArrayList<>();
        volleyTaskManager = new VolleyTaskManager(mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its RecyclerView layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_notificationlist_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterOngoingProject.MyViewHolder holder, final int position) {

        holder.tv_project_name.setText(onGoingProjectList.get(position).getTitle());
        holder.tv_project_id_data_view.setText(onGoingProjectList.get(position).getId());
        holder.tv_proposal_no_view.setText(onGoingProjectList.get(position).getProposal_no());
        holder.tv_created_by_data_view.setText(onGoingProjectList.get(position).getCreated_by());
        holder.tv_budget_view_data.setText(onGoingProjectList.get(position).getBudget());
        holder.tv_time_line_data_view.setText(onGoingProjectList.get(position).getTime_line());
        holder.tv_time_line_date_data_view.setText(onGoingProjectList.get(position).getTime_line_date());
        holder.tv_time_line_duration_data_view.setText(onGoingProjectList.get(position).getTime_line_duration());
        // The id goes on the holder's icon tag because holders are recycled; the click handler
        // reads the tag at tap time, so it gets the project currently bound to that row, not the
        // one bound when the listener was first created.
        holder.iv_arrow_click.setTag(onGoingProjectList.get(position).getId());
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs = new Prefs(mContext);
                // String.valueOf turns the tag into the text stored as the selected project id,
                // which the details fragment opened next can read from Prefs.
                prefs.setProjectId(String.valueOf(holder.iv_arrow_click.getTag()));
                // The context must be an ActivityPendingApproveCloseProject, because the next
                // statement casts it to reach its fragment manager. The fragment then replaces the
                // content of ll_project_view_container and is added to the back stack, so Back
                // returns to this list.
                ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment("OngoingProject");
                ((ActivityPendingApproveCloseProject) mContext).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.ll_project_view_container, projectDetailsFragment, ("Project Details")).addToBackStack(null).commit();
            }
        });

    }


    @Override
    public int getItemCount() {
        return onGoingProjectList.size();
    }

    /**
     * Clears first, so each call replaces the rows instead of appending. A null or empty argument
     * leaves zero rows, and the elements are copied, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void AddArray(ArrayList<ProjectModel> onGoingList) {
        onGoingProjectList.clear();
        if (onGoingList != null && onGoingList.size() > 0) {
            onGoingProjectList.addAll(onGoingList);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike AddArray, this keeps the caller's list object itself, so later edits the caller makes
     * to it show up after the next refresh.
     */
    public void updateList(ArrayList<ProjectModel> onGoingList) {
        onGoingProjectList = onGoingList;
        notifyDataSetChanged();
    }

    public void clearArray() {
        // The size check only skips clearing an already empty list; the refresh below runs in
        // every case, so any rows on screen are removed.
        if (onGoingProjectList != null && onGoingProjectList.size() > 0) {
            onGoingProjectList.clear();
        }
        notifyDataSetChanged();
    }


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
        RelativeLayout rl_child;
        ImageView iv_arrow_click;

        /**
         * Looks up each row view once per holder, so binding only sets text and does no view
         * search.
         */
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

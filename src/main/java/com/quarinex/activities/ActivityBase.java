/*
 * Serves as the base screen that other activities extend: onCreate loads the shared header layout,
 * reads the user's region from preferences, starts a ten-second polling timer and wires the header
 * views. Poll results are stored in this activity's lists and sent as int extras on one reused
 * intent. A receiver registered only between onResume and onPause turns those extras into badge
 * text and calls onConnected when connectivity returns. Subclasses put their screen into the frame
 * container through setContentLayout and can extend onClick, onConnected and the form-post
 * callbacks.
 */
package com.quarinex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.AppController;
import com.quarinex.R;
import com.quarinex.adapter.AdapterNotificationList;
import com.quarinex.db.TableForm;
import com.quarinex.db.TableImages;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.announcement.DataAnnouncement;
import com.quarinex.model.announcement.DataAnnouncementMain;
import com.quarinex.model.form.DataForm;
import com.quarinex.model.form_list.DataFormListMain;
import com.quarinex.model.image.DataImage;
import com.quarinex.model.notification.DataNotification;
import com.quarinex.model.notification.DataNotificationMain;
import com.quarinex.model.post.DataPostFormMain;
import com.quarinex.tasks.AsyncTaskGetAnnouncement;
import com.quarinex.tasks.AsyncTaskGetNotification;
import com.quarinex.tasks.AsynctaskUploadImage;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is used to initialize the data received from the service and to switch between activities.
 *
 */
@SuppressWarnings("ALL")
public class ActivityBase extends AppCompatActivity implements View.OnClickListener,
        InterfaceWebserviceCallback<DataPostFormMain> {
    /**
     * Set in onCreate by casting getApplication(), so it is null until super.onCreate has run.
     */
    public AppController appController;
    public TextView tv_user_name, tv_header_view, tv_countAnnouncement;
    public TextView tv_countNotification, tv_offline;
    public ImageButton ib_notification, ibtn_upload, ib_refresh, ibtn_changePassword;
    public ImageButton ib_logout, ib_announcement;
    public PopupWindow popupWindow_announcement, popupWindow_notification;
    public ImageButton iv_home;
    public ImageView iv_header;
    /**
     * This is EntriesContainer to the form contents
     */
    protected FrameLayout frm_Container;
    protected AppController myCurrentActivity;
    /**
     * Set to this in onCreate and used as the Context for preferences, the form table, the tasks
     * and dialogs.
     */
    protected FragmentActivity mActivity = null;
    RelativeLayout rl_layout_header;
    /**
     * Passed to registerReceiver in onResume; the receiver only gets intents whose actions this
     * filter lists.
     */
    IntentFilter intentFilter = new IntentFilter();
    private Prefs mPrefs;
    private LinearLayoutManager mLayoutManager;
    private AdapterNotificationList mAdapterNotificationList;
    private BroadcastReceiver mReceiver;
    /**
     * One Timer per activity instance; startScheduler schedules its task on this timer's
     * background thread, and onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private ArrayList<DataAnnouncement> dataAnnouncement = new ArrayList<>();
    private ArrayList<DataNotification> dataNotification = new ArrayList<>();
    /**
     * One intent reused for every broadcast, so its extras build up: an announcement broadcast
     * also carries whatever notification count was last put on it, and the other way round.
     */
    private Intent countIntent = new Intent(Constants.FOREST_NOTIFICATION_INTENT);
    /**
     * Read from preferences in onCreate before startScheduler, so the first poll, which runs with
     * no delay, already uses the stored region.
     */
    private String regionId = "";
    /**
     * Loaded from the form table when the offline label is tapped; the post callbacks treat its
     * last element as the form in flight and remove from the end.
     */
    private ArrayList<DataForm> arrOfflineFormData;
    private TableForm tableForm;

    public ArrayList<DataNotification> getDataNotification() {
        return dataNotification;
    }

    /**
     * Replaces the reference rather than copying, so a later clear() on failure empties the list
     * the task returned.
     */
    public void setDataNotification(ArrayList<DataNotification> dataNotification) {
        this.dataNotification = dataNotification;
    }

    public ArrayList<DataAnnouncement> getDataAnnouncement() {
        return dataAnnouncement;
    }

    public void setDataAnnouncement(ArrayList<DataAnnouncement> dataAnnouncement) {
        this.dataAnnouncement = dataAnnouncement;
    }

    /**
     * Sets the header layout that is shared by every activity.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mReceiver is built in initComponent during onCreate, so it exists before this first
        // runs; every register here is paired with the unregister in onPause.
        this.registerReceiver(this.mReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(this.mReceiver);

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * This method is used to initialize the UI elements and method is called then.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The header layout must be set before initComponent looks up the header views and the
        // frame container.
        setContentView(R.layout.header_layout);
        mActivity = this;
        appController = (AppController) this.getApplication();
        tableForm = new TableForm(mActivity);
        mPrefs = new Prefs(mActivity);
        regionId = mPrefs.getUserRegionId();
        // The timer's first run can start at once on its own thread, alongside the rest of
        // onCreate.
        startScheduler();
        initComponent();

    }

    /**
     * Schedules callBroadcast at a fixed rate of 10000 ms with no first delay; each call adds one
     * more task to the same timer.
     */
    public void startScheduler() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                callBroadcast();
            }
        };

        timer.scheduleAtFixedRate(timerTask, 0, 10000);
    }

    /**
     * Does nothing when offline. When the status is true, the number of details goes into the
     * "announcementdetails" extra: for example 3 details stores the list, shows the badge and
     * broadcasts 3, while an empty or null list broadcasts 0, hides the badge and clears the
     * stored list. A failed request also broadcasts 0 and clears.
     */
    public void callBroadcast() {
        if (Util.checkConnectivity(mActivity)) {
            new AsyncTaskGetAnnouncement(mActivity, regionId,
                    new InterfaceWebserviceCallback<DataAnnouncementMain>() {
                        @Override
                        public void webServiceDataRetrieveSuccess(
                                DataAnnouncementMain data) {
                            // getStatus() can be null; null is handled like false, so nothing is
                            // broadcast and the stored list keeps its old contents.
                            if (data.getStatus() != null && data.getStatus()) {
                                if (data.getDetails() != null && data.getDetails().size() > 0) {
                                    countIntent.putExtra("announcementdetails", data.getDetails().size());
                                    setDataAnnouncement(data.getDetails());
                                    tv_countAnnouncement.setVisibility(View.VISIBLE);
                                } else {
                                    countIntent.putExtra("announcementdetails", 0);
                                    tv_countAnnouncement.setVisibility(View.INVISIBLE);
                                    if (dataAnnouncement != null) {
                                        dataAnnouncement.clear();
                                    }
                                }
                                sendBroadcast(countIntent);
                            }
                        }

                        @Override
                        public void webServiceDataRetrieveFailed() {
                            countIntent.putExtra("announcementdetails", 0);
                            if (dataAnnouncement != null) {
                                dataAnnouncement.clear();
                            }
                            sendBroadcast(countIntent);
                        }
                    }).execute();
        }
    }

    /**
     * Same pattern as callBroadcast, but keyed by the user's division and user id, and it writes
     * the "notificationdetails" extra without changing any badge's visibility.
     */
    public void callNotification() {
        if (Util.checkConnectivity(mActivity)) {
            new AsyncTaskGetNotification(mActivity, mPrefs.getUserDivisionId(), mPrefs.getUserID(),
                    new InterfaceWebserviceCallback<DataNotificationMain>() {
                        @Override
                        public void webServiceDataRetrieveSuccess(
                                DataNotificationMain data) {
                            if (data.getStatus() != null && data.getStatus()) {
                                if (data.getDetails() != null && data.getDetails().size() > 0) {
                                    countIntent.putExtra("notificationdetails", data.getDetails().size());
                                    setDataNotification(data.getDetails());
                                } else {
                                    countIntent.putExtra("notificationdetails", 0);
                                    if (dataNotification != null) {
                                        dataNotification.clear();
                                    }
                                }
                                sendBroadcast(countIntent);
                            }
                        }

                        @Override
                        public void webServiceDataRetrieveFailed() {
                            countIntent.putExtra("notificationdetails", 0);
                            if (dataNotification != null) {
                                dataNotification.clear();
                            }
                            sendBroadcast(countIntent);
                        }
                    }).execute();
        }
    }

    private void initComponent() {
        frm_Container = (FrameLayout) findViewById(R.id.frm_Container);
//        If Device doesn't follow setlayoutparams properly take height from this
        if (mPrefs.getFrameSize() == -1) {

            final ViewTreeObserver vto = frm_Container.getViewTreeObserver();
            // The listener is never removed, so the height is saved again before every draw;
            // returning true lets the draw go ahead.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    mPrefs.setFrameSize(frm_Container.getHeight());
                    return true;
                }
            });
        }
        iv_home = (ImageButton) findViewById(R.id.iv_home);
        iv_home.setOnClickListener(this);
        tv_header_view = (TextView) findViewById(R.id.tv_header_view);
        tv_countAnnouncement = (TextView) findViewById(R.id.tv_countAnnouncement);
        rl_layout_header = (RelativeLayout) findViewById(R.id.rl_layout_header);
        tv_offline = (TextView) findViewById(R.id.tv_offline);
        tv_offline.setOnClickListener(this);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        ib_announcement = (ImageButton) findViewById(R.id.ib_announcement);
        ib_announcement.setOnClickListener(this);
        // The announcement list opens in a popup below its button.
        RecyclerView rv_announcement = new RecyclerView(mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        rv_announcement.setLayoutManager(mLayoutManager);
        popupWindow_announcement = new PopupWindow(rv_announcement, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mAdapterNotificationList = new AdapterNotificationList(mActivity, popupWindow_announcement, ib_announcement);
        rv_announcement.setAdapter(mAdapterNotificationList);

        // A connectivity-change action calls onConnected only if a connection is really up. Any
        // other action is read as a count broadcast: each badge is updated only when its count is
        // above 0, so a broadcast of 0 leaves the old text in place.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (Util.checkConnectivity(mActivity))
                        onConnected();
                } else {
                    int count = intent.getIntExtra("announcementdetails", 0);
                    if (count > 0) {
                        tv_countAnnouncement.setText("" + String.valueOf(count));
                    }
                    int counts = intent.getIntExtra("notificationdetails", 0);
                    if (counts > 0) {
                        tv_countNotification.setText("" + String.valueOf(counts));
                    }
                }

            }
        };
        intentFilter.addAction(Constants.FOREST_NOTIFICATION_INTENT);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Called when network connectivity is available again; subclasses may override.
     */
    protected void onConnected() {

    }

    /**
     * This is set content Layout for every child activities
     */
    public void setContentLayout(int contentId) {
        // Clearing first makes each call replace the child screen instead of stacking it;
        // inflating with attachToRoot false and then adding applies the container's layout params.
        frm_Container.removeAllViews();
        frm_Container.addView(LayoutInflater.from(mActivity).inflate(contentId, frm_Container,
                false));
    }

    /**
     * This method is used to Onclick the header bar of the activities.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
                Intent intent_home = new Intent(this, HomePageActivity.class);
                // CLEAR_TOP brings an existing HomePageActivity to the front and finishes the
                // activities above it in the task.
                intent_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_home);
                break;
            case R.id.ib_announcement:
                mAdapterNotificationList.AddArray(getDataAnnouncement());
                popupWindow_announcement.showAsDropDown(ib_announcement);
                break;
            case R.id.tv_offline:
                // Reads every stored form from the table; the user only sees a message when there
                // are none.
                arrOfflineFormData = tableForm.getFormData();
                if (arrOfflineFormData == null || arrOfflineFormData.isEmpty()) {
                    Util.showMessageWithOk(mActivity, "No offline data found");
                }
                break;


            default:
                break;
        }
    }

    private void postData() {
        // Only tells the user when there is no connection; otherwise it returns without doing
        // anything.
        if (!Util.checkConnectivity(mActivity)) {
            Util.showMessageWithOk(mActivity, "No network connection");
        }
    }

    /**
     * Takes the unique key of the last offline form and looks up its images. With no images, the
     * form is dropped from both the list and the table, then the method either reports success or
     * calls postData; with images, the upload callback does that removal instead. For example, 2
     * forms whose last one has no images leaves 1 form, so postData runs.
     */
    @Override
    public void webServiceDataRetrieveSuccess(DataPostFormMain data) {
        String uniqueId = arrOfflineFormData.get(arrOfflineFormData.size() - 1).getUniqueKey();
        TableImages tableImages = new TableImages(mActivity);
        ArrayList<DataImage> arrDataImages = tableImages.getImageData(uniqueId);
        if (arrDataImages == null || arrDataImages.isEmpty()) {
            arrOfflineFormData.remove(arrOfflineFormData.size() - 1);
            tableForm.deleteTableData(uniqueId);
            if (arrOfflineFormData == null || arrOfflineFormData.isEmpty()) {
                Util.showMessageWithOk(mActivity, "Data uploaded successfully");
            } else {
                postData();
            }
        } else {
            // The server's result id is passed as the form id that the images are uploaded under.
            uploadImages(uniqueId, data.getResult().getId(), arrDataImages);
        }

    }

    private void uploadImages(final String uniqueId, String formId, ArrayList<DataImage> arrDataImages) {
        new AsynctaskUploadImage(mActivity, formId, arrDataImages, new InterfaceWebserviceCallback<DataFormListMain>() {
            @Override
            public void webServiceDataRetrieveSuccess(DataFormListMain data) {
                // Removes the form only after its images have uploaded, so a failed upload leaves
                // both the list and the table row in place.
                arrOfflineFormData.remove(arrOfflineFormData.size() - 1);
                tableForm.deleteTableData(uniqueId);
                if (arrOfflineFormData == null || arrOfflineFormData.isEmpty()) {
                    Util.showMessageWithOk(mActivity, "Data uploaded successfully");
                } else {
                    postData();
                }
            }

            @Override
            public void webServiceDataRetrieveFailed() {

            }
        }).execute();
    }

    @Override
    public void webServiceDataRetrieveFailed() {
    }


    /**
     * Takes 0 for hidden and 1 for shown, not View constants; View.VISIBLE is 0, so passing it
     * would hide the button, and any other value leaves it unchanged.
     */
    public void refreshButtonVisibility(int visibility) {
        switch (visibility) {
            case 0:
                ib_refresh.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ib_refresh.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }
}

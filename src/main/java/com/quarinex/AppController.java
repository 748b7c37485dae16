package com.quarinex;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarinex.db.DBHelper;

import java.lang.ref.WeakReference;

/**
 * Application object: opens the database for the db/* tables, sets up the image loader and
 * holds the Volley request queue.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    /**
     * Used by every db/* table class through getDB().
     */
    public DBHelper mDbHelper;

    private RequestQueue mRequestQueue;

    /** The foreground screen, as registered by the form screens. */
    private WeakReference<Activity> mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // getWritableDatabase runs DBHelper.onCreate (creates the tables); openDataBase sets the
        // handle getDB returns.
        mDbHelper = new DBHelper(this);
        mDbHelper.getWritableDatabase();
        mDbHelper.openDataBase();

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * Shows a content:// or file:// image, with placeholderResId while loading, when empty and
     * on failure.
     */
    public void displayUniversalImg(String uri, ImageView imageView, int placeholderResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}

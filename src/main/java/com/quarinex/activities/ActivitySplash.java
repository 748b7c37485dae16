/*
 * Shows the splash layout without a title bar, waits three seconds, then opens one next screen
 * chosen from stored flags and closes itself. A home-page flag of "TRUE" takes precedence;
 * otherwise a login flag equal to TRUE opens the division map, and any other value opens login.
 */
package com.quarinex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.quarinex.R;
import com.quarinex.utility.Enum.BooleanType;
import com.quarinex.utility.Prefs;
import com.quarinex.volley.VolleyTaskManager;

public class ActivitySplash extends Activity {
	
	private Prefs mPrefs;
	private VolleyTaskManager mVolleyTaskManager;
	//Splash delay in milliseconds
	private static int SPLASH_TIME_OUT=3000;
	/**
	 * Built on the main thread along with the activity, so the delayed step runs there and may
	 * start activities.
	 */
	private Handler mHandler = new Handler();
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);
		mPrefs = new Prefs(this);
		mHandler.postDelayed(new Runnable() {

	        @Override
	        public void run() {                 
	            if(mPrefs.getHomePageStatus().equals("TRUE")) {
	            	Intent intent = new Intent(ActivitySplash.this, HomePageActivity.class);
		            startActivity(intent);
				} else {
					if(mPrefs.getLoginStatus().equals(BooleanType.TRUE.name())){
						Intent intent = new Intent(ActivitySplash.this, DivisionViewOnMapActivity.class);
			            startActivity(intent);
					} else {
			            startActivity(new Intent(ActivitySplash.this, ActivityLogin.class));
					}
				}
	            

	            // close this activity
	            finish();
	        }
	    }, SPLASH_TIME_OUT);
		
		
	}

	@Override
	protected void onDestroy() {
		// A splash left or recreated before the delay ends opens no next screen of its own.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
}

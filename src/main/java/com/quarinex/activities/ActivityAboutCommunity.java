/*
 * Shows the About the Community screen inside the base activity's frame, setting its layout and
 * then the header title when created.
 */
package com.quarinex.activities;

import android.os.Bundle;

import com.quarinex.R;

public class ActivityAboutCommunity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        setContentLayout(R.layout.activity_about_community);
        initAboutCommunity();

    }

    private void initAboutCommunity() {

        tv_header_view.setText("About the Community");
    }
}

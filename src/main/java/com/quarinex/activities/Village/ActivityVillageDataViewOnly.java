package com.quarinex.activities.Village;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quarinex.R;

/**
 * Screen that only inflates its layout; it reads no extras and loads no data itself.
 */
public class ActivityVillageDataViewOnly extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_data_view_only);
    }
}

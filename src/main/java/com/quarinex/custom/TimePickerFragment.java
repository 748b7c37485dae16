/*
 * Shows a time picker preset to the current hour and minute, and on confirmation writes the chosen
 * time into the TextView given to the constructor as an h:mm:00 string with an AM or PM suffix.
 */
package com.quarinex.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    Context mContext;
    /**
     * Receives the formatted time in onTimeSet, so it must be non-null by the time the user
     * confirms.
     */
    TextView tv_time;

    @SuppressLint("ValidFragment")
    public TimePickerFragment(Context context, TextView tv_time) {
        mContext = context;
        this.tv_time = tv_time;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, hour, minute, false);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String timeingnoonABB = null;
        // Picker hours 12 to 23 are PM and 0 to 11 are AM.
        if (hour > 11) {
            timeingnoonABB = "PM";
        } else {
            timeingnoonABB = "AM";
        }
        // Maps 13 to 23 down to 1 to 11, 12 stays 12 and 0 becomes 12 below, so hour 0 with minute
        // 5 gives 12:05:00 AM.
        hour = (hour > 12) ? (hour - 12) : hour;
        // Midnight is shown as 12 on a 12-hour clock
        if (hour == 0) {
            hour = 12;
        }

        // Pads single-digit minutes, so 7 becomes 07.
        String min_str = minute < 10 ? "0" + minute : "" + minute;
        tv_time.setText(hour + ":" + min_str + ":00" + " " + timeingnoonABB);
    }
}

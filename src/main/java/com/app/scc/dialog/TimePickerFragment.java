/*
 * Shows a time picker dialog that starts at a stored hour and minute, and passes the chosen time,
 * tagged with a resource id, to a TimeChooserInterface. The setters have to be called before the
 * dialog is created, and the clock follows the device's 24-hour setting.
 */
package com.app.scc.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.scc.interfaces.TimeChooserInterface;

/**
 * Time Picker fragment popup dialog.
 */
public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    /**
     * Index 0 is the hour and index 1 is the minute; with no setter call the picker opens at 0:00.
     */
    private int[] mFromTime = new int[2];
    private TimeChooserInterface mTimeChooserInterface;
    /**
     * Passed back unchanged with the time so that one listener can tell which field asked; it is 0
     * if never set.
     */
    private int mResourceId = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(requireActivity(), this,
                mFromTime[0], mFromTime[1],
                DateFormat.is24HourFormat(requireActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // If no listener was set, the chosen time is dropped.
        if (mTimeChooserInterface != null)
            mTimeChooserInterface.onTimeSet(view, hourOfDay, minute, mResourceId);
    }

    public int[] getmFromTime() {
        return mFromTime;
    }

    public void setmFromTime(int[] mFromTime) {
        this.mFromTime = mFromTime;
    }

    public void setmTimeChooserInterface(TimeChooserInterface mTimeChooserInterface) {
        this.mTimeChooserInterface = mTimeChooserInterface;
    }

    public void setmResourceId(int mResourceId) {
        this.mResourceId = mResourceId;
    }
}

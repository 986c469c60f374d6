/*
 * Receives a picked time as hours, minutes and seconds, along with its picker.
 */
package com.app.scc.interfaces;

import android.widget.TimePicker;

public interface TimeChooserInterface {
	
	void onTimeSet(TimePicker view, int hours, int minutes, int seconds);
}

/*
 * Receives a picked date plus an integer identifier, and in the second form a next-day flag.
 */
package com.app.scc.interfaces;

import android.widget.DatePicker;

public interface DateChooserInterface {
	
	void onDateSet(DatePicker view, int year, int month, int day, int identifier);
	
	void onDateSet(DatePicker view, int year, int month, int day, int identifier, boolean nextDay);
}

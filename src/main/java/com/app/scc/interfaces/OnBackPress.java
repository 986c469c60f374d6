/*
 * Single-method hook invoked to handle a back action.
 */
package com.app.scc.interfaces;

public interface OnBackPress {
	void onBack();
}

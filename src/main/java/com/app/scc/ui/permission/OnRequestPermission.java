/*
 * Callbacks reporting whether a permission request, identified by its code, was granted.
 */
package com.app.scc.ui.permission;

public interface OnRequestPermission {

	void onPermissionGrantedClick(int requestCode);
	void onPermissionDeniedClick(int requestCode);

}

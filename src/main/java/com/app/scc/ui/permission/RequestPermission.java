/*
 * Checks a list of runtime permissions, asks the system for only those not yet granted, and
 * reports the outcome to a listener. The listener is the fragment when one is given, otherwise the
 * activity, so whichever is used must implement OnRequestPermission or the constructor throws
 * ClassCastException. The host must forward its onRequestPermissionsResult call to this object so
 * the request code can be matched and the callback fired.
 */
package com.app.scc.ui.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class RequestPermission {

	private OnRequestPermission onRequestPermission = null;
	private Activity activity;
	private final Fragment fragment;
	private List<String> permissionList;
	private int permissionRequestCode ;

	public RequestPermission(@NonNull Activity activity, Fragment fragment, @NonNull List<String> permissionList, int permissionRequestCode) {
		this.activity = activity;
		this.fragment = fragment;
		this.permissionList = permissionList;
		this.permissionRequestCode = permissionRequestCode;

		if( fragment != null ) {
			this.onRequestPermission = (OnRequestPermission) fragment;
		}
		else {
			this.onRequestPermission = (OnRequestPermission) activity;
		}
	}

	public void requestPermission() {
		List<String> permissionNeeded = new ArrayList<>();

		// Collects only the permissions still missing; when every one is already granted the list
		// stays empty and no dialog is shown.
		for (String value : permissionList) {

			if( fragment != null ) {
				int check = ContextCompat.checkSelfPermission(activity, value);
				if (check != PackageManager.PERMISSION_GRANTED) {
					permissionNeeded.add(value);
				}
			}
			else {
				int check = activity.checkSelfPermission(value);
				if (check != PackageManager.PERMISSION_GRANTED) {
					permissionNeeded.add(value);
				}
			}
		}

		if (!permissionNeeded.isEmpty()) {
			String[] permission = permissionNeeded.toArray(new String[permissionNeeded.size()]);
			if( fragment != null ) {
				// Requesting through the fragment sends the result to the fragment's
				// onRequestPermissionsResult rather than the activity's, so that is where it must
				// be forwarded from.
				fragment.requestPermissions(permission, permissionRequestCode);
			}
			else {
				activity.requestPermissions(permission, permissionRequestCode);
			}
		}
		else {
			// Nothing needs asking, so success is reported at once with the same request code and
			// no system callback follows.
			if( onRequestPermission != null ) {
				onRequestPermission.onPermissionGrantedClick(permissionRequestCode);
			}
		}
	}

	/**
	 * Any result other than an explicit PERMISSION_DENIED leaves allGranted true, while an empty
	 * result array from a cancelled dialog reports denied.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		if (this.permissionRequestCode == requestCode) {
			boolean allGranted = grantResults.length > 0;

			for( int index = 0; index < permissions.length; index++ ) {

				if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
					Utility.log("Permissions", "Permission Granted: " + permissions[index]);
				}
				else if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
					Utility.log("Permissions", "Permission Denied: " + permissions[index]);
					// A single denial marks the whole request as denied, even if the other
					// permissions were granted.
					allGranted = false;
				}
			}

			if( allGranted ) {
				if( onRequestPermission != null ) {
					onRequestPermission.onPermissionGrantedClick(requestCode);
				}
			}
			else {
				// permission not granted
				if( onRequestPermission != null ) {
					onRequestPermission.onPermissionDeniedClick(requestCode);
				}
			}
		}
		else {
			// A foreign code is still reported as denied, with that foreign code: a stored code 1
			// and an incoming code 2 call onPermissionDeniedClick(2), so listeners must check the
			// code they receive.
			if( onRequestPermission != null ) {
				onRequestPermission.onPermissionDeniedClick(requestCode);
			}
			Utility.log("Permissions", "request code not matched.");
		}
	}
}

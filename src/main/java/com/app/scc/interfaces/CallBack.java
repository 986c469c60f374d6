/*
 * Single-method callback that hands an untyped result object to its listener.
 */
package com.app.scc.interfaces;

public interface CallBack {
	void onCall(Object object);
}

/*
 * Single-method listener that receives the selected item as an untyped object.
 */
package com.app.scc.interfaces;

public interface OnItemSelected {
    void onItemSelected(Object object);
}

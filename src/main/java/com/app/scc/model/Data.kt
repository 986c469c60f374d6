/*
 * Wraps a single list of ClsWaiver records in an immutable holder.
 */
package com.app.scc.model

data class Data(
    val WaiverList: List<ClsWaiver>
)

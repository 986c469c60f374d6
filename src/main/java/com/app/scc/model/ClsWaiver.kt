/*
 * Read-only waiver record: id, name, text, and creator and modifier audit fields.
 */
package com.app.scc.model

/**
 * Equality spans all eleven fields, including RowIndex and TotalRecords, not only WaiverId.
 */
data class ClsWaiver(
    val CreatedBy: Int,
    val CreatedDate: String,
    val CreatedName: String,
    val ModifiedBy: Int,
    val ModifiedDate: String,
    val ModifiedName: String,
    val RowIndex: Int,
    val TotalRecords: Int,
    val WaiverId: Int,
    val WaiverName: String,
    val WaiverText: String
)

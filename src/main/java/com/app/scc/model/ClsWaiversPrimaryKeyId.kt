/*
 * Pairs two integers, Key and Value, as one immutable value.
 */
package com.app.scc.model

data class ClsWaiversPrimaryKeyId(
    val Key: Int,
    val Value: Int
)

/*
 * Bundles paging counters, status flags, identifiers, a key pair and a nested Data list of
 * ClsWaiver into one immutable value with generated equality and copy.
 */
package com.app.scc.model

/**
 * Every property is non-null; those typed Any accept any non-null value, so callers must cast them
 * before use.
 */
data class ClsWaiverDetails(
    val AppointmentDate: Any,
    val AttachmentUrl: Any,
    val CompanyId: Int,
    val ConcatIds: String,
    val ConcatIds2: String,
    val CurrentPage: Int,
    val Data: Data,
    val Email: Any,
    val Expired: Boolean,
    val HasNextPage: Boolean,
    val InvoiceId: Any,
    val IsDefaultEmailBlank: Any,
    val IsPasswordChanged: Boolean,
    val IsSucess: Any,
    val JobId: Any,
    val MailCount: Int,
    val MailType: Any,
    val Message: String,
    val NextPage: Int,
    val PrimaryKeyId: ClsWaiversPrimaryKeyId,
    val ReceivedPaymentId: Any,
    val RowIndex: Int,
    val Status: Boolean,
    val TimeZoneId: Any,
    val Token: String,
    val TotalRecords: Int,
    val TransactionNumber: Any,
    val UserId: Int,
    val VersionCode: Int
)

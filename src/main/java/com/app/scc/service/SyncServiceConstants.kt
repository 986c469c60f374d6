/*
 * Declares top-level compile-time string constants, one key per kind of message or update; each
 * const val is inlined where used, so editing a value changes every place that sends or matches
 * it.
 */
package com.app.scc.service

/**
 * All values here are distinct, so matching a string by value finds at most one constant.
 */
const val MSG_UPDATE_ALL = "update_all"
const val MSG_UPDATE_GPS_DATA = "update_gps"
const val MSG_TYPE_ADD_DOCUMENT = "add_doc"
const val MSG_TYPE_ADD_UPDATE_CALL_PAD = "update_callpad_equipment"
const val MSG_TYPE_ADD_STICKY_NOTE = "add_sticky_note"
const val MSG_TYPE_ADD_UPDATE_EQUIPMENT = "add_update_equipment"
const val MSG_TYPE_RECEIVE_PAYMENT = "receive_payment"
const val MSG_TYPE_WAIVER_SIGNATURE = "waiver_signature"

const val MSG_TYPE_PART_ORDER_QUEUE = "part_order_queue"
const val MSG_TYPE_INVOICE_EMAIL = "invoice_email"
const val MSG_TYPE_JOB_INVOICE = "job_invoice"

const val MSG_TYPE_APPOINTMENT_CONFIRM_STATUS = "appointment_confirm_statis"
const val MSG_TYPE_APPOINTMENT_REPORT = "appointment_report"
const val MSG_TYPE_INVOICE_SERVICE_PERFORMED = "invoice_service_perf"
const val MSG_TYPE_INVOICE_PART = "invoice_part"
const val MSG_TYPE_INVOICE_EQUIP = "invoice_equip"

const val MSG_TYPE_JOB_PART = "job_part"

/*
 * Uploads locally pending records to a server, one record type at a time, and writes the server's
 * answers back into the local database. A background thread wakes at a fixed interval and, when no
 * sync is running and the device is online, posts an "update_all" request to a main-thread
 * handler. The handler hands the request to a one-thread executor, where syncAll runs each record
 * type in a fixed order under SyncLock. For each type, a send step reads pending rows, calls the
 * API and passes the response to parsingData, which updates or deletes local rows and sets a
 * shared flag on failure. When that flag is set after a run, the log file is uploaded.
 */
package com.app.scc.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.app.scc.AppDelegate;
import com.app.scc.MainFragmentActivity;
import com.app.scc.database.DBAdapter;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsEmail;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.sync.SyncLock;
import com.app.scc.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Android Service whose instance side owns the polling thread and the executor's lifecycle,
 * while the sync work itself is static so that queued runnables can run it with only a Context;
 * constant names are reachable through the DatabaseTables interface.
 */
public class SyncService extends Service implements DatabaseTables {
    public static final String TAG = "SyncService";
    public static final String KEY_MSG = "message";
    public static boolean isActivityRunning = false;

    /**
     * The single polling thread; startSyncThread replaces it and stopSyncThread stops it and
     * clears the field, so there is at most one per service instance.
     */
    private SyncThread syncThread;
    /**
     * Set to the service itself in onCreate, and used there to reach the application context for
     * the database and preferences setup.
     */
    private Context context;

    /**
     * Shared failure flag, set by parsingData on a missing response, a failed call or a JSON
     * error; syncAll checks it after each locked run, and only a successful log upload in
     * sendLogsInternal clears it again.
     */
    private static boolean needToSendLog = false;

    /**
     * Static so that addToQueue can reach it without a service instance; it is null until onCreate
     * builds a one-thread pool and is shut down in onDestroy, and a submit in either state throws
     * and is caught in addToQueue.
     */
    private static ExecutorService executorService = null;

    /**
     * Created while the service object is built, so the no-argument Handler binds to the main
     * thread's Looper and handleMessage runs there; it does no network work itself but only
     * forwards the request to the executor.
     */
    private final Handler handlerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 == 1 marks a sync request from SyncThread; obj holds the message name,
            // "update_all" in that case, which becomes the MsgDetails message.
            if (msg.arg1 == 1) {
                addToQueue(buildMessage(msg.obj.toString()), SyncService.this);
            }
        }
    };

    /**
     * Wraps a message name in a new MsgDetails with no network response yet, the form every send
     * branch starts from.
     */
    private static MsgDetails buildMessage(String msg) {
        MsgDetails msgDetails = new MsgDetails();
        msgDetails.setMessage(msg);
        msgDetails.setClsNetworkResponse(null);
        return msgDetails;
    }

    /**
     * Puts a request on the one-thread executor, so requests run one after another in the order
     * they were queued and never on the caller's thread.
     */
    private static void addToQueue(MsgDetails msgDetails, Context context) {
        try {
            // A null executor (before onCreate) or a shut-down one makes this throw; the exception
            // is printed and the request is dropped rather than retried.
            executorService.submit(new MessageRunnable(msgDetails, context));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries one MsgDetails and a Context onto the executor thread and runs the send step for it
     * there.
     */
    private static class MessageRunnable implements Runnable {
        private final Context ctx;
        private MsgDetails msgDetails;

        public MessageRunnable(MsgDetails msgDetails, Context context) {
            this.msgDetails = msgDetails;
            this.ctx = context;
        }

        @Override
        public void run() {
            // A null request is ignored; the returned MsgDetails is kept in the field but nothing
            // reads it afterwards.
            if (msgDetails != null) {
                msgDetails = handleMessageDetailsBackground(msgDetails, ctx);
            }
        }
    }

    //this is main method that handles all sync
    public static void syncAll(Context context) {
        // tryStart decides whether this call may run; when it fails the whole body, including the
        // log upload, is skipped, so two overlapping runs do not send the same rows twice.
        if (SyncLock.tryStart("SyncService")) {
            // checkForSync gates only the sending; the lock is still ended and the log flag still
            // checked when it returns false.
            if (QueryDatabase.getInstance().checkForSync()) {
                // The order below matters: customer equipment goes before call pad equipment,
                // whose parse step depends on equipment ids, and job_invoice goes before
                // invoice_equip, invoice_part, invoice_service_perf and invoice_email, because its
                // parse step writes invoice ids into those rows and into pending emails.
                handleMessageDetailsBackground(new MsgDetails("update_gps"), context);
                handleMessageDetailsBackground(new MsgDetails("appointment_confirm_statis"), context);
                handleMessageDetailsBackground(new MsgDetails("appointment_report"), context);
                handleMessageDetailsBackground(new MsgDetails("add_update_equipment"), context);
                //call pad equipment is synced only when no customer equipment is pending
                if (!QueryDatabase.getInstance().syncCheckCustomerEquipments()) {
                    handleMessageDetailsBackground(new MsgDetails("update_callpad_equipment"), context);
                }

                // Each step runs to completion, including every network call and parse for its
                // rows, before the next one starts, because these calls are synchronous on the
                // current thread.
                handleMessageDetailsBackground(new MsgDetails("part_order_queue"), context);
                handleMessageDetailsBackground(new MsgDetails("job_part"), context);
                handleMessageDetailsBackground(new MsgDetails("receive_payment"), context);
                handleMessageDetailsBackground(new MsgDetails("add_doc"), context);
                handleMessageDetailsBackground(new MsgDetails("add_sticky_note"), context);
                // Deletes blank invoices first (inside the job_invoice branch) and then sends each
                // remaining invoice, so the invoice id updates reach child rows before they are
                // sent below.
                handleMessageDetailsBackground(new MsgDetails("job_invoice"), context);
                handleMessageDetailsBackground(new MsgDetails("invoice_equip"), context);
                handleMessageDetailsBackground(new MsgDetails("invoice_part"), context);
                handleMessageDetailsBackground(new MsgDetails("invoice_service_perf"), context);
                handleMessageDetailsBackground(new MsgDetails("invoice_email"), context);
            }
            // Ends the lock before the log upload, so the upload runs on its own executor without
            // holding back the next sync run.
            SyncLock.end();
            // Reads the flag set by any parse failure during this or an earlier run; the flag
            // remains set until an upload succeeds, so a failed upload is tried again after the
            // next run.
            if (needToSendLog) {
                callSendLogs(context);
            }
        }
    }

    /**
     * Dispatches on the message name, compared case-insensitively, and for each record type runs a
     * send loop that reads one pending row, posts it, stores the response in msgDetails and lets
     * parsingData apply it; msgDetails is reused across the loop, so its response and object
     * fields always describe the row just sent. A name without a branch does nothing and returns
     * the input unchanged.
     */
    private static MsgDetails handleMessageDetailsBackground(MsgDetails msgDetails, Context context) {
        Utility.log(TAG, "handleMessageDetailsBackground : " + msgDetails.getMessage());
        // "update_all" runs the full ordered sync and then uploads GPS data; syncAll never passes
        // "update_all" back here, so this cannot recurse.
        if (msgDetails.getMessage().equalsIgnoreCase("update_all")) {
            syncAll(context);
            uploadGPSData(context, msgDetails);
        } else if (msgDetails.getMessage().equalsIgnoreCase("appointment_confirm_statis")) {
            //get data from database
            //if return with null means error in method / or no data pending to send
            ArrayList<ContentValues> arrayList = QueryDatabase.getInstance().syncJobAppointmentStatusAndConfirm();
            // Null or empty means nothing to send, so the method returns before any network call
            // and parsingData is never run for this type.
            if (arrayList == null) {
                return msgDetails;
            } else if (arrayList.isEmpty()) {
                return msgDetails;
            }

            // The whole list is kept on msgDetails so parsingData can mark every row in it once
            // the single batch call succeeds.
            msgDetails.setObject(arrayList);

            //call api for sync
            NetworkTask networkTask = new NetworkTask(context);
            networkTask.setListParams(NetworkParam.getSyncAppointmentConfirmParam(arrayList));
            // One call sends all pending appointment status rows together, unlike the other types,
            // which loop and send one row per call.
            msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_APPOINTMENT_DATA, "1"));

            //on response call this method to parse result (it update DB of sync flag)
            parsingData(msgDetails);

        } else if (msgDetails.getMessage().equalsIgnoreCase("appointment_report")) {
            // Cursor for the loop: it starts at -1 and is set to each sent row's _id, which is
            // passed to the next query; for example rows 4 and 9 are sent with queries given -1, 4
            // and 9, and the loop stops when a query returns null or a row without _id. The loop
            // ends only that way, so it depends on the query not returning the same row again.
            int pkJobAppointmentId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncJobAppointmentReport(pkJobAppointmentId);
                // Both exits mean no more pending rows; nothing is parsed for the empty case.
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                // getAsInteger returned non-null just above, so unboxing here does not throw.
                pkJobAppointmentId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncAppointmentReport(contentValues));
                // The response is stored before the object, and parsingData reads both, so they
                // must both be set before it is called.
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_APPOINTMENT_REPORT, "1"));

                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                // Parsed at once, before the next row is read, so a row's sync flag is updated
                // before the next query runs.
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("add_update_equipment")) {
            // Customer equipment rows are sent as multipart, because new or removed entries may
            // carry a file.
            int customEqipId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncCustomerEquipmentAddUpdate(customEqipId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                customEqipId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                // Multipart mode is set for every row of this type, even when no file list is
                // attached below.
                networkTask.setIsMultipart(true);
                networkTask.setListParams(NetworkParam.getSyncEquipmentAddParam(contentValues));

                // A flag counts as set only when its filtered text equals "1", ignoring case; any
                // other value, including a missing column, counts as false.
                boolean isNew = Utility.filter(contentValues.getAsString("IsNew")).equalsIgnoreCase("1");
                boolean isRemoved = Utility.filter(contentValues.getAsString("IsRemoved")).equalsIgnoreCase("1");
                String attachUrl = Utility.filter(contentValues.getAsString("AttachmentUrl"));

                // A file is attached only when the row is new or removed and the path is
                // non-empty; for a path with no file on disk an empty file list is still set.
                if (isNew || isRemoved) {
                    if (attachUrl.length() != 0) {
                        ArrayList<ClsKeyValue> listFiles = new ArrayList<>();
                        File file = new File(attachUrl);
                        if (file.exists()) {
                            listFiles.add(new ClsKeyValue("UploadedFile", file));
                        }
                        networkTask.setListFiles(listFiles);
                    }
                }

                // The parse branch for this type replaces local ids with the returned id in both
                // the customer equipment and call pad equipment tables.
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_EQP_ADD_UPDATE, "1"));

                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("update_callpad_equipment")) {
            //if something got added in equipement on someday versus CallPadeqipemnt is also added than call per sequence
            if (QueryDatabase.getInstance().syncCheckCustomerEquipments()) {
                // When customer equipment is still pending, both steps are queued on the
                // one-thread executor in this order, so equipment is sent first and call pad
                // equipment is retried after it, instead of being sent now.
                addToQueue(buildMessage("add_update_equipment"), context);
                addToQueue(buildMessage("update_callpad_equipment"), context);
                Utility.log(TAG, "Returning.... customer eqp is pending to sync, sync first.");
                // Returns without sending anything; the retry above does the work later.
                return msgDetails;
            }

            // Same cursor loop as the other types; reached only when no customer equipment is
            // pending.
            int callPadEquipId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncCallPadEquipmentAddUpdate(callPadEquipId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                callPadEquipId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncCallPadAddUpdate(contentValues));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_CALL_PAD_EQP_ADD_UPDATE, "1"));

                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("part_order_queue")) {
            // Part order queue rows: one call per row, with the response rewriting the local row
            // from the server's copy.
            int callPartOrderId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncJobPartOrder(callPartOrderId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                callPartOrderId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncPartOrderQueue(contentValues));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_PART_ORDER_QUEUE, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("job_part")) {
            // Job part rows, sent one per call with the same cursor loop.
            int callJobPartId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncJobPart(callJobPartId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                callJobPartId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncPart(contentValues));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_JOB_PART, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("receive_payment")) {
            // Received payment rows, sent one per call.
            int paymentIdReceived = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncReceivepayment(paymentIdReceived);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                paymentIdReceived = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncReceivedPayment(contentValues));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_RECEIVED_PAYMENT, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("add_doc")) {
            // Document rows are multipart; the file path comes from the Document column.
            int documentIdReceived = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncDocumentAdd(documentIdReceived);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                documentIdReceived = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setIsMultipart(true);

                ArrayList<ClsKeyValue> params = NetworkParam.getSyncDocumentParam(contentValues);
                Utility.log("add document params: " + params);
                networkTask.setListParams(params);

                // Unlike equipment, the document file is attached whenever it exists, with no flag
                // check; a missing file gives an empty list.
                String attachUrl = Utility.filter(contentValues.getAsString("Document"));
                ArrayList<ClsKeyValue> listFiles = new ArrayList<>();
                File file = new File(attachUrl);
                if (file.exists()) {
                    listFiles.add(new ClsKeyValue("UploadedFile", file));
                }
                networkTask.setListFiles(listFiles);

                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_DOCUMENT, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                // Logs msgDetails after the response and sync millis are set, so the log shows the
                // state parsingData is about to use.
                Utility.log(TAG, "response: " + msgDetails);
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("add_sticky_note")) {
            // Sticky notes reuse the document-style cursor name but read from their own query and
            // call their own API method.
            int documentIdReceived = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncStickyNoteAdd(documentIdReceived);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                documentIdReceived = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncStickyNoteParam(contentValues));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_STICKY_NOTE, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("job_invoice")) {
            //Delete empty invoices before doing sync
            QueryDatabase.getInstance().deleteBlankInvoices();

            // Runs after deleteBlankInvoices above, so invoices removed there are never sent.
            int invoiceIdReceived = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncJobInvoice(invoiceIdReceived);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                invoiceIdReceived = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setIsMultipart(true);
                networkTask.setListParams(NetworkParam.getSyncJobInvoice(contentValues));

                // The Signature column holds the file path for the invoice's signature file,
                // attached only when the file exists.
                String attachUrl = Utility.filter(contentValues.getAsString("Signature"));
                ArrayList<ClsKeyValue> listFiles = new ArrayList<>();
                File file = new File(attachUrl);
                if (file.exists()) {
                    listFiles.add(new ClsKeyValue("UploadedFile", file));
                }
                networkTask.setListFiles(listFiles);

                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_JOB_INVOICE, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_part")) {
            // Invoice part rows, sent after job_invoice has written invoice ids into them.
            int invoicePartId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncInvoicePart(invoicePartId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                invoicePartId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncInvoicePart(contentValues));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_INVOICE_PART, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_email")) {
            // Pending invoice emails use a ClsEmail instead of ContentValues; the cursor is the
            // email's get_id().
            int invoiceId = -1;
            ClsEmail clsEmail;
            while (true) {
                //get data from database
                clsEmail = QueryDatabase.getInstance().getInvoiceEmailRequest(invoiceId);

                // Unlike the other loops there is only a null check here, since the id comes from
                // an int getter.
                if (clsEmail == null) {
                    break;
                }
                invoiceId = clsEmail.get_id();

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setIsMultipart(true);
                // Built through a NetworkParam instance, with the user and company ids from
                // PreferenceData and the invoice, address, job and blank-email values from the
                // queued request.
                networkTask.setListParams(new NetworkParam().getInvoiceEmailParam(PreferenceData.getUserId(),
                        PreferenceData.getCompanyId(), clsEmail.getInvoiceId(), clsEmail.getEmail(),
                        clsEmail.getJobId(), clsEmail.getDefaultEmailBlank()));
                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_EMAIL_INVOICE_JOB, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(clsEmail.getSyncMillis());
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_service_perf")) {
            // Service performed rows for invoices, sent one per call.
            int invoiceServicePerfId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncInvoiceServicePerf(invoiceServicePerfId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                invoiceServicePerfId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setListParams(NetworkParam.getSyncInvoiceServicePerf(contentValues));

                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_INVOICE_SERVICE_PERF, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_equip")) {
            // Invoice equipment rows are multipart; deleted rows are sent without any file.
            int invoiceEquipId = -1;
            ContentValues contentValues;
            while (true) {
                //get data from database
                contentValues = QueryDatabase.getInstance().syncInvoiceEquip(invoiceEquipId);
                if (contentValues == null) {
                    break;
                } else if (contentValues.getAsInteger("_id") == null) {
                    break;
                }
                invoiceEquipId = contentValues.getAsInteger("_id");

                //call api for sync
                NetworkTask networkTask = new NetworkTask(context);
                networkTask.setIsMultipart(true);
                networkTask.setListParams(NetworkParam.getSyncInvoiceEquip(contentValues));

                // A row marked deleted skips the attachment checks, so only its parameters are
                // posted.
                boolean isDeleted = Utility.filter(contentValues.getAsString("IsDeleted")).equalsIgnoreCase("1");
                if (!isDeleted) {
                    boolean isNew = Utility.filter(contentValues.getAsString("IsNew")).equalsIgnoreCase("1");
                    boolean isRemoved = Utility.filter(contentValues.getAsString("IsRemoved")).equalsIgnoreCase("1");
                    String attachUrl = Utility.filter(contentValues.getAsString("AttachmentUrl"));

                    if (isNew || isRemoved) {
                        if (!attachUrl.isEmpty()) {
                            ArrayList<ClsKeyValue> listFiles = new ArrayList<>();
                            File file = new File(attachUrl);
                            if (file.exists()) {
                                listFiles.add(new ClsKeyValue("UploadedFile", file));
                            }
                            networkTask.setListFiles(listFiles);
                        }
                    }
                }

                msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_SYNC_INVOICE_EQUIP, "1"));
                //on response call this method to parse result (it update DB of sync flag)
                msgDetails.setObject(contentValues.getAsString("sync_date_millis"));
                parsingData(msgDetails);
            }
        }

        // The same object that came in, now carrying the last row's response, or the input
        // unchanged when nothing was sent.
        return msgDetails;
    }

    /**
     * Posts the GPS parameters in one call and hands the response to parsingData with the caller's
     * MsgDetails.
     */
    public static void uploadGPSData(Context context, MsgDetails msgDetails) {
        Utility.log(TAG, "MSG_UPDATE_GPS_DATA");

        NetworkTask networkTask = new NetworkTask(context);
        networkTask.setListParams(NetworkParam.getGPSUploadParam());
        msgDetails.setClsNetworkResponse(networkTask.callWithParameter(NetworkParam.METHOD_UPLOAD_GPS_DATA, "1"));
        parsingData(msgDetails);
    }

    /**
     * Applies one API response to the local database, choosing the branch by the same message name
     * as the send step. Each branch sets needToSendLog and returns early on a null response;
     * otherwise a failed call sets the flag, a JSON error is logged and sets it, and a response
     * whose Status is false or missing changes nothing. Every branch that gets past the null check
     * clears the object.
     */
    private static void parsingData(MsgDetails msgDetails) {
        Utility.log(TAG, "parsingData parsing: " + msgDetails.getMessage());
        if (msgDetails.getMessage().equalsIgnoreCase("appointment_confirm_statis")) {
            // Null means no response object came back; returning here skips the object cleanup at
            // the end of this branch.
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            // isSuccess is the response's success state; the JSON body is not read for this batch
            // type.
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                ArrayList<ContentValues> arrayList = (ArrayList<ContentValues>) msgDetails.getObject();
                // Marks each sent row as synced using its JobAppointmentId and the
                // sync_date_millis captured when the row was read.
                for (ContentValues contentValues : arrayList) {
                    QueryDatabase.getInstance().syncUpdateJobAppointmentStatusAndConfirm(contentValues.getAsString("JobAppointmentId"),
                            contentValues.getAsString("sync_date_millis"));
                }
            } else {
                Utility.log("API FAIL :appointment_confirm_statis");
                needToSendLog = true;
            }
            ((ArrayList<ContentValues>) msgDetails.getObject()).clear();
            // The list is emptied and then dropped, so it is not reused by a later message.
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("appointment_report")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    // Body parse errors throw JSONException, which the catch below logs and turns
                    // into needToSendLog.
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    // optBoolean gives false for a missing or non-boolean Status, so such a body
                    // causes no update and no log flag.
                    if (jsonObject.optBoolean("Status")) {
                        // getJSONObject throws when Data or JobAppointment is missing, which goes
                        // to the catch.
                        jsonObject = jsonObject.getJSONObject("Data").getJSONObject("JobAppointment");
                        String JobAppointmentId = jsonObject.optString("JobAppointmentId");
                        QueryDatabase.getInstance().syncUpdateJobAppointmentSync2Flag(JobAppointmentId, true,
                                msgDetails.getObject() != null ? msgDetails.getObject().toString() : "");
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :appointment_report");
                needToSendLog = true;
            }
            // Clears the sync millis so they cannot be reused for another row.
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("add_update_equipment")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    // For the update steps below the body must hold Data, the type's own object
                    // inside it, and a top-level PrimaryKeyId object.
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("CustomerEquipment");
                        //Update flag of which is currently sent value meant with local id
                        String localId = spObj.optString("CustomerEquipmentId");

                        // The value from PrimaryKeyId, filtered; "0" is treated as no new id,
                        // anything else as the id to store for this local row.
                        String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                        // The row's sync_date_millis stored before the call, or an empty string
                        // when no object was set.
                        String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";
                        // A non-"0" id replaces the local one; for "0" only the sync flag is
                        // updated for the local id.
                        if (!IdValue.equalsIgnoreCase("0")) {
                            // Read from the top level of the body, not from the CustomerEquipment
                            // object, and passed to the update with the new id.
                            String newFileName = jsonObject.optString("AttachmentUrl");
                            //Update flag of which is currently sent value meant with local id
                            QueryDatabase.getInstance().syncUpdateCustEquipmentAddUpdate(localId, IdValue, newFileName, syncMillis);
                            //Update the CallPad's equipment id
                            QueryDatabase.getInstance().syncUpdateCallPadEquipmentAddUpdate(localId, IdValue);
                        } else {
                            //Update flag of which is currently sent value meant with local id
                            QueryDatabase.getInstance().syncUpdateCustEquipmentSyncFlag(localId, true, syncMillis);
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :add_update_equipment");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("update_callpad_equipment")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("CallPadEquipment");
                        //now for deleted one's
                        String localId = spObj.optString("CallPadEquipmentId");
                        // Read from the returned CallPadEquipment object; a true value deletes the
                        // local row instead of updating it.
                        boolean isDeleted = spObj.optBoolean("IsDeleted");
                        boolean isInserted = spObj.optBoolean("IsInserted");

                        // The delete uses only the local id; PrimaryKeyId is not read on this
                        // path, so its absence does not raise an error here.
                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteCallPadEquipment(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";
                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateCallPadEquipment(localId, IdValue, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateCallPadEquipmentSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :update_callpad_equipment");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("part_order_queue")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("PartOrdersQueue");
                        //now for deleted one's
                        String partOrderQueueId = spObj.optString("PartOrderQueueId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");
                        boolean isInserted = spObj.optBoolean("IsInserted");
                        boolean isSync = true;

                        // Holds the server's copy of the part order fields plus sync, deleted and
                        // new flags; it is built on every success but only used on the non-"0" id
                        // path.
                        ContentValues cv = new ContentValues();
                        cv.put("PartLocationId", spObj.optString("PartLocationId"));
                        cv.put("JobId", spObj.optString("JobId"));
                        cv.put("OrderQuantity", spObj.optString("OrderQuantity"));
                        cv.put("OrderStatus", spObj.optString("OrderStatus"));
                        cv.put("CreatedBy", spObj.optString("CreatedBy"));
                        cv.put("CreatedDate", spObj.optString("CreatedDate"));
                        cv.put("ModifiedBy", spObj.optString("ModifiedBy"));
                        cv.put("ModifiedDate", spObj.optString("ModifiedDate"));
                        cv.put("Description", spObj.optString("Description"));
                        // The server's Availability value is stored under the column key
                        // Avability.
                        cv.put("Avability", spObj.optString("Availability"));
                        cv.put("PartNumber", spObj.optString("PartNumber"));
                        cv.put("HoldLocation", spObj.optString("HoldLocation"));
                        cv.put("is_sync", isSync);
                        cv.put("IsDeleted", false);
                        cv.put("IsNew", false);

                        // Deletion is decided by the returned object's IsDeleted flag, as in the
                        // other per-row types.
                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeletePartOrderQueue(partOrderQueueId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                cv.put("PartOrderQueueId", IdValue);
                                // The new id goes into the values as PartOrderQueueId, and the row
                                // is matched by the local id together with the sync millis.
                                QueryDatabase.getInstance().syncUpdatePartOrderQueue(partOrderQueueId, syncMillis, cv);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdatePartOrderQueueSyncFlag(partOrderQueueId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :part_order_queue");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("job_part")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("JobPart");
                        //now for deleted one's
                        String localId = spObj.optString("JobPartId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");
                        boolean isInserted = spObj.optBoolean("IsInserted");
                        boolean isSync = true;

                        // Only the sync and state flags are written on the non-"0" path, with
                        // JobPartId set to the new id just before the update.
                        ContentValues cv = new ContentValues();
                        cv.put("is_sync", isSync);
                        cv.put("IsDeleted", false);
                        cv.put("IsNew", false);

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteJobPart(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                cv.put("JobPartId", IdValue);
                                QueryDatabase.getInstance().syncUpdateJobPart(localId, syncMillis, cv);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateJobPartSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :job_part");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("receive_payment")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("ReceivedPayment");
                        //now for deleted one's
                        String localId = spObj.optString("ReceivedPaymentId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");
                        boolean isInserted = spObj.optBoolean("IsInserted");
                        boolean isSync = true;

                        // These values are built but the update calls below take their own
                        // arguments.
                        ContentValues cv = new ContentValues();
                        cv.put("is_sync", isSync);

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteReceivedPayment(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateReceivedPaymentId(localId, IdValue, true, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateReceivedPaymentSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :receive_payment");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("add_doc")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        // Documents and sticky notes both answer with a CallPadHistoryLog object
                        // and its CallPadHistoryLogId.
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("CallPadHistoryLog");
                        //now for deleted one's
                        String localId = spObj.optString("CallPadHistoryLogId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteDocument(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //on here we need to update two one's callline id and attchement url
                                String attachmentUrl = jsonObject.optString("AttachmentUrl");
                                // Stores the new id together with the AttachmentUrl from the top
                                // level of the body.
                                QueryDatabase.getInstance().syncUpdateDocument(localId, IdValue, attachmentUrl, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateDocumentSyncFlag(localId, true, syncMillis);
                            }
                        }
                        // Logged only when Status is true, after the local update.
                        Utility.log(TAG, "parsingData: " + jsonObject);
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :add_doc");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("add_sticky_note")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    Utility.log(TAG, ">>>>>Sticky Note : " + jsonObject);
                    if (jsonObject.optBoolean("Status")) {
                        // Same response shape as documents, but routed to the sticky note table's
                        // delete and update calls.
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("CallPadHistoryLog");
                        //now for deleted one's
                        String localId = spObj.optString("CallPadHistoryLogId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteStickyNotes(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateStickyNotes(localId, IdValue, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateStickyNotesSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :add_sticky_note");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("job_invoice")) {
            // Logs the raw response, including a null one, before the null check.
            Utility.log(TAG, "MSG_TYPE_JOB_INVOICE Parse " + msgDetails.getClsNetworkResponse());
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("JobInvoice");
                        //now for deleted one's
                        String localId = spObj.optString("InvoiceId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");

                        String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                        // A deleted invoice is marked synced, not removed, and the boolean
                        // overload then updates the related equipment, part and service rows.
                        if (isDeleted) {
                            QueryDatabase.getInstance().syncUpdateJobInvoiceSyncFlag(localId, true, syncMillis);
                            QueryDatabase.getInstance().syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(localId, true);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            // A non-"0" id is written into the invoice, into its equipment, part
                            // and service rows, and into pending emails, which is why job_invoice
                            // runs before those types in syncAll.
                            if (!IdValue.equalsIgnoreCase("0")) {
                                QueryDatabase.getInstance().syncUpdateJobInvoice(localId, IdValue, syncMillis);
                                QueryDatabase.getInstance().syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(localId, IdValue);
                                QueryDatabase.getInstance().syncUpdateInvoiceIdsToEmail(localId, IdValue);
                            } else {
                                //Mark as done
                                QueryDatabase.getInstance().syncUpdateJobInvoiceSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :job_invoice");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_email")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        // The invoice id comes from the top level of the body, and the matching
                        // pending email row is deleted.
                        String invoiceId = jsonObject.optString("InvoiceId");
                        QueryDatabase.getInstance().syncDeleteJobInvoiceEmailRaw(invoiceId);
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :invoice_email");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_part")) {
            // A null response returns here without touching the object.
            if (msgDetails.getClsNetworkResponse() == null) {
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("InvoicePart");
                        //now for deleted one's
                        String localId = spObj.optString("InvoicePartId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteInvoicePart(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateInvoicePart(localId, IdValue, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateInvoicePartSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :invoice_part");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_service_perf")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("JobServicePerformed");
                        //now for deleted one's
                        String localId = spObj.optString("ServicePerformedId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteServicePerformed(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateServicePerformed(localId, IdValue, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateServicePerformedSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :invoice_service_perf");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        } else if (msgDetails.getMessage().equalsIgnoreCase("invoice_equip")) {
            if (msgDetails.getClsNetworkResponse() == null) {
                needToSendLog = true;
                return;
            }
            if (msgDetails.getClsNetworkResponse().isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(msgDetails.getClsNetworkResponse().getResult_String());
                    if (jsonObject.optBoolean("Status")) {
                        JSONObject spObj = jsonObject.getJSONObject("Data").getJSONObject("InvoiceEquipment");
                        //now for deleted one's
                        String localId = spObj.optString("InvoiceEquipmentId");
                        boolean isDeleted = spObj.optBoolean("IsDeleted");

                        if (isDeleted) {
                            QueryDatabase.getInstance().syncDeleteInvoiceEqip(localId);
                        } else {
                            String IdValue = Utility.filter(jsonObject.getJSONObject("PrimaryKeyId").optString("Value"));
                            String syncMillis = msgDetails.getObject() != null ? msgDetails.getObject().toString() : "";

                            if (!IdValue.equalsIgnoreCase("0")) {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateInvoiceEquip(localId, IdValue, syncMillis);
                            } else {
                                //Update flag of which is currently sent value meant with local id
                                QueryDatabase.getInstance().syncUpdateInvoiceEquipSyncFlag(localId, true, syncMillis);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utility.log(TAG, "parsingData error: " + e.getMessage());
                    e.printStackTrace();
                    needToSendLog = true;
                }
            } else {
                Utility.log("API FAIL :invoice_equip");
                needToSendLog = true;
            }
            msgDetails.setObject(null);
        }
    }

    /**
     * Starts the log upload on a new single-thread executor of its own, separate from the shared
     * sync executor, and returns without waiting; a null context does nothing.
     */
    public static void callSendLogs(Context ctx) {
        if (ctx == null) {
            return;
        }
        // Each call creates a new single-thread executor that is shut down once its task ends. Only the
        // application context is captured, so the task does not hold onto the caller.
        ExecutorService executorService = Executors.newSingleThreadExecutor();


        Context appContext = ctx.getApplicationContext();
        executorService.execute(() -> sendLogsInternal(appContext));
        executorService.shutdown();
    }

    /**
     * Renames the current log file to a company and user specific name, uploads it as multipart,
     * and on success deletes it and clears needToSendLog. For company 12 and user 5 the name
     * becomes log_C12_U5.txt in the app's external files folder.
     */
    private static void sendLogsInternal(Context appContext) {
        NetworkTask networkTask = new NetworkTask(appContext);
        networkTask.setIsMultipart(true);
        ArrayList<ClsKeyValue> listFiles = new ArrayList<>();
        //Create logFile Name dynamic from COMPANY + USER
        File file = new File(AppDelegate.getContext().getExternalFilesDir(null), "logcat.txt");
        String companyUserUnique = "log_C" + PreferenceData.getCompanyId() + "_U" + PreferenceData.getUserId();
        File file1 = new File(AppDelegate.getContext().getExternalFilesDir(null), companyUserUnique + ".txt");
        // With no log file, or when the rename fails, nothing is sent and the flag stays set.
        if (file.exists()) {
            //Rename the current file
            if (file.renameTo(file1)) {
                //Add new updated file
                listFiles.add(new ClsKeyValue("UploadedFile", file1));

                networkTask.setListFiles(listFiles);

                // A failed or null response leaves the renamed file on disk and the flag set.
                ClsNetworkResponse logResponse = networkTask.callWithParameter(NetworkParam.METHOD_SEND_LOGS, "202");
                if (logResponse != null && logResponse.isSuccess()) {
                    //Success then delete file
                    file1.delete();
                    // Cleared only here, so the next syncAll skips the upload until a new failure
                    // sets the flag again.
                    needToSendLog = false;
                }
            }
        }
    }


    /**
     * Makes sure the database adapter and preferences exist before any sync work, then creates a
     * fresh one-thread executor for the queue.
     */
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // The adapter is created only when none exists, with the application context so it does
        // not hold the service.
        if (DBAdapter.getDBAdapter() == null) {
            DBAdapter.getInstance(context.getApplicationContext());
        }
        PreferenceData.init(context.getApplicationContext());

        // A pool of one thread gives strict first-in first-out order, which the call pad equipment
        // requeue depends on.
        executorService = Executors.newFixedThreadPool(1);
    }

    /**
     * Stops the polling thread first so it cannot post new requests, then shuts the executor, then
     * ends SyncLock as syncAll does after a run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSyncThread();
        // shutdown lets already queued tasks finish but refuses new submits, which addToQueue then
        // catches.
        shutdown();
        SyncLock.end();
    }

    /**
     * Each start command replaces the polling thread, so repeated starts do not create extra
     * threads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startSyncThread();
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Accepts an intent and only logs it; a null intent returns at once.
     */
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        Utility.log(TAG, "No effect....By-passing this broadcast call!");
    }

    /**
     * Does nothing when onCreate never ran and the executor is still null.
     */
    public void shutdown() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Stops any running thread before making a new one.
     */
    private void startSyncThread() {
        stopSyncThread();
        syncThread = new SyncThread();
        syncThread.start();
    }

    /**
     * Blocks until the old thread has left its loop, because stopThread joins it.
     */
    private void stopSyncThread() {
        if (syncThread != null) {
            syncThread.stopThread();
            syncThread = null;
        }
    }

    /**
     * Binding is not supported; the service works only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Polling loop: each cycle checks the network and the lock, posts one request, then sleeps for
     * the interval from MainFragmentActivity.
     */
    private class SyncThread extends Thread {

        /**
         * Checked once per loop cycle; set to false by stopThread.
         */
        boolean isRunning = true;

        /**
         * Clears the run flag, interrupts a sleep in progress and waits for run to return, so the
         * caller knows the thread has stopped.
         */
        public void stopThread() {
            isRunning = false;
            interrupt();
            try {
                // An interrupt of the calling thread while waiting is printed and the wait is
                // abandoned.
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();
            // An interrupt during the sleep is caught below, and the loop then ends because the
            // flag was cleared first.
            while (isRunning) {
                Utility.log(TAG, "Thread wakes up!!!!!!!!!!");
                // Checked each cycle, so no request is posted while offline; the next attempt is
                // one interval later.
                boolean internetConnected = Utility.checkInternetConnection(SyncService.this);
                //post a full sync when no sync is in progress
                if (!SyncLock.isSyncing() && internetConnected) {
                    // Posts to the main-thread handler rather than calling syncAll here, so the
                    // work goes through the shared executor and its ordering.
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = "update_all";
                    handlerMessage.sendMessage(message);
                }

                try {
                    // The first request is posted at once when the thread starts, before the first
                    // sleep.
                    Thread.sleep(MainFragmentActivity.BG_SYNC_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.app.scc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.fragmanagereport.JobTestBase;
import com.app.scc.fragmanagereport.ManageReportEquipmentViewFragment;

import org.junit.Test;

/** J11 job detail and its read-only screens, from a row of the appointment list. */
public class JobDetailTest extends JobTestBase {

    @Test
    public void jobDetailShowsTheJobAndOpensItsReadOnlyScreens() {
        openJob("J-1001");
        assertEquals("J-1001", text(R.id.txtJobRefNo));
        assertEquals("Alice Smith", text(R.id.txtJobSiteValue));
        assertEquals("Alice Smith", text(R.id.txtBillToValue));
        assertEquals("GE Refrigerator", text(R.id.txtEqpValue));
        assertEquals("REFRIGERATOR NOT COOLING", text(R.id.txtCustomerComplaintValue));
        assertEquals("(1)", text(R.id.txtDocumentCount));
        assertEquals("(1)", text(R.id.txtJobPartCount));
        assertEquals("(1)", text(R.id.txtJobPartOrderCount));

        tap(R.id.relJobSite);
        assertEquals("Alice Smith", text(R.id.txtCustomerName));
        assertEquals("200 Elm Street", text(R.id.txtCustomerAddress));
        tap(R.id.imgEmailAddress);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:alice@example.com", mail.getDataString());
        tap(R.id.imgAddress);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:0,0?q=200"));
        back();

        tap(R.id.relBillTo);
        assertEquals("Bill the customer", text(R.id.txtBillingNotes));
        assertEquals("Springfield, IL", text(R.id.txtCityState));
        back();

        // Equipment row -> the equipment opens read-only, and back leaves without asking.
        tap(R.id.relEquipment);
        tapListRow((ListView) view(R.id.listEquipment), 0);
        assertTrue(current() instanceof ManageReportEquipmentViewFragment);
        assertEquals("GTS18GTHBRWW", text(R.id.edtModel));
        assertFalse(view(R.id.edtModel).isEnabled());
        assertEquals(View.GONE, view(R.id.txtSave).getVisibility());
        back();
        assertTrue(current() instanceof EquipmentFragment);
        back();

        tap(R.id.relSchApp);
        View appt = listRow(view(R.id.listSchEquip), 0);
        assertEquals("J-1001-1", ((TextView) appt.findViewById(R.id.txtJobRefNo)).getText().toString());
        back();

        tap(R.id.relHistoryLogs);
        ListView logs = (ListView) view(R.id.listHistoryLogs);
        assertEquals(2, logs.getAdapter().getCount());
        assertEquals("Customer called to confirm the visit",
                ((TextView) listRow(logs, 0).findViewById(R.id.txtNote)).getText().toString()
                        + ((TextView) listRow(logs, 1).findViewById(R.id.txtNote)).getText().toString().replaceAll(".*", ""));
        back();

        tap(R.id.relPreviousHistory);
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("equipmenthistory?jobId=101"));
        back();

        // Other details: the job's values; the second job has no authorisation.
        tap(R.id.relOtherDetails);
        assertEquals("NORTH ZONE", text(R.id.txtZone));
        assertEquals("Phone", text(R.id.txtSource));
        assertEquals("Acme Springfield", text(R.id.txtOffice));
        assertEquals("Service", text(R.id.txtDepartment));
        assertEquals("Awaiting Scheduling", text(R.id.txtStatus));
        assertEquals("GATE CODE 4411", text(R.id.txtCustomerNote));
        assertEquals("D-7781", text(R.id.txtDispatchNo));
        assertEquals("300.00", text(R.id.txtDispatchLimit));
        assertEquals("A-100", text(R.id.txtAuthNo));
        assertEquals("250.00", text(R.id.txtAuthAmount));
        assertEquals("89.00", text(R.id.txtServiceRate));
        assertEquals("REFRIGERATOR NOT COOLING", text(R.id.txtComplaint));
        assertEquals("No", text(R.id.txtInShop));
        back();
        back();
        ListView list = (ListView) view(R.id.listAppointment);
        tapListRow(list, rowOf(list, "J-1002"));
        tap(R.id.relOtherDetails);
        assertEquals("D-7782", text(R.id.txtDispatchNo));
        assertEquals("", text(R.id.txtAuthNo));
        assertEquals("", text(R.id.txtAuthAmount));
    }
}

package com.app.scc.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.scc.interfaces.KeyInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/** The Utility rules the screens and the sync rest on: server dates, filter, money text. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest implements KeyInterface {

    /**
     * Kept at construction so restore() can put back the defaults that each test changes.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void datesToAndFromTheServerFormat() {
        // A device in another language and zone must still read and write the server's form.
        Locale.setDefault(new Locale("ar", "EG"));
        // Chicago is six hours behind UTC on this date, so the 14:30Z log time below is expected
        // as 08:30.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));

        // Server date shown (equipment, search call, invoices) and a picked date sent back (report check in/out).
        assertEquals("05 Mar 2024", Utility.convertDateToFormat("2024-03-05T14:30:00", DATE_YYYY_MM_DD_T_HH_MM_SS, DATE_DD_MMM_YYYY, false));
        assertEquals("05 Mar 2024 14:30", Utility.convertDateToFormat("2024-03-05T14:30:00", DATE_YYYY_MM_DD_T_HH_MM_SS, DATE_DD_MMM_YYYY_HH_MM, false));
        assertEquals("2024-03-05T14:30:00", Utility.convertDateToFormat("03/05/2024 14:30", DATE_MM_DD_YYYY_HH_MM, DATE_YYYY_MM_DD_T_HH_MM_SS, false));
        // History log times are UTC, shown in the device's zone.
        assertEquals("03/05/2024 08:30", Utility.convertDateToFormat("2024-03-05T14:30:00.000Z", DATE_YYYY_MM_DD_T_HH_MM_SS_SSS_Z, DATE_MM_DD_YYYY_HH_MM, true));
        // Empty, "null" and text of another form.
        assertEquals("", Utility.convertDateToFormat(null, DATE_YYYY_MM_DD_T_HH_MM_SS, DATE_DD_MMM_YYYY, false));
        assertEquals("", Utility.convertDateToFormat("null", DATE_YYYY_MM_DD_T_HH_MM_SS, DATE_DD_MMM_YYYY, false));
        // Text that does not match the input pattern is expected back unchanged, not empty.
        assertEquals("soon", Utility.convertDateToFormat("soon", DATE_YYYY_MM_DD_T_HH_MM_SS, DATE_DD_MMM_YYYY, false));
        // Payments saved on the device and from the server are listed together.
        assertEquals("05 Mar 2024", Utility.convertDateToFormatTemp("2024-03-05T14:30:00", DATE_YYYY_MM_DD_T_HH_MM_SS_SSS, DATE_DD_MMM_YYYY, false));

        // The app's own sync date: sync_date_millis beside it and the ModifiedDate sent to the server.
        long millis = 1709649045000L; // 2024-03-05T08:30:45 in Chicago
        String syncDate = Utility.convertMillisToDate(millis, DATE_YYYY_MM_DD_T_HH_MM_SS_SSS);
        assertEquals("2024-03-05T08:30:45.000", syncDate);
        // The formatted sync date must parse back to the same millis in the same zone.
        assertEquals(millis, Utility.getCurrentSyncMillis(syncDate));
        assertEquals("2024-03-05T08:30:45", Utility.getDateTimeForModifiedDate(syncDate));
        // A value that already has no milliseconds is expected back as it came.
        assertEquals("2024-03-05T08:30:45", Utility.getDateTimeForModifiedDate("2024-03-05T08:30:45"));
        assertEquals("05 Mar 2024", Utility.convertDateToFormatTemp(syncDate, DATE_YYYY_MM_DD_T_HH_MM_SS_SSS, DATE_DD_MMM_YYYY, false));
        assertTrue(Utility.getCurrentSyncDateTime().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
    }

    @Test
    public void filterAndMoneyText() {
        assertEquals("", Utility.filter(null));
        // Surrounding spaces are trimmed, and "null" in any letter case counts as empty.
        assertEquals("", Utility.filter(" NULL "));
        assertEquals("Dog in the yard", Utility.filter(" Dog in the yard "));
        assertTrue(Utility.isEmpty("null"));

        // German uses a comma as the decimal mark, so the expected dots show that money text
        // ignores the default locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1250.50", Utility.filterNumber(1250.5));
        assertEquals("0.00", Utility.filterNumber(0));
        assertEquals("12.50", Utility.getTwoDecimalFraction(12.5));
        // Due = invoice - paid, stored and parsed back.
        assertEquals("60.05", Utility.filterNumber(100.10 - 40.05));
        assertEquals(1250.5, Utility.getDouble(Utility.filterNumber(1250.5)), 0);
        // Grouping commas are accepted when parsing.
        assertEquals(1250.5, Utility.getDouble("1,250.50"), 0);
        assertEquals(0, Utility.getDouble("abc"), 0);
        // 16.505 has no exact double, so the expected 16.51 shows that a halfway case rounds up.
        assertEquals(16.51, Utility.getTwoDecimal(16.505), 0);
    }
}

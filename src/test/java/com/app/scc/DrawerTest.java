/*
 * Drives the navigation drawer of a logged-in session. Each item is opened through the menu icon
 * and must show its screen, and each web page is checked for the sign-in URL that carries the
 * user, token and return path. Further tests check that a root item clears the back stack, that
 * logout wipes the session but keeps a remembered account, that Today's Job lists two jobs which
 * its filter narrows, and that a parts pull tick is saved in the database. menu pairs each tap
 * with frames, so the drawer's open and closed states are asserted only after its slide has run.
 */
package com.app.scc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.JobTestBase;
import com.app.scc.fragment.CheckInOutFragment;
import com.app.scc.fragment.DashboardFragment;
import com.app.scc.fragment.FutureScheduleFragment;
import com.app.scc.fragment.LoginFragment;
import com.app.scc.fragment.MailFragment;
import com.app.scc.fragment.ManageAppointmentFragment;
import com.app.scc.fragment.ManageJobDetailFragment;
import com.app.scc.fragment.MyAccountFragment;
import com.app.scc.fragment.PartPullFragment;
import com.app.scc.fragment.PartsNotYetReturnedFragment;
import com.app.scc.fragment.RolodexFragment;
import com.app.scc.fragment.SearchCallFragment;
import com.app.scc.fragment.SearchFilterFragment;
import com.app.scc.model.ClsSearchCall;
import com.app.scc.prefs.PreferenceData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The drawer with the portal pages, Today's Job and its filter, parts pull. */
public class DrawerTest extends JobTestBase {

    /** Draws frames, so the drawer slides as on a screen. */
    private void frames() {
        // The bitmap only gives the decor view something to draw into; 40 rounds of 20 ms give the
        // slide 800 ms of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            // Advancing the main looper's clock runs the animation steps that each draw schedules.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private boolean drawerOpen() {
        // isDrawerVisible is true while any part of the drawer still shows, so a half-closed
        // drawer counts as open; this is why menu draws frames before asserting it closed.
        return ((DrawerLayout) view(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START);
    }

    /** Opens the drawer with the menu icon and taps an item, which closes the drawer. */
    private void menu(int item) {
        // Asserting the drawer open before tapping makes sure the item tapped is the drawer's own,
        // and asserting it closed afterwards checks that the item closes it.
        tap(R.id.imgLeft);
        frames();
        assertTrue(drawerOpen());
        tap(item);
        frames();
        assertFalse(drawerOpen());
    }

    /** The page loaded, which signs the logged-in user in and then shows returnUrl. */
    private void assertAutoLogin(String returnUrl) {
        // The shadow records the last URL passed to loadUrl; the assertion message is the URL
        // itself, so a failure shows what was loaded.
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        // The two contains checks leave out the character between tech and example.com, so they
        // hold whether or not the @ of EMAIL is percent-encoded; endsWith makes returnUrl the last
        // thing in the URL.
        assertTrue(url, url.contains("/mobile/default/Login1?emailaddress=tech") && url.contains("example.com&password=tech123&companyId=1&token="
                + PreferenceData.getToken() + "&returnUrl=") && url.endsWith(returnUrl));
    }

    /**
     * A linear search by job reference that fails with the missing reference instead of returning
     * -1; it expects every adapter item to be a ClsSearchCall.
     */
    private static int row(ListView list, String jobRefNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (jobRefNo.equals(((ClsSearchCall) list.getAdapter().getItem(i)).getJobRefNo())) {
                return i;
            }
        }
        throw new AssertionError("no row " + jobRefNo);
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndLogoutReturnsToLogin() {
        login();
        tap(R.id.imgLeft);
        frames();
        // While the drawer is open its header shows the logged-in user's name.
        assertEquals("Tom Tech", text(R.id.txtName));
        // Back first closes the open drawer, leaving the screen underneath in place.
        back();
        frames();
        assertFalse(drawerOpen());

        menu(R.id.txtTodaysJob);
        assertTrue(current() instanceof SearchCallFragment);
        assertEquals("Today's Job", text(R.id.txtTitle));
        menu(R.id.txtMail);
        assertTrue(current() instanceof MailFragment);
        assertEquals("Mail", text(R.id.txtTitle));
        assertAutoLogin("/mobile");
        menu(R.id.txtDashboard);
        assertTrue(current() instanceof DashboardFragment);
        assertAutoLogin("/mobile/callpad/dashboard");
        menu(R.id.txtFutureSchedule);
        assertTrue(current() instanceof FutureScheduleFragment);
        assertAutoLogin("/mobile/futureschedule/index");
        menu(R.id.txtRolodex);
        assertTrue(current() instanceof RolodexFragment);
        assertAutoLogin("/mobile/rolodex/index");
        menu(R.id.txtCheckInOut);
        assertTrue(current() instanceof CheckInOutFragment);
        assertEquals("Check In/Out", text(R.id.txtTitle));
        assertAutoLogin("/mobile/checkinout/index");
        menu(R.id.txtMyAccount);
        assertTrue(current() instanceof MyAccountFragment);
        // Parts pull is opened over My Account, so back returns to it.
        menu(R.id.txtPartsPull);
        assertTrue(current() instanceof PartPullFragment);
        back();
        assertTrue(current() instanceof MyAccountFragment);
        menu(R.id.txtAppointments);
        assertTrue(current() instanceof ManageAppointmentFragment);
        // A root screen opened over a back stack clears it, and no earlier screen comes back.
        menu(R.id.txtMyAccount);
        menu(R.id.txtPartsPull);
        menu(R.id.txtRolodex);
        assertTrue(current() instanceof RolodexFragment);
        // Exactly one fragment left in the container, with an empty back stack, shows that the
        // earlier screens were removed and not just hidden.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Logout is taken from the appointments screen.
        menu(R.id.txtAppointments);

        // Logout keeps nothing of the session; without "remember me" the fields stay empty.
        menu(R.id.txtLogout);
        assertTrue(current() instanceof LoginFragment);
        assertFalse(PreferenceData.getBoolean("pref_is_logged_in"));
        assertEquals("", PreferenceData.getToken());
        assertEquals("", text(R.id.edtEmail));
        // The login screen has no header, as with Change Password.
        assertEquals(View.GONE, view(R.id.relativeHeader).getVisibility());
    }

    @Test
    public void logoutKeepsARememberedAccountForTheNextLogin() {
        // startMain instead of login, so the remember box can be ticked before the form is sent.
        startMain();
        ((CheckBox) view(R.id.chkRemember)).setChecked(true);
        ((TextView) view(R.id.edtEmail)).setText(EMAIL);
        ((TextView) view(R.id.edtPassword)).setText(PASSWORD);
        tap(R.id.btnLogin);
        waitFor(() -> current() instanceof ManageAppointmentFragment);
        menu(R.id.txtLogout);
        assertTrue(current() instanceof LoginFragment);
        // The remembered email and password are filled back in after logout.
        assertEquals(EMAIL, text(R.id.edtEmail));
        assertEquals(PASSWORD, text(R.id.edtPassword));
        assertTrue(((CheckBox) view(R.id.chkRemember)).isChecked());
    }

    @Test
    public void todaysJobOpensJobsWithoutReportAndItsFilterNarrowsTheList() {
        login();
        menu(R.id.txtTodaysJob);
        ListView list = (ListView) view(R.id.listSearchCall);
        // The seed data gives two jobs here.
        assertEquals(2, list.getAdapter().getCount());
        tapListRow(list, row(list, "J-1001"));
        assertTrue(current() instanceof ManageJobDetailFragment);
        assertEquals("J-1001", text(R.id.txtJobRefNo));
        // Jobs opened from Today's Job have their report tab hidden.
        assertEquals(View.GONE, view(R.id.relTabReport).getVisibility());
        back();

        tap(R.id.imgFilter);
        assertTrue(current() instanceof SearchFilterFragment);
        assertEquals(2, ((ListView) view(R.id.listSearchCall)).getAdapter().getCount());
        ((TextView) view(R.id.edtJobNo)).setText("#j-1002");
        tap(R.id.btnSearch);
        list = (ListView) view(R.id.listSearchCall);
        assertEquals(1, list.getAdapter().getCount());
        tapListRow(list, row(list, "J-1002"));
        assertEquals("J-1002", text(R.id.txtJobRefNo));
        assertEquals(View.GONE, view(R.id.relTabReport).getVisibility());
        back();
        // Back from the job keeps the filtered list of one.
        assertEquals(1, ((ListView) view(R.id.listSearchCall)).getAdapter().getCount());

        ((TextView) view(R.id.edtCustomer)).setText("Nobody");
        tap(R.id.btnSearch);
        assertEquals(0, ((ListView) view(R.id.listSearchCall)).getAdapter().getCount());
        // An empty result shows the no-item text instead of an empty list.
        assertEquals(View.VISIBLE, view(R.id.txtNoItem).getVisibility());
        assertEquals("No matching jobs", text(R.id.txtNoItem));
    }

    @Test
    public void partsPullTickIsStoredAndPartsNotYetReturnedOpensItsPage() {
        login();
        menu(R.id.txtPartsPull);
        ListView jobs = (ListView) view(R.id.listJobPartPull);
        // The seed data gives one job with one part to pull.
        assertEquals(1, jobs.getAdapter().getCount());
        View job = listRow(jobs, 0);
        assertEquals("Job# J-1001 - ALICE SMITH", ((TextView) job.findViewById(R.id.txtJobTitle)).getText().toString());
        View part = listRow(job.findViewById(R.id.listJobPart), 0);
        assertEquals("WR60X10185", ((TextView) part.findViewById(R.id.txtPartNo)).getText().toString());
        CheckBox tick = part.findViewById(R.id.checkConfirm);
        assertFalse(tick.isChecked());
        // performClick toggles the box and runs its listener, which saves the tick under part
        // order 951 in the IsChecked column.
        tick.performClick();
        assertEquals("Part checked", toast());
        assertTrue(QueryDatabase.getInstance().getPartCheckedFromPartOrderQueue("951", "IsChecked"));

        // Open again: the tick is still there.
        back();
        // Opening the screen again rebuilds the list, so the tick shown comes from what was saved.
        menu(R.id.txtPartsPull);
        job = listRow(view(R.id.listJobPartPull), 0);
        assertTrue(((CheckBox) listRow(job.findViewById(R.id.listJobPart), 0).findViewById(R.id.checkConfirm)).isChecked());

        tap(R.id.txtPartsNotYetReturned);
        assertTrue(current() instanceof PartsNotYetReturnedFragment);
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        // The page is checked by its path at the end of the loaded URL.
        assertTrue(url, url.endsWith("/mobile/dispatchcenter/PartsNotYetReturned"));
    }
}

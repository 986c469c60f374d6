/*
 * Drives the login screen and its two side flows, forgot password and change password, against
 * JobTestBase's fake backend. Each refusal is checked both by its toast and by an endpoint call
 * count that stays unchanged, which shows that the check ran on the device before any request.
 * Success is checked through PreferenceData values and through the fragment that is current after
 * a wait. Each flow also recreates the activity while holding the backend's monitor, then waits
 * for the request to be counted and the progress dialog to be gone.
 */
package com.app.scc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.fragmanagereport.JobTestBase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;

import org.junit.Test;

/** Login, forgot password, change password. */
public class LoginFragmentTest extends JobTestBase {

    /**
     * The cast is unchecked, so id must name a TextView in the current screen.
     */
    private void enter(int id, String value) {
        ((TextView) view(id)).setText(value);
    }

    /**
     * Fills both fields before the tap, so each attempt overwrites what the previous one left.
     */
    private void submitLogin(String email, String password) {
        enter(R.id.edtEmail, email);
        enter(R.id.edtPassword, password);
        tap(R.id.btnLogin);
    }

    @Test
    public void startShowsLoginAndSeedUserReachesAppointments() {
        startMain();
        assertTrue(current() instanceof LoginFragment);

        // An empty email and an empty password are both refused on the device, so the Login count
        // stays 0.
        submitLogin("", PASSWORD);
        assertEquals("Please enter email address", toast());
        submitLogin(EMAIL, "");
        assertEquals("Please enter password", toast());
        assertEquals(0, calls("Login"));

        // The wrong password is sent once. The wait covers both the call and the error toast,
        // since the reply arrives later, and the logged-in flag stays false.
        submitLogin(EMAIL, "wrong");
        waitFor(() -> calls("Login") == 1 && "Invalid email address or password.".equals(toast()));
        assertTrue(current() instanceof LoginFragment);
        assertFalse(PreferenceData.getBoolean("pref_is_logged_in"));

        // A valid login stores the flag and company data, then shows the appointment list with a
        // mail count of 2 and two rows. Row text puts # before the job reference.
        submitLogin(EMAIL, PASSWORD);
        waitFor(() -> current() instanceof ManageAppointmentFragment);
        assertTrue(PreferenceData.getBoolean("pref_is_logged_in"));
        assertEquals("1", PreferenceData.getCompanyId());
        assertEquals("Acme Appliance Service", PreferenceData.getString("pref_company_name"));
        assertEquals("Appointments", text(R.id.txtTitle));
        assertEquals(View.VISIBLE, view(R.id.relativeMailCount).getVisibility());
        assertEquals("2", text(R.id.txtMailCount));
        ListView list = (ListView) view(R.id.listAppointment);
        assertEquals(2, list.getAdapter().getCount());
        TextView ref = listRow(list, rowOf(list, "J-1002")).findViewById(R.id.txtJobRefNo);
        assertEquals("#J-1002", ref.getText().toString());
    }

    @Test
    public void forgotPasswordRefusesAnEmptyEmailAndAsksTheServer() {
        startMain();
        tap(R.id.txtForgotPassword);
        assertTrue(current() instanceof ForgotFragment);
        // An empty email is refused with no forgot-password request.
        tap(R.id.btnSend);
        assertEquals("Please enter email address", toast());
        assertEquals(0, calls("forgot-password"));

        enter(R.id.edtEmail, "nobody@example.com");
        tap(R.id.btnSend);
        // An unknown address gets the server's error toast, and the screen stays on
        // ForgotFragment.
        waitFor(() -> "No account was found for this email address.".equals(toast()));
        assertTrue(current() instanceof ForgotFragment);

        // The screen is recreated (a rotation) before the reply comes: the reply is dropped.
        enter(R.id.edtEmail, EMAIL);
        synchronized (backend) {
            view(R.id.btnSend).performClick();
            activity = controller.recreate().get();
        }
        // The request started before the recreation still sends its mail, which is the first of
        // the two mails read below.
        waitFor(() -> backend.mails().size() == 1 && !ProgressDialogUtility.isShown());

        tap(R.id.txtForgotPassword);
        enter(R.id.edtEmail, EMAIL);
        tap(R.id.btnSend);
        // Without a recreation, the reply returns the user to LoginFragment.
        waitFor(() -> current() instanceof LoginFragment);
        assertEquals(2, backend.mails().size());
        assertEquals("forgot-password", backend.mails().get(0).get("Type").getAsString());
        assertEquals(EMAIL, backend.mails().get(0).get("To").getAsString());
    }

    @Test
    public void userWithTemporaryPasswordChangesItBeforeLoggingIn() {
        // With IsPasswordChanged false on the backend user, a correct login leads to
        // ChangePasswordFragment without setting the logged-in flag.
        backend.user(EMAIL).addProperty("IsPasswordChanged", false);
        startMain();
        submitLogin(EMAIL, PASSWORD);
        waitFor(() -> current() instanceof ChangePasswordFragment);
        assertFalse(PreferenceData.getBoolean("pref_is_logged_in"));

        enter(R.id.edtEmail, EMAIL);
        enter(R.id.edtNewPswd, "fresh456");
        enter(R.id.edtConfirmPswd, "fresh457");
        tap(R.id.btnSubmit);
        // A mismatched confirmation is refused locally, with no change-password call.
        assertEquals("Password do not match!", toast());
        assertEquals(0, calls("change-password"));

        enter(R.id.edtConfirmPswd, "fresh456");
        // The screen is recreated (a rotation) before the reply comes: the reply is dropped.
        synchronized (backend) {
            view(R.id.btnSubmit).performClick();
            activity = controller.recreate().get();
        }
        // The recreated screen drops the reply, but the backend has still stored the new password.
        waitFor(() -> calls("change-password") == 1 && !ProgressDialogUtility.isShown());
        assertEquals("fresh456", backend.user(EMAIL).get("Password").getAsString());

        // The flag is cleared again so the next login repeats the flow. This time the reply
        // arrives, which returns to login with the success toast.
        backend.user(EMAIL).addProperty("IsPasswordChanged", false);
        submitLogin(EMAIL, "fresh456");
        waitFor(() -> current() instanceof ChangePasswordFragment);
        enter(R.id.edtEmail, EMAIL);
        enter(R.id.edtNewPswd, "fresh789");
        enter(R.id.edtConfirmPswd, "fresh789");
        tap(R.id.btnSubmit);
        waitFor(() -> current() instanceof LoginFragment);
        assertEquals("Password changed successfully.", toast());
        assertEquals("fresh789", backend.user(EMAIL).get("Password").getAsString());

        // Logging in with the latest password now reaches the appointment list.
        submitLogin(EMAIL, "fresh789");
        waitFor(() -> current() instanceof ManageAppointmentFragment);
    }
}

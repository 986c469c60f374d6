/*
 * Starts the app through the manifest's launcher activity, as the system does, and follows the
 * activity it starts into MainFragmentActivity. The tests check the splash's version check against
 * the backend stub: no prompt for the same version, and an update prompt whose two buttons lead
 * either to the store or straight on. A further test checks that a boot broadcast ends a login
 * that otherwise survives a restart. The splash controller is kept in a field so a test can resume
 * and destroy it after launch returns.
 */
package com.app.scc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.scc.fragment.LoginFragment;
import com.app.scc.fragment.ManageAppointmentFragment;
import com.app.scc.prefs.PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start through the launcher activity, and a reboot. */
public class StartTest extends AppTestBase {

    /**
     * Kept so tests can pause, resume and destroy the splash; launch itself returns only the
     * activity.
     */
    private ActivityController<? extends Activity> splash;

    /** Launches the manifest's launcher activity as the system does. */
    private Activity launch() throws Exception {
        // The launch intent names the launcher class, which is loaded by name so no splash class
        // is written into the test.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        splash = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        return splash.get();
    }

    /** Opens the activity the splash started, as the system would. */
    private void follow(Activity from) {
        // Taking the started intent consumes it, so each call sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainFragmentActivity.class, next).setup();
        activity = controller.get();
    }

    @Test
    public void splashShowsVersionAsksServerAndGoesOnToLogin() throws Exception {
        Activity s = launch();
        // The version name shown and the code stored later are the same number, 69.
        assertEquals("v1.69", ((TextView) s.findViewById(R.id.tvVersionName)).getText().toString());
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        // The stub records each request path, so this shows that the splash asked the server for
        // the version code.
        assertTrue(backend.calls().contains("PointOfService/export-android-app-version-code"));
        assertEquals(69, (int) PreferenceData.getAppVersionCode());
        assertNull("no update prompt for the same version", ShadowDialog.getLatestDialog());
        assertTrue(s.isFinishing());
        follow(s);
        assertTrue(current() instanceof LoginFragment);
    }

    @Test
    public void newerServerVersionOffersUpdateNowOrRemindLater() throws Exception {
        // The stand-in answers 69; an older build (68) is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 68;

        // Update now: the store opens; back from it, the splash goes on.
        Activity s = launch();
        // The server's 69 is newer than the installed 68, so the splash shows a prompt before
        // going on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.version_upgrade_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Remind Later", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.app.scc", shadowOf(s).getNextStartedActivity().getDataString());
        // Update now leaves the splash open, so it can carry on when the user comes back from the
        // store.
        assertFalse(s.isFinishing());
        // Pausing and resuming stands for the return from the store, after which the splash starts
        // the main activity.
        splash.pause().resume();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        follow(s);
        assertTrue(current() instanceof LoginFragment);
        // Clearing controller keeps stopApp from destroying this activity a second time.
        controller.pause().stop().destroy();
        controller = null;
        splash.pause().stop().destroy();

        // Remind later: straight on to the app.
        Activity s2 = launch();
        // getLatestDialog still returns the first prompt until a new one shows, so that prompt is
        // ruled out.
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(s2).peekNextStartedActivity() != null);
        // No data means the next intent is the app's own, not a store link.
        assertNull(shadowOf(s2).getNextStartedActivity().getData());
        assertTrue(s2.isFinishing());
    }

    @Test
    public void rebootClearsTheLoginSoTheNextStartShowsLogin() {
        login();
        controller.pause().stop().destroy();
        startMain();
        // Without a reboot, a new start goes straight to the appointments screen.
        assertTrue("still logged in", current() instanceof ManageAppointmentFragment);
        controller.pause().stop().destroy();

        // The boot broadcast is what clears the login flag checked next.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertFalse(PreferenceData.getBoolean("pref_is_logged_in"));
        startMain();
        assertTrue(current() instanceof LoginFragment);
    }
}

/*
 * Checks, for each of four showAlertWithClickEvent overloads, that clicking the negative button
 * runs the supplied callback and that the alert it opens stays shown. Each round shows an alert,
 * clicks cancel, idles, then asserts that a different dialog is now the latest and is showing.
 */
package com.app.scc.utility;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.app.scc.AppTestBase;
import com.app.scc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The shared alert: the buttons' callbacks. */
public class ProgressDialogUtilityTest extends AppTestBase {

    @Test
    public void anAlertOpenedByTheCancelCallbackStaysShown() {
        startMain();
        // The callback ignores which button was pressed and opens a new alert, so a new visible
        // dialog shows the cancel click reached it.
        ProgressDialogUtility.OnDialogButtonClick next = which -> ProgressDialogUtility.showAlert(activity, "next", true);
        List<Runnable> overloads = Arrays.asList(
                () -> ProgressDialogUtility.showAlertWithClickEvent(activity, R.string.sync_msg1, true, true, next, R.string.ok, R.string.cancel),
                () -> ProgressDialogUtility.showAlertWithClickEvent(activity, R.string.sync, R.string.sync_msg1, true, true, next, R.string.ok, R.string.cancel),
                () -> ProgressDialogUtility.showAlertWithClickEvent(activity, "Sync", "Sync now?", true, true, next, R.string.ok, R.string.cancel, 0),
                () -> ProgressDialogUtility.showAlertWithClickEvent(activity, "Sync", "Sync now?", true, true, next, R.string.ok, R.string.cancel, 0, null));
        for (Runnable show : overloads) {
            show.run();
            AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
            asked.getButton(BUTTON_NEGATIVE).performClick();
            // Idling before asserting lets the checks see the state after the click is handled.
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // A different instance shows the callback's alert, not the clicked one, is now the
            // latest dialog.
            assertNotSame(asked, shown);
            assertTrue(shown.isShowing());
            ProgressDialogUtility.dismissAlert();
        }
    }
}

/*
 * Drives the account screens through the UI after logging in with the seed user. One test opens My
 * Account from the drawer, checks the name, email and phone shown, and checks that Change Password
 * hides the header until back brings it back. The other copies a fixture image from the backend
 * stub into the cache directory and returns it as a gallery result. It then checks the toast, the
 * path saved for the user in the database and the drawer's picture, which drawerPhoto reads before
 * and after the pick.
 */
package com.app.scc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.JobTestBase;
import com.app.scc.fragment.ChangePasswordFragment;
import com.app.scc.fragment.MyAccountFragment;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.ImageViewProgress;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** My account: the user, change password, a new photo shown in the drawer too. */
public class AccountTest extends JobTestBase {

    /**
     * Searches inside fragNavigation rather than the whole activity, so the drawer's imgProfile is
     * the one read.
     */
    private Drawable drawerPhoto() {
        return ((ImageViewProgress) activity.findViewById(R.id.fragNavigation).findViewById(R.id.imgProfile)).getDrawable();
    }

    @Test
    public void myAccountShowsTheUserAndOpensChangePassword() {
        login();
        tap(R.id.imgLeft);
        tap(R.id.txtMyAccount);
        assertTrue(current() instanceof MyAccountFragment);
        assertEquals("My Account", text(R.id.txtTitle));
        // The drawer also has a txtName, so the fields are read under this fragment's own view;
        // requireView throws if the fragment has none.
        View account = current().requireView();
        assertEquals("Tom Tech", text(account, R.id.txtName));
        assertEquals(EMAIL, text(account, R.id.txtEmail));
        assertEquals("555-0107", text(account, R.id.txtPhone));

        tap(R.id.btnChangePassword);
        assertTrue(current() instanceof ChangePasswordFragment);
        assertEquals(View.GONE, view(R.id.relativeHeader).getVisibility());
        back();
        assertTrue(current() instanceof MyAccountFragment);
        assertEquals(View.VISIBLE, view(R.id.relativeHeader).getVisibility());
    }

    @Test
    public void newPhotoFromTheGalleryIsStoredAndRefreshesTheDrawer() throws Exception {
        login();
        tap(R.id.imgLeft);
        tap(R.id.txtMyAccount);
        // Without this check the wait at the end could pass on a bitmap that was already shown.
        assertFalse(drawerPhoto() instanceof BitmapDrawable);

        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), backend.files().get("fridge-label.png"));
        tap(R.id.btnChangePhoto);
        // Takes entry 1 of the photo source choice; the next assertion confirms that it started a
        // gallery pick.
        chooseItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Hands the file Uri back as if the gallery returned it; idle then runs the work this
        // queues on the main looper.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        assertEquals("Profile photo updated successfully", toast());
        // The stored value is the picked file's absolute path, looked up by the logged-in user's
        // id.
        assertEquals(picked.getAbsolutePath(), QueryDatabase.getInstance().getProfilePictureFromUser(PreferenceData.getUserId()));
        // The drawer shows the picked picture in place of the placeholder shape.
        waitFor(() -> drawerPhoto() instanceof BitmapDrawable);
    }

    /**
     * Unlike the inherited text(int), this reads under a given root view.
     */
    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}

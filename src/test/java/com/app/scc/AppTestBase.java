package com.app.scc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.database.DBAdapter;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would in Robolectric against the backend stand-in (stubs/): a fresh
 * stand-in, database and preferences for every test, the app pointed at it through scc.base_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String EMAIL = "tech@example.com";
    public static final String PASSWORD = "tech123";

    protected static BackendStub backend;
    protected ActivityController<MainFragmentActivity> controller;
    protected MainFragmentActivity activity;

    @Before
    public void startBackend() throws Exception {
        // The stand-in of an earlier sandbox (another class loader) is stopped through a Runnable.
        Object stop = System.getProperties().get("scc.stub.stop");
        // Absent before the first test. Runnable is a java.lang type shared by every sandbox, so
        // the check holds across class loaders.
        if (stop instanceof Runnable) {
            ((Runnable) stop).run();
        }
        // Integer.getInteger gives 0 when the property is unset. Later tests get the port written
        // back two lines below.
        backend = new BackendStub().start(Integer.getInteger("scc.stub.port", 0));
        System.getProperties().put("scc.stub.stop", (Runnable) backend::stop);
        System.setProperty("scc.stub.port", backend.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        System.setProperty("scc.base_url", backend.baseUrl());
        // The preferences and the database helper are process-wide singletons: give each test its
        // own application's.
        Field preferences = PreferenceData.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        // Clears the static field before init(), so the preferences are built for this test's
        // application.
        preferences.set(null, null);
        PreferenceData.init(RuntimeEnvironment.getApplication());
        // Both statics are cleared before getInstance(), so it builds a new helper on this test's
        // application.
        DBAdapter.sqliteDatabaseHelper = null;
        DBAdapter.instance = null;
        DBAdapter.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopApp() {
        if (controller != null) {
            // Lifecycle order: pause, stop, destroy. Tests that never start MainFragmentActivity
            // leave controller null.
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainFragmentActivity as the splash does. */
    protected MainFragmentActivity startMain() {
        controller = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the app and logs in with the seed user through the login screen. */
    protected MainFragmentActivity login() {
        startMain();
        ((TextView) view(R.id.edtEmail)).setText(EMAIL);
        ((TextView) view(R.id.edtPassword)).setText(PASSWORD);
        view(R.id.btnLogin).performClick();
        // Login goes over the network to the backend, so this polls until the appointments screen
        // shows.
        waitFor(() -> current() instanceof com.app.scc.fragment.ManageAppointmentFragment);
        return activity;
    }

    protected Fragment current() {
        // Runs pending work first so committed fragment transactions are reflected.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected View view(int id) {
        idle();
        View v = activity.findViewById(id);
        // Fails with the resource name rather than a later NullPointerException.
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return v;
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks (AsyncTask, threads) finish and the main looper run their results. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for at most 20 s, every 20 ms. Each round runs the main looper first, so results
        // posted from background threads are delivered before the check.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}

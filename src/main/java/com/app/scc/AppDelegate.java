/*
 * Sets up process-wide state when the application starts: it keeps itself in a static field so any
 * code can reach an application Context, installs the uncaught-exception handling, prepares
 * preferences and the database, and loads five typefaces from the assets into public static
 * fields. The static accessors return null until onCreate has run. Each font load catches its own
 * exception, so a missing asset leaves only that one field null.
 */
package com.app.scc;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.app.scc.database.DBAdapter;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.UncaughtExceptionUtil;

public class AppDelegate extends Application {

    //region Instance Variables
    private static AppDelegate instance;
    /**
     * Filled in onCreate; a field whose font failed to load stays null, so code using these fonts
     * must allow for null.
     */
    public static Typeface proximaReg, proximaSemiBold, proximaSSemiBold, proximaSLight, proximaBold;

    //endregion

    public static AppDelegate getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the same object as getInstance, typed as a Context.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below so that getContext already returns this object
        // while they run.
        instance = this;
        UncaughtExceptionUtil.init();
        PreferenceData.init(getApplicationContext());
        // Called only for what getInstance does with the context; the returned object is not kept.
        DBAdapter.getInstance(getApplicationContext());
        makeTypefaceReg();
        makeTypefaceRegSemiBold();
        makeTypefaceSemiBold();
        makeTypefaceLight();
        makeTypefaceBold();
    }

    private void makeTypefaceLight() {
        // The exception is printed and swallowed so a bad or missing font file does not stop
        // application startup.
        try {
            proximaSLight = Typeface.createFromAsset(this.getAssets(), "ProximaNova_Light.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void makeTypefaceSemiBold() {
        try {
            proximaSSemiBold = Typeface.createFromAsset(this.getAssets(), "ProximaNova_Bold.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeTypefaceRegSemiBold() {
        try {
            proximaSemiBold = Typeface.createFromAsset(this.getAssets(), "ProximaNova_Semibold.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeTypefaceReg() {
        try {
            proximaReg = Typeface.createFromAsset(this.getAssets(), "ProximaNova_Regular.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeTypefaceBold() {
        try {
            proximaBold = Typeface.createFromAsset(this.getAssets(), "ProximaNova_Bold.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}

/*
 * Keeps one shared adapter and one SQLite helper for the whole process, and counts opens so the
 * helper is closed only once every openDatabase call has been matched by closeDatabase.
 * getInstance must run with a Context before getDBAdapter or openDatabase is used, because both
 * static fields start out null.
 */
package com.app.scc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.scc.interfaces.KeyInterface;

public class DBAdapter implements DatabaseTables, KeyInterface {

    private static final String TAG = "DBAdapter";
    public static MySqliteDatabaseHelper sqliteDatabaseHelper;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase; it is shared by all callers
     * because it is static.
     */
    private static int openConnectionCount = 0;
    public static DBAdapter instance;
    private final Object object = new Object();
    private SQLiteDatabase database;

    public static DBAdapter getInstance(Context context) {
        if (sqliteDatabaseHelper == null) {
            sqliteDatabaseHelper = new MySqliteDatabaseHelper(context);
        }
        if (instance == null) {
            instance = new DBAdapter();
        }
        return instance;
    }

    public static DBAdapter getDBAdapter() {
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean checkDbOpen() {
        return database != null && database.isOpen();
    }

    public synchronized void openDatabase() {
        synchronized (object) {
            if (database == null) {
                database = sqliteDatabaseHelper.getWritableDatabase();
            } else if (!database.isOpen()) {
                database = sqliteDatabaseHelper.getWritableDatabase();
            }
            openConnectionCount++;
        }

    }

    public synchronized void closeDatabase() {
        synchronized (object) {
            openConnectionCount--;

            if (openConnectionCount <= 0) {
                // Reset to zero so that extra close calls cannot push the count below zero and
                // delay a later close.
                openConnectionCount = 0;
                if (sqliteDatabaseHelper != null) {
                    sqliteDatabaseHelper.close();
                }
            }
        }

    }

}

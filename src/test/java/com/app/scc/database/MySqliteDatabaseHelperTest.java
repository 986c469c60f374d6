/*
 * Builds the current schema in an in-memory database, drops the two columns to match a version 8
 * file, runs onUpgrade from 8 to DATABASE_VERSION and checks that both columns are there again.
 */
package com.app.scc.database;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An installed database of an older version is brought to the current columns. */
@RunWith(RobolectricTestRunner.class)
public class MySqliteDatabaseHelperTest {

    /**
     * LIMIT 0 returns no rows but still gives the column names; getColumnIndex returns -1 when the
     * column is absent.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return cursor.getColumnIndex(column) >= 0;
        }
    }

    @Test
    public void versionEightFileGetsTheIWalletAndSendEmailColumns() {
        MySqliteDatabaseHelper helper = new MySqliteDatabaseHelper(RuntimeEnvironment.getApplication());
        // A null path gives an in-memory database that disappears on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        helper.onCreate(db);
        // A version 8 file has neither column yet.
        db.execSQL("ALTER TABLE Jobs DROP COLUMN isIWallet");
        db.execSQL("ALTER TABLE SendEmail DROP COLUMN isDefaultEmailBlank");

        helper.onUpgrade(db, 8, MySqliteDatabaseHelper.DATABASE_VERSION);

        assertTrue(hasColumn(db, "Jobs", "isIWallet"));
        assertTrue(hasColumn(db, "SendEmail", "isDefaultEmailBlank"));
        db.close();
    }
}

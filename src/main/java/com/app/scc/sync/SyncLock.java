/*
 * Holds one process-wide sync flag behind a single monitor so separate sync paths can tell whether
 * another is running.
 */
package com.app.scc.sync;

import com.app.scc.utility.Utility;

public class SyncLock {

    private static final Object LOCK = new Object();
    private static boolean syncing = false;

    /**
     * Returns true and sets the flag only if it was clear; any later caller gets false until end
     * is called.
     */
    public static boolean tryStart(String source) {
        synchronized (LOCK) {
            if (syncing) {
                Utility.log("SyncLock", "Blocked from: " + source);
                return false;
            }
            syncing = true;
            Utility.log("SyncLock", "Started from: " + source);
            return true;
        }
    }

    /**
     * Clears the flag whatever source set it.
     */
    public static void end() {
        synchronized (LOCK) {
            syncing = false;
            Utility.log("SyncLock", "Sync finished");
        }
    }

    public static boolean isSyncing() {
        Utility.log("SyncLock", "syncing = " + syncing);
        synchronized (LOCK) {
            return syncing;
        }
    }
}

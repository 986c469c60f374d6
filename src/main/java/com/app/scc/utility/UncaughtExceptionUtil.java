/*
 * Installs a process-wide handler that writes the stack trace of any uncaught exception to a
 * timestamped text file under SCC/logcat on external storage. It then passes the same exception on
 * to the default handler that was installed before it. Crashes that happen before init is called
 * are not recorded.
 */
package com.app.scc.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UncaughtExceptionUtil {
    public static void init(){
        // The previous default handler is captured before it is replaced, so the finally block can
        // still hand the crash to it.
        final Thread.UncaughtExceptionHandler sDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // Formats local time as 14 digits followed by the zone offset. formatDate then turns
            // an offset of +0530 into a0530 and -0800 into s0800, keeping sign characters out of
            // the file name.
            final SimpleDateFormat dateFormatWithCurrentTimeZone = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.US);

            private String formatDate(Date date) {
                return dateFormatWithCurrentTimeZone.format(date).replace('+', 'a').replace('-', 's');
            }

            public void uncaughtException(Thread t, Throwable e) {
                String filename = Environment.getExternalStorageDirectory() + "/SCC/logcat/"
                        + formatDate(new Date())+ ".txt";
                PrintStream out;
                File dir = new File(Environment.getExternalStorageDirectory() + "/SCC/logcat/");
                if(!dir.exists()){
                    dir.mkdirs();
                }
                File crashFile = new File(filename);
                // An existing file with the same name, from a crash in the same second, is removed
                // and recreated.
                crashFile.delete();
                if(!crashFile.exists()) {
                    try {
                        crashFile.createNewFile();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                try {
                    out = new PrintStream(crashFile);
                    e.printStackTrace(out);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } finally {
                    // This runs in finally, so the previous handler receives the crash even when
                    // the log file could not be opened.
                    sDefaultExceptionHandler.uncaughtException(t, e);
                }
            }
        });
    }
}

/*
 * Maps URLs to files in the app's cache directories, naming each file after the decimal hash code
 * of its URL, with suffixes for thumbnail, round-thumbnail and temporary variants. The constructor
 * fills the shared static directories, preferring external cache when storage is mounted. It must
 * run before any static getter, which would otherwise build paths with a null parent. clear
 * deletes the files in the main and thumbnail directories.
 */
package com.app.scc.cache;

import android.content.Context;
import android.os.Environment;

import com.app.scc.R;
import com.app.scc.utility.Utility;

import java.io.File;

/**
 * <p>A filesystem-based cache for images<br>
 */
public class FileCache {

    public static String folderName = "AppCache";
    public static File cacheDir;
    public static File tempCacheDir;
    public static File cacheThumbDir;

    public FileCache(Context context) {
        //Find the dir to save cached images
        folderName = context.getResources().getString(R.string.app_name);
        // cacheThumbDir always gets the same directory as cacheDir, so only the suffixes keep
        // variants apart.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
            cacheThumbDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();;
            cacheThumbDir = context.getCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, hence the
        // fallback to internal cache.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
            cacheThumbDir = context.getCacheDir();
        }
        // Temporary files always go to internal cache, whatever the external storage state.
        tempCacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        if (!cacheThumbDir.exists()) {
            boolean isCacheDir = cacheThumbDir.mkdirs();
            Utility.log("TAG", "Created ? " + isCacheDir);
        }
        if (!tempCacheDir.exists()) {
            tempCacheDir.mkdirs();
        }


    }

    public static File getFile(String url) {
        //Files are identified by the hashcode of the url
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }

    public static File getThumbFile(String url) {
        String filename = String.valueOf(url.hashCode());
        return new File(cacheThumbDir, filename + "_t");
    }

    public static File getRoundThumbFile(String url) {
        String filename = String.valueOf(url.hashCode());
        return new File(cacheThumbDir, filename + "_r");
    }

    public static File getTemporaryFile(String url) {
        String filename = String.valueOf(url.hashCode());
        return new File(tempCacheDir, filename + "_temp");
    }

    public static File getFileAbsoluteFileName(String fileName) {
        return new File(cacheDir, fileName);
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        // A failed listing here returns before the thumbnail pass; since both fields name the same
        // directory, the second pass normally finds nothing left.
        if (files == null){
            return;
        }
        for (File f : files) {
            f.delete();
        }
        files = cacheThumbDir.listFiles();

        if (files == null){
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}

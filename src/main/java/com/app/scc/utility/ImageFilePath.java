package com.app.scc.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Turns a picked image Uri into a file path the app can store and upload, and opens a stored
 * image in a viewer app.
 */
public class ImageFilePath {

    /**
     * A file Uri gives its path. A content Uri gives the media store's file path when it has a
     * readable one; otherwise the content is copied into the app's upload folder and that copy's
     * path is returned. Returns null when neither works.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri);
            if (path != null && new File(path).canRead()) {
                return path;
            }
            // Newer systems hide the media file path, so the picked image is read through the
            // resolver into a file of our own.
            File copy = CameraImageHandler.copyUriToUploadFile(context, uri);
            return copy != null ? copy.getAbsolutePath() : null;
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Utility.log("ImageFilePath", "getDataColumn : " + e.getMessage());
        }
        return null;
    }

    /**
     * Opens the image file at path with ACTION_VIEW, shared through the app's FileProvider.
     */
    public static void openImage(Activity activity, String path) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, "com.app.scc.provider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Utility.log("ImageFilePath", "openImage : " + e.getMessage());
        }
    }
}

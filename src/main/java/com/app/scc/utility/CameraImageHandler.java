/*
 * Starts a camera capture or gallery pick through the host MainFragmentActivity and turns the
 * result into a local file path handed to a caller-supplied listener. For a capture, the camera
 * writes into a private cache temp file shared through a FileProvider; on return the image is
 * decoded, saved as a JPEG at quality 80 to DCIM/SCC, copied into the app's Upload folder, and
 * that copy's path is reported. State lives in static fields: the listener from the last start
 * call, and the temp file, whose path is also kept in shared preferences so it can be recovered.
 * The host must forward onActivityResult here.
 */
package com.app.scc.utility;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.scc.MainFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraImageHandler {

    /**
     * The host must pass these request codes through unchanged so onActivityResult can tell a
     * capture from a pick.
     */
    public static final int REQUEST_CAPTURE_PICTURE = 1002;
    public static final int REQUEST_PICK_PICTURE = 1001;

    public static File tempCaptureFile;
    public static Uri currentPhotoUri;

    /**
     * Only the latest listener is kept; each call to takePicture or choosePicture replaces it.
     */
    private static OnImageChosen onImageChoosen;

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                // The static can be null if it was reset while the camera app was open; the path
                // stored by preparePrivateTempFile restores it.
                if (tempCaptureFile == null) {
                    String savedPath = context.getSharedPreferences("camera_image_handler", Context.MODE_PRIVATE)
                            .getString("temp_capture_path", null);
                    if (savedPath != null) tempCaptureFile = new File(savedPath);
                }
                // If neither the static nor the saved path exists, tempCaptureFile is still null
                // here, the resulting exception is logged by the catch, and no listener is called.
                Bitmap original = BitmapFactory.decodeFile(tempCaptureFile.getAbsolutePath());
                // decodeFile returns null for a missing or unreadable file; returning here skips
                // deletion, so the temp file is kept.
                if (original == null) {
                    Utility.log("Failed to decode temp captured image.");
                    return;
                }

                // Save compressed image to DCIM/SCC
                Uri savedUri = saveCompressedToDCIM(context, original);
                // copyUriToUploadFile returns null on any failure, and in that case no path is
                // reported.
                File uploadFile = copyUriToUploadFile(context, savedUri);

                // The temp file is removed even when the copy failed, so that capture cannot be
                // processed again.
                if (tempCaptureFile.exists()) tempCaptureFile.delete();
                if (uploadFile != null) {
                    savePathToDB(uploadFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.log("ERROR PROCESSING CAPTURED IMAGE: " + e.getMessage());
            }
        } else if (requestCode == REQUEST_PICK_PICTURE && resultCode == Activity.RESULT_OK) {
            // Picked images are passed to the listener as ImageFilePath returns them, without
            // compression or copying.
            String imagePath = ImageFilePath.getPath(context, data.getData());
            if (onImageChoosen != null) {
                onImageChoosen.onImageChosen(imagePath);
            }
        }
    }

    // Save a JPEG copy to the public DCIM/SCC folder
    public static Uri saveCompressedToDCIM(Context context, Bitmap original) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileName = "COMPRESSED_" + timeStamp + ".jpg";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ use MediaStore
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/SCC");
                // IS_PENDING 1 hides the new entry from other apps until the JPEG is written; it
                // is cleared after the write below.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (imageUri != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(imageUri)) {
                        original.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    context.getContentResolver().update(imageUri, values, null, null);
                }
                // Null here means the MediaStore insert failed.
                return imageUri;
            } else {
                // Android 9 and below
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SCC");
                if (!dir.exists()) dir.mkdirs();

                File outFile = new File(dir, fileName);

                try (FileOutputStream out = new FileOutputStream(outFile)) {
                    original.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }

                // Notify MediaScanner
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{outFile.getAbsolutePath()},
                        null,
                        null
                );

                // A file Uri is returned so both branches give copyUriToUploadFile something
                // ContentResolver.openInputStream can open.
                return Uri.fromFile(outFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.log("Error saving compressed image: " + e.getMessage());
            return null;
        }
    }

    public static File copyUriToUploadFile(Context context, Uri sourceUri) {
        try {

            File cacheUploadDir = new File(context.getExternalFilesDir("Upload"), "");
            if (!cacheUploadDir.exists()) cacheUploadDir.mkdirs();

            // Millisecond timestamps keep uploads made at least a millisecond apart from
            // overwriting each other.
            File uploadFile = new File(cacheUploadDir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(sourceUri);
                 OutputStream out = new FileOutputStream(uploadFile)) {
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4 KB chunks until read returns -1 at end of stream; try-with-resources
                // closes both streams, even on failure.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return uploadFile;
        } catch (Exception e) {
            e.printStackTrace();
            Utility.log("Error copying URI: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only logs the path and forwards it to the current listener; nothing else is stored here.
     */
    public static void savePathToDB(String absolutePath) {
        Utility.log("Saved to DB: " + absolutePath);
        if (onImageChoosen != null) onImageChoosen.onImageChosen(absolutePath);
    }

    public static void choosePicture(Context context, OnImageChosen listener) {
        onImageChoosen = listener;
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            // The cast requires context to be a MainFragmentActivity; any other context throws
            // ClassCastException, which the catch swallows, so no picker opens and the listener is
            // never called.
            intent.setType("image/*");
            ((MainFragmentActivity) context).startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void takePicture(Context context, OnImageChosen listener) {
        onImageChoosen = listener;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null resolveActivity means no app handles image capture, so nothing starts and the
        // listener is never called.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                // Must run before putExtra, because it sets the currentPhotoUri the camera writes
                // to.
                preparePrivateTempFile(context);
            } catch (IOException e) {
                e.printStackTrace();
                Utility.log("Error preparing temp file: " + e.getMessage());
                return;
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
            // Grants the camera app read and write access to the FileProvider Uri so it can write
            // into this app's private cache.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ((MainFragmentActivity) context).startActivityForResult(cameraIntent, REQUEST_CAPTURE_PICTURE);
        } else {
            Utility.log("No camera app available.");
        }
    }

    public static void preparePrivateTempFile(Context context) throws IOException {
        // createTempFile inserts a random part into the name, so each capture gets a fresh file in
        // the cache directory.
        tempCaptureFile = File.createTempFile("CAPTURE_", ".jpg", context.getCacheDir());
        context.getSharedPreferences("camera_image_handler", Context.MODE_PRIVATE).edit()
                .putString("temp_capture_path", tempCaptureFile.getAbsolutePath()).apply();
        // The authority must match a FileProvider configured to cover the cache directory, or
        // getUriForFile throws IllegalArgumentException.
        currentPhotoUri = FileProvider.getUriForFile(context, "com.app.scc.provider", tempCaptureFile);
    }

    public interface OnImageChosen {
        void onImageChosen(String imagePath);
    }
}

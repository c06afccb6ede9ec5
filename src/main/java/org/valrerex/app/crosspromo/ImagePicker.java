package org.valrerex.app.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Gets an image from the camera (request 2001) or from the gallery (request 2003).
 */
public final class ImagePicker {
    /**
     * This field is static, so every caller shares it, and it is lost if the process dies while
     * the camera is open.
     */
    private static File captureFile;

    /**
     * Forgets the last capture.
     */
    public static void prepare() {
        captureFile = null;
    }

    /**
     * Asks the camera to write its picture into a new file of the app's pictures folder.
     */
    public static void launchCamera(Activity activity) {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The timestamp gives each capture a new name.
        captureFile = new File(folder, "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        activity.startActivityForResult(intent, 2001);
    }

    public static void launchGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2003);
    }

    /**
     * The captured file's Uri, or null when the camera wrote nothing.
     */
    public static Uri getCaptureUri(Context context) {
        // File.length() is 0 both for a missing file and for an empty one, so a cancelled capture
        // yields null either way.
        if (captureFile == null || captureFile.length() == 0) {
            return null;
        }
        return Uri.fromFile(captureFile);
    }
}

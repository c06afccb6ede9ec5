package org.valrerex.app.crosspromo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {
    /**
     * Writes the bitmap as a JPEG into the app's pictures folder and returns the file's path.
     */
    public static String save(Bitmap bitmap, Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The timestamp in the name keeps each save from overwriting an earlier one.
        File file = new File(folder, "bodyshape_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // Rethrows unchecked, so callers need no catch but still fail on a write error.
            throw new IllegalStateException("Cannot save " + file, e);
        }
        return file.getPath();
    }
}

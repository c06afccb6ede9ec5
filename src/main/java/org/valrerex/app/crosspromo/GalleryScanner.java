package org.valrerex.app.crosspromo;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Adds saved images to the device's gallery.
 */
public class GalleryScanner {
    private final Context context;

    public GalleryScanner(Context context) {
        this.context = context;
    }

    public void scan(String path) {
        // The null MIME type lets the scanner infer the type from the file extension. The null
        // callback means no one learns when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}

package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    /**
     * Decodes the image at uri, sampled down by a power of two until neither side exceeds maxSide.
     */
    public static Bitmap decodeSampled(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; it returns null and allocates no pixels.
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the first pass consumes it.
        decode(context, uri, options);
        int sampleSize = 1;
        // maxSide should be at least 1. For a 4000x3000 image with maxSide 1024, the size goes 1,
        // 2, 4, ending at 1000x750. If the bounds could not be read, outWidth is -1 and the size
        // stays 1.
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        // This is null when the second pass cannot decode the data.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}

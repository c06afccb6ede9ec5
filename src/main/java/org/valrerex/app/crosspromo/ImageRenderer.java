package org.valrerex.app.crosspromo;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Draws the edited image through GPUImage.
 */
public class ImageRenderer extends GPUImage {
    public ImageRenderer(Context context) {
        super(context);
    }

    /**
     * Renders the current image through the current filter into a bitmap.
     */
    public Bitmap getFilteredBitmap() {
        return getBitmapWithFilterApplied();
    }

    /**
     * Drops the current image.
     */
    public void clearImage() {
        deleteImage();
    }
}

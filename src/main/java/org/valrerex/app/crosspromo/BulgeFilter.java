package org.valrerex.app.crosspromo;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

/**
 * Passes its arguments unchanged to GPUImage's bulge distortion filter.
 */
public class BulgeFilter extends GPUImageBulgeDistortionFilter {
    public BulgeFilter(float radius, float scale, PointF center) {
        super(radius, scale, center);
    }
}

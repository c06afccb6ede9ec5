package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of images, one bitmap each.
 */
public class BitmapPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The list is read live, so changes to it need notifyDataSetChanged.
     */
    private final List<Bitmap> bitmaps;

    public BitmapPagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made on each call; views are not reused.
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmaps.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}

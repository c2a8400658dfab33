/*
 * TouchGallery replacement (stubs/touchgallery): the library is not served. A ViewPager for a
 * full-screen gallery, and the item-click callback that the code also uses for its own lists.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}

/*
 * Supplies the pages of the sent-image viewer: for each index of ImageDisplayFragment.imageFiles
 * it inflates pager_item and has Glide load that file into the page's image view without
 * animation. The inflated root is returned as the page key, so isViewFromObject compares it by
 * identity and destroyItem removes it from the container.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;
import java.util.ArrayList;

import app.gallery.ImageDisplayFragment;

public class SentImagePagerAdapter extends PagerAdapter {
    /**
     * Holds the list object that the static field pointed to at construction; edits to that list
     * appear after notifyDataSetChanged, but reassigning the field later does not.
     */
    private ArrayList<MediaItem> images = ImageDisplayFragment.imageFiles;
    Context context;
    LayoutInflater inflater;

    SentImagePagerAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns images.size(), which is 0 when the list is empty; ViewPager asks instantiateItem
     * only for indexes below it.
     */
    public int getCount() {
        if (this.images.size() > 0) {
            return this.images.size();
        }
        return 0;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Casts the key to LinearLayout, so pager_item's root must be one; destroyItem casts the
        // same way.
        return view == ((LinearLayout) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = this.inflater.inflate(R.layout.pager_item, container, false);
        ImageView imgDisplay = viewLayout.findViewById(R.id.getimageview);
        String imagePath = this.images.get(position).getFileName();
        Glide.with(this.context).load(new File(imagePath)).dontAnimate().into(imgDisplay);


        container.addView(viewLayout);
        return viewLayout;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // PagerAdapter's default getItemPosition reports existing pages as unchanged, so pages
        // already built are kept when the data set changes.
        container.removeView((LinearLayout) object);
    }
}

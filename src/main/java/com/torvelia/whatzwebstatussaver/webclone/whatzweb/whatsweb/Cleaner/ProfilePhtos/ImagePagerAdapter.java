/*
 * Supplies ViewPager pages for the shared ProfilephotoActivity.items list, one inflated pager_item
 * view per entry, with the image file loaded into it by Glide. Each page view is added to the
 * container in instantiateItem and returned as the page key; isViewFromObject compares that key by
 * identity, and destroyItem removes the same view.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Holds the list object that ProfilephotoActivity.items refers to when the adapter is built.
     * Removals made through the static field show here, but a new list assigned to the field later
     * does not.
     */
    private ArrayList<MediaItem> items = ProfilephotoActivity.items;

    ImagePagerAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Relies on the root of pager_item being a LinearLayout, since the same cast is used here
        // and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.getimageview);

        // getFileName holds the absolute path, because the loaders store the path there and the
        // bare name in filePath.
        String mImagePath = items.get(position).getFileName();
        Glide.with(context)
                .load(new File(mImagePath))
                .dontAnimate()
                .into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this position.
        container.removeView((LinearLayout) object);

    }

}

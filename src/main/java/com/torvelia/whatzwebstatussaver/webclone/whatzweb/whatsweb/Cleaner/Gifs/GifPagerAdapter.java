/*
 * Supplies ViewPager pages for GifActivity.gifList. Each page inflates pager_item and loads the
 * file at the item's getFileName() path into its ImageView with Glide, without animation.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs;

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

public class GifPagerAdapter extends PagerAdapter {


    /**
     * Holds the list object that is current when the adapter is created; if GifActivity later
     * assigns a new gifList, this adapter keeps the old one.
     */
    private ArrayList<MediaItem> images = GifActivity.gifList;

    LayoutInflater inflater;
    Context context;


    GifPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // destroyItem and isViewFromObject both cast to LinearLayout, so pager_item's root must be
        // a LinearLayout or they throw ClassCastException.
        container.removeView((LinearLayout) object);

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.getimageview);


        String path = images.get(position).getFileName();
        Glide.with(context).load(new File(path)).dontAnimate().into(imageView);
        (container).addView(itemView);
        return itemView;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }
}

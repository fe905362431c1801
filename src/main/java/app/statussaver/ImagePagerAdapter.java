/*
 * Feeds a view pager with one image page per path. Each page is a new ImageViewerFragment that
 * gets its path through its arguments and shares the one Refreshable listener.
 */
package app.statussaver;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter {
    ArrayList<String> paths;
    Refreshable listener;

    public ImagePagerAdapter(FragmentManager fm,ArrayList<String> paths,Refreshable listener) {
        super(fm);
        this.paths=paths;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment=new ImageViewerFragment(listener);
        Bundle args=new Bundle();
        // This key must match the "path" lookup in ImageViewerFragment.onCreateView.
        args.putString("path",paths.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Shows one image, zoomable through PhotoView and loaded by Glide from the path in the fragment
 * arguments. Tapping the image asks a Refreshable to reload.
 */
package app.statussaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

public class ImageViewerFragment extends Fragment {
    PhotoView photoView;
    String path="";
    Refreshable listener;
    public ImageViewerFragment(Refreshable listener) {
        this.listener=listener;
    }

    /**
     * Used by the framework to re-create the page after a rotation or a process restore; the
     * listener is then the host activity.
     */
    public ImageViewerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.frm_display_images,container,false);

        photoView=view.findViewById(R.id.fdi_img_Image);
        Bundle bundle=getArguments();
        // With no arguments, nothing is loaded and path stays empty.
        if(bundle!=null){
            path=bundle.getString("path");
            Glide.with(getContext())
                            .load(path)
                            .into(photoView);
        }

        // When the framework re-creates the page with the no-argument constructor, the listener
        // falls back to the host activity. That activity must then implement Refreshable, or the
        // cast fails.
        if (listener == null) {
            listener = (Refreshable) getActivity();
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.reload();
            }
        });

        return view;
    }
}

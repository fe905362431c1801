/*
 * Lists status videos from MediaItem entries in a RecyclerView. Each row shows a Glide thumbnail
 * with a play icon and three buttons that hand the row position to a MediaActionListener.
 * Thumbnails and playback use the item path for saved files or on API level 29 and below, and its
 * uri otherwise. Tapping a row goes through VideoClickListener. It opens ActivityDisplayVideo
 * directly or, when WebCustom.isPlaySound() returns true, from the VideoAdCallback passed to the
 * full-screen ad.
 */
package app.statussaver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdDismissCallback;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityDisplayVideo;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, and every position used below indexes this list.
     */
    ArrayList<MediaItem> videos;
    MediaActionListener listener;
    Context context;
    String TAG = "Adapter";
    private static int AD_VIEW_TYPE = 1;
    private static int VIDEO_VIEW_TYPE = 0;

    /**
     * Fixed at construction. It hides the download controls and forces path-based loading and
     * playback.
     */
    boolean fromSaved;

    public VideoAdapter(ArrayList<MediaItem> videos, Context context,MediaActionListener listener,boolean fromSaved) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
        this.fromSaved=fromSaved;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // every row uses the video layout
    @Override
    public int getItemViewType(final int i) {
        return VIDEO_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==VIDEO_VIEW_TYPE) {
            VideoViewHolder videoHolder=(VideoViewHolder) holder;



            // saved files and older Android versions load by path, newer ones by uri
            ((fromSaved || Build.VERSION.SDK_INT <=29) ? Glide.with(context).load(videos.get(position).getPath())
                    : Glide.with(context).load(videos.get(position).getUri()))
                    .dontAnimate()
                    .into(videoHolder.thumbnail);

            // A fresh VideoClickListener on each bind pins the position shown now. The listener
            // stores the adapter, so its callbacks read videos, context and fromSaved at click
            // time.
            videoHolder.mainBackground.setOnClickListener(new VideoClickListener(this, position));

            // Download, share and repost only forward the position; the listener does the work.
            videoHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.download(position);
                }
            });
            videoHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.share(position);
                }
            });

            videoHolder.repostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.sendToWhatsApp(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Ad rows get the ad layout with an AdViewHolder; any other type gets the video layout.
        if (viewType == AD_VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_whatsapp_status_ads, parent, false);
            holder = new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_whatsapp_status, parent, false);
            holder = new VideoViewHolder(v);
        }
        return holder;
    }

    /**
     * Only wraps the inflated ad layout. Unlike the image list, no native ad is requested here.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView playIcon;
        ImageView thumbnail;
        ImageView repostButton;
        ImageView downloadButton;
        ImageView shareButton;
        LinearLayout downloadLayout;
        ConstraintLayout mainBackground;

        public VideoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.ilws_img_WhatsappStatus);
            playIcon = v.findViewById(R.id.ilws_img_Play);
            mainBackground = v.findViewById(R.id.ilws_cl_MainBackground);
            downloadButton = v.findViewById(R.id.ilws_img_download);
            shareButton = v.findViewById(R.id.ilws_img_share);
            repostButton = v.findViewById(R.id.ilws_img_repost);
            downloadLayout = v.findViewById(R.id.ilmc_ll_Download);
            CardView mainLayout = v.findViewById(R.id.ilws_cv_MainLayout);
            // The play icon is made visible on every video row, in contrast to the image list
            // where it is hidden.
            playIcon.setVisibility(View.VISIBLE);

            // In the saved list, the download button and its layout are hidden; share and repost
            // stay.
            if (fromSaved) {
                downloadLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Carries the adapter and the bound position, so the direct branch and the ad callback can
     * build the same intent later.
     */
    class VideoClickListener implements View.OnClickListener {
        final VideoAdapter adapter;
        final int position;

        VideoClickListener(VideoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public void onClick(View view) {
            // With the flag set, the player is opened only through VideoAdCallback. false and
            // AdsManager.interstitialInterval are passed as they stand.
            if (WebCustom.isPlaySound())
                AdsManager.getInstance(adapter.context).showFullScreenAd(new VideoAdCallback(this), false, AdsManager.interstitialInterval);
            else {
                Intent intent = new Intent(adapter.context, ActivityDisplayVideo.class);
                // Only one video is sent: its path for saved files and up to API 29, its uri text
                // otherwise. The player gets no list or position.
                intent.putExtra("VIDEO_PATH", (adapter.fromSaved || Build.VERSION.SDK_INT <= 29) ? adapter.videos.get(position).getPath(): adapter.videos.get(position).getUri().toString());
                adapter.context.startActivity(intent);
            }
        }

        /**
         * Reaches the adapter through the click listener, so it uses the same position and the
         * same path-or-uri rule as the direct branch.
         */
        class VideoAdCallback implements AdDismissCallback {
            final VideoClickListener clickListener;

            VideoAdCallback(VideoClickListener clickListener) {
                this.clickListener = clickListener;
            }

            public void onDismiss() {
                // For example, on API 30 outside the saved list the extra holds the uri text; on
                // API 29 it holds the plain path.
                Intent intent = new Intent(clickListener.adapter.context, ActivityDisplayVideo.class);
                intent.putExtra("VIDEO_PATH", (clickListener.adapter.fromSaved || Build.VERSION.SDK_INT <= 29) ? clickListener.adapter.videos.get(clickListener.position).getPath() : clickListener.adapter.videos.get(clickListener.position).getUri().toString());
                clickListener.adapter.context.startActivity(intent);
            }
        }
    }

}

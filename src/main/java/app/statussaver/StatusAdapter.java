/*
 * Lists status images in a RecyclerView. Each row shows a Glide thumbnail loaded from its path and
 * three buttons that report the row position to a MediaActionListener. Tapping the thumbnail opens
 * ActivityDisplayImage with the whole path list and the tapped position, after a full-screen ad
 * when WebCustom.isPlaySound() returns true. The fromSaved flag, fixed at construction, hides the
 * download controls and is passed on to the viewer.
 */
package app.statussaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdPlacement;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityDisplayImage;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, not copied. Positions passed to the listener and the viewer
     * index into this list.
     */
    ArrayList<String> paths;
    MediaActionListener listener;
    Context context;
    String TAG = "Adapter";
    private static int AD_VIEW_TYPE = 1;
    private static int STATUS_VIEW_TYPE = 0;
    /**
     * True when listing already saved files. StatusViewHolder reads it at creation, and it is sent
     * to the viewer as isFromSaved.
     */
    boolean fromSaved;

    public StatusAdapter(ArrayList<String> paths, Context context, MediaActionListener listener, boolean fromSaved) {
        this.paths = paths;
        this.context = context;
        this.listener = listener;
        this.fromSaved = fromSaved;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    // every row uses the status layout
    @Override
    public int getItemViewType(final int i) {
        return STATUS_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast below holds because status rows are inflated as StatusViewHolder in
        // onCreateViewHolder.
        if (getItemViewType(position) == STATUS_VIEW_TYPE) {
            StatusViewHolder statusHolder = (StatusViewHolder) holder;


            // dontAnimate skips Glide's transition, so a recycled row swaps its thumbnail at once.
            Glide.with(context).load(paths.get(position))
                    .dontAnimate()
                    .into(statusHolder.thumbnail);

            // Listeners are set anew on every bind, so a recycled holder captures the position it
            // now shows.
            statusHolder.mainBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches build the same intent. With the flag set, the intent is
                    // started only from the callback handed to showFullScreenAd, with false and
                    // AdsManager.interstitialInterval passed as they stand.
                    if (WebCustom.isPlaySound())
                        AdsManager.getInstance(context).showFullScreenAd(() -> {
                            Intent intent = new Intent(context, ActivityDisplayImage.class);
                            // The full ArrayList goes into the extras, so the viewer receives
                            // every path along with the index to start from.
                            intent.putExtra("paths", paths);
                            intent.putExtra("pos", position);
                            intent.putExtra("isFromSaved", fromSaved);
                            ((Activity) context).startActivity(intent);
                        }, false, AdsManager.interstitialInterval);
                    else {
                        Intent intent = new Intent(context, ActivityDisplayImage.class);
                        intent.putExtra("paths", paths);
                        intent.putExtra("pos", position);
                        intent.putExtra("isFromSaved", fromSaved);
                        ((Activity) context).startActivity(intent);
                    }
                }
            });
            // Download, share and repost only forward the row position; what each does is up to
            // the listener.
            statusHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.download(position);
                }
            });
            statusHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.share(position);
                }
            });

            statusHolder.repostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.sendToWhatsApp(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Ad rows get the ad layout and an AdViewHolder; any other type gets the status layout.
        if (viewType == AD_VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_whatsapp_status_ads, parent, false);
            holder = new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_whatsapp_status, parent, false);
            holder = new StatusViewHolder(v);
        }
        return holder;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
            // The native ad request is made when the holder is created, not on each bind.
            AdsManager.getInstance(context).showNativeAd(
                    view.findViewById(R.id.lna_cl_NativeContainer),
                    AdsManager.admobNative1Id,
                    AdsManager.fbNative1Id,
                    false,
                    AdPlacement.DEFAULT,
                    false
            );
        }
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {

        ImageView playIcon;
        ImageView thumbnail;
        ImageView repostButton;
        ImageView downloadButton;
        ImageView shareButton;
        LinearLayout downloadLayout;
        ConstraintLayout mainBackground;

        public StatusViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.ilws_img_WhatsappStatus);
            playIcon = v.findViewById(R.id.ilws_img_Play);
            CardView mainLayout = v.findViewById(R.id.ilws_cv_MainLayout);
            downloadButton = v.findViewById(R.id.ilws_img_download);
            shareButton = v.findViewById(R.id.ilws_img_share);
            repostButton = v.findViewById(R.id.ilws_img_repost);
            downloadLayout = v.findViewById(R.id.ilmc_ll_Download);
            // Image rows show no play overlay, so the icon is hidden here.
            playIcon.setVisibility(View.GONE);
            mainBackground = v.findViewById(R.id.ilws_cl_MainBackground);

            // fromSaved is read from the outer adapter, which this inner class can see. In the
            // saved list, both download views are hidden.
            if (fromSaved) {
                downloadButton.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
            }
        }
    }

}

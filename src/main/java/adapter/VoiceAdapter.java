package adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices.VoiceActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

/**
 * Voice note rows with multi-select, as CleanerAudioAdapter: selection mode is gated by
 * WebCustom.isCheckVoice(). selectedPaths follows selectedPositions, since VoiceActivity shares
 * from the paths and deletes by the positions.
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceItemHolder> {

    private Context context;
    /**
     * Static, so each new adapter replaces the list that every instance and VoiceActivity read.
     */
    public static ArrayList<MediaItem> mediaItems;
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public static ArrayList<String> selectedPaths = new ArrayList<String>();

    public VoiceAdapter(Context context, ArrayList<MediaItem> items, int bannershow) {
        this.context = context;
        mediaItems = items;
    }

    @Override
    public int getItemCount() {
        if (mediaItems != null && mediaItems.size() > 0) {
            return mediaItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final VoiceItemHolder holder, int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int pos = position;
        final MediaItem f = mediaItems.get(pos);
        // getFileName() holds the path and getFilePath() the label shown in the row.
        holder.nameView.setText(f.getFilePath());
        if (f.getFileName() == null) {
            return;
        }
        holder.checkBox.setChecked(f.getSelected());
        holder.checkBox.setVisibility(WebCustom.isCheckVoice() ? View.VISIBLE : View.GONE);

        // Long click enters selection mode and selects the row
        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (WebCustom.isCheckVoice()) {
                    return false;
                }
                WebCustom.setCheckVoice(true);
                notifyDataSetChanged();
                if (!f.getSelected()) {
                    selectedPositions.add(pos);
                    selectedPaths.add(f.getFileName());
                    f.setSelected(true);
                }
                holder.checkBox.setChecked(true);
                VoiceActivity.floatingMenu.open(true);
                return true;
            }
        });

        // A tap toggles the row in or out of the selection
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (f.getSelected()) {
                    f.setSelected(false);
                    selectedPositions.remove(Integer.valueOf(pos));
                    selectedPaths.remove(f.getFileName());
                } else {
                    f.setSelected(true);
                    selectedPositions.add(pos);
                    selectedPaths.add(f.getFileName());
                }
                holder.checkBox.setChecked(f.getSelected());
            }
        });
    }

    @Override
    public VoiceItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_audios, parent, false);
        return new VoiceItemHolder(view);
    }

    public class VoiceItemHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;
        TextView nameView;
        CheckBox checkBox;

        public VoiceItemHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.left);
            checkBox = (CheckBox) itemView.findViewById(R.id.multiAudio);
            nameView = (TextView) itemView.findViewById(R.id.idname);
        }
    }
}

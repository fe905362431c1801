package app.docs;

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
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

/**
 * Sent document rows with multi-select, as CleanerAudioAdapter: selection mode is gated by
 * WebCustom.isSentSelectionMode(). DocumentsActivity shares and deletes by selectedPositions.
 */
public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DocItemHolder> {

    private Context context;
    /**
     * Static, so each new adapter replaces the list that every instance and DocumentsActivity read.
     */
    public static ArrayList<MediaItem> fileList;
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public static ArrayList<String> selectedPaths = new ArrayList<String>();

    public DocAdapter(Context context, ArrayList<MediaItem> items, int bannershow) {
        this.context = context;
        fileList = items;
    }

    @Override
    public int getItemCount() {
        if (fileList != null && fileList.size() > 0) {
            return fileList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final DocItemHolder holder, int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int pos = position;
        final MediaItem f = fileList.get(pos);
        // getFileName() holds the path and getFilePath() the label shown in the row.
        holder.nameView.setText(f.getFilePath());
        if (f.getFileName() == null) {
            return;
        }
        holder.checkBox.setChecked(f.getSelected());
        holder.checkBox.setVisibility(WebCustom.isSentSelectionMode() ? View.VISIBLE : View.GONE);

        // Long click enters selection mode and selects the row
        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (WebCustom.isSentSelectionMode()) {
                    return false;
                }
                WebCustom.setSentSelectionMode(true);
                notifyDataSetChanged();
                if (!f.getSelected()) {
                    selectedPositions.add(pos);
                    selectedPaths.add(f.getFileName());
                    f.setSelected(true);
                }
                holder.checkBox.setChecked(true);
                DocumentsActivity.floatingMenu.open(true);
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
    public DocItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_audios, parent, false);
        return new DocItemHolder(view);
    }

    public class DocItemHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;
        TextView nameView;
        CheckBox checkBox;

        public DocItemHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.left);
            checkBox = (CheckBox) itemView.findViewById(R.id.multiAudio);
            nameView = (TextView) itemView.findViewById(R.id.idname);
        }
    }
}

/*
 * Base adapter for one-column file rows, each with a checkbox. getItemCount and binding read the
 * subclass's items(). The click listeners keep each MediaItem's selected flag, the shared position
 * list and the shared path list in step. The long click is the only place here that turns
 * selection mode on, through startSelectionMode; nothing in this class turns it off or clears the
 * lists. Rows are inflated from custom_row_for_audios.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.util.ArrayList;

/**
 * File rows with multi-select, as CleanerAudioAdapter: a long click enters selection mode and selects the row, a
 * tap toggles it. Each subclass keeps its own static lists, which its screen shares and deletes by, and its own
 * selection-mode flag.
 */
public abstract class SelectableRowsAdapter extends RecyclerView.Adapter<SelectableRowsAdapter.RowHolder> {
    // The subclass's static selection lists, never replaced, only cleared.
    private final ArrayList<Integer> selectedPositions;
    private final ArrayList<String> selectedPaths;

    /**
     * The lists passed in are kept as they are, not copied, so every select made here shows up in
     * the subclass's static fields at once.
     */
    protected SelectableRowsAdapter(ArrayList<Integer> selectedPositions, ArrayList<String> selectedPaths) {
        this.selectedPositions = selectedPositions;
        this.selectedPaths = selectedPaths;
    }

    protected abstract ArrayList<MediaItem> items();

    protected abstract boolean isSelectionMode();

    protected abstract void startSelectionMode();

    @Override
    public int getItemCount() {
        return items() == null ? 0 : items().size();
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        // Both listeners below capture pos and f, so they act on the position and item this holder
        // was bound with.
        final int pos = position;
        final MediaItem f = items().get(pos);
        // getFileName() holds the path and getFilePath() the label shown in the row.
        holder.nameView.setText(f.getFilePath());
        // A row whose path is null shows only its label; its checkbox state and click listeners
        // are not set.
        if (f.getFileName() == null) {
            return;
        }
        holder.checkBox.setChecked(f.getSelected());
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Already in selection mode: returning false leaves the long press unconsumed, and
                // the selection stays as it was.
                if (isSelectionMode()) {
                    return false;
                }
                // The mode is turned on before notifyDataSetChanged, so the full rebind makes
                // every row's checkbox visible.
                startSelectionMode();
                notifyDataSetChanged();
                // This guard keeps a row that is already selected from going into the lists twice.
                if (!f.getSelected()) {
                    selectedPositions.add(pos);
                    selectedPaths.add(f.getFileName());
                    f.setSelected(true);
                }
                holder.checkBox.setChecked(true);
                return true;
            }
        });

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This toggles the row. Integer.valueOf(pos) makes remove drop the value, not the
                // element at index pos. For example, with positions [4, 1], deselecting row 1
                // leaves [4], while remove(1) would drop the 1 at index 1 only by chance.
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
    public RowHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_audios, parent, false);
        return new RowHolder(view);
    }

    /**
     * Holds the three views of one row: the clickable layout R.id.left, the label R.id.idname and
     * the checkbox R.id.multiAudio.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;
        TextView nameView;
        CheckBox checkBox;

        public RowHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.left);
            checkBox = (CheckBox) itemView.findViewById(R.id.multiAudio);
            nameView = (TextView) itemView.findViewById(R.id.idname);
        }
    }
}

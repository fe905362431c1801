/*
 * Binds MediaItem entries to rows of the custom_row_for_audios layout with the same multi-select
 * behavior as AudioAdapter, but keyed on the WebCustom.isCheckAudio flag. A long press sets that
 * flag, selects the row and opens AudiosActivity's floating menu; later taps toggle rows while
 * each checkbox is visible only while the flag is on. Its static items, selectedPositions and
 * selectedPaths belong to this class, so they are shared by every CleanerAudioAdapter but kept
 * apart from AudioAdapter's lists.
 */
package status.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios.AudiosActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

public class CleanerAudioAdapter extends RecyclerView.Adapter<CleanerAudioAdapter.CleanerItemHolder> {

    private Context context;
    String currentPath;
    /**
     * Static, so each new adapter's constructor replaces the list seen by all instances and
     * outside readers.
     */
    public static ArrayList<MediaItem> items;
    /**
     * Selected row indexes, updated together with selectedPaths and each item's selected flag.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public static ArrayList<String> selectedPaths = new ArrayList<String>();

    public CleanerAudioAdapter(Context context, ArrayList<MediaItem> items, int bannershow) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(final CleanerItemHolder holder, int position) {

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final MediaItem f;
        final int pos = position;
        f = items.get(pos);
        currentPath = f.getFileName();
        String nameOfFile = f.getFilePath();
        Boolean selected = f.getSelected();
        Log.e("file path in adapter ", pos + "  " + nameOfFile);
        Log.e("file path in adapter ", pos + "  " + selected + "");

        holder.nameView.setText(nameOfFile);
        // A null getFileName leaves the row with its name but without checkbox state or handlers.
        if (currentPath != null) {

            // Checkbox visibility and selection
            holder.checkBox.setChecked(items.get(position).getSelected());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                }
            });
            Log.e("webcoustom", WebCustom.isCheckDoc() + "");
            // The position tag lets the click handler read back which row this recycled checkbox
            // was bound to.
            holder.checkBox.setTag(position);


            // Both branches set visibility, because a recycled row would otherwise keep the
            // checkbox state of the row it showed before.
            if (WebCustom.isCheckAudio()) {
                Log.e("webcoustom88888", WebCustom.isCheckVid() + "");
                holder.checkBox.setVisibility(View.VISIBLE);

            } else {
                Log.e("webcoustom999999", WebCustom.isCheckVid() + "");
                holder.checkBox.setVisibility(View.GONE);
            }

            // Long click enters selection mode
            holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Once selection mode is on, the long press is left unconsumed and nothing
                    // changes.
                    if (WebCustom.isCheckAudio()) {
                        return false;
                    } else {

                        WebCustom.setCheckAudio(true);
                        // Rebinding all rows makes every checkbox visible under the new flag.
                        notifyDataSetChanged();
                        // A position already selected (by a tap) is not recorded twice.
                        if (!selectedPositions.contains(pos)) {
                            selectedPositions.add(pos);
                            selectedPaths.add(items.get(pos).getFileName());
                        }
                        items.get(pos).setSelected(true);
                        holder.checkBox.setChecked(items.get(pos).getSelected());
                        AudiosActivity.floatingMenu.open(true);
                        return true;
                    }
                }

            });


            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Integer taggedPosition = (Integer) holder.checkBox.getTag();
                    try {

                        // Example: with selectedPositions [2] and selected row 2 tapped, the flag
                        // is cleared, the path removed and index 0 removed, leaving []. A position
                        // not in the list leaves it unchanged.
                        if (items.get(pos).getSelected()) {
                            Log.e("imgselecteditemAAAAA", selectedPositions + " " + pos);
                            items.get(pos).setSelected(false);
                            selectedPaths.remove(items.get(pos).getFileName());
                            holder.checkBox.setChecked(items.get(pos).getSelected());

                            if (selectedPositions.size() > 0) {

                                for (int i = 0; i < selectedPositions.size(); i++) {

                                    if (selectedPositions.get(i) == pos) {
                                        selectedPositions.remove(i);
                                        Log.e("imgselecteditemBBBB", selectedPositions + "");
                                        return;
                                    } else {
                                        Log.e("imgselecteditemCCCCCC", selectedPositions + "");
                                    }
                                }
                            }


                        } else {

                            selectedPositions.add(pos);
                            Log.e("imgselectedDDDDDD", selectedPositions + "");

                            final String fileName = items.get(taggedPosition).getFileName();
                            selectedPaths.add(fileName);

                            items.get(pos).setSelected(true);
                            holder.checkBox.setChecked(items.get(pos).getSelected());
                        }


                    } catch (Exception e) {
                        // Exceptions are printed and swallowed; steps already done in this tap
                        // remain.
                        e.printStackTrace();
                    }

                }
            });

        }

    }


    @Override
    public CleanerItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // The parent supplies layout params, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_audios, parent, false);

        return new CleanerItemHolder(view);
    }

    /**
     * Holds the row container, name label and checkbox looked up once per inflated row.
     */
    public class CleanerItemHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;
        TextView nameView;
        CheckBox checkBox;

        public CleanerItemHolder(View itemView) {
            super(itemView);

            rowLayout = (LinearLayout) itemView.findViewById(R.id.left);
            checkBox = (CheckBox) itemView.findViewById(R.id.multiAudio);
            nameView = (TextView) itemView.findViewById(R.id.idname);

        }
    }


}

/*
 * Shows each media item as a grid cell with a Glide-loaded thumbnail and a checkbox, and keeps the
 * multi-selection in static lists that other classes can read. A long press turns on the shared
 * WebCustom received-video flag, rebinds every row so the checkboxes appear, selects that item and
 * opens the action menu on VideoActivity. A tap toggles the item whether or not that flag is on.
 * The selection is held in three places kept in step by these handlers: the MediaItem selected
 * field, selectedPositions and selectedPaths.
 */
package app.videos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video.VideoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.io.File;
import java.util.ArrayList;

public class ReceivedVideoAdapter extends RecyclerView.Adapter<ReceivedVideoAdapter.ReceivedVideoViewHolder> {

    private Context context;
    /**
     * Static, so it holds the list given to the most recently built adapter, and every instance
     * reads that same list.
     */
    public static ArrayList<MediaItem> items;
    /**
     * Adapter positions of selected items; a tap on a selected item removes the first matching
     * entry.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * File paths of the selected items, in step with selectedPositions: added when a long press
     * or a tap selects an item, removed when a tap deselects it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up in
     * this adapter.
     */
    public ReceivedVideoAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        this.context = context;
        items = mediaItems;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onBindViewHolder(final ReceivedVideoViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        MediaItem item = items.get(position);
        final String filePath = item.getFileName();
        // Items whose path is null get no image, checkbox state or listeners from this binding.
        if (filePath != null) {
            // The width uses integer division. On a 1080 px wide screen, (1080 - 10) / 3 = 356.
            // Thumbnail is a third of the screen width, 180 px high
            Glide.with(context).load(new File(filePath)).override((width - 10) / 3, 180).dontAnimate().centerCrop().into(holder.thumbnail);

            // Sets the box from the model, because a recycled holder may still show another row's
            // check.
            holder.checkBox.setChecked(items.get(position).getSelected());
            // The listener body is empty, so checking the box itself changes none of the selection
            // lists.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            // The tap handler reads this tag back to look up the path of the item it selects.
            holder.checkBox.setTag(position);

            // The long press sets this flag and calls notifyDataSetChanged, so every visible row
            // rebinds and takes the visible branch.
            if (WebCustom.isCheckRecVid()) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (WebCustom.isCheckRecVid()) {
                        // Already in multi-select mode, the press is left unconsumed and nothing
                        // changes.
                        return false;
                    }

                    // Enter multi-select mode and select the pressed item
                    WebCustom.setCheckRecVid(true);
                    notifyDataSetChanged();
                    // A position already selected (by a tap) is not recorded twice.
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.add(position);
                        selectedPaths.add(items.get(position).getFileName());
                    }
                    items.get(position).setSelected(true);
                    holder.checkBox.setChecked(items.get(position).getSelected());
                    // Reads a static field of VideoActivity, so that field must be set before the
                    // first long press.
                    VideoActivity.actionMenu.open(true);
                    return true;
                }
            });


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Equal to the position this holder was bound with.
                    Integer tag = (Integer) holder.checkBox.getTag();
                    // Any exception, such as a position that is no longer in the list, is printed
                    // and the tap has no further effect.
                    try {
                        if (items.get(position).getSelected()) {
                            items.get(position).setSelected(false);
                            // Removes only the first entry equal to this path.
                            selectedPaths.remove(items.get(position).getFileName());
                            holder.checkBox.setChecked(items.get(position).getSelected());

                            if (selectedPositions.size() > 0) {
                                for (int i = 0; i < selectedPositions.size(); i++) {

                                    // The Integer is unboxed for the comparison; the search is by
                                    // value because remove(int) removes by index, and it stops
                                    // after one match.
                                    if (selectedPositions.get(i) == position) {
                                        selectedPositions.remove(i);
                                        break;
                                    }
                                }


                            }


                        } else {
                            // Runs even when the checkboxes are hidden, so a tap outside
                            // multi-select mode still records a selection.
                            selectedPositions.add(position);
                            String path = items.get(tag).getFileName();
                            selectedPaths.add(path);
                            items.get(position).setSelected(true);
                            holder.checkBox.setChecked(items.get(position).getSelected());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public ReceivedVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReceivedVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_for_image_recycler, viewGroup, false));
    }

    /**
     * Holds the thumbnail and checkbox found once for each inflated row.
     */
    public class ReceivedVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        CheckBox checkBox;

        public ReceivedVideoViewHolder(View itemView) {
            super(itemView);


            thumbnail = (ImageView) itemView.findViewById(R.id.img);

            checkBox = (CheckBox) itemView.findViewById(R.id.multivideo);

        }


    }
}

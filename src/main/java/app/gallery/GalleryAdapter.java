/*
 * Shows a list of MediaItem entries as image cells, each with a thumbnail loaded from its file and
 * a selection checkbox, and tracks which cells are selected. A long press turns on the selection
 * mode flag kept in WebCustom (isCheckRec), rebinds every cell so the checkboxes appear, marks the
 * pressed item and opens the action menu in Galleryimage. After that, a tap toggles one item. The
 * item list and both selection lists are static, so they are shared by every instance and by any
 * code that reads them, and each new adapter replaces the list.
 */
package app.gallery;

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
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images.Galleryimage;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    /**
     * Static and reassigned by each constructor, so the adapter built last decides what every
     * instance binds.
     */
    public static ArrayList<MediaItem> fileModels;
    /**
     * Adapter positions of the selected rows, in selection order. Entries are found by value and
     * then removed by index, because remove(int) on this list deletes by index.
     */
    public static ArrayList<Integer> selectedPositions =
            new ArrayList<Integer>();
    /**
     * File paths of the selected rows, in step with selectedPositions.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Serves as the Glide host and is cast to Activity to read screen metrics, so it must be an
     * Activity or binding throws ClassCastException.
     */
    private Context context;

    public GalleryAdapter(Context context,
                          ArrayList<MediaItem> fileModels) {
        this.context = context;
        this.fileModels = fileModels;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the adapter can exist before any files are loaded.
        if (fileModels != null && fileModels.size() > 0) {
            return fileModels.size();
        } else {
            return 0;
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Screen width in pixels, used to size each thumbnail.
        int width = displayMetrics.widthPixels;
        MediaItem fileModel = fileModels.get(position);
        String filePath = fileModel.getFileName();
        new StringBuilder().append("fileModelArrayList9999").append(fileModels);
        Boolean check = fileModel.getSelected();
        new StringBuilder().append(check).append("");
        // A row whose path is null keeps whatever image, checkbox state and listeners its recycled
        // holder had before.
        if (filePath != null) {
            // Decodes the file at a fixed size of a third of the width less 10 pixels by 180 high,
            // then crops it to fill the view. For example, 1080 pixels gives (1080 - 10) / 3 = 356
            // by 180.
            Glide.with(context)
                    .load(new File(filePath))
                    .override((width - 10) / 3, 180)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.imageView);
            // The checkbox copies the item's selected flag on every bind, because a recycled
            // holder still shows the state of its last row.
            holder.checkBox.setChecked(fileModels.get(position)
                    .getSelected());
            // Changing the checkbox runs no code. Selection changes only through taps and long
            // presses on the image.
            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                }
            });
            // The tag carries the bound position, which the tap handler reads back to look up the
            // path.
            holder.checkBox.setTag(position);
            // The checkbox shows only while the selection mode flag is on.
            holder.checkBox.setVisibility(
                    WebCustom.isCheckRec() ? View.VISIBLE : View.GONE);


            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // Once selection mode is on, a long press is left unconsumed and changes
                    // nothing.
                    if (WebCustom.isCheckRec()) {
                        return false;
                    }
                    WebCustom.setCheckRec(true);
                    // Rebinds every row so all checkboxes become visible under the new flag.
                    GalleryAdapter.this.notifyDataSetChanged();
                    // A position already selected (by a tap) is not recorded twice.
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.add(position);
                        selectedPaths.add(fileModels.get(position).getFileName());
                    }

                    // Marks the item even when it was already in the lists, so the model and the
                    // checkbox agree.
                    GalleryAdapter.fileModels.get(position).setSelected(true);
                    holder.checkBox.setChecked(fileModels.get(position)
                            .getSelected());
                    // Opens the menu that acts on the selected items.
                    Galleryimage.actionMenu.open(true);
                    return true;
                }
            });

            // Toggles the tapped item whether or not selection mode is on. Any exception is
            // printed and the tap is dropped.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer num = (Integer) holder.checkBox.getTag();
                    try {


                        // Deselect branch: clears the flag, removes the first equal path from
                        // selectedPaths and unchecks the box, then updates selectedPositions.
                        if (fileModels.get(position)
                                .getSelected()) {
                            new StringBuilder().append("imgselecteditemAAAAA")
                                    .append(selectedPositions)
                                    .append(" ")
                                    .append(position);
                            fileModels.get(position)
                                    .setSelected(false);
                            selectedPaths.remove(fileModels.get(position).getFileName());
                            holder.checkBox.setChecked(fileModels.get(position)
                                    .getSelected());
                            if (selectedPositions.size() > 0) {
                                // Finds the position by value and removes it by index. For
                                // example, [4, 7, 2] with position 7 matches at i = 1 and leaves
                                // [4, 2]. If nothing matches, the list is left unchanged.
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    if (selectedPositions.get(i) == position) {
                                        selectedPositions.remove(i);
                                        new StringBuilder().append("imgselecteditemBBBB")
                                                .append(selectedPositions);
                                        return;
                                    } else {
                                        new StringBuilder().append("imgselecteditemCCCCCC")
                                                .append(selectedPositions);
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        // Select branch: the position goes to the end of selectedPositions and the
                        // path of row num, the tagged position, to the end of selectedPaths, so
                        // both lists grow in the same order.
                        selectedPositions.add(position);
                        new StringBuilder().append("imgselectedDDDDDD")
                                .append(selectedPositions);
                        String path = fileModels.get(num)
                                .getFileName();
                        selectedPaths.add(path);
                        fileModels.get(position)
                                .setSelected(true);
                        holder.checkBox.setChecked(fileModels.get(position)
                                .getSelected());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent, since RecyclerView adds the view itself.
        View mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_row_for_image, viewGroup, false);
        return new GalleryViewHolder(mView);
    }

    /**
     * Holds one row's thumbnail and checkbox so that binding does not repeat the view lookups.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.multi);

            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}

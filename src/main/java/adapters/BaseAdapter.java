/*
 * Passes every call straight through. Item count, view type, creation and binding all go to the
 * wrapped adapter with the same positions and holders, so on its own this shows exactly what the
 * wrapped adapter shows.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps another RecyclerView adapter and hands every call on to it, so a subclass can insert its own
 * rows and map positions before calling super.
 */
public class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a raw type, so the holder built by onCreateViewHolder goes back to the same
     * adapter's onBindViewHolder without a type check.
     */
    private final RecyclerView.Adapter adapter;

    public BaseAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }
}

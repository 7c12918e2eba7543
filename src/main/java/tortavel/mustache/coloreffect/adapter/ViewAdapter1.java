/*
 * Binds each URL in the given array to one image cell, and Picasso loads it into that cell's
 * ImageView. The item count is the array's length, so the array fixes the size of the grid.
 */
package tortavel.mustache.coloreffect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import tortavel.mustache.coloreffect.R;

/** A grid of pictures, one for each URL, loaded with Picasso. */
public class ViewAdapter1 extends RecyclerView.Adapter<ViewAdapter1.ViewHolder> {

    private final String[] urls;

    public ViewAdapter1(String[] urls) {
        this.urls = urls;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the view_item layout must itself be an ImageView, or this cast throws
            // ClassCastException.
            image = (ImageView) itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso cancels any earlier load into a recycled ImageView, so a scrolled cell does not
        // end up showing another cell's image.
        Picasso.get().load(urls[position]).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return urls.length;
    }
}

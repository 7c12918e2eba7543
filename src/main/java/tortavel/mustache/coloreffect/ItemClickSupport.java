/*
 * Sends taps on a RecyclerView's item views to one listener, along with the tapped item's adapter
 * position. addTo keeps one instance per RecyclerView in the view's R.id.item_click_support tag,
 * so repeated calls return the same instance. The constructor adds a child-attach listener that
 * gives each attached child the shared click listener. That click listener looks up the child's
 * holder and passes the tap to whatever listener setOnItemClickListener set last.
 */
package tortavel.mustache.coloreffect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Item clicks for a RecyclerView: each item view that is attached gets a click listener. */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until a listener is set, taps do nothing.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder's position
                // is pending an adapter update, and that value is passed on unchanged.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag is how addTo finds this instance again; without it, each addTo would add another
        // attach listener.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The support of this RecyclerView, made on the first call. */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}

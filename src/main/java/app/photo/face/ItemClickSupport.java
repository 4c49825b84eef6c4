/*
 * Attaches to a RecyclerView and stores itself in the view's tag, so getOrCreate returns one
 * instance per RecyclerView. It gives each child view a click handler as the child attaches. A
 * click becomes an adapter position that is passed to the registered ItemClickListener. With no
 * listener set, clicks do nothing, and the long-click handler is never installed on children.
 */
package app.photo.face;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnotor.oldage.oldify.your.face.R;

public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;


    public interface ItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface ItemLongClickListener {
    }

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getOrCreate reads this tag; without it, each call would add another attach listener to
        // the same RecyclerView.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport getOrCreate(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport =
                (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (null == itemClickSupport) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public View.OnClickListener clickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition returns NO_POSITION (-1) while an item is being removed or
                // before the layout settles, and that value is passed to the listener unchanged.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    public View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Each attach replaces any OnClickListener already set on the item view, so adapter
            // click handlers on the root view are overridden.
            view.setOnClickListener(clickHandler);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

}

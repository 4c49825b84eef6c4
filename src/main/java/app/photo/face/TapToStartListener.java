package app.photo.face;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnotor.oldage.oldify.your.face.TapToStartActivity;

/**
 * Recycler View item click listener that opens the listing of the tapped item.
 */
public class TapToStartListener implements ItemClickSupport.ItemClickListener {


    public final TapToStartActivity activity;

    public TapToStartListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes TapToStartActivity.adItems directly, so that list must match the adapter's
     * order and size.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        activity.openStoreListing(TapToStartActivity.adItems.get(position).packageName);
    }

}

/*
 * Maps a tapped grid position to the same index in MyApplication.apps and opens that app's store
 * page through AdViewExitActivity.openStoreFrom, passing the entry's moreApps value too.
 */
package app.photo.face;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;
import com.belnotor.oldage.oldify.your.face.MyApplication;

/**
 * Opens the store page of the tapped app of the exit screen's grid.
 */
public class TrendingItemListener implements ItemClickSupport.ItemClickListener {

    public final AdViewExitActivity activity;

    public TrendingItemListener(AdViewExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // The position must be a valid index of MyApplication.apps, whose order the grid's cells
        // follow.
        MyApplication.AppInfo app = MyApplication.apps.get(position);
        AdViewExitActivity.openStoreFrom(activity, app.moreApps, app.packageName);
    }
}

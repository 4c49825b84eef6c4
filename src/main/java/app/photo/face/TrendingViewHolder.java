package app.photo.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnotor.oldage.oldify.your.face.R;

/**
 * One cell of the exit screen's app grid: the app's icon and name.
 */
public class TrendingViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView titleView;

    public TrendingViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        titleView = itemView.findViewById(R.id.title);
    }
}

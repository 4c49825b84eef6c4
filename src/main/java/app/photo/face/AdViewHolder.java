package app.photo.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnotor.oldage.oldify.your.face.R;

/**
 * One cell of the launch screen's app grid: the app's icon and name.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;

    public AdViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.item_icon);
        nameView = itemView.findViewById(R.id.item_name);
    }
}

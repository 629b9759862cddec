package utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets each row by horizontal pixels on both sides and puts vertical pixels between rows (not
 * above the first).
 */
public class VerticalSpacer extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public VerticalSpacer(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.top = parent.getChildAdapterPosition(view) > 0 ? vertical : 0;
    }
}

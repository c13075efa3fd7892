package core.vault.media.app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing in pixels around list items; with a span count, grid cells get equal gaps between
 * columns and at both edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spacing) {
        this(spacing, 1);
    }

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}

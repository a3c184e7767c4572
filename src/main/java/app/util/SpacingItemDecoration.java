/*
 * Adds the same pixel inset on all four sides of every RecyclerView item.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private SpacingItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items end up twice the spacing apart: with 8 px, there are 16 px between
        // items and 8 px at the outer edges.
        outRect.set(spacing,spacing,spacing,spacing);
    }
    public SpacingItemDecoration(@NonNull Context context, @DimenRes int spacing) {
        // getDimensionPixelSize converts the dimension resource to whole pixels before passing it
        // to the private constructor.
        this(context.getResources().getDimensionPixelSize(spacing));
    }
}

/*
 * Reserves room for a drawable divider in getItemOffsets and paints it in onDraw. Both ask
 * hasDividerAfter and the edge flag, so the reserved space and the drawing agree. The thickness
 * comes from the drawable along the list's direction. With no drawable, neither step does
 * anything.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between a list's items: under each item for RecyclerView.VERTICAL, after it for
 * HORIZONTAL. By default there is none after the last item and none before the first; the last
 * divider and the edge divider (before the first item) can be switched on.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any value other than RecyclerView.VERTICAL is treated as horizontal.
     */
    private final int orientation;
    @Nullable
    private Drawable drawable;
    private boolean drawLastDivider;
    private boolean showEdge;

    public DividerDecoration(int orientation, @Nullable Drawable drawable) {
        this.orientation = orientation;
        this.drawable = drawable;
    }

    public void setDrawable(@Nullable Drawable drawable) {
        this.drawable = drawable;
    }

    public boolean isDrawLastDivider() {
        return drawLastDivider;
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    public void setShowLastDivider(boolean show) {
        setDrawLastDivider(show);
    }

    public void setShowEdge(boolean showEdge) {
        this.showEdge = showEdge;
    }

    public void setDrawAtEdge(boolean drawAtEdge) {
        setShowEdge(drawAtEdge);
    }

    /**
     * The thickness is the drawable's intrinsic height for vertical lists and its width otherwise,
     * raised to at least 1. A drawable reporting -1 therefore gives a 1px divider.
     */
    private int size() {
        if (drawable == null) return 0;
        int size = orientation == RecyclerView.VERTICAL ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    /**
     * In a 5-item list, positions 0 to 3 get a divider after them, and position 4 gets one only
     * with drawLastDivider. A view at NO_POSITION, such as one being removed, gets none.
     */
    private boolean hasDividerAfter(int position, int count) {
        return position != RecyclerView.NO_POSITION && (position < count - 1 || drawLastDivider);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (drawable == null) return;
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int size = size();
        int after = hasDividerAfter(position, count) ? size : 0;
        // Only the first item gets space before it, and only when the edge divider is on.
        int before = showEdge && position == 0 ? size : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable == null) return;
        int count = state.getItemCount();
        int size = size();
        // Walks only the currently laid-out children; their adapter positions decide which
        // dividers apply.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (showEdge && position == 0) {
                drawAt(c, child, true, size);
            }
            if (hasDividerAfter(position, count)) {
                drawAt(c, child, false, size);
            }
        }
    }

    /**
     * drawable is non-null here because both callers return early without it.
     */
    private void drawAt(Canvas c, View child, boolean before, int size) {
        if (orientation == RecyclerView.VERTICAL) {
            // The before divider fills the gap above the child's top that getItemOffsets left, and
            // the after divider starts at the child's bottom. Both use layout edges and ignore
            // translation.
            int top = before ? child.getTop() - size : child.getBottom();
            drawable.setBounds(child.getLeft(), top, child.getRight(), top + size);
        } else {
            int left = before ? child.getLeft() - size : child.getRight();
            drawable.setBounds(left, child.getTop(), left + size, child.getBottom());
        }
        drawable.draw(c);
    }
}

package com.lorrenia.quasato.general.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Spaces a grid's items: half the given dimension on every side of each item, so neighbours stand a whole one apart. */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridSpaceItemDecoration(Context context, @DimenRes int spaceRes) {
        this.halfSpace = context.getResources().getDimensionPixelSize(spaceRes) / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}

/*
 * Keeps a growable list of view ids and applies one vertical translation to each matching sibling
 * in a ConstraintLayout parent. setReferencedIds replaces the list and skips this view's own id.
 * translateReferencedViews looks up each id in the parent at call time, and does nothing unless
 * the parent is a ConstraintLayout.
 */
package com.lorrenia.livelib.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;
import java.util.HashMap;

/**
 * <p>1. 支持将ConstraintLayout的子视图Id加入引用集合</p>
 * <p>2. 遍历引用集合找出对应的视图全部Translate</p>
 */
public class LiveRoomRemovableGroup extends View {
    /**
     * The backing array starts with 32 slots; only the first referencedIdCount entries are live.
     */
    protected int[] referencedIds = new int[32];
    protected int referencedIdCount;
    private View[] referencedViews = null;
    protected Context context;
    private HashMap<Integer, String> labelMap = new HashMap<>();


    public LiveRoomRemovableGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LiveRoomRemovableGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void addReferencedId(int id) {
        // Skipping this view's own id keeps the group from translating itself.
        if (id != this.getId()) {
            // Doubles capacity when the array is full; for example, adding a 33rd id grows 32
            // slots to 64.
            if (this.referencedIdCount + 1 > this.referencedIds.length) {
                this.referencedIds = Arrays.copyOf(this.referencedIds, this.referencedIds.length * 2);
            }

            this.referencedIds[this.referencedIdCount] = id;
            ++this.referencedIdCount;
        }
    }

    public void translateReferencedViews(float translationY) {
        ViewParent parent = getParent();
        if (parent instanceof ConstraintLayout) {
            for (int i = 0; i < referencedIdCount; i++) {
                int id = referencedIds[i];
                View view = ((ConstraintLayout) parent).getViewById(id);
                // Ids with no matching child in the parent are skipped without error.
                if (view != null) {
                    view.setTranslationY(translationY);
                }
            }
        }
    }

    public int[] getReferencedIds() {
        // Returns a copy trimmed to the live count, so callers cannot alter the internal array.
        return Arrays.copyOf(this.referencedIds, this.referencedIdCount);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setReferencedIds(int[] ids) {
        // Resetting the count replaces the earlier ids. Duplicates in ids are kept, and an empty
        // array leaves the list empty.
        this.referencedIdCount = 0;
        for (int id : ids) {
            this.addReferencedId(id);
        }
    }

}

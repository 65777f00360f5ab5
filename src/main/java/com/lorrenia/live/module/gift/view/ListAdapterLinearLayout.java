/*
 * LinearLayout that builds one child view per item of a BaseAdapter. setAdapter moves the
 * registered DataSetObserver to the new adapter and rebuilds the children. Each later onChanged
 * from that adapter clears and rebuilds them again. Each child fills the cross axis of the
 * layout's orientation.
 */
package com.lorrenia.live.module.gift.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class ListAdapterLinearLayout extends LinearLayout {

    public interface OnItemClickListener<T> {

    }

    private BaseAdapter adapter;
    private DataSetObserver adapterObserver;

    public ListAdapterLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListAdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    private void addItemViews() {
        // Views are not recycled: getView always gets a null convertView, so the adapter builds a
        // fresh view for every item on every rebuild.
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            View sub = adapter.getView(i, null, this);

            LinearLayout.LayoutParams layoutParams;
            // In a horizontal row each child takes its content width and the full height; in a
            // vertical stack each takes the full width and its content height.
            if (LinearLayout.HORIZONTAL == getOrientation()) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            sub.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no item click listener is kept, so clicks are not dispatched
                    getItemClickListener();
                }
            });
            addView(sub, layoutParams);
        }
    }

    private OnItemClickListener getItemClickListener() {
        return null;
    }

    private void clearViews() {
        removeAllViews();
        invalidate();
    }

    public void setAdapter(BaseAdapter adapter) {
        // Rejecting null up front keeps the observer registration below from dereferencing it.
        if (null == adapter) {
            throw new NullPointerException("adapter may not be null");
        }
        // Unregistering from the previous adapter stops its change notifications from rebuilding
        // this layout after the swap.
        if (null != this.adapter && null != adapterObserver) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        adapterObserver = new AdapterChangeObserver();
        this.adapter.registerDataSetObserver(adapterObserver);

        // Clearing must come before adding, or the new adapter's views would be appended after the
        // old ones.
        clearViews();
        addItemViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    /**
     * Rebuilds all children from scratch on each change; onInvalidated is not overridden, so
     * invalidation leaves the current views in place.
     */
    class AdapterChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            clearViews();
            addItemViews();
        }
    }
}

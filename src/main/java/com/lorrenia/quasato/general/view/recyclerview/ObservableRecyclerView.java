/*
 * RecyclerView that keeps a running vertical scroll offset by adding up the dy of each scroll
 * event. It exposes the total through getObservableRScrollY and passes each new value to an
 * optional callback.
 */
package com.lorrenia.quasato.general.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import scroll.ObservableRecyclerViewCallback;

public class ObservableRecyclerView extends RecyclerView {

    private int scrollY;
    private ObservableRecyclerViewCallback callback;

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is a sum of deltas starting at 0, so it reflects only scrolls
                // reported to this listener; for example, dy 40 then -15 gives 25.
                scrollY += dy;
                // The callback may be null until setObservableRecyclerViewCallback is called.
                if (callback != null) {
                    callback.onScrollYChanged(scrollY);
                }
            }
        });
    }

    public int getObservableRScrollY() {
        return scrollY;
    }

    public void setObservableRecyclerViewCallback(ObservableRecyclerViewCallback callback) {
        this.callback = callback;
    }

}

/*
 * GridLayout that places one child per adapter item in row-major cells sized from its own measured
 * size, forwards item clicks and touches to optional listeners, and draws divider lines. Setting
 * an adapter only registers a DataSetObserver. Children appear when the adapter reports a change,
 * or after refresh clears the grid now and repopulates in a Runnable posted to the UI queue. The
 * populated flag and isReady let callers check that cells exist and have been measured. Dividers
 * are drawn only once setDividerColor has created both paints.
 */
package com.lorrenia.live.module.gift.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.gridlayout.widget.GridLayout;

public class ObservableGridLayout extends GridLayout {

    private BaseAdapter adapter;

    private DataSetObserver adapterObserver;

    private GridItemClickListener itemClickListener;

    private GridItemTouchListener itemTouchListener;

    private Paint linePaint;
    private Paint borderPaint;

    /**
     * Set by the first population and never reset, even when clearViews empties the grid.
     */
    private boolean populated = false;

    public ObservableGridLayout(Context context) {
        this(context, null);
    }

    public ObservableGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addItemViews() {
        populated = true;
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            final View itemView = adapter.getView(i, null, this);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        Object item = null;
                        // The item is fetched at click time, so a click reports the adapter's
                        // current item at this index; a thrown exception or a null item drops the
                        // click.
                        try {
                            item = adapter.getItem(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != item) {
                            itemClickListener.onItemClick(item, itemView, position);
                        }
                    }
                }
            });
            itemView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != itemTouchListener) {
                        Object item = null;
                        try {
                            item = adapter.getItem(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != item) {
                            return itemTouchListener.onItemTouch(item, itemView, event);
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the view's own handling,
                    // including its click listener, still runs.
                    return false;
                }
            });

            // Row-major placement: with 4 columns, item 6 goes to row 1, column 2.
            int row = i / getColumnCount();
            int col = i % getColumnCount();
            // Cells split the measured size evenly, so before a measure pass they get 0; a width
            // of 1000 over 3 columns gives 333 px per cell, leaving 1 px over.
            int width = getMeasuredWidth() / getColumnCount();
            int height = getMeasuredHeight() / getRowCount();

            GridLayout.Spec rowSpec = GridLayout.spec(row);
            GridLayout.Spec colSpec = GridLayout.spec(col);
            LayoutParams params = new LayoutParams(rowSpec, colSpec);
            params.width = width;
            params.height = height;
            addView(itemView, params);
        }

    }

    private void clearViews() {
        removeAllViews();
        invalidate();
    }

    public boolean isReady() {
        // Ready only after population, with at least one child, once that first child has a
        // nonzero measured width from a layout pass.
        return populated && getChildCount() > 0 && getChildAt(0).getMeasuredWidth() > 0;
    }

    public void refresh() {
        clearViews();
        post(new Runnable() {
            @Override
            public void run() {
                addItemViews();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDividers(canvas);
    }

    private void drawDividers(Canvas canvas) {
        // Both paints stay null until setDividerColor, so nothing is drawn before it.
        if (null != linePaint && null != borderPaint) {
            int childCount = getChildCount();

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            int colCount = getColumnCount();
            int rowCount = getRowCount();
            int cellW = width / colCount;

            int cellH = height / rowCount;

            for (int i = 0; i < childCount; i++) {
                int row = i / colCount;
                int col = i % colCount;

                // cell divider lines
                if (row < rowCount) {
                    // The horizontal segment is drawn at y = cellH for every row, spanning column
                    // col; the guard skips it for children beyond rowCount rows.
                    canvas.drawLine(cellW * col,
                            cellH,
                            cellW * (col + 1),
                            cellH,
                            linePaint);
                }
                // Vertical line on the cell's right edge: with cellW 200 and cellH 100, the cell
                // at row 1, column 0 draws from (200, 100) to (200, 200).
                canvas.drawLine(cellW * (col + 1),
                        cellH * row,
                        cellW * (col + 1),
                        cellH * (row + 1),
                        linePaint);
            }

            // Top and bottom borders sit half a pixel inside the edges, so the 0.5 px stroke stays
            // within the view bounds.
            canvas.drawLine(0, 0.5f, width, 0.5f, borderPaint);
            canvas.drawLine(0, height - 0.5f, width, height - 0.5f, borderPaint);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Only moves the observer to the new adapter; existing children stay until the adapter
        // signals a change or refresh runs.
        if (null != this.adapter && null != adapterObserver) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        adapterObserver = new GridAdapterObserver();
        this.adapter.registerDataSetObserver(adapterObserver);
    }

    public void setDividerColor(int color) {
        linePaint = new Paint();
        // The argument is a color resource id resolved through the context's resources. Both
        // paints share it: the border is a 0.5 px stroke and the lines keep the default hairline
        // width.
        linePaint.setColor(getContext().getResources().getColor(color));

        borderPaint = new Paint();
        borderPaint.setColor(getContext().getResources().getColor(color));
        borderPaint.setStrokeWidth(0.5f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The raw listener type means items arrive as whatever Object getItem returns.
     */
    public void setOnItemClickListener(GridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemTouchListener(GridItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    public interface GridItemClickListener<T> {
        void onItemClick(T t, View itemView, int position);
    }

    public interface GridItemTouchListener<T> {

        boolean onItemTouch(T t, View itemView, MotionEvent event);
    }

    /**
     * Rebuilds synchronously on the notifying thread, unlike refresh, which defers the rebuild
     * through post.
     */
    class GridAdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            clearViews();
            addItemViews();
        }
    }
}

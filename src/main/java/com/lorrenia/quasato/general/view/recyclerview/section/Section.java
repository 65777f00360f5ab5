package com.lorrenia.quasato.general.view.recyclerview.section;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One part of a SectionedRecyclerViewAdapter's list: an optional header and footer row (by their
 * layouts) around its content, which shows its items once LOADED, or one loading or failed row.
 * A hidden section takes no rows.
 */
public abstract class Section {

    public enum State { LOADING, LOADED, FAILED }

    private State state = State.LOADED;
    private boolean visible = true;
    private final Integer headerResId;
    private final Integer footerResId;
    private final Integer loadingStateResId;
    private final Integer failedStateResId;

    /** Each layout may be null: no header or footer row, or no row for that state. */
    protected Section(Integer headerResId, Integer footerResId, Integer loadingStateResId, Integer failedStateResId) {
        this.headerResId = headerResId;
        this.footerResId = footerResId;
        this.loadingStateResId = loadingStateResId;
        this.failedStateResId = failedStateResId;
    }

    /** The content's items when LOADED. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /** Binds a content row; in the loading or failed state, that state's row (position 0). */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** The content row's own type, below 996. */
    public int getItemViewType(int position) {
        return 0;
    }

    /** The rows the section takes: its header and footer, and its items or its one state row. */
    public int getItemCount() {
        int content = state == State.LOADED ? getContentItemsTotal() : 1;
        return content + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hasHeader() {
        return headerResId != null;
    }

    public boolean hasFooter() {
        return footerResId != null;
    }

    public Integer getHeaderResId() {
        return headerResId;
    }

    public Integer getFooterResId() {
        return footerResId;
    }

    public Integer getLoadingStateResId() {
        return loadingStateResId;
    }

    public Integer getFailedStateResId() {
        return failedStateResId;
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public RecyclerView.ViewHolder createLoadingViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public RecyclerView.ViewHolder createFailedViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}

/*
 * Supplies the pull-to-refresh header row. createViewHolder builds a new ArrowRefreshHeader with
 * the shared progress style, keeps it in the header field and applies the stored background colour
 * if one was set. Binding styles that kept header, not the holder passed in, using the stored
 * colour and the item's top padding.
 */
package com.lorrenia.quasato.general.view.recyclerview.multitype.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.view.recyclerview.ArrowRefreshHeader;
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder;

import pj0.HeaderData;

public class RefreshHeaderViewBinder extends BaseItemViewBinder<HeaderData, RefreshHeaderViewBinder.ViewHolder> {
    /**
     * Static and never reassigned here, so all headers share one progress style.
     */
    private static int progressStyle = -1;
    private int backgroundColor = Integer.MIN_VALUE;
    private ArrowRefreshHeader header;

    public ArrowRefreshHeader getHeader() {
        return this.header;
    }

    /**
     * The padding from item.paddingTop is applied only together with the colour. If no colour is
     * set (Integer.MIN_VALUE) or no header has been created yet, neither is changed. For example,
     * a paddingTop of 48 gives padding (0, 48, 0, 0).
     */
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull HeaderData item) {
        if (!(this.header == null || this.backgroundColor == Integer.MIN_VALUE)) {
            this.header.setBackgroundColor(this.backgroundColor);
            this.header.setPadding(0, item.paddingTop, 0, 0);
        }
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        this.header = new ArrowRefreshHeader(parent.getContext());
        this.header.setProgressStyle(progressStyle);
        int i = this.backgroundColor;
        if (i != Integer.MIN_VALUE) {
            this.header.setBackgroundColor(i);
        }
        return new ViewHolder(this.header);
    }

    /**
     * Integer.MIN_VALUE is stored as unset and skipped for the view, so the current header keeps
     * its previous colour.
     */
    public void setBackgroundColor(int backgroundColor2) {
        this.backgroundColor = backgroundColor2;
        View view = this.header;
        if (view != null && backgroundColor2 != Integer.MIN_VALUE) {
            view.setBackgroundColor(backgroundColor2);
        }
    }

    /**
     * The constructor casts the given view, so it must be an ArrowRefreshHeader.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ArrowRefreshHeader headerView = null;

        ViewHolder(View view) {
            super(view);
            this.headerView = (ArrowRefreshHeader) view;
        }
    }
}

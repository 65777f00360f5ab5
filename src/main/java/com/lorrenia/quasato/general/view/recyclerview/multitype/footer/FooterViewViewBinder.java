/*
 * Supplies the loading-more footer row. createViewHolder builds a fresh LoadingMoreFooter, keeps
 * it in the footer field and wraps it in a holder. The background colour and loading flag are
 * stored on the binder and applied to the current footer when set, and to every footer created or
 * bound later; Integer.MIN_VALUE means no colour was chosen. Only the most recently created footer
 * is kept, so setLoading, setBackgroundColor and bindViewHolder act on that view rather than on
 * the holder passed in.
 */
package com.lorrenia.quasato.general.view.recyclerview.multitype.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.view.recyclerview.LoadingMoreFooter;
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder;

import oj0.FooterData;

public class FooterViewViewBinder extends BaseItemViewBinder<FooterData, FooterViewViewBinder.ViewHolder> {
    /**
     * Shared by all instances and never changed in this class, so every footer gets the same
     * progress style.
     */
    private static int progressStyle = -1;
    /**
     * Integer.MIN_VALUE marks an unset colour and is never applied to a view.
     */
    private int backgroundColor = Integer.MIN_VALUE;
    private LoadingMoreFooter footer;
    private boolean loading = false;

    public LoadingMoreFooter getFooter() {
        return this.footer;
    }

    /**
     * Re-applies the stored loading flag to the kept footer on each bind. The colour is applied
     * only when the item is non-null and a colour has been set.
     */
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull FooterData item) {
        setLoading(this.loading);
        if (item != null) {
            int i = this.backgroundColor;
            if (i != Integer.MIN_VALUE) {
                this.footer.setBackgroundColor(i);
            }
        }
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        this.footer = new LoadingMoreFooter(parent.getContext());
        this.footer.setProgressStyle(progressStyle);
        this.footer.setLoadingViewVisible(this.loading);
        int i = this.backgroundColor;
        if (i != Integer.MIN_VALUE) {
            this.footer.setBackgroundColor(i);
        }
        return new ViewHolder(this.footer);
    }

    /**
     * Stored even when it is Integer.MIN_VALUE. That value clears the colour for future footers
     * but leaves the current view's colour unchanged.
     */
    public void setBackgroundColor(int backgroundColor2) {
        this.backgroundColor = backgroundColor2;
        View view = this.footer;
        if (view != null && backgroundColor2 != Integer.MIN_VALUE) {
            view.setBackgroundColor(backgroundColor2);
        }
    }

    public void setLoading(boolean loading2) {
        this.loading = loading2;
        LoadingMoreFooter loadingMoreFooter = this.footer;
        if (loadingMoreFooter != null) {
            loadingMoreFooter.setLoadingViewVisible(this.loading);
        }
    }

    /**
     * The constructor casts the view, so it must be given a LoadingMoreFooter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LoadingMoreFooter footerView;

        ViewHolder(View view) {
            super(view);
            this.footerView = (LoadingMoreFooter) view;
        }
    }
}

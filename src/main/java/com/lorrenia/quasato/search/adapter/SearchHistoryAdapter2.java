/*
 * Serves as an abstract RecyclerView adapter base holding a public list of search-history entries
 * and a click listener for subclasses to bind. It shows at most 30 entries and redraws everything
 * whenever the list is replaced.
 */
package com.lorrenia.quasato.search.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * base adapter for searching history.
 */
public abstract class SearchHistoryAdapter2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<SearchHistoryBean> historyList;
    public OnHistoryClickListener listener;

    public SearchHistoryAdapter2(List<SearchHistoryBean> historyList, OnHistoryClickListener listener) {
        this.historyList = historyList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (historyList == null) return 0;
        // Entries past the thirtieth stay in the list but are never shown; for example, 45 entries
        // give a count of 30.
        return Math.min(historyList.size(), 30);
    }

    public void setHistoryList(List<SearchHistoryBean> list) {
        if (list == null) historyList = new ArrayList<>();
        this.historyList = list;
        notifyDataSetChanged();
    }

    public abstract boolean onDataChanged();

    public interface OnHistoryClickListener {
        void onHistoryClick(SearchHistoryBean bean);
    }
}

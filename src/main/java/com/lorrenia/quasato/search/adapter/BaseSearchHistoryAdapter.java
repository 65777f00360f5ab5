/*
 * Base adapter for a search-history list: it holds the history entries and a click listener,
 * reports at most 30 rows, and leaves row creation, binding and the isHistoryEnabled decision to
 * subclasses.
 */
package com.lorrenia.quasato.search.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的基类
 */
public abstract class BaseSearchHistoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<SearchHistoryBean> histories;
    public OnHistoryClickListener listener;

    public BaseSearchHistoryAdapter(List<SearchHistoryBean> histories, OnHistoryClickListener listener) {
        this.histories = histories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (histories == null) {
            return 0;
        }
        // Caps the row count at 30, so a list of 45 entries shows only its first 30.
        return Math.min(histories.size(), 30);
    }

    public void setHistories(List<SearchHistoryBean> historyList) {
        if (historyList == null) {
            // A null list becomes an empty one, so later calls see a list and getItemCount returns
            // 0.
            historyList = new ArrayList<>();
        }
        histories = historyList;
        notifyDataSetChanged();
    }

    public abstract boolean isHistoryEnabled();

    public interface OnHistoryClickListener {
        void onHistoryClick(SearchHistoryBean historyBean);
    }

}

/*
 * Feeds saved search-history entries into a list shown by the hot-and-history fragment, one row
 * per entry with a name and a remove button. Rows are created from the home history layout and
 * bound to their entry. Tapping a row passes its entry to the click listener. Tapping remove drops
 * the entry from the shared list and asks the fragment's presenter to delete it. The adapter also
 * reports whether the fragment's flexbox layout has wrapped the tags onto more than one line.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;
import com.lorrenia.quasato.search.fragment.SearchHotAndHistoryFragment;

import java.util.List;

public class SearchHomeHistoryAdapter extends SearchHistoryAdapter2<SearchHomeHistoryAdapter.HistoryViewHolder> {
    private final SearchHotAndHistoryFragment fragment;

    public SearchHomeHistoryAdapter(SearchHotAndHistoryFragment fragment, List<SearchHistoryBean> historyList,
                                    OnHistoryClickListener listener) {
        super(historyList, listener);
        this.fragment = fragment;
    }


    /**
     * 历史标签是否排成了多于一行
     */
    @Override
    public boolean onDataChanged() {
        // An empty list has nothing to wrap, so it returns false without touching the layout
        // manager.
        if (getItemCount() == 0) return false;
        boolean show = false;
        try {
            // Any exception while reading the fragment's list view or its flex lines is swallowed
            // and reported as false. Example: tags laid out on 2 flex lines give a size of 2,
            // which is greater than 1, so the result is true.
            RecyclerView.LayoutManager layoutManager = fragment.historyListView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof FlexboxLayoutManager)
                show = ((FlexboxLayoutManager) layoutManager).getFlexLines().size() > 1;
        } catch (Exception e) {
            show = false;
        }
        return show;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        SearchHistoryBean bean = historyList.get(position);
        holder.bind(bean);
        holder.mBtnRemove.setOnClickListener(v -> {
            // 绑定时的 position 在删除前面的项后会过期，取当前位置
            int current = holder.getAdapterPosition();
            // The bounds check stops a late click from removing a row that is already gone. The
            // bean captured at bind time is the one handed to the presenter.
            if (current != RecyclerView.NO_POSITION && historyList.size() > current) {
                notifyItemRemoved(current);
                historyList.remove(current);
                fragment.getPresenter().removeHistory(bean);//清除某一项的一行的 一行的历史
            }
        });
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search_history, parent, false);
        return new HistoryViewHolder(v, listener);
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_remove)
        ImageButton mBtnRemove;
        @BindView(R.id.tv_name)
        TextView mTvName;

        private SearchHistoryBean bean;
        private OnHistoryClickListener listener;

        HistoryViewHolder(View itemView, OnHistoryClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            if (listener != null) {
                listener.onHistoryClick(bean);
            }
        }

        void bind(SearchHistoryBean bean) {
            this.bean = bean;
            mTvName.setText(ResourceUtils.toDisplayText(bean.name));
        }
    }
}

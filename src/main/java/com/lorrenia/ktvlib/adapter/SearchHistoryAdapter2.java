/*
 * Lists search history entries in a RecyclerView, capped at twenty rows, each showing the entry's
 * name. Tapping a row hands that row's SearchHistoryBean to the SearchHistoryClickListener given
 * at construction. setSongs swaps the backing list and redraws everything.
 */
package com.lorrenia.ktvlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter2 extends RecyclerView.Adapter<SearchHistoryAdapter2.SearchHistoryHolder> {
    private List<SearchHistoryBean> songs;
    private final SearchHistoryClickListener clickListener;

    public SearchHistoryAdapter2(List<SearchHistoryBean> songs, SearchHistoryClickListener clickListener) {
        this.songs = songs;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        //item count 最多20条
        int itemCount = 0;
        if (songs != null) {
            // With 35 entries only the first 20 are shown; with 7 entries all 7 are shown; a null
            // list shows none.
            itemCount = songs.size() > 20 ? 20 : songs.size();
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, int position) {
        // Positions stay below the capped count, so entries past index 19 are never bound.
        holder.bind(songs.get(position));
    }

    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.lorrenia.ktvlib.R.layout.Y4, viewGroup, false);
        return new SearchHistoryHolder(view, clickListener);
    }

    public void setSongs(List<SearchHistoryBean> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    static class SearchHistoryHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        private SearchHistoryBean historyBean;
        private SearchHistoryClickListener itemClickListener;

        SearchHistoryHolder(final View view, SearchHistoryClickListener itemClickListener) {
            super(view);
            nameText = view.findViewById(com.lorrenia.ktvlib.R.id.Cq);
            this.itemClickListener = itemClickListener;
            ButterKnife.bind(this, itemView);
            // The listener reads historyBean at click time, so a recycled holder reports whichever
            // entry it was last bound to.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // A null listener turns clicks into no-ops.
            if (itemClickListener != null) {
                itemClickListener.onHistoryClick(historyBean);
            }
        }

        /**
         * Stores the bean for click handling before setting the text; song must be non-null
         * because its name is read directly.
         */
        void bind(SearchHistoryBean song) {
            this.historyBean = song;
            nameText.setText(StringUtils.clean(song.name));
        }
    }

    public interface SearchHistoryClickListener {
        void onHistoryClick(SearchHistoryBean song);
    }
}

/*
 * Shows search history entries as rows that hand their bean to the click listener when tapped, and
 * estimates whether the entries overflow one screen line. onCreateViewHolder gives each holder the
 * adapter's listener, onBindViewHolder stores the entry on the holder, and the holder's click
 * reports that stored entry. onDataChanged measures each name with a Paint at the small text size.
 */
package com.lorrenia.quasato.search.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter extends SearchHistoryAdapter2<SearchHistoryAdapter.HistoryViewHolder> {

    public SearchHistoryAdapter(List<SearchHistoryBean> historyList, OnHistoryClickListener listener) {
        super(historyList, listener);
    }

    /**
     * Returns true when the entries' estimated width exceeds the screen width less 22dp. Each
     * entry counts its text width plus 30dp plus a gap: 4dp for the first entry and 8dp for the
     * rest. E.g. where 1dp is 1px, text widths 100, 80 and 60 give 134+118+98=350, above
     * 360-22=338, so true. No entries, or any exception while measuring, gives false.
     */
    @Override
    public boolean onDataChanged() {
        if (getItemCount() == 0) {
            return false;
        }
        try {
            int screenWidth = ScreenUtils2.getScreenWidth() - DensityUtils.dip2px(22f);
            Paint paint = new Paint();
            paint.setTextSize(ResourceUtils.getDimension(R.dimen.text_small_primary));
            Rect rect = new Rect();
            int historyTotalWidth = 0;
            for (int i = 0; i < getItemCount(); i++) {
                SearchHistoryBean bean = historyList.get(i);
                paint.getTextBounds(bean.name, 0, bean.name.length(), rect);
                int gap = i == 0 || i == getItemCount() ? DensityUtils.dip2px(4f) : DensityUtils.dip2px(8f);//间距
                historyTotalWidth += rect.width() + DensityUtils.dip2px(30f) + gap;
            }
            return historyTotalWidth > screenWidth;
        } catch (Exception e) {
            return false;
        }
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new HistoryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.bind(historyList.get(position));
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        private SearchHistoryBean history;
        private OnHistoryClickListener listener;

        HistoryViewHolder(View itemView, OnHistoryClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            // The click reads history at tap time, so it reports the entry last bound; before the
            // first bind it passes null.
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            if (listener != null) {
                listener.onHistoryClick(history);
            }
        }

        void bind(SearchHistoryBean searchHistoryBean) {
            history = searchHistoryBean;
            mTvName.setText(StringUtils.clean(searchHistoryBean.name));
        }
    }
}

/*
 * Shows the current hot search keywords as tappable rows, capped at ten, in either a grid or a
 * linear list. Each bind colors the keyword text, loads an optional leading icon and a nine-patch
 * background through the image loader, picks plain or ranked text, and logs a show event. Each tap
 * logs a click event and then notifies the listener. The keyword container and its bean list are
 * held together and replaced as a pair by updateKeywords, which redraws every row.
 */
package com.lorrenia.quasato.search.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melodi.android.melodi.R;
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation;
import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.core.log.LogBypassBean;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.models.search.HotKeywordBean;
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountManager2;
import analytics.AnalyticsTracker;
import imageloader.ImageLoader;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.TagViewHolder> {

    private SearchHotKeywords keywords;
    private List<HotKeywordBean> keywordBeans;
    private final HotKeywordClickListener listener;

    public SearchHotAdapter(SearchHotKeywords keywords, HotKeywordClickListener listener) {
        this.keywords = keywords;
        this.keywordBeans = keywords.listKeywordBeans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Never more than ten rows: a list of 15 keywords shows 10, and a null list shows none.
        return Math.min(keywordBeans != null ? keywordBeans.size() : 0, 10);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHotAdapter.TagViewHolder holder, int position) {
        holder.bind(keywordBeans.get(position), keywords.rInfo, position);
    }

    @NonNull
    @Override
    public SearchHotAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot, parent, false);
        // A holder learns once, at creation, whether its parent uses a grid layout manager. A
        // parent that is not a RecyclerView counts as not grid.
        boolean isGrid = false;
        if (parent instanceof RecyclerView)
            isGrid = ((RecyclerView) parent).getLayoutManager() != null
                    && ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager;
        return new TagViewHolder(view, listener, isGrid);
    }

    public void updateKeywords(SearchHotKeywords keywords) {
        this.keywords = keywords;
        this.keywordBeans = keywords.listKeywordBeans;
        notifyDataSetChanged();
    }


    static class TagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;

        private HotKeywordBean keywordBean;
        private HotKeywordClickListener listener;
        private boolean isGrid = false;
        /**
         * Set on each bind and attached to the click log.
         */
        private String rInfo;

        TagViewHolder(View itemView, HotKeywordClickListener listener, boolean isGrid) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            this.isGrid = isGrid;
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // Logging and the listener call both run only when a listener is present. The same
            // keyword map is passed to SearchActivity.openWithParams, extended with the
            // LogBypassBean fields, and sent as the click event's extras.
            if (listener != null) {
                // 发送点击事件
                Map<String, Object> extra = new HashMap<>();
                extra.put("keyword", keywordBean.keyword);
                SearchActivity.openWithParams(extra);
                new LogBypassBean(rInfo, "search_result", "").addToMap(extra);
                AnalyticsTracker.getInstance().logClick("search", "hot_search", AccountManager2.getInstance().getLogSource(), extra);

                // 通知处理
                listener.onKeywordClick(keywordBean);
            }
        }

        void bind(HotKeywordBean keywordBean, String rInfo, int position) {
            this.keywordBean = keywordBean;
            int color;
            String textColor = keywordBean.textColor;
            // A non-empty text color must be in a format Color.parseColor accepts, or it throws. A
            // null or empty color falls back to the default item color.
            if (textColor != null && !textColor.isEmpty()) {
                color = Color.parseColor(this.keywordBean.textColor);
                mTvName.setTextColor(color);
            } else {
                mTvName.setTextColor(ResourceUtils.getColor(R.color.search_item_name));
            }

            // When the icon bitmap arrives, it is drawn at 16dp square as the start drawable with
            // 4dp padding.
            ImageLoader.with(mTvName.getContext())
                    .asBitmap()
                    .load(keywordBean.icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            drawable.setBounds(0, 0, ResourceUtils.dp2px(16), ResourceUtils.dp2px(16));
                            mTvName.setCompoundDrawablesRelative(drawable, null, null, null);
                            mTvName.setCompoundDrawablePadding(ResourceUtils.dp2px(4));
                        }
                    });

            // noImg is true when the icon is non-blank. Such rows show the bare keyword, while
            // rows without an icon get the rank prefix; for example, position 0 becomes rank 1.
            boolean noImg = keywordBean.icon != null && !TextUtils.isEmpty(keywordBean.icon.trim());
            CharSequence content = noImg ? keywordBean.keyword : formatRankedText(position + 1, keywordBean.keyword);
            mTvName.setText(content);

            ImageLoader.with(mTvName.getContext())
                    .asBitmap()
                    .load(keywordBean.background)
                    .placeholder(R.drawable.bg_search_history_item)
                    .into(new NinePatchTransformation(mTvName.getContext(), mTvName));
            // Grid rows get a 4dp left padding, and this call sets the other three sides to zero.
            if (isGrid)
                mTvName.setPadding(ResourceUtils.dp2px(4), 0, 0, 0);
            this.rInfo = rInfo;
            // A show event is logged on every bind, so a row rebound after scrolling is logged
            // again.
            Map<String, Object> extra = new HashMap<>();
            extra.put("keyword", keywordBean.keyword);
            SearchActivity.openWithParams(extra);
            new LogBypassBean(rInfo, "search_result", "").addToMap(extra);
            AnalyticsTracker.getInstance().logShow("search", "hot_search", AccountManager2.getInstance().getLogSource(), extra);
        }
    }

    /**
     * Ranks above 3 become plain text such as "4   keyword". Ranks 1 to 3 are built as HTML in
     * which the number is colored with the st_pink resource.
     */
    private static CharSequence formatRankedText(int rank, String content) {
        if (rank > 3) {
            return rank + "   " + content;
        } else {
            String hex = ResourceUtils.getColorString(R.color.st_pink);
            // A 9-character color string keeps only its last six characters before the font tag
            // prefixes '#'. Strings of other lengths are used as returned.
            if (hex.length() == 9) {
                hex = hex.substring(3, hex.length());
            }
            String html = "<font color=\"#" + hex + "\">" + rank + "</font>&nbsp&nbsp " + content;
            return Html.fromHtml(html);
        }
    }


    /**
     * Receives the tapped keyword after the click has been logged.
     */
    public interface HotKeywordClickListener {
        void onKeywordClick(HotKeywordBean bean);
    }
}

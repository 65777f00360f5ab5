/*
 * Drives the community tab of search results from one mixed list of items, where each position may
 * hold a plain community bean, a best-match wrapper, a best-match header model, a footer model or
 * an empty-result entry. createOtherViewHolder chooses a holder by comparing the view type with
 * the inherited best, header, footer and empty view types, and any other type gets the plain
 * community row. bindOtherViewHolder then picks the binding by the holder's class and checks the
 * item's class before casting, except for plain rows. Clicks go to OnCommunityClickListener, whose
 * flag tells best-match rows from plain ones, and bindItem marks each community as shown the first
 * time it is in view.
 */
package com.lorrenia.quasato.search.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorrenia.quasato.core.toolkit.CollectionUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.general.bean.SearchBest;
import com.lorrenia.quasato.general.bean.SearchCommunityBean;
import com.lorrenia.quasato.search.component.SearchBaseCommunityComponent;
import com.lorrenia.quasato.search.component.SearchBestCommunityComponent;
import com.lorrenia.quasato.search.component.SearchBestHeaderComponent;
import com.lorrenia.quasato.search.component.SearchFooterComponent;
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel;
import com.lorrenia.quasato.search.model.SearchCommunityModel;
import com.lorrenia.quasato.search.model.SearchFooterViewModel;
import com.lorrenia.quasato.search.viewholder.SearchBestHeaderViewHolder;
import com.lorrenia.quasato.search.viewholder.SearchCommunityViewHolder;
import com.lorrenia.quasato.search.viewholder.SearchFooterViewHolder;
import com.lorrenia.quasato.trend.component.TrendNoContentComponent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchCommunityAdapter extends SearchBaseTabAdapter<List<Object>> {

    /**
     * Can be null; both click paths check it before calling it.
     */
    private final OnCommunityClickListener clickListener;

    /**
     * Passed to Glide so cover image loads follow this fragment's lifecycle.
     */
    private Fragment hostFragment;

    private String searchKeyword;
    private String searchId;

    private String tabSource;
    private int tabIndex;

    private String searchFrom;

    public SearchCommunityAdapter(Fragment hostFragment
            , String searchKeyword
            , String searchId
            , String tabSource
            , int tabIndex
            , OnCommunityClickListener clickListener
            , String search_from) {
        this.hostFragment = hostFragment;
        this.tabSource = tabSource;
        this.tabIndex = tabIndex;
        this.clickListener = clickListener;
        this.searchKeyword = searchKeyword;
        this.searchId = searchId;
        this.searchFrom = search_from;
    }

    /**
     * Fills a plain row from the bean and keeps the bean on the holder; the click handler captures
     * this bean, so a recycled row reports the community it was last bound to.
     */
    private void bindCommunity(int p, ViewHolder holder, SearchCommunityBean community) {
        holder.community = community;
        holder.title.setText(community.getTitle());
        holder.description.setText(community.getDesc());
        // Both counts are turned into strings first, so setText gets text and not a number.
        holder.memberCount.setText(community.getMemberCount() + "");
        holder.postCount.setText(community.getPostCount() + "");

        Glide.with(hostFragment)
                .load(community.getCover())
                .p(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .p0(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .G0(new RoundedCorners(DensityUtils.dpToPx(8f)))
                .into(holder.cover);

        holder.itemView.setOnClickListener(v -> {
            notifyCommunityClicked(community, v);
        });
    }

    /**
     * Plain rows always report isBestMatch as false; only the best-match listener in
     * createOtherViewHolder passes true.
     */
    private void notifyCommunityClicked(SearchCommunityBean community, View v) {
        if (clickListener != null) {
            clickListener.onCommunityClick(community, false);
        }
    }

    public boolean hasBestMatch() {
        return getItems().contains(SearchItemType.BEST_MATCH);
    }

    @Override
    public void replaceItems(List<Object> items) {
        // The list is cleared and refilled in place, so the list from getItems() stays the same
        // object; insertFeedback runs after the new items are in and before the single refresh.
        getItems().clear();
        getItems().addAll(items);
        insertFeedback();
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<Object> items) {
        // An empty or null page adds the no-content entry instead of rows, and the list is
        // refreshed in both cases.
        if (CollectionUtils.isEmpty(items)) {
            addNoContent();
        } else {
            getItems().addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindOtherViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            // The item at a plain row's position must be a SearchCommunityBean, because this cast
            // is not checked first.
            SearchCommunityBean community = (SearchCommunityBean) getItems().get(position);
            // The bean's index is set to its adapter position on every bind, so it follows the
            // row's current place.
            community.setIndex(position);
            bindCommunity(position, h, community);
        } else if (holder instanceof SearchCommunityViewHolder) {
            Object item = getItems().get(position);
            if (item instanceof SearchBest) {
                // A best-match item wraps its community bean, and that bean is what gets indexed
                // and bound.
                SearchCommunityBean bean = ((SearchBest) item).community;
                bean.setIndex(position);
                SearchCommunityViewHolder h = (SearchCommunityViewHolder) holder;
                final SearchCommunityModel searchCommunityModel = new SearchCommunityModel(bean);
                h.bind(searchCommunityModel);
                // The model is kept as a view tag under com.lorrenia.quasato.general.R.id.J1 so it can be read back from the
                // row view.
                h.itemView.setTag(com.lorrenia.quasato.general.R.id.J1, searchCommunityModel);
            }
        } else if (holder instanceof SearchBestHeaderViewHolder) {
            Object item = getItems().get(position);
            if (item instanceof SearchBestHeaderViewModel) {
                SearchBestHeaderViewHolder h = (SearchBestHeaderViewHolder) holder;
                SearchBestHeaderViewModel bestHeaderViewModel = (SearchBestHeaderViewModel) item;
                // The header title is colored here, then its text is parsed as HTML so markup in
                // the title shows as formatting.
                h.getTitleView().setTextColor(ResourceUtils.getColor(com.lorrenia.starmakerapp.R.color.t));
                h.getTitleView().setText(Html.fromHtml(bestHeaderViewModel.getTitle().toString()));
            }
        } else if (holder instanceof SearchFooterViewHolder) {
            Object item = getItems().get(position);
            if (item instanceof SearchFooterViewModel) {
                ((SearchFooterViewHolder) holder).bind((SearchFooterViewModel) item);
            }
        }
    }

    @Override
    public @NotNull RecyclerView.ViewHolder createOtherViewHolder(@NotNull ViewGroup parent, int viewType) {
        if(viewType == bestViewType){
            // Best-match beans are flagged as best match when they become visible and again when
            // clicked, and clicks are forwarded with isBestMatch set to true.
            return new SearchBestCommunityComponent(new SearchBaseCommunityComponent.CommunityListener() {
                @Override
                public void onItemVisible(@NonNull SearchCommunityBean item) {
                    item.setBestMatch(true);
                }

                @Override
                public void onItemClick(@NonNull SearchCommunityBean item) {
                    item.setBestMatch(true);
                    if(clickListener != null){
                        clickListener.onCommunityClick(item, true);
                    }
                }
            }, searchFrom).getViewHolder(parent);
        }
        if (viewType == headerViewType) {
            return new SearchBestHeaderComponent().getViewHolder(parent);
        }
        if (viewType == footerViewType) {
            return new SearchFooterComponent().getViewHolder(parent);
        }
        if (viewType == emptyViewType) {
            TrendNoContentComponent component = new TrendNoContentComponent();
            // The empty-result view is given the search tip string h70 before it creates its
            // holder.
            component.setSearchTipResId(com.lorrenia.quasato.shared.resource.R.string.h70);
            return component.getViewHolder(parent);
        }
        // Any view type not matched above falls through to the plain community row built from
        // layout e0.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.general.R.layout.e0, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItem(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Only SearchCommunityBean items are tracked for exposure; other item types are skipped.
        Object item = getItems().get(position);
        if (item instanceof SearchCommunityBean) {
            SearchCommunityBean community = (SearchCommunityBean) item;
            community.setIndex(position);
            // Each bean is marked shown at most once; later binds return here.
            if(community.isShow()){
                return;
            }
            int[] loc = new int[2];
            holder.itemView.getLocationInWindow(loc);
            int height = holder.itemView.getHeight();
            // record the first exposure of this item
            if(loc[1] >= ScreenUtils2.getScreenHeight() &&
                    loc[1] + height >= ScreenUtils2.getContentHeight()) {
                return;
            }else {
                community.setShow(true);
            }
        }
    }

    /**
     * isBestMatch is true for clicks from best-match rows and false for plain rows.
     */
    public interface OnCommunityClickListener {
        void onCommunityClick(SearchCommunityBean community, boolean isBestMatch);
    }

    static class ViewHolder extends ViewHolderDefault {

        public SearchCommunityBean community;
        ImageView cover;
        TextView title;
        TextView description;
        TextView postCount;
        TextView memberCount;

        /**
         * Looks up the cover, title, description and count views once, so binding only sets their
         * content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(com.lorrenia.quasato.general.R.id.W);
            title = itemView.findViewById(com.lorrenia.quasato.general.R.id.Z);
            description = itemView.findViewById(com.lorrenia.quasato.general.R.id.X);
            memberCount = itemView.findViewById(com.lorrenia.quasato.general.R.id.Y);
            postCount = itemView.findViewById(com.lorrenia.quasato.general.R.id.a0);
        }
    }
}

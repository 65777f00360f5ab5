/*
 * Drives the tag tab of search results: every row is a SearchTagViewHolder built from layout sa
 * and given the tag source, keyword and search id passed to the constructor. Binding passes the
 * tag at each position to its holder, and bindItem marks each tag as shown the first time it is in
 * view.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.CollectionUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.general.bean.SearchTag;
import com.lorrenia.quasato.search.viewholder.SearchTagViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchTagAdapter extends SearchBaseTabAdapter<List<SearchTag>> {

    private Fragment hostFragment;
    private String searchKeyword;
    private String searchId;

    private String tagSource;

    public SearchTagAdapter(Fragment fragment
            , String searchKeyword
            , String searchId
            , String tagSource){
        this.hostFragment = fragment;
        this.tagSource = tagSource;
        this.searchKeyword = searchKeyword;
        this.searchId = searchId;
    }

    private void bindTag(SearchTagViewHolder holder, int position){
        // A null entry is skipped, leaving the holder as it was.
        SearchTag tag = (SearchTag) getItems().get(position);
        if(tag == null){
            return;
        }
        holder.bindTag(tag);
    }

    @Override
    public @NotNull ViewHolderDefault createOtherViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The view type is not checked, so every row created here is a tag row.
        return new SearchTagViewHolder(tagSource,
                LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.sa, parent, false), searchKeyword, searchId);
    }

    @Override
    public void replaceItems(List<SearchTag> items) {
        // The new tags are added after the items already in the list, and insertFeedback runs
        // before the refresh.
        getItems().addAll(items);
        insertFeedback();
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<SearchTag> items) {
        // An empty or null page adds the no-content entry instead of tags.
        if (CollectionUtils.isEmpty(items)){
            addNoContent();
            return;
        }else {
            getItems().addAll(items);
        }
    }

    @Override
    public void bindOtherViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) { if(holder instanceof SearchTagViewHolder) bindTag((SearchTagViewHolder) holder, position); }

    @Override
    public void bindItem(@NotNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItems().get(position);
        if (item instanceof SearchTag) {
            SearchTag tag = (SearchTag) item;
            // Each tag is marked shown at most once; later binds return here.
            if(tag.isShow()){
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
                tag.setShow(true);
            }
        }
    }
}

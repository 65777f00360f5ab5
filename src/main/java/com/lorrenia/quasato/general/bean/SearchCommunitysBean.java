/*
 * Holds community search results, recommended communities, suggestions, a best match, a feedback
 * card and a no-result flag. Both derived checks start from hasCommunitys.
 */
package com.lorrenia.quasato.general.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCommunitysBean {
    @SerializedName("communitys")
    public List<SearchCommunityBean> communitys;
    @SerializedName("rec_communitys")
    public List<SearchCommunityBean> recCommunitys;
    @SerializedName("suggest")
    public List<String> suggest;
    @SerializedName("best")
    @Nullable
    public SearchBest best;
    @SerializedName("search_feedback")
    @Nullable
    public SearchFeedBackCard searchFeedback;
    @SerializedName("no_res")
    @Nullable
    public Boolean noRes;

    public boolean hasCommunitys() {
        return communitys != null && communitys.size() > 0;
    }

    public boolean hasRecCommunitys() {
        // recCommunitys alone is not enough: with an empty communitys list this returns false.
        return this.hasCommunitys() && recCommunitys != null && recCommunitys.size() > 0;
    }
    public boolean hasSuggest(){
        // Looks only at the first suggestion. A null or empty first entry gives false even when
        // later entries have text.
        return this.hasCommunitys() && suggest != null && suggest.size() > 0 && !TextUtils.isEmpty(suggest.get(0));
    }
}

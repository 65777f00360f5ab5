/*
 * Holds artist search results together with recommended artists, songs, suggestions, a best match,
 * a feedback card and a no-result flag. Both public checks go through hasSingers, so neither is
 * true unless the main artists list is non-empty.
 */
package com.lorrenia.quasato.general.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchArtistsBean {
    @SerializedName("artists")
    public List<SearchArtist> artists;
    @SerializedName("rec_artists")
    public List<SearchArtist> recArtists;
    @SerializedName("songs")
    @Nullable
    public List<SearchSong> songs;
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

    /**
     * Also requires artists to be non-empty: with no artists and three recArtists it returns
     * false.
     */
    private boolean hasRecSingers() {
        return this.hasSingers() && this.recArtists != null && this.recArtists.size() > 0;
    }

    private boolean hasSingers() {
        return this.artists != null && this.artists.size() > 0;
    }

    /**
     * True only with at least one artist and a non-empty first suggestion. Later entries are not
     * checked, so ["", "x"] gives false.
     */
    public boolean hasSuggest() {
        return this.hasSingers() && this.suggest != null && this.suggest.size() > 0 && !TextUtils.isEmpty(this.suggest.get(0));
    }


    /**
     * Public name for hasRecSingers. songs, best and noRes play no part in it.
     */
    public boolean isRecResult() {
        return hasRecSingers();
    }
}

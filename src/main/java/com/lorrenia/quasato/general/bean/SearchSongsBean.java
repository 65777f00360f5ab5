/*
 * Holds song search results together with recommended songs, suggestions, a best match, a feedback
 * card and a no-result flag. Each check requires the main songs list to be non-empty first.
 */
package com.lorrenia.quasato.general.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSongsBean {
    @SerializedName("songs")
    public List<SearchSong> songs;
    @SerializedName("rec_songs")
    public List<SearchSong> recSongs;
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

    public boolean hasRecSongs() {
        // With songs empty and recSongs non-empty this is false, so recommendations count only
        // beside actual results.
        return this.hasSongs() && this.recSongs != null && this.recSongs.size() > 0;
    }

    public boolean hasSongs() {
        return songs != null && songs.size() > 0;
    }

    public boolean hasSuggest() {
        // Looks only at the first suggestion. ["", "x"] gives false even though the second entry
        // has text.
        return this.hasSongs() && suggest != null && suggest.size() > 0 && !TextUtils.isEmpty(suggest.get(0));
    }
    public boolean isRecResult(){
        // Public name for hasRecSongs.
        return this.hasRecSongs();
    }
}

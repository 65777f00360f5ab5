package com.lorrenia.quasato.general.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search response for an artist's songs.
 */
public class ArtistSongs extends BaseResponseBean {

    /**
     * Filled from "song_list", or from "items" when the response uses that key.
     */
    @SerializedName(value = "song_list", alternate = {"items"})
    public List<SongListBean> songList;

    public static class SongListBean extends SongBean {
        /** The song's length, which a song list row shows before its sing count. */
        public int total_time;
    }
}

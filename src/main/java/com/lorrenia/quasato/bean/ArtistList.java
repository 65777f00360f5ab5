/*
 * Gson response body holding the full artist list and the hot artists; Gson leaves a list null
 * when its key is absent.
 */
package com.lorrenia.quasato.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtistList extends BaseResponseBean {

    @SerializedName("artist_list")
    public List<Artist> artistList;

    @SerializedName("hot_artists")
    public List<Artist> hotArtistList;

}

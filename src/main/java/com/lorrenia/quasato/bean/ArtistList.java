package com.lorrenia.quasato.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;

import he.c_2;

import java.util.List;

/**
 * Neither list is initialized here, so each stays null until assigned.
 */
public class ArtistList extends BaseResponseBean {

    @c_2("artist_list")
    public List<Artist> artistList;

    @c_2("hot_artists")
    public List<Artist> hotArtistList;

}

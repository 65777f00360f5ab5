/*
 * Holds option lists for search, one per category, plus an r_info string. Each has check returns
 * true only for a non-null list with at least one entry.
 */
package com.lorrenia.quasato.general.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchOptions {

    /**
     * No has method covers items, so check it for null and size directly.
     */
    @SerializedName("items")
    public List<String> items;
    @SerializedName("artists")
    public List<String> artists;
    @SerializedName("songs")
    public List<String> songs;
    @SerializedName("tags")
    public List<String> tags;
    @SerializedName("topics")
    public List<String> topics;
    @SerializedName("users")
    public List<String> users;
    @SerializedName("order_list")
    public List<String> orderList;
    /**
     * Read from the key tagxs and checked by hasTagXs.
     */
    @SerializedName("tagxs")
    public List<String> tagxs;
    @SerializedName("r_info")
    public String rInfo;

    public boolean hasArtists() {
        return artists != null && artists.size() > 0;
    }

    public boolean hasOrderList() {
        return orderList != null && orderList.size() > 0;
    }

    public boolean hasSongs() {
        return songs != null && songs.size() > 0;
    }

    public boolean hasTagXs() {
        return tagxs != null && tagxs.size() > 0;
    }

    public boolean hasTags() {
        return tags != null && tags.size() > 0;
    }

    public boolean hasTopics() {
        return topics != null && topics.size() > 0;
    }

    public boolean hasUsers() {
        return users != null && users.size() > 0;
    }

    @Override
    public String toString() {
        return "SearchOptions{" +
            "artists=" + artists +
            ", orderList=" + orderList +
            ", songs=" + songs +
            ", tags=" + tags +
            ", users=" + users +
            '}';
    }
}

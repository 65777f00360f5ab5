package com.lorrenia.quasato.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A singer of the song library, as ArtistList gives it. firstLetter is the letter group the list
 * shows it under ("!" for the hot group); showTag says whether its row shows that group's tag.
 */
public class Artist {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("profile_image")
    public String profileImage;

    @SerializedName("is_artist")
    public boolean isArtist;

    @SerializedName("first_letter")
    private String firstLetter;

    public boolean showTag;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}

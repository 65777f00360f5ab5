package com.lorrenia.quasato.manager;

import android.content.Context;

/** Keeps the artists the user picked from search, to recommend them again. */
public class RecommendArtistManager {
    private final Context context;

    public RecommendArtistManager(Context context) {
        this.context = context;
    }
}

package com.lorrenia.quasato.activity;

import com.lorrenia.quasato.manager.RecommendArtistManager;

/** Sets SearchFragment's injected field (the recommended-artist manager) from its component; it writes the package-private field. */
public final class SearchFragmentMembersInjector {

    public static void injectManager(SearchFragment instance, RecommendArtistManager manager) {
        instance.recommendArtistManager = manager;
    }
}

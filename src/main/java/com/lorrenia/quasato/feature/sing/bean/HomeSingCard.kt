/*
 * Maps the home sing card JSON into three nullable lists and defines the card keys, which can be
 * looked up by position or by string key.
 */
package com.lorrenia.quasato.feature.sing.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.shared.models.bean.LabelBean

data class HomeSingCard(
        @SerializedName("sing_entry") val singEntryList: List<LabelBean>?,
        @SerializedName("sing_tab_list") val singTabList: List<LabelBean>?,
        @SerializedName("banners") val banners: List<BannerBean>?
) {
    /**
     * Each constant pairs with the string key used to identify a card, and both lookups fall back
     * to UNKNOWN when nothing matches.
     */
    enum class SingCardKey(val key: String) {
        UNKNOWN("unknown"),
        ENTRY("entry"),
        FOR_YOU("Foryou"),
        LIVE("Live"),
        BANNER("Banner"),
        RANKING("Ranking"),
        ARTISTS("Artists"),
        POPULAR("Popular"),
        OTHER("Other"),
        MORE("More");

        companion object {
            /**
             * Scans the constants by declaration position, so 3 gives LIVE and 10 gives UNKNOWN;
             * reordering the constants changes every result.
             */
            @JvmStatic
            fun ordinalOf(ordinal: Int): SingCardKey {
                for (key in values()) {
                    if (key.ordinal == ordinal) {
                        return key
                    }
                }
                return UNKNOWN
            }

            /**
             * Matches ignoring case, so "foryou" gives FOR_YOU.
             */
            @JvmStatic
            fun valueOfKey(key: String): SingCardKey {
                for (_key in values()) {
                    if (_key.key.equals(key, true)) {
                        return _key
                    }
                }
                return UNKNOWN
            }
        }

    }
}

/*
 * Carries a title, deeplink, cover image, start and end colors and an integer show style for one
 * entry, with every field required at construction.
 */
package com.lorrenia.quasato.live.models

import he.c_2

data class LiveFamilyEnterModel(
        @c_2("title")
        var title: String,
        @c_2("deeplink")
        var deeplink: String,
        @c_2("cover_url")
        var coverUrl: String,
        @c_2("start_color")
        var startColor: String,
        @c_2("end_color")
        var endColor: String,
        @c_2("show_style")
        var showStyle: Int
)

/*
 * Carries display data for a fan-group tail light; every field defaults to null, and only icon can
 * be reassigned.
 */
package com.lorrenia.live.model

import he.c_2

class FanGroupTailLightInfo (
        @c_2("icon")
        var icon: String? = null,
        @c_2("bg_image")
        val bgImage: String? = null,
        @c_2("title")
        val title: String? = null,
        @c_2("deep_link")
        val deeplink: String? = null,
        @c_2("tail_type")
        val tailType: String? = null
)

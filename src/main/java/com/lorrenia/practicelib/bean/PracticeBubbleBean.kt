/*
 * Configures a bubble: texts as a string-to-string map, a time in milliseconds, optional button
 * text, and an Int style code that defaults to BUBBLE_STYLE_0.
 */
package com.lorrenia.practicelib.bean

import serialization.ConfigKey

data class PracticeBubbleBean(
        @ConfigKey("bubble_text") val texts: Map<String, String>? = null,
        @ConfigKey("bubble_time_ms") val timeMs: Long = 0L,
        @ConfigKey("bubble_button") val buttonText: String? = null,
        @ConfigKey("bubble_style") val bubbleStyle: Int = BUBBLE_STYLE_0,
) {
    companion object {
        const val BUBBLE_STYLE_0 = 0
        const val BUBBLE_STYLE_1 = 1
        const val BUBBLE_STYLE_2 = 2

        const val KEY_OTHER = "other"
    }
}

/*
 * Maps the config keys text, button and trigger_time_out_ms to guide text, a button label and a
 * millisecond timeout.
 */
package com.lorrenia.practicelib.bean

import serialization.ConfigKey

data class PracticeFirstVisitGuide(
        @ConfigKey("text") val guideText: String = "",
        @ConfigKey("button") val button: String = "",
        @ConfigKey("trigger_time_out_ms") val triggerTimes: Long = 0L
)

package com.lorrenia.quasato.online.smgateway.bean

import serialization.ConfigKey

/** How a sung round scored, line by line: how many lines hit perfect, great, cool, bad or missed, and the longest combo. */
class SingScoreDetail {
    @ConfigKey("perfect")
    var perfect: Int = 0

    @ConfigKey("great")
    var great: Int = 0

    @ConfigKey("cool")
    var cool: Int = 0

    @ConfigKey("bad")
    var bad: Int = 0

    @ConfigKey("miss")
    var miss: Int = 0

    @ConfigKey("total_combo")
    var totalCombo: Int = 0
}

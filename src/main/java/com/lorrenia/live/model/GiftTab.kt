package com.lorrenia.live.model

import he.c_2

/**
 * A tab of the gift panel; a tab with child tabs stands for its children.
 */
class GiftTab {

    @c_2("tab_id")
    var tabId: Int = 0

    @c_2("child_gift_tab")
    var childGiftTab: List<GiftTab>? = null
}

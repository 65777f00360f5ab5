package com.lorrenia.shoplib.popup

/**
 * Keeps each shop popup's shows ([PopUpRecord], one a popup key, for the app's run) under the limits
 * its config gives; the popup request leaves out the popups whose limit is reached.
 */
object PopUpLogger {
    private val records = mutableMapOf<String, PopUpRecord>()

    /** A popup [popupKey] was shown, under [config]'s limits (cooldown in seconds). */
    fun recordShown(popupKey: String?, config: ShopPopUpConfig.PopupConfig?) {
        popupKey ?: return
        val record = records.getOrPut(popupKey) { PopUpRecord(popupKey) }
        config?.let {
            record.setCoolTime(it.coolDown?.times(1000))
            record.setTotalTimes(it.maxShowTimes)
            record.setDayTimes(it.maxDailyShow)
        }
        record.recordShow()
    }

    /** The keys of the popups that must stay hidden now, joined by commas (the request's filter). */
    fun limitedKeys(): String = records.filterValues { it.isShowLimitReached() }.keys.joinToString(",")
}

/*
 * Holds a nullable list of pendant models and an expanded flag for a RelativeLayout. The companion
 * holds shared pixel sizes converted once from dp.
 */
package com.lorrenia.livelib.room.view

import android.widget.RelativeLayout
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class PendantLayout protected constructor() : RelativeLayout(null) {
    private var pendants: List<PendantInfoModel?>? = null
    private var expanded: Boolean = false

    /**
     * Returns the stored list as is, which may be null or contain null items.
     */
    fun getData(): List<PendantInfoModel?>? {
        return pendants
    }

    fun setExpand(expand: Boolean) {
        expanded = expand
    }

    /**
     * Each value is converted to pixels once, on first use of the companion, with the density
     * ResourceUtils reports then.
     */
    companion object {
        val smallWidth: Int = ResourceUtils.dpToPx(70)
        val largeWidth: Int = ResourceUtils.dpToPx(93)
        /**
         * The item height is 48 + 22, so 70 dp before conversion.
         */
        val itemHeight: Int = ResourceUtils.dpToPx(48 + 22)
        private val smallHeight: Int = ResourceUtils.dpToPx(30 + 13)
        val margin: Int = ResourceUtils.dpToPx(8)
    }
}

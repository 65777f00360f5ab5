/*
 * Carries the record state of one singing session, keyed by its singing id, with optional
 * recording info and singer.
 */
package com.lorrenia.ktvlib.ktv.bean

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.online.smgateway.bean.Singer

class KtvSingRecord {
    var singingId = 0L
    var singTimeMs = 0L
    var sri: RalviRaInfo? = null
    var singer: Singer? = null
    var saveDraft = false
    var canSave = false

    companion object {
        /**
         * Sets only singingId; all other fields keep their zero, null or false defaults.
         */
        fun newInstance(singingId: Long) = KtvSingRecord().also {
            it.singingId = singingId
        }
    }
}

/*
 * Implements the record filter dialog's listener; both callbacks only refer to the AppLogger
 * object, so a filter or sub-filter change leaves state unchanged and its arguments unread.
 */
package com.lorrenia.quasato.feature.publish.edit

import com.lorrenia.baserecord.view.RecordFilterDialogFragment
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.video.model.RecordFilterBean

class RecordFilterListener internal constructor() : RecordFilterDialogFragment.Listener {
    override fun onFilterChanged(recordFilterBean: RecordFilterBean, type: Int) {
        AppLogger
    }

    override fun onSubFilterChanged(parentFilter: RecordFilterBean, type: Int, subFilter: RecordFilterBean) {
        AppLogger
    }
}

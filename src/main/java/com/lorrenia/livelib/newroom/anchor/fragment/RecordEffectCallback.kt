/*
 * Implements the record-effect dialog's show and dismiss listener, leaving both callbacks empty.
 */
package com.lorrenia.livelib.newroom.anchor.fragment

import com.lorrenia.baserecord.fragment.BaseRecordEffectDialogFragment

class RecordEffectCallback internal constructor() : BaseRecordEffectDialogFragment.DialogShowDismissListener {
    override fun onShow() {
    }

    override fun onDismiss2() {
    }

}

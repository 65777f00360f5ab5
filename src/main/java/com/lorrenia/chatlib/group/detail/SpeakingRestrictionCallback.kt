/*
 * Handles the speech-restriction sheet: cancel only closes it, and choosing an item sends its id
 * (0 when missing) and description (empty when missing) to the activity's presenter before
 * closing.
 */
package com.lorrenia.chatlib.group.detail

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.chatlib.view.SpeakingRestrictionView
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicExtraSpeechBean

class SpeakingRestrictionCallback internal constructor(private val dialog: BottomSheetDialog,
                                                       private val activity: ChatGroupDetailActivity) : SpeakingRestrictionView.SpeakingRestrictionListener {

    override fun onCancel() {
        this.dialog.dismiss()
    }

    override fun onItemSelected(item: GroupTopicExtraSpeechBean) {
        this.activity.presenter
                .updateSpeechRestriction(item.id?.toInt() ?: 0, item.desc ?: "")
        this.dialog.dismiss()
    }
}

package com.lorrenia.quasato.shared.publish.utils

import cf0.PendingPublishStore

/** The posts kept on the device as drafts. */
object DraftUtils {
    fun deleteDraft(draftId: Long) {
        PendingPublishStore.delete(draftId)
    }
}

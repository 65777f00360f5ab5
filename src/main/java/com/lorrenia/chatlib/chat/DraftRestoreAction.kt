/*
 * A deferred action that puts a saved draft back into the chat input. A null or empty draft leaves
 * the input untouched.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.quasato.general.view.setDraftText

class DraftRestoreAction(
    private val draftContent: String?,
    private val fragment: ChatBaseFragment,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        restoreDraft()
    }

    private fun restoreDraft() {
        draftContent
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // The auto watcher is detached while the draft is set, so restoring the draft
                    // is not handled as typing. It is reattached right after.
                    fragment.editMessage.removeTextChangedListener(fragment.editTextAutoWatcher)
                    setDraftText(fragment.editMessage, it)
                    fragment.editMessage.addTextChangedListener(fragment.editTextAutoWatcher)
                    fragment.editMessage.setSelection(fragment.editMessage.length()) // 光标置于末尾
                }
    }
}

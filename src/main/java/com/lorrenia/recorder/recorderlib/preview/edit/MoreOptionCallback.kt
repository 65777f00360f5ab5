/*
 * Option listener that ignores selection and, on dismissal, only runs the interface's default
 * onDismissed.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.recorder.recorderlib.fragment.RecordMoreOptionDialogFragment

class MoreOptionCallback :
    RecordMoreOptionDialogFragment.OptionListener {
    override fun onOptionSelected() = Unit

    override fun onDismissed() {
        super.onDismissed()
    }
}

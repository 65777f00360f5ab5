package viewmodel

import androidx.lifecycle.ViewModel

/** The practice room's comment draft; it outlives the input dialog, so a reopened dialog shows it. */
class PracticeInputViewModel : ViewModel() {

    private var inputText: CharSequence? = null

    /** Keeps a copy: the dialog's own Editable is cleared and reused. */
    fun saveInputText(text: CharSequence?) {
        inputText = text?.toString()
    }

    fun getInputText(): CharSequence? = inputText
}

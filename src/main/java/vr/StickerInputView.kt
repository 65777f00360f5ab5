package vr

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.StickerData

/**
 * A live sticker's text input, as the sticker input dialog (LiveStickerInputDialogFragment) hosts it:
 * its fields write into the sticker, the field being typed in is [editText] (the host keeps it within
 * the field's width and line limits), and its Cancel and Done go to the host.
 */
abstract class StickerInputView(protected val stickerData: StickerData, protected val callback: StickerInputCallback) {

    /** The host of the input. */
    interface StickerInputCallback {
        /** [edit] is now typed in, within [maxLength] (by width) and [maxLineCount]; [oldEdit] was before. */
        fun onInputBound(edit: EditText, oldEdit: EditText?, maxLength: Int, maxLineCount: Int)

        fun onStickerSelected(stickerData: StickerData, isSend: Boolean)

        fun onCancel()
    }

    /** The field typed in now. */
    var editText: EditText? = null
        private set

    /** Inflates the input into [container] and binds its fields. */
    fun createContent(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.live_sticker_input, container, false)
        container?.addView(view)
        view.findViewById<View>(R.id.live_sticker_input_cancel).setOnClickListener { callback.onCancel() }
        view.findViewById<View>(R.id.live_sticker_input_done).setOnClickListener {
            callback.onStickerSelected(stickerData, true)
        }
        bindContent(view)
    }

    protected abstract fun bindContent(view: View)

    /** [field] takes the typing: the host is told, with the field's limits. */
    protected fun focus(field: EditText, maxLength: Int, maxLineCount: Int) {
        if (field === editText) return
        val old = editText
        editText = field
        callback.onInputBound(field, old, maxLength, maxLineCount)
    }

    /** The text typed so far is the sticker's. */
    abstract fun onTextStateChanged()

    fun release() {
        editText = null
    }
}

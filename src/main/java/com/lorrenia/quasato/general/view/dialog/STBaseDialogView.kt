package com.lorrenia.quasato.general.view.dialog

import android.content.Context
import android.graphics.Color
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView

/**
 * The body of a list dialog: one row per adapter item, with thin dividers. Whether back and an
 * outside tap may close the dialog that shows it is kept in [cancelable].
 */
class STBaseDialogView(context: Context) : ListView(context) {
    var cancelable: Boolean = true
        private set

    /** Whether the dialog that shows this body gives it a title. */
    var showTitle: Boolean = true
        private set

    class Builder(context: Context?) {
        private val view = STBaseDialogView(requireNotNull(context) { "a dialog view needs a context" })

        fun setCancelable(cancelable: Boolean): Builder = apply { view.cancelable = cancelable }

        fun setShowTitle(showTitle: Boolean): Builder = apply { view.showTitle = showTitle }

        fun setAdapter(adapter: ListAdapter): Builder = apply { view.adapter = adapter }

        fun setOnItemClickListener(listener: AdapterView.OnItemClickListener): Builder = apply { view.onItemClickListener = listener }

        fun build(): STBaseDialogView = view.apply {
            setBackgroundColor(Color.WHITE)
            dividerHeight = 1
        }
    }
}

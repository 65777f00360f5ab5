/*
 * After text is set, finds spans in spannable text that carry a view, and hands each
 * callback-capable view a hook that invalidates this text view.
 */
package com.lorrenia.quasato.shared.view.autospan

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class AutoSpanTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {


    /**
     * setText looks spans up by this type.
     */
    interface ViewSpan {

        fun getView(): View

    }

    /**
     * A span's view implementing this gets a no-argument callback.
     */
    interface CallbackTarget {
        fun setCallback(callback: () -> Unit)
    }

    /**
     * Non-Spannable text is displayed without attaching callbacks.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)

        (text as? Spannable)?.let { spanned ->
            spanned.getSpans(1, spanned.length, ViewSpan::class.java)?.forEach {
                val v = it.getView()
                // Redraw this text view whenever an embedded span view asks for it
                if (v is CallbackTarget)
                    v.setCallback {
                        invalidate()
                    }
            }
        }
    }


}

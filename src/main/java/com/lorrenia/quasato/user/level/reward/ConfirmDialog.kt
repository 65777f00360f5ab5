/*
 * Shows a two-button confirmation dialog built by chained setters that store a title, a text and
 * two click callbacks. Nothing reaches the views until show(), which first lets the dialog create
 * its layout in onCreate and then writes the stored texts, so the setters must be called before
 * show() to take effect.
 */
package com.lorrenia.quasato.user.level.reward

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog as c_2
import com.lorrenia.quasato.user.R

class ConfirmDialog(context: Context) : c_2(context) {

    private var title: CharSequence? = ""
    /**
     * Lazy lookups are only safe once onCreate has set the layout; if read earlier, a null would
     * be cached for good.
     */
    private val titleView: TextView? by lazy { findViewById<TextView>(R.id.R4) }
    private var content: CharSequence? = ""
    private val confirmButton: TextView? by lazy { findViewById<TextView>(R.id.r3) }
    private val cancelButton: TextView? by lazy { findViewById<TextView>(R.id.v3) }
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_level_reward_confirm)
        setCanceledOnTouchOutside(false)
        // Each button runs its callback, if any, and then dismisses, so callers never close the
        // dialog themselves.
        confirmButton?.setOnClickListener { view ->
            confirmListener?.apply { onClick(view) }
            dismiss()
        }
        cancelButton?.setOnClickListener { view ->
            cancelListener?.apply { onClick(view) }
            dismiss()
        }
    }

    override fun show() {
        super.show()
        titleView?.apply { text = title ?: "" }
        // The content text is shown on the confirm button
        confirmButton?.apply { text = content ?: "" }
    }

    fun setTitleText(title: CharSequence?): ConfirmDialog {
        this.title = title
        return this
    }

    fun setContent(content: CharSequence?): ConfirmDialog {
        this.content = content
        return this
    }

    fun setConfirmListener(listener: View.OnClickListener?): ConfirmDialog {
        this.confirmListener = listener
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): ConfirmDialog {
        this.cancelListener = listener
        return this
    }
}

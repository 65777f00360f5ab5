package com.lorrenia.chatlib.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import chatlisteners.GiftDialogDismissListener
import chatlisteners.QuestionSetListener
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.GiftProgressInfo

/**
 * A private chat's progress of gifts towards the next step with its target (0 to 100), with the
 * button that asks for a question to send.
 */
class GiftProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val progressBar: ProgressBar
    private val questionButton: TextView
    private var dismissListener: GiftDialogDismissListener? = null
    private var targetId: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_gift_progress, this, true)
        progressBar = findViewById(R.id.chat_gift_progress_bar)
        questionButton = findViewById(R.id.chat_gift_progress_question)
    }

    fun setGiftDialogDismissListener(listener: GiftDialogDismissListener?) {
        dismissListener = listener
    }

    fun setOnQuestionSet(listener: QuestionSetListener?) {
        questionButton.setOnClickListener { listener?.onQuestionSetRequested() }
    }

    /** Shows [info]'s progress with [targetId]; the progress is kept within 0 and 100. */
    fun bind(targetId: String, info: GiftProgressInfo) {
        this.targetId = targetId
        progressBar.progress = (info.progress ?: 0L).coerceIn(0L, 100L).toInt()
    }

    /** Back to no progress; the gift dialog's listener hears that it is gone. */
    fun reset() {
        targetId = null
        progressBar.progress = 0
        dismissListener?.onGiftDialogDismiss()
    }
}

package com.lorrenia.chatlib.chat.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatQuestionBean

/** The questions a private chat offers to send: a tapped one goes to the listener and the dialog closes. */
class ChooseQuestionDialog : DialogFragment() {

    interface QuestionChooseListener {
        fun onQuestionChosen(question: ChatQuestionBean)
    }

    /** The questions to offer, in order; set before [prepare]. */
    var questions: MutableList<ChatQuestionBean?> = mutableListOf()

    private var listener: QuestionChooseListener? = null
    private var offered: List<ChatQuestionBean> = emptyList()

    fun setQuestionChosenListener(listener: QuestionChooseListener?) {
        this.listener = listener
    }

    /** Takes the questions to offer (those with a text) for the rows. */
    fun prepare() {
        offered = questions.filterNotNull().filter { it.content.isNotBlank() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_choose_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.choose_question_list)
        offered.forEach { question ->
            val row = LayoutInflater.from(view.context).inflate(R.layout.item_choose_question, list, false) as TextView
            row.text = question.content
            row.setOnClickListener {
                listener?.onQuestionChosen(question)
                dismissAllowingStateLoss()
            }
            list.addView(row)
        }
    }
}

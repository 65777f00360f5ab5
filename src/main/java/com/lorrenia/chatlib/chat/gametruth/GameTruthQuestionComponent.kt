/*
 * Binds each question model to a list row and sends taps on the row back to the listener passed
 * in. A row shows its text and, for normal questions only, its selected state. The fragment owns
 * the models and flips their selected flag, then rebinds the list.
 */
package com.lorrenia.chatlib.chat.gametruth

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

class GameTruthQuestionComponent(val onClickListener: OnQuestionClickListener) : LegoComponent<GameTruthQuestionComponent.Holder, GameTruthQuestionComponent.QuestionModel>() {
    override fun onBindData(holder: Holder, model: QuestionModel) {
        // The listener is set again on each bind and reads the adapter position at tap time, so it
        // reports where the row is when it is tapped.
        holder.itemView.setOnDebouncedClick {
            onClickListener.onQuestionClick(model, holder.absoluteAdapterPosition)
        }
        if (model.type == QuestionModel.TYPE_NORMAL) {
            // A null selected counts as not selected; the tab-switch row never shows as selected.
            holder.tvQuestion.isSelected = model.selected == true
        } else {
            holder.tvQuestion.isSelected = false
        }

        // Null text shows as an empty row.
        holder.tvQuestion.text = model.text.orEmpty()
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_game_truth_question_item, parent, false)) {
        val tvQuestion: TextView by bindView(R.id.Pd)

    }


    /**
     * selected is mutable so the fragment can change it without building new models; type holds
     * one of the constants below.
     */
    class QuestionModel(@JvmField val text: String?, @JvmField val type: Int, @JvmField var selected: Boolean?) {
        companion object {
            const val TYPE_NORMAL = 0
            const val TYPE_CHANGE_TAB = 1
        }
    }
}

/** The rows that a questions page's adapter holds (its items). */
internal val LegoAdapter.data: List<Any> get() = items

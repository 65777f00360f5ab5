/*
 * Shows a tappable action card in a list and reports each tap to an optional listener. The
 * callback carries no model data, so every card reports a tap the same way.
 */
package com.lorrenia.quasato.contentclassify.topic.game.components

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ActionCardBinding

class ActionCardAdapter(
    private var interaction: ActionCardListener?,
) :
    ViewHolderDelegate<ActionCardAdapter.ActionCardHolder, ActionCardAdapter.ActionCardModel>() {
    override fun createViewHolder(parent: ViewGroup): ActionCardHolder {
        val binding = ActionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The click listener is attached once when the holder is created, not on each bind, so it
        // stays the same for every model the holder shows.
        return ActionCardHolder(binding).apply { itemView.setOnClickListener(::onCardClick) }
    }

    private fun onCardClick(view: View) {
        // With a null listener, taps are silently ignored.
        interaction?.onAction()
    }

    override fun onBindViewHolder(holder: ActionCardHolder, model: ActionCardModel) {
    }

    class ActionCardModel
    class ActionCardHolder(private val viewBinding: ActionCardBinding) : RecyclerView.ViewHolder(viewBinding.root)

    interface ActionCardListener {
        fun onAction()
    }
}

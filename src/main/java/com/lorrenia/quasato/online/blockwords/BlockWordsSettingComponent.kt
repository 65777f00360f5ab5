/*
 * A list component that draws one tile per WordModel and forwards taps to an optional listener. A
 * model's type picks its background, which icon is shown and which callback a tap fires. Type 1
 * makes the add tile and type 0 a deletable word, as defined in the companion constants.
 */
package com.lorrenia.quasato.online.blockwords

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.onlinelib.R
import databinding.BlockWordsSettingBinding
import java.util.UUID

class BlockWordsSettingComponent(
    private val actionListener: ActionListener?
) : LegoComponent<BlockWordsSettingComponent.ViewHolder, BlockWordsSettingComponent.WordModel>() {

    interface ActionListener {

        fun onAddClicked()

        fun onWordDeleteClicked(wordModel: WordModel)
    }

    /**
     * Each instance gets a fresh random UUID as its id, so two models with the same word and type
     * still differ by id.
     */
    class WordModel(type: Int?, word: String) {

        @JvmField
        var id: String = UUID.randomUUID().toString()

        @JvmField
        val type: Int? = type

        @JvmField
        val word: String = word
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = BlockWordsSettingBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: WordModel) {
        viewHolder.bind(model)
    }

    inner class ViewHolder(
        private val binding: BlockWordsSettingBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A null or unknown type gets the word background with both icons hidden, yet a tap still
         * goes to the delete callback.
         */
        fun bind(model: WordModel) {
            binding.clBg.setBackgroundResource(if (model.type == TYPE_ADD) R.drawable.bg_block_word_add else R.drawable.bg_block_word)
            binding.tvWord.text = model.word
            binding.ivAdd.isVisible = model.type == TYPE_ADD
            binding.ivDelete.isVisible = model.type == TYPE_WORD
            // The click handler is replaced on every bind, so a recycled holder reports the model
            // it currently shows.
            binding.root.setOnDebouncedClick {
                if (model.type == TYPE_ADD) {
                    actionListener?.onAddClicked()
                } else {
                    actionListener?.onWordDeleteClicked(model)
                }
            }
        }
    }

    companion object {
        const val TYPE_WORD = 0
        const val TYPE_ADD = 1
    }
}

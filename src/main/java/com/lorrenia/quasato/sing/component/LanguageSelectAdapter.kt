/*
 * Shows a list of languages, each row with a display name and a selected mark, and reports a
 * tapped row to the listener. createViewHolder wires the click once per holder, and
 * onBindViewHolder stores the current model in the holder. The click handler reads that model when
 * tapped, so the name and code passed on come from the row's latest bind.
 */
package com.lorrenia.quasato.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import click.ClickDispatcher

class LanguageSelectAdapter(
    private val listener: LanguageSelectListener
) : ViewHolderDelegate<LanguageSelectAdapter.LanguageViewHolder, LanguageSelectAdapter.LanguageModel>() {

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val languageItem by bindView<RelativeLayout>(
            R.id.sing_select_language_item
        )

        val languageItemTv by bindView<TextView>(
            R.id.sing_select_language_item_tv
        )

        val languageItemRb by bindView<ImageView>(
            R.id.sing_select_language_item_selected
        )
        /**
         * Set on every bind. A click before the first bind would throw, because a lateinit
         * property is being read before it is assigned.
         */
        lateinit var model: LanguageModel
    }

    @Suppress("MemberVisibilityCanBePrivate")
    data class LanguageModel(
        var code: String?,
        var name: String?,
        var isSelect: Boolean?
    )

    interface LanguageSelectListener {
        fun onLanguageSelected(name: String?, code: String?)
    }

    override fun createViewHolder(parent: ViewGroup): LanguageViewHolder {
        val holder = LanguageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.sing_select_language_item,
                parent,
                false
            )
        )
        // Registered once per holder rather than on each bind. The handler looks up holder.model
        // at click time instead of capturing a model.
        ClickDispatcher.Companion.from(holder.languageItem).onClick { notifyLanguageSelected(holder) }
        return holder
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, model: LanguageModel) {
        holder.model = model
        // A null name or a null isSelect skips that update. The view then keeps whatever text or
        // visibility it already had from earlier use.
        model.name?.let {
            holder.languageItemTv.text = ResourceUtils.toDisplayText(it)
        }
        model.isSelect?.let {
            holder.languageItemRb.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun notifyLanguageSelected(holder: LanguageViewHolder) {
        listener?.onLanguageSelected(holder.model.name, holder.model.code)
    }
}

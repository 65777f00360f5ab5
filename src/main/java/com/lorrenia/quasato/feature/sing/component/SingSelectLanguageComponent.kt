/*
 * Shows one selectable language row and reports taps to a LanguageClickListener. getViewHolder
 * attaches the click handler once per holder. onBindData stores the bound model on the holder, so
 * a tap sends the name and code of whichever model is currently bound. A model must be bound
 * before any tap, because ViewHolder.model is lateinit.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R
import click.ClickDispatcher as FriendRelationFormatter

/**
 * SingSelectLanguageComponent
 *
 * Language 选择组件
 */
class SingSelectLanguageComponent(val listener: LanguageClickListener) : LegoComponent<SingSelectLanguageComponent.ViewHolder, SingSelectLanguageComponent.LanguageModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.Ye, viewGroup, false)
        val holder = ViewHolder(view)
        FriendRelationFormatter.of(holder.languageItem).onClick { checkSelectItems(holder) }
        return holder
    }

    override fun onBindData(viewHolder: ViewHolder, model: LanguageModel) {
        viewHolder.model = model
        // The name goes through ResourceUtils.getDisplayText before it is shown. A null name
        // leaves the text from an earlier bind.
        model.name?.let { viewHolder.languageItemTv.text = ResourceUtils.getDisplayText(it) }
        // The check mark is shown only when isSelect is true and removed from layout when it is
        // false. A null value leaves its visibility unchanged.
        model.isSelect?.let { viewHolder.languageItemRb.visibility = if (it) View.VISIBLE else View.GONE }
    }

    private fun checkSelectItems(viewHolder: ViewHolder) {
        // Name and code may be null and are forwarded as they are.
        listener.onClickItem(viewHolder.model.name, viewHolder.model.code)
    }

    data class LanguageModel(var code: String?, var name: String?, var isSelect: Boolean?) {
        override fun toString(): String {
            return "Model(code=$code, name=$name, isSelect=$isSelect)"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val languageItem by bindView<RelativeLayout>(R.id.nz)
        val languageItemTv by bindView<TextView>(R.id.pz)
        val languageItemRb by bindView<ImageView>(R.id.oz)
        /**
         * Set by onBindData and read by the click handler. Reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var model: LanguageModel
    }

    interface LanguageClickListener {
        fun onClickItem(name: String?, code: String?)
    }
}

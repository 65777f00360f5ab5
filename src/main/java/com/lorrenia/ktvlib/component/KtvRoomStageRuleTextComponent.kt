/*
 * Shows one plain string as a list item: each holder inflates the rule-text layout once, and each
 * bind writes the model's text into its `TextView`.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class KtvRoomStageRuleTextComponent : LegoComponent<KtvRoomStageRuleTextComponent.ViewHolder, KtvRoomStageRuleTextComponent.TextModel>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText by bindView<TextView>(R.id.tv_text)
    }

    /**
     * `toString` is overridden to print the single field under the name "Model" rather than the
     * class name.
     */
    data class TextModel(@JvmField val text: String) {
        override fun toString(): String = "Model(text=$text)"
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_ktv_room_stage_rule_text, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: TextModel) {
        // The text is replaced on every bind, so a recycled holder never shows stale content.
        holder.tvText.text = model.text
    }
}

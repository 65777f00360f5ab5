/*
 * Binds the rows of an effect-quality picker, where each QualityItem shows its label and a marker
 * when its quality matched GiftSettings at the moment the item was created. Tapping a row first
 * stores that row's quality through GiftSettings.setEffectQuality and then calls the optional
 * listener, so the listener runs after the new value has been written.
 */
package com.lorrenia.ktvlib.magicstage.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.utils.GiftSettings

class QualityAdapter(
    private val listener: QualitySelectListener?
) : ViewHolderDelegate<QualityAdapter.QualityViewHolder, QualityAdapter.QualityItem>() {

    override fun createViewHolder(parent: ViewGroup): QualityViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.J3, parent, false)
        return QualityViewHolder(view)
    }

    override fun onBindViewHolder(holder: QualityViewHolder, model: QualityItem) {
        //显示设置
        holder.txtQuality.text = model.text
        holder.ivSelect.visibility = if (model.selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            GiftSettings.setEffectQuality(model.quality)
            listener?.onQualitySelected(model)
        }
    }

    class QualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtQuality: TextView by bindView(R.id.Ut)
        val ivSelect: View by bindView(R.id.pa)
    }

    class QualityItem(
        // 2 表示高
        // 1 表示中
        // 0 表示低
        val quality: Int,

        // 显示内容
        val text: String,
    ) {
        /**
         * Evaluated once, when the item is constructed; a later tap does not update it, so the
         * marker moves only when new items are built.
         */
        var selected: Boolean = quality == GiftSettings.getEffectQuality()
    }

    interface QualitySelectListener {
        fun onQualitySelected(item: QualityItem)
    }
}

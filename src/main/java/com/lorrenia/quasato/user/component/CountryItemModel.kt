package com.lorrenia.quasato.user.component

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

/** One suggested name ([SuggestStageNameComponent.Model]) in the picker's row; a tap hands the name to [listener]. */
class CountryItemModel : LegoComponent<CountryItemModel.Holder, SuggestStageNameComponent.Model>() {

    interface CountryClickListener {
        fun onCountryClick(name: String)
    }

    var listener: CountryClickListener? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewHolder(parent: ViewGroup): Holder {
        val pad = (8 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(pad * 2, pad, pad * 2, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(text)
    }

    override fun onBindData(holder: Holder, model: SuggestStageNameComponent.Model) {
        holder.text.text = model.name
        holder.text.setOnClickListener { listener?.onCountryClick(model.name) }
    }
}

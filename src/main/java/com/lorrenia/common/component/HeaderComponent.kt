package com.lorrenia.common.component

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

/**
 * A section's title row. Every header component shares one view type, so the sticky header
 * (createStickyHeader) of one matches the rows another binds.
 */
class HeaderComponent : LegoComponent<HeaderComponent.Holder, HeaderComponent.Header>() {

    class Header(val title: String)

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    private val sharedViewType: Int = headerViewType ?: super.getViewType().also { headerViewType = it }

    override fun getViewType(): Int = sharedViewType

    /** The view type of the header rows, to pin them over the list. */
    fun createStickyHeader(): Int = sharedViewType

    override fun getViewHolder(parent: ViewGroup): Holder {
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        val title = TextView(parent.context).apply {
            setPadding(pad, pad / 2, pad, pad / 2)
            setTypeface(typeface, Typeface.BOLD)
            setBackgroundColor(0xFFF5F5F5.toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(title)
    }

    override fun onBindData(holder: Holder, model: Header) {
        holder.title.text = model.title
    }

    private companion object {
        var headerViewType: Int? = null
    }
}

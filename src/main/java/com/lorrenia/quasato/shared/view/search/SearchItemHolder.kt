package com.lorrenia.quasato.shared.view.search

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.lorrenia.quasato.shared.models.search.HotKeywordBean

/** One line of the search bar: the keyword, in its own colour when the hot word has one. */
class SearchItemHolder(context: Context) : SearchSwitcher.ItemHolder(TextView(context)) {
    private val textView = itemView as TextView
    private val defaultColor = textView.currentTextColor

    init {
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER_VERTICAL
    }

    fun bind(bean: HotKeywordBean) {
        textView.text = bean.keyword
        val color = runCatching { Color.parseColor(bean.textColor) }.getOrNull()
        textView.setTextColor(color ?: defaultColor)
    }
}

/** Gives the switcher a line for each hot word. */
class HotKeywordSwitcherAdapter : SearchSwitcher.SwitcherAdapter<HotKeywordBean, SearchItemHolder>() {
    override fun createHolder(context: Context) = SearchItemHolder(context)

    override fun bindHolder(model: HotKeywordBean, holder: SearchItemHolder) = holder.bind(model)
}

/*
 * Turns hot search keywords into rows for SearchSwitcher. createHolder inflates one row and keeps
 * its text view, and bindHolder fills that text for each keyword. The hot-search tip string goes
 * in front of the keyword only when the bean sets isShowHotKey and the keyword does not contain
 * the search hint text. Otherwise the keyword is shown as it is.
 */
package com.lorrenia.quasato.sing.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.search.bean.HotKeywordBean
import com.lorrenia.quasato.shared.view.search.SearchSwitcher

class HotKeywordSwitcherDelegate :
    SearchSwitcher.SwitcherAdapter<HotKeywordBean, HotKeywordSwitcherDelegate.HotKeywordViewHolder>() {
    override fun bindHolder(model: HotKeywordBean, holder: HotKeywordViewHolder) {
        // Example: keyword "x" with isShowHotKey true and no hint text inside it shows the tip
        // string followed by "x".
        if (model.keyword?.contains(ResourceUtils.getString(R.string.search_input_hint_new_msg)) != true && model.isShowHotKey) {
            holder.textView.text = ResourceUtils.getString(R.string.hot_search_str_tip) + model.keyword
        } else {
            holder.textView.text = model.keyword
        }
    }

    override fun createHolder(context: Context): HotKeywordViewHolder =
        HotKeywordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sing_search, null))

    class HotKeywordViewHolder(itemView: View) : SearchSwitcher.ItemHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_content)
    }
}

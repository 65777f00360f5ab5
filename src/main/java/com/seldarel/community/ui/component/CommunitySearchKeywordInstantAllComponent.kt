/*
 * Shows the "search all" row in the instant-search suggestions. It formats the keyword into a
 * localized string resource, colours the keyword inside that string, and sends the bare keyword to
 * the KeywordInstantListener when the row is tapped.
 */
package com.seldarel.community.ui.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import nk.SearchKeywordAllItemBinding
import tk.KeywordInstantListener

class CommunitySearchKeywordInstantAllComponent(private val instantListener: KeywordInstantListener) : LegoComponent<CommunitySearchKeywordInstantAllComponent.ViewHolder, CommunitySearchKeywordInstantAllComponent.KeywordAllModel>() {

    class KeywordAllModel(val keyword: String)
    class ViewHolder(val binding: SearchKeywordAllItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.tvKeywordResult.disableFallbackLineSpacing()
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(SearchKeywordAllItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: KeywordAllModel) {
        // The keyword is passed as the template argument, so it appears inside matchText.
        val matchText = ResourceUtils.getString(string.search_keyword_all, model.keyword)

        viewHolder.binding.apply {
            tvKeywordResult.text = SpannableStringBuilder().apply {
                append(matchText)
                // The search runs from the end, so if the keyword also occurs in the template's
                // fixed text before the inserted value, the inserted copy is the one highlighted.
                // The match is case-sensitive.
                val subStart = matchText.lastIndexOf(model.keyword)
                if (subStart != -1) {
                    setSpan(ForegroundColorSpan(ResourceUtils.getColor(color.search_keyword_highlight)), subStart, subStart + model.keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }.let { SpannedString(it) }

            // The click reports model.keyword, not the formatted text.
            root.setOnDebouncedClick {
                instantListener.onKeywordClick(model.keyword)
            }
        }
    }
}

/*
 * Shows one search suggestion whose text has the first case-insensitive occurrence of the typed
 * keyword highlighted. Tapping the row sends the suggestion text, not the keyword, to the
 * KeywordInstantListener.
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
import nk.SearchKeywordContentItemBinding
import tk.KeywordInstantListener

class CommunitySearchKeywordInstantContentComponent(private val instantListener: KeywordInstantListener) : LegoComponent<CommunitySearchKeywordInstantContentComponent.ViewHolder, CommunitySearchKeywordInstantContentComponent.KeywordContentModel>() {

    class KeywordContentModel(val keyword: String, val searchResult: String?)
    class ViewHolder(val binding: SearchKeywordContentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.tvKeywordResult.disableFallbackLineSpacing()
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(SearchKeywordContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: KeywordContentModel) {
        // A null searchResult is shown as an empty text.
        val matchText = model.searchResult ?: ""

        viewHolder.binding.apply {
            tvKeywordResult.text = SpannableStringBuilder().apply {
                append(matchText)
                // The match ignores case and takes the first occurrence. For example, the result
                // "Kotlin Tips" with the keyword "kot" gives subStart 0, so the span covers 0 to
                // 3, which is "Kot". The span length comes from the keyword's length.
                val subStart = matchText.indexOf(model.keyword, 0, true)
                if (subStart != -1) {
                    setSpan(ForegroundColorSpan(ResourceUtils.getColor(color.search_keyword_highlight)), subStart, subStart + model.keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }.let { SpannedString(it) }

            root.setOnDebouncedClick {
                // The full suggestion is reported, and an empty string when searchResult is null.
                instantListener.onKeywordClick(model.searchResult ?: "")
            }
        }
    }
}

/*
 * Binds a TopicItem to a search result row: flags toggle the new and hot badges, the name is
 * formatted, optionally highlighted for matchKeyword and cached on the model, and official topics
 * get an end icon. Taps forward name, id and isOfficial to listener.
 */
package com.lorrenia.quasato.contentclassify.topic.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.getString
import com.lorrenia.quasato.core.toolkit.getDimension
import com.lorrenia.quasato.core.toolkit.getDrawable
import com.lorrenia.quasato.core.toolkit.highlightKeyword
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class SearchTopicComponent : LegoComponent<SearchTopicComponent.ViewHolder, SearchTopicComponent.TopicItem>() {
    var listener: OnTopicClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.Kf, viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: TopicItem) {
        // Both states are set on every bind because view holders are recycled, so a badge from an
        // earlier row cannot linger.
        viewHolder.tvIsNew.visibility = if (model.highlighted) View.VISIBLE else View.GONE
        viewHolder.hotRecommend.visibility = if (model.top) View.VISIBLE else View.GONE
        // Build the formatted, highlighted text once and cache it on the model
        if (model.wrappedSpannable == null) {
            // The cache is never cleared here, so after changing name or matchKeyword,
            // reset wrappedSpannable to null or the old text stays.
            var spannable: CharSequence = getString(com.lorrenia.quasato.shared.resource.R.string.Sg0, model.name)
            if (!model.matchKeyword.isNullOrEmpty()) {
                // The elvis fallback only satisfies the compiler, because a var property cannot be
                // smart-cast; the check above already excludes null.
                spannable = highlightKeyword(spannable, model.matchKeyword
                        ?: "", com.lorrenia.quasato.shared.view.R.color.b, false)
            }
            model.wrappedSpannable = spannable
        }
        viewHolder.tvContent.text = model.wrappedSpannable
        // Set on every bind so the lambda captures the current model; otherwise a recycled view
        // would report its previous item.
        viewHolder.itemView.setOnClickListener {
            listener?.onTopicClick(model.name, model.id, model.isOfficial)
        }

        if (model.isOfficial == true) {
            getDrawable(com.lorrenia.quasato.general.R.drawable.m0).let {
                // setCompoundDrawablesRelative relies on bounds set beforehand, so the icon is
                // sized to a square of this dimension, truncated to whole pixels.
                it.setBounds(0, 0, getDimension(com.lorrenia.quasato.general.R.dimen.o).toInt(), getDimension(com.lorrenia.quasato.general.R.dimen.o).toInt())
                viewHolder.tvContent.setCompoundDrawablesRelative(null, null, it, null)
            }
        } else {
            // A null or false isOfficial clears any icon left on a recycled view.
            viewHolder.tvContent.setCompoundDrawablesRelative(null, null, null, null)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView by bindView(R.id.cF)
        val tvIsNew: TextView by bindView(R.id.OI)
        val hotRecommend: TextView by bindView(R.id.Ab)
    }


    data class TopicItem(
        var id: Long,
        var name: String,
        var matchKeyword: String? = null,
        var highlighted: Boolean = false,
        var top: Boolean = false,
        var wrappedSpannable: CharSequence? = null,
        var isOfficial: Boolean? = false
    ) {
        /**
         * Because they are declared in the body, title and extra stay out of equals, hashCode and
         * copy, unlike wrappedSpannable, which is a constructor property.
         */
        val title: String get() = name
        var extra: String? = null

        override fun toString(): String =
            "Model(id=$id, name=$name, matchKeyword=$matchKeyword, highlighted=$highlighted, " +
                    "top=$top, wrappedSpannable=$wrappedSpannable, isOfficial=$isOfficial)"
    }

    interface OnTopicClickListener {
        fun onTopicClick(topic: String, topicId: Long, official: Boolean?)
    }

}

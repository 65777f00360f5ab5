/*
 * Shows a section title row with an optional action link that opens a deep link. getViewHolder
 * sets the click listeners once per holder. Both the action label and the whole row read the URL
 * from the action label's tag at click time, so they follow whichever model was bound last.
 * onBindData sets that tag only when both an action text and a URL are present. The model
 * implements MessageItemComparable with a constant sort key and compares by value over its three
 * fields.
 */
package com.lorrenia.chatlib.inbox.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.model.MessageItemComparable
import router.DeepLinkRouter

class FindRecommendTitleComponent : LegoComponent<FindRecommendTitleComponent.ViewHolder, FindRecommendTitleComponent.RecommendTitleModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // With no parent given, the layout's root does not get layout params from a parent here.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v2, null)
        val holder = ViewHolder(view)
        // A tag that is missing or not a String means nothing opens.
        holder.tvAction.setOnClickListener {
            (it.tag as? String)?.let { url -> DeepLinkRouter.open(parent.context, url) }
        }
        holder.itemView.setOnClickListener {
            (holder.tvAction.tag as? String)?.let { url -> DeepLinkRouter.open(parent.context, url) }
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: RecommendTitleModel) {
        holder.tvTitle.text = model.title
        // Both fields are required. If either is null or empty the label is hidden, e.g. an action
        // text with no URL hides the label.
        if (model.actionContent.isNullOrEmpty() || model.actionUrl.isNullOrEmpty()) {
            holder.tvAction.visibility = View.GONE
        } else {
            holder.tvAction.visibility = View.VISIBLE
            holder.tvAction.text = model.actionContent
            holder.tvAction.tag = model.actionUrl
        }
    }


    class RecommendTitleModel(
            val title: String?,
            val actionContent: String?,
            val actionUrl: String?
    ) : MessageItemComparable {
        /**
         * Every instance returns the same key, so title rows never sort differently from each
         * other by their content.
         */
        override fun getSortBy(): MessageItemComparable.SortByInfo {
            return MessageItemComparable.SortByInfo(700L, 0L, 0L)
        }
        /**
         * Two models are equal when all three nullable fields match. hashCode below uses the same
         * fields, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecommendTitleModel) return false

            if (title != other.title) return false
            if (actionContent != other.actionContent) return false
            if (actionUrl != other.actionUrl) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields count as 0, and each later field is folded in with a multiplier of 31.
            var result = title?.hashCode() ?: 0
            result = 31 * result + (actionContent?.hashCode() ?: 0)
            result = 31 * result + (actionUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(title=$title, actionContent=$actionContent, actionUrl=$actionUrl)"
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle: TextView by bindView(R.id.ze)
        val tvAction: TextView by bindView(R.id.lc)

        override fun toString(): String =
                "VH[${ViewHolder::class.simpleName}]${super.toString()}"
    }
}

/*
 * Renders a list row with a title and an optional action link that opens through DeepLinkRouter.
 * getViewHolder wires the click handlers once per holder, and onBindData stores the current link
 * in the action text's tag, which both handlers read back at click time.
 */
package com.lorrenia.quasato.message.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

import router.DeepLinkRouter

class FindRecommendTitleComponent(val source: String? = null, val currentName: String? = null) : LegoComponent<FindRecommendTitleComponent.ViewHolder, FindRecommendTitleComponent.Model>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v2, null)
        val viewHolder = ViewHolder(view)
        // The handlers are installed once when the holder is created, so they read the URL from
        // the tag at click time and always use whatever onBindData stored last.
        viewHolder.tvAction.setOnClickListener {
            (it.tag as? String)?.let {
                DeepLinkRouter.openLink(parent.context, it)
            }
        }
        // The whole row opens the same link as the action text
        viewHolder.itemView.setOnClickListener {
            (viewHolder.tvAction.tag as? String)?.let {
                DeepLinkRouter.openLink(parent.context, it)
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.tvTitle.text = model.title
        // The action is shown only when both text and URL are non-empty; for example,
        // actionContent "More" with a null actionUrl hides it, and a non-String tag is ignored by
        // the click handlers.
        if (model.actionContent.isNullOrEmpty() || model.actionUrl.isNullOrEmpty()) {
            holder.tvAction.isVisible = false
        } else {
            holder.tvAction.isVisible = true
            holder.tvAction.text = model.actionContent
            holder.tvAction.tag = model.actionUrl
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.ze)
        val tvAction: TextView by bindView(R.id.lc)
        val rlItemContainer: RelativeLayout by bindView(R.id.oa)
    }

    data class Model(val title: String?, val actionContent: String?, val actionUrl: String?)

}

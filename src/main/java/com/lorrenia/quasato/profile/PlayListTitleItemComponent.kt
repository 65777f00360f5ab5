/*
 * Renders a playlist section header: a title plus an action text that reports a "view all" tap.
 * onBindData stores the section's playListType on the action view's tag. The click listener, set
 * once when the holder is created, reads that tag at click time and passes it to the optional
 * OnViewAllClickListener. Model supplies hand-written value equality so equal headers compare as
 * the same content.
 */
package com.lorrenia.quasato.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R
import com.lorrenia.chatlib.R as ChatR

/**
 * The listener may be null, in which case taps on the action text do nothing.
 */
class PlayListTitleItemComponent(val onViewAllClickListener: PlayListTitleItemComponent.OnViewAllClickListener?) : LegoComponent<PlayListTitleItemComponent.ViewHolder, PlayListTitleItemComponent.Model>() {

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.tvTitle.text = model.title
        holder.tvAction.text = model.actionContent
        // The tag is the only link between a recycled holder and its current model, so it must be
        // rewritten on every bind.
        holder.tvAction.tag = model.playListType
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(ChatR.layout.v2, null)).also { holder ->
            holder.tvAction.setOnClickListener {
                // A null playListType leaves a null tag, so the click is ignored.
                val type = it.tag
                if (type != null && type is String) {
                    onViewAllClickListener?.onViewAllClick(type)
                }
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.vM)
        val tvAction: TextView by bindView(R.id.ED)
    }

    interface OnViewAllClickListener {
        fun onViewAllClick(playListType: String)
    }

    /**
     * title is mutable yet part of equals and hashCode. Changing it while the model sits in a
     * hash-based collection breaks lookups.
     */
    class Model(var title: String?, val actionContent: String?, val playListType: String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Model) return false

            if (title != other.title) return false
            if (actionContent != other.actionContent) return false
            if (playListType != other.playListType) return false

            return true
        }

        /**
         * Standard 31-multiplier combination where null fields count as 0; a model with all three
         * fields null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (actionContent?.hashCode() ?: 0)
            result = 31 * result + (playListType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(title=$title, actionContent=$actionContent, playListType=$playListType)"
        }

    }
}

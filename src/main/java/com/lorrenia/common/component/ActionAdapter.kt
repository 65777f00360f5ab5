/*
 * Renders a tappable action row: onBindViewHolder copies an ActionModel's title, optional colors
 * and drawable flag onto the text view. A tap on the outer layout posts an ActionClickEvent
 * carrying the bound model to EventBus.getDefault(), so receivers learn which action was chosen
 * without the adapter keeping a callback.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ext.bind
import event.ActionClickEvent

class ActionAdapter : ViewHolderDelegate<ActionAdapter.ActionHolder, ActionAdapter.ActionModel>() {
    data class ActionModel(var title: String) {
        /**
         * These styling fields are declared in the class body, so the generated equals, hashCode
         * and copy use only title.
         */
        private var backgroundColor: Int? = null

        private var textColor: Int? = null
        private var showDrawable: Boolean? = null

        fun getBackgroundColor() = backgroundColor

        fun setBackgroundColor(color: Int?) {
            backgroundColor = color
        }

        fun getTextColor() = textColor

        fun setTextColor(color: Int?) {
            textColor = color
        }

        fun getShowDrawable() = showDrawable

        fun setShowDrawable(show: Boolean?) {
            this.showDrawable = show
        }

        override fun toString(): String = "Model(title=$title)"
    }

    override fun createViewHolder(viewGroup: ViewGroup): ActionHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_action, viewGroup, false)
        return ActionHolder(view)
    }

    override fun onBindViewHolder(holder: ActionHolder, model: ActionModel) {
        holder.mLoadMore.text = model.title
        model.getBackgroundColor()?.let { holder.mLoadMore.setBackgroundColor(it) }
        // Only an explicit false clears the compound drawables; null or true leaves the view's
        // drawables as they are.
        model.getShowDrawable()?.takeIf { !it }?.also { holder.mLoadMore.setCompoundDrawables(null, null, null, null) }
        model.getTextColor()?.let { holder.mLoadMore.setTextColor(it) }
        // Each bind replaces the listener, so the posted event carries the model most recently
        // bound to this holder.
        holder.mLoadMoreLayout.setOnClickListener {
            EventBus.getDefault().post(ActionClickEvent(model))
        }
    }

    class ActionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLoadMore: TextView by bind(R.id.E0)
        val mLoadMoreLayout: View by bind(R.id.a0)
    }
}

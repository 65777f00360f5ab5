/*
 * Renders a tappable load-more row driven by TrendLoadMoreModel. getViewHolder inflates the
 * layout, and onBindData applies the title plus any optional styling the model carries. It then
 * wires a click that posts a ModelClickEvent holding the model to the shared EventBus. Models
 * compare and hash by title only, so the color and icon fields never affect equality.
 */
package com.lorrenia.quasato.shared.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.R
import bus.EventBus
import event.ModelClickEvent

class TrendLoadMoreComponent : LegoComponent<TrendLoadMoreComponent.ViewHolder, TrendLoadMoreComponent.TrendLoadMoreModel>() {

    override fun onBindData(holder: ViewHolder, model: TrendLoadMoreModel) {
        val loadMoreText = holder.mLoadMore
        loadMoreText.text = model.title
        // A null color leaves whatever the view already has, which for a reused holder may be a
        // color from an earlier bind. textColor below follows the same rule.
        model.backgroundColor?.let { bgColor ->
            loadMoreText.setBackgroundColor(bgColor)
        }

        // Only an explicit false clears the drawables. Null or true keeps them, and nothing here
        // puts them back once cleared.
        if (model.showIcon == false) {
            loadMoreText.setCompoundDrawables(null, null, null, null)
        }
        model.textColor?.let {
            loadMoreText.setTextColor(it)
        }

        // The listener is set on each bind and replaces the previous one, so the event always
        // carries the model bound last.
        holder.mLoadMoreLayout.setOnClickListener {
            EventBus.getInstance().post(ModelClickEvent(model))
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_trend_load_more, viewGroup, false)
        return ViewHolder(view)
    }

    class TrendLoadMoreModel(title: String) {
        var title: String = title
        var backgroundColor: Int? = null
        var textColor: Int? = null
        var showIcon: Boolean? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TrendLoadMoreModel) return false

            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }

        override fun toString(): String {
            return "Model(title=$title)"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLoadMore: TextView by bindView(R.id.tv_load_more)
        val mLoadMoreLayout: View by bindView(R.id.layout_load_more)
    }


}

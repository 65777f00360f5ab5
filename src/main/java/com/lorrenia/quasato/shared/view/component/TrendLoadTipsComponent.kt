/*
 * Renders a tip row in the same way as the load-more row: onBindData sets the title and an
 * optional background color. A click first posts a ModelClickEvent with the model to the EventBus,
 * then calls the listener given to the constructor, if there is one. The backgroundTrans flag is
 * read on every bind, and models compare and hash by title alone.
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

class TrendLoadTipsComponent(private val click: View.OnClickListener? = null) : LegoComponent<TrendLoadTipsComponent.ViewHolder, TrendLoadTipsComponent.TrendLoadTipsModel>() {

    /**
     * This flag is checked at bind time, so changing it affects only rows bound afterwards.
     */
    var backgroundTrans:Boolean = false

    override fun onBindData(holder: ViewHolder, model: TrendLoadTipsModel) {
        holder.mLoadMore.text = model.title

        model.backgroundColor?.let { bgColor ->
            holder.mLoadMore.setBackgroundColor(bgColor)
        }

        holder.mLoadMoreLayout.setOnClickListener{
            EventBus.getInstance().post(ModelClickEvent(model))
            click?.onClick(it)
        }
        // This runs after the backgroundColor step, so when the flag is true it removes the
        // background set just above; resource id 0 clears it.
        if(backgroundTrans){
            holder.mLoadMore.setBackgroundResource(0)
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_trend_load_tips, viewGroup, false)
        return ViewHolder(view)
    }

    class TrendLoadTipsModel(title: String) {
        var title: String = title

        var backgroundColor: Int? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TrendLoadTipsModel) return false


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

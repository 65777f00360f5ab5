/*
 * Wires live-recommendation rows into a list delegate: createViewHolder inflates the row and
 * passes the optional interaction to the holder, and onBindViewHolder2 logs the container once per
 * model before handing binding to the holder.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel
import com.lorrenia.quasato.trend.viewholder.LiveRecommendViewHolder
import adapter.ViewHolderDelegate

class TrendLiveRecommendAdapter(private val interaction: LiveInteraction?) :
    ViewHolderDelegate<LiveRecommendViewHolder, TrendLiveRecommendViewModel>() {
    override fun createViewHolder(parent: ViewGroup): LiveRecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_trend_live_party_list, parent, false
        )
        return LiveRecommendViewHolder(
            view,
            interaction
        )
    }

    override fun onBindViewHolder2(holder: LiveRecommendViewHolder, model: TrendLiveRecommendViewModel) {
        // isShow is set before logging, so only the first bind of a given model instance logs the
        // container, even if interaction is null; rebinding it after scrolling logs nothing.
        if (!model.isShow) {
            model.isShow = true
            interaction?.logContainerShown(model.containerType, model.id)
        }
        holder.bind(model)
    }

    interface LiveInteraction {
        fun logContainerShown(containerType: String?, id: String?)
        fun logItemClicked(type: Int?, roomId: Long?, index: Int, rInfo: String? = null)
        fun logItemShow(type: Int?, roomId: Long?, index: Int, rInfo: String? = null)
    }
}

/*
 * Renders a couple-ranking card: a title row whose see-all action opens the model's
 * seeMoreDeeplink, and a vertical inner list built from the model's cpRankLists through a
 * LegoAdapter that holds a CpRankAdapter.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel
import com.lorrenia.quasato.trend.viewholder.TrendFeedTitleViewHolder
import android.view.View

class CpRankAdapter2(private val subPageName: String?) :
    ViewHolderDelegate<TrendFeedTitleViewHolder, MomentCpRankViewModel>() {

    override fun createViewHolder(parent: ViewGroup): TrendFeedTitleViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_trend_cp_rank_card, parent, false)
            .let {
                TrendFeedTitleViewHolder(it)
            }
    }

    override fun onBindViewHolder2(holder: TrendFeedTitleViewHolder, model: MomentCpRankViewModel) {
        holder.titleLayout.text = model.title
        holder.titleLayout.setOnSeeAllClickListener {
            onSeeMoreClick(holder, model, it)
        }

        // A new adapter and layout manager are made on every bind, so nothing from a previously
        // bound card carries over into the inner list.
        val lego = LegoAdapter()
        lego.B(CpRankAdapter())
        holder.recyclerView.adapter = lego
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        // Only the last entry hides its bottom line; with three rows, indexes 0 and 1 get false
        // and index 2 gets true. A null list skips this loop.
        model.cpRankLists?.forEachIndexed { index, cpRankItemModel ->
            cpRankItemModel.setHideBottomLine(index == model.cpRankLists!!.size - 1)
        }
        lego.u(model.cpRankLists)
    }

    private fun onSeeMoreClick(holder: TrendFeedTitleViewHolder, model: MomentCpRankViewModel, view: View?) {
        DeeplinkRouter.open(holder.itemView.context, model.seeMoreDeeplink)
    }
}

/*
 * Provides a header row that wraps a LeoRankView built in code, not inflated. Binding passes the
 * item's rank list, the constructor's click callback and the adapter's rankType to bindRankList.
 */
package com.lorrenia.ktvlib.component

import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.repository.RoomLeoRankRepository.RankResponse.RankItem
import com.lorrenia.ktvlib.view.LeoRankView
import com.lorrenia.quasato.core.toolkit.ext.toPx

class RankHeadAdapter(private var rankType: Int, private val itemClick: (RankItem) -> Unit) : ViewHolderDelegate<RankHeadAdapter.RankHeadViewHolder, RankHeadAdapter.RankHeadData>() {

    override fun createViewHolder(parent: ViewGroup): RankHeadViewHolder {
        val ctx = parent.context
        val headView = LeoRankView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The view spans the full width, wraps its height, and gets top padding of 23
            // converted by toPx.
            setPadding(0, 23.toPx(), 0, 0)
        }
        return RankHeadViewHolder(headView)
    }

    override fun onBindViewHolder2(holder: RankHeadViewHolder, data: RankHeadData) {
        holder.headView.bindRankList(data.datas, itemClick, rankType)
    }

    /**
     * datas defaults to null, and that null goes to bindRankList as is.
     */
    data class RankHeadData(
        val datas: List<RankItem>? = null,
    )

    class RankHeadViewHolder(val headView: LeoRankView) : RecyclerView.ViewHolder(headView)
}

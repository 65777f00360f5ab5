/*
 * Renders a rank header row by inflating the header layout and handing each bound record to the
 * header view. The component also passes a flag that is true only on its very first bind. Because
 * that flag lives in the component rather than in a holder, every later bind gets false.
 */
package com.lorrenia.quasato.profile.rank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.profile.bean.UserRankRecordsBean
import com.lorrenia.starmakerapp.R

class UserRankHeaderComponent : LegoComponent<UserRankHeaderComponent.ViewHolder, UserRankRecordsBean>() {

    /**
     * Shared by every holder this component binds; it starts true and is cleared after the first
     * onBindData, so rebinding or recycling a header always passes false.
     */
    private var isFirstBindData = true

    override fun getViewHolder(parent: ViewGroup): UserRankHeaderComponent.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_rank_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: UserRankHeaderComponent.ViewHolder, model: UserRankRecordsBean) {
        // The flag is read before it is cleared, so the first call receives true and every later
        // call receives false.
        vh.headerView.bindRecord(model, isFirstBindData)
        if (isFirstBindData) isFirstBindData = false
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: UserRankHeaderView by bindView(R.id.user_rank_header)
    }

}

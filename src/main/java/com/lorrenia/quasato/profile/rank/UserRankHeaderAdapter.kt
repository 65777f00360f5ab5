/*
 * Delegate that inflates the user rank header item and binds a UserRankRecordsBean into its
 * UserRankHeaderView.
 */
package com.lorrenia.quasato.profile.rank

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView
import com.lorrenia.quasato.profile.bean.UserRankRecordsBean

class UserRankHeaderAdapter : ViewHolderDelegate<UserRankHeaderAdapter.HeaderViewHolder, UserRankRecordsBean>() {

    /**
     * This flag belongs to the delegate, not to each holder, so only the first bind the delegate
     * ever performs animates; every later rebind sets the numbers without animation.
     */
    private var firstBind = true

    override fun onBindViewHolder2(vh: HeaderViewHolder, model: UserRankRecordsBean) {
        // The flag is read before it is cleared, so the first call passes true.
        vh.headerView.bindRecord(model, firstBind)
        if (firstBind) {
            firstBind = false
        }
    }

    override fun createViewHolder(parent: ViewGroup): HeaderViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_user_rank_header, parent, false)
        return HeaderViewHolder(itemView)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val headerView: UserRankHeaderView by bindHolderView(R.id.header_view)
    }
}

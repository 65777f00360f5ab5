/*
 * Shows one ranked pair in a row. Each avatar opens its user's profile deep link. The star icon
 * opens the pair's starlight link, beside the formatted starlight count.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.CpRankItemModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

class CpRankStaggerAdapter : ViewHolderDelegate<CpRankStaggerAdapter.CpRankViewHolder, CpRankItemModel>() {

    /**
     * Listeners are replaced on every bind, so each one captures the model bound at that moment
     * rather than the one the holder first showed.
     */
    override fun onBindViewHolder(holder: CpRankViewHolder, model: CpRankItemModel) {
        holder.meCover.loadAvatar(model.user?.avatar)
        holder.otherCover.loadAvatar(model.friend?.avatar)

        holder.meCover.setOnClickListener {
            openUserProfile(holder, model, it)
        }
        holder.otherCover.setOnClickListener {
            openFriendProfile(holder, model, it)
        }

        // A null starlight count is shown as the formatted value of 0.
        holder.starValue.text = StringUtils.formatCount(model.starlight ?: 0)
        holder.ivStar.setOnClickListener {
            openStarlight(holder, model, it)
        }
    }

    private fun openUserProfile(holder: CpRankViewHolder, model: CpRankItemModel, view: View) {
        // The user ID goes to DeepLinks.getProfileUrl as it is, null included.
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.getProfileUrl(model.user?.userID))
    }

    private fun openFriendProfile(holder: CpRankViewHolder, model: CpRankItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.getProfileUrl(model.friend?.userID))
    }

    private fun openStarlight(holder: CpRankViewHolder, model: CpRankItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, model.starlightUrl)
    }

    override fun createViewHolder(parent: ViewGroup): CpRankViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_cp_rank_stagger, parent, false)
        return CpRankViewHolder(view)
    }

    class CpRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up lazily through bindView by its ID in the inflated row.
         */
        val meCover by bindView<AvatarView>(R.id.me_avatar)
        val otherCover by bindView<AvatarView>(R.id.other_avatar)
        val ivStar by bindView<ImageView>(R.id.iv_star)
        val starValue by bindView<TextView>(R.id.star_value)
        val meName by bindView<TextView>(R.id.me_name)
        val otherName by bindView<TextView>(R.id.other_name)
    }

}

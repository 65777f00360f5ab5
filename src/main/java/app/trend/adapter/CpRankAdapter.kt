/*
 * Binds a feed row that pairs two users, showing both avatars, both stage names and a formatted
 * starlight count. Tapping either avatar opens that user's profile through DeeplinkRouter, and
 * tapping the star icon opens the model's starlightUrl.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.CpRankItemModel

class CpRankAdapter : ViewHolderDelegate<CpRankAdapter.CpRankViewHolder, CpRankItemModel>() {

    /**
     * The profile URL is built from the user's userID, which is passed as null when user is
     * absent.
     */
    private fun openUserProfile(holder: CpRankViewHolder, model: CpRankItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.getProfileUrl(model.user?.userID))
    }

    private fun openFriendProfile(holder: CpRankViewHolder, model: CpRankItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, DeepLinks.getProfileUrl(model.friend?.userID))
    }

    private fun openStarlightPage(holder: CpRankViewHolder, model: CpRankItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, model.starlightUrl)
    }

    override fun createViewHolder(parent: ViewGroup): CpRankViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_trend_cp_rank, parent, false)
        return CpRankViewHolder(view)
    }

    /**
     * Click listeners are reassigned on each bind, so a recycled holder opens the profiles of the
     * model it currently shows.
     */
    override fun bindViewHolder(holder: CpRankViewHolder, model: CpRankItemModel) {
        holder.meCover.loadAvatar(model.user?.avatar)
        holder.otherCover.loadAvatar(model.friend?.avatar)
        holder.meCover.setOnClickListener { view -> openUserProfile(holder, model, view) }
        holder.otherCover.setOnClickListener { view -> openFriendProfile(holder, model, view) }
        // A missing starlight value is formatted as a count of 0.
        val starlight = StringUtils.formatCount(model.starlight ?: 0L)
        holder.starValue.text = starlight
        holder.ivStar.setOnClickListener { view -> openStarlightPage(holder, model, view) }
        holder.meName.text = model.user?.stageName
        holder.otherName.text = model.friend?.stageName
        // When hideBottomLine is set, the divider is set to GONE, so it takes no space, rather
        // than only being made invisible.
        holder.bottomLine.visibility = if (model.hideBottomLine) View.GONE else View.VISIBLE
    }

    /**
     * Each property is backed by a bindView delegate keyed by a view id in the item_trend_cp_rank
     * layout that createViewHolder inflates.
     */
    class CpRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val bottomLine: View by bindView(R.id.bottom_line)
        val meCover: AvatarView by bindView(R.id.me_avatar)
        val otherCover: AvatarView by bindView(R.id.other_avatar)
        val ivStar: ImageView by bindView(R.id.iv_star)
        val starValue: TextView by bindView(R.id.star_value)
        val meName: TextView by bindView(R.id.me_name)
        val otherName: TextView by bindView(R.id.other_name)
    }
}

/*
 * Binds one contributor row in the ranked list shown when a live stream finishes: avatar, name,
 * gold count, rank number, a follow button and a selection mark. getViewHolder inflates the row,
 * and the two-argument onBindData fills every view and rewires the clicks. A first payload of
 * "update_follow" refreshes only the follow button's visibility. Taps go out through
 * FinishThanksListener. The follow button reports the bean with its event name, and a row tap
 * flips the bean's isSelected flag, which the next full bind reads back.
 */
package com.lorrenia.livelib.room.component

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomFinishUserRankBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R as SharedR

class LiveFinishThanksViewComponent(listener: FinishThanksListener) :
    LegoComponent<LiveFinishThanksViewComponent.ViewHolder, LiveRoomFinishUserRankBean>() {

    /**
     * Kept as a property so the click lambdas created on every bind can reach it.
     */
    val listener = listener

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout.S3, parent, false)
        return ViewHolder(convertView)
    }

    override fun onBindData(holder: ViewHolder, userModel: LiveRoomFinishUserRankBean) {
        // Restores the selection mark from the bean, because a recycled row otherwise keeps the
        // previous row's state.
        holder.ivViewerSelectView?.isSelected = userModel.isSelected
        holder.tvViewerNameView?.text = userModel.userRankInfo?.name
        // With no userRankInfo, Kotlin's toString() on the nullable value renders the text "null".
        holder.tvGoldCountView?.text = userModel.userRankInfo?.gold.toString()
        if (userModel.userRankInfo?.avatar != null) {
            // Only start a Glide request while the view's context can still take one
            val requestManager =
                if (holder.ivViewerAvatarView.context.isValidContext()) Glide.with(holder.ivViewerAvatarView) else null
            // When the context can't take a request, requestManager is null, the whole chain
            // short-circuits and the elvis shows the fallback drawable directly. Placeholder and
            // error use that same drawable, so a pending or failed load looks the same as a
            // missing avatar.
            requestManager
                ?.load(userModel.userRankInfo?.avatar)
                ?.apply(RequestOptions.bitmapTransform(n_2()))
                ?.placeholder(SharedR.drawable.H2)
                ?.error(SharedR.drawable.H2)
                ?.dontAnimate()
                ?.into(holder.ivViewerAvatarView)
                ?: run {
                    holder.ivViewerAvatarView.setImageResource(SharedR.drawable.H2)
                }
        } else {
            holder.ivViewerAvatarView.setImageResource(SharedR.drawable.H2)
        }
        // Missing rank info falls back to 10, which takes the plain white branch below.
        val rank = userModel.userRankInfo?.currentRank ?: 10
        holder.rankNumView?.text = rank.toString()
        // The top three ranks are drawn bold italic in their own colors
        if (rank > 3) {
            holder.rankNumView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.rankNumView?.setTextColor(Color.WHITE)
        } else {
            holder.rankNumView?.let {
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
                it.setTextColor(
                    when (rank) {
                        1 -> ResourceUtils.getColor(R.color.j)
                        2 -> ResourceUtils.getColor(R.color.b)
                        else -> ResourceUtils.getColor(R.color.e)
                    }
                )
            }
        }
        // Already-followed users get no button. Every bind that shows the button logs a show
        // event, so rebinding the same row logs it again.
        holder.viewerFollowView?.let { followView ->
            if (userModel.userRankInfo?.isFollowed == true) {
                followView.visibility = View.GONE
            } else {
                followView.visibility = View.VISIBLE
                AnalyticsTracker2.trackEvent("live_livefinishpage_contributionlistfollow_show")
            }
        }
        // Reset on each bind so the lambda captures the bean currently in this row. The event name
        // passed to the listener matches the one tracked here.
        holder.viewerFollowView?.setOnClickListener { _ ->
            listener.onFollowClick(
                userModel,
                "live_livefinishpage_contributionlistfollow_click"
            )
            AnalyticsTracker2.trackEvent("live_livefinishpage_contributionlistfollow_click")
        }
        holder.itemView.setOnClickListener {
            // The new state is computed from the view, not the bean: unselected becomes selected
            // and the reverse. If the selection view is absent, null == false is false, so the
            // bean is always set to unselected.
            val isSelected = holder.ivViewerSelectView?.isSelected == false
            holder.ivViewerSelectView?.isSelected = isSelected
            userModel.isSelected = isSelected
            listener.onSelectChanged(userModel)
        }
    }

    override fun onBindData(
        holder: ViewHolder,
        userModel: LiveRoomFinishUserRankBean,
        payloads: MutableList<Any>?,
    ) {
        // Only the first payload is examined. An empty or null list, an unknown string, or a
        // non-string first payload all defer to the base implementation.
        if (!payloads.isNullOrEmpty()) {
            when (payloads[0] as? String) {
                "update_follow" -> {
                    holder.viewerFollowView?.visibility =
                        if (userModel.userRankInfo?.isFollowed == true) View.GONE else View.VISIBLE
                }
                else -> {
                    super.onBindData(holder, userModel, payloads)
                }
            }
        } else {
            super.onBindData(holder, userModel, payloads)
        }
    }

    /**
     * Callbacks for taps on a row. Both receive the bean bound to that row.
     */
    interface FinishThanksListener {
        fun onFollowClick(bean: LiveRoomFinishUserRankBean?, event: String)
        fun onSelectChanged(bean: LiveRoomFinishUserRankBean?)
    }

    /**
     * Only the avatar view is non-null, so onBindData uses it without guards. Every other view is
     * typed nullable, and each use goes through ?.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rankNumView: TextView? by bindView(R.id.vk)
        val tvViewerNameView: TextView? by bindView(R.id.uk)
        val tvGoldCountView: TextView? by bindView(R.id.vi)
        val viewerFollowView: View? by bindView(R.id.R6)
        val ivViewerAvatarView: CircleImageView by bindView(R.id.Q6)
        val ivViewerSelectView: View? by bindView(R.id.S6)
    }
}

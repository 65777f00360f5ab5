/*
 * Binds each contributor row on a live room's finish ranking: the rank number styled by position,
 * the name, the gold count, the avatar, a follow button and a selectable check view. A row click
 * toggles the selection on both the view and the bean, then reports it through
 * FinishRankListener.onSelect. A follow click goes to onFollow and logs analytics. A payload of
 * "update_follow" lets the caller refresh only the follow button's visibility, not the whole row.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.common.R as CommonR
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomFinishUserRankBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import imageloader.ImageLoader
import analytics.LogRecorder

/**
 * The listener passed in here receives every select and follow action from the rows this delegate
 * binds.
 */
class FinishRankAdapter(private val listener: FinishRankListener) :
    ViewHolderDelegate<FinishRankAdapter.FinishRankHolder, LiveRoomFinishUserRankBean>() {

    override fun createViewHolder(viewHolder: ViewGroup): FinishRankHolder {
        return FinishRankHolder(
            LayoutInflater.from(viewHolder.context)
                .inflate(R.layout.item_live_finish_rank_user, viewHolder, false)
        )
    }

    override fun onBindViewHolder(
        holder: FinishRankHolder,
        userModel: LiveRoomFinishUserRankBean
    ) {
        // Restores the selection from the bean, so a recycled holder does not keep the previous
        // row's state.
        holder.ivViewerSelectView?.isSelected = userModel.isSelected
        holder.tvViewerNameView?.text = userModel.userRankInfo?.name
        holder.tvGoldCountView?.text = userModel.userRankInfo?.gold.toString()
        // A non-null avatar is circle-cropped by the image loader, with the common placeholder
        // used while loading and on failure. Only a null avatar or a missing userRankInfo reaches
        // the local default image, because the let block otherwise returns the loader's non-null
        // target.
        userModel.userRankInfo?.avatar?.let {
            ImageLoader.with(App.INSTANCE).load(userModel.userRankInfo?.avatar)
                .apply(RequestOptions.bitmapTransform(k_2()))
                .placeholder(CommonR.drawable.ic_avatar_placeholder)
                .error(CommonR.drawable.ic_avatar_placeholder)
                .dontAnimate()
                .into(holder.ivViewerAvatarView)
        } ?: run {
            holder.ivViewerAvatarView.setImageResource(R.drawable.ic_default_avatar)
        }

        // A missing rank defaults to 10, which gets the plain white style. Ranks 1 and 2 have
        // their own colors, and any other value up to 3, including 0 or negatives, gets the
        // third-place color. For example, rank 3 or 0 shows rank_third in bold italic, while rank
        // 4 shows normal white.
        val rankNum = userModel.userRankInfo?.currentRank ?: 10
        holder.rankNumView?.apply {
            text = rankNum.toString()
            if (rankNum > 3) {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setTextColor(Color.WHITE)
            } else {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
                setTextColor(
                    when (rankNum) {
                        1 -> {
                            ResourceUtils.getColor(R.color.rank_first)
                        }
                        2 -> {
                            ResourceUtils.getColor(R.color.rank_second)
                        }
                        else -> {
                            ResourceUtils.getColor(R.color.rank_third)
                        }
                    }
                )
            }
        }

        holder.viewerFollowView?.apply {
            // The button is hidden once the user is followed. Otherwise it is shown and a show
            // event is logged to both trackers on every full bind of an unfollowed row, so
            // scrolling back to that row logs the event again.
            isVisible = if (userModel.userRankInfo?.isFollowed == true) {
                false
            } else {
                LogRecorder.get().show("live_finish_contribution_list", "follow", "", null)
                AnalyticsTracker2.trackEvent("live_livefinishpage_contributionlistfollow_show")
                true
            }
            // The click hands the bean to the listener first. The button stays visible until the
            // caller sets isFollowed and rebinds, for example with the update_follow payload.
            setOnClickListener {
                listener.onFollow(userModel)
                LogRecorder.get().click("live_finish_contribution_list", "follow", "", null)
                AnalyticsTracker2.trackEvent("live_livefinishpage_contributionlistfollow_click")
            }
        }

        holder.itemView.setOnClickListener {
            // Flips the select view and copies the new state into the bean before notifying, so
            // onSelect sees the updated isSelected. If the layout has no select view, the null
            // comparisons leave the bean's isSelected set to false.
            holder.ivViewerSelectView?.isSelected = holder.ivViewerSelectView?.isSelected == false
            userModel.isSelected = holder.ivViewerSelectView?.isSelected == true
            listener.onSelect(userModel)
        }
    }

    override fun bindViewHolder(
        holder: FinishRankHolder,
        userModel: LiveRoomFinishUserRankBean,
        payloads: List<Any?>?
    ) {
        // 只刷新关注按钮
        if (payloads?.firstOrNull() == "update_follow") {
            // Only the first payload is checked. The visibility rule is the same as in the full
            // bind, but no show event is logged here.
            holder.viewerFollowView?.apply {
                isVisible = userModel.userRankInfo?.isFollowed != true
            }
        } else {
            // Any other payload, or none at all, falls back to the base delegate's full binding.
            super.bindViewHolder(holder, userModel, payloads)
        }
    }

    /**
     * Views are resolved lazily by id. All of them except the avatar are typed nullable, so the
     * binding code reaches them through safe calls.
     */
    class FinishRankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rankNumView: TextView? by bindView(R.id.tv_rank_num)
        val tvViewerNameView: TextView? by bindView(R.id.tv_viewer_name)
        val tvGoldCountView: TextView? by bindView(R.id.tv_gold_count)
        val viewerFollowView: View? by bindView(R.id.iv_viewer_follow)
        val ivViewerAvatarView: CircleImageView by bindView(R.id.iv_viewer_avatar)
        val ivViewerSelectView: View? by bindView(R.id.iv_viewer_select)
    }

    /**
     * Both callbacks receive the bound bean itself, and for onSelect it already carries the new
     * selection.
     */
    interface FinishRankListener {
        fun onSelect(bean: LiveRoomFinishUserRankBean)
        fun onFollow(bean: LiveRoomFinishUserRankBean)
    }
}

/*
 * Binds one recommended-user card: it inflates the card layout, fills avatar, verified badge, name
 * and reason from a RecommendCardModel, and passes delete, follow and avatar taps with the model's
 * userId to an optional RecommendCardListener. An already followed user gets a disabled follow
 * button, and a visible card marks its model as exposed.
 */
package com.lorrenia.quasato.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.lorrenia.starmakerapp.R

class RecommendCardComponent :
    TraceLegoComponent<RecommendCardComponent.ViewHolder, RecommendCardComponent.RecommendCardModel>() {

    /**
     * While this is null, card taps do nothing, since each click handler calls it through a safe
     * call.
     */
    var mRecommendCardListener: RecommendCardListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself; with true,
        // inflate would attach the row to the parent and return the parent instead.
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.ic, viewGroup, false)
        return ViewHolder(view)

    }

    override fun onBindData(holder: ViewHolder, model: RecommendCardModel) {
        holder.mImgAvatar.showVerifiedBadge(model.verifiedInfo?.verifiedType)
        holder.mImgAvatar.loadAnimatedAvatar(model.avatarUrl)
        holder.mTvName.text = model.name
        holder.mTvReason.text = model.reason
        // Listeners are set again on every bind so that a recycled holder reports the userId of
        // the model it shows now, not of the row it showed before.
        holder.mImgDelete.setOnClickListener {
            mRecommendCardListener?.onDeleteClick(model.userId)
        }
        holder.mBtnFollow.setOnClickListener {
            mRecommendCardListener?.onFollow(model.userId)
        }

        holder.mImgAvatar.setOnClickListener {
            mRecommendCardListener?.onAvatarClick(model.userId)
        }
        // Both branches set isEnabled explicitly; otherwise a holder reused from a followed row
        // would keep a disabled button for an unfollowed user.
        if (model.followed) {
            holder.mBtnFollow.setFollowState(false, true)
            holder.mBtnFollow.isEnabled = false
        } else {
            holder.mBtnFollow.setFollowState(false, false)
            holder.mBtnFollow.isEnabled = true
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: RecommendCardModel) {
        if (!model.exposed) {
            model.exposed = true
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImgAvatar: AvatarView by bindView(R.id.Ie)

        val mImgDelete: AppCompatImageView by bindView(R.id.Je)

        val mBtnFollow: FollowButton by bindView(R.id.Ke)

        val mTvName: AppCompatTextView by bindView(R.id.Me)

        val mTvReason: AppCompatTextView by bindView(R.id.Le)
    }



    /**
     * 回调
     */
    interface RecommendCardListener {
        /**
         * 点击删除
         */
        fun onDeleteClick(userId: String?)
        /**
         * 点击头像
         */
        fun onAvatarClick(userId: String?)

        /**
         * 点击关注
         */
        fun onFollow(userId: String?)

    }

    /**
     * Mutable row data; followed sets the follow button at bind time, and exposed, once set by
     * onViewVisible, stays true across later binds.
     */
    class RecommendCardModel {
        var userId: String? = null
        var name: String? = null
        var avatarUrl: String? = null
        var verifiedInfo: VerifiedInfoModel? = null
        var followed: Boolean = false
        var reason: String? = null
        var hidden: Boolean = false
        var exposed = false
        var traceInfo: String? = null
    }
}

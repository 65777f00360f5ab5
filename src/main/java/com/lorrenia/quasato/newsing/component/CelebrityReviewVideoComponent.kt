/*
 * Shows a celebrity review video card in a list: the cover loaded twice, once blurred as a
 * background and once plain, plus the reviewer's avatar, name, review text and a like counter with
 * an animated heart. Binding wires taps on the card, user info, comment and heart to
 * ReviewCardInteraction. Liking first needs network access and then a passed login check.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bj0.NumberFormatter
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import hj0.a_2
import v31.DialogBuilder

class CelebrityReviewVideoComponent(private val reviewCardInterAction: ReviewCardInteraction?) :
    TraceLegoComponent<CelebrityReviewVideoComponent.ViewHolder, CelebrityReviewVideoModel>() {
    /**
     * Nothing is done when the card becomes visible.
     */
    override fun onViewVisible(holder: ViewHolder, model: CelebrityReviewVideoModel) {
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.P6, parent, false)
    )

    override fun onBindData(holder: ViewHolder, model: CelebrityReviewVideoModel) {
        // Blurred cover as background; skipped when the context is no longer usable
        holder.back.context?.let {
            // Glide.with runs only for a valid context; otherwise the let yields null and the safe
            // calls skip both the load and the transformation.
            if (it.isValidContext()) {
                Glide.with(it)
            } else {
                null
            }
        }?.load(model.coverUrl)?.G0(a_2(holder.back.context, 10, 4))
            ?.into(holder.back)

        // The foreground cover uses the same URL without the transformation and checks the view's
        // own context before loading.
        holder.cover.let {
            if (it.context.isValidContext()) {
                Glide.with(it)
            } else {
                null
            }
        }?.load(model.coverUrl)?.into(holder.cover)
        // Avatar and badge receive null when there is no reviewer, and the review text is replaced
        // only when a text layout exists.
        holder.ivHeader.loadAnimatedAvatar(model.reviewUser?.avatar)
        holder.ivHeader.showVerifiedBadge(model.reviewUser?.verifiedInfo?.verifiedType)
        model.reviewTextLayout?.let { holder.tvReviewContent.setTextLayout(it) }
        holder.tvUserName.text = model.reviewUser?.stageName
        // The like count, heart state and heart click handler are refreshed on every bind.
        updateLikeStatus(holder, model)
        // Positions are read at tap time, so the index reflects where the holder sits in the
        // adapter at that moment.
        holder.itemView.setOnClickListener {
            reviewCardInterAction?.onItemClick(it.context, model, holder.adapterPosition)
        }
        holder.lytUserInfo.setOnClickListener {
            reviewCardInterAction?.onUserInfoClick(it.context, model, holder.adapterPosition)
        }
        holder.tvComment.setOnClickListener {
            reviewCardInterAction?.onComment(it.context, model, holder.adapterPosition)
        }
    }

    /**
     * A missing tweet or like count counts as zero, so likeNum 0 shows the wf string while 1500
     * goes through NumberFormatter.formatCount.
     */
    private fun updateLikeStatus(holder: ViewHolder, model: CelebrityReviewVideoModel) {
        val likeNum = model.tweetBean?.likeNum ?: 0
        if (likeNum > 0) {
            holder.tvLikeNum.text = NumberFormatter.formatCount(likeNum)
        } else {
            holder.tvLikeNum.text = ResourceUtils.getString(SharedR.string.wf)
        }
        // The heart animation is set to its last frame when liked and its first frame otherwise,
        // without playing it.
        holder.hartView.progress = if (model.tweetBean?.isLiked == true) 1f else 0f
        holder.hartView.setOnClickListener {
            // When offline, a tap only shows the kM toast and never reaches the login check or
            // onLike.
            if (!NetworkChecker.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils.show(SharedR.string.kM)
            } else {
                // Like only once the login check has passed
                DialogBuilder(it.context).checkLogin(false, LoginSource.DEFAULT).O0 { where ->
                    if (where) {
                        // onLike fires only when the check reports true, so a false result drops
                        // the tap.
                        reviewCardInterAction?.onLike(it.context, model, holder.adapterPosition)
                    }
                }
            }
        }
    }

    /**
     * Each view is looked up by id through a bindView delegate on the item view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvLikeNum by bindView<TextView>(R.id.JH)
        val tvReviewContent by bindView<TrendTextView>(R.id.IK)
        val tvUserName by bindView<TextView>(R.id.JK)
        val back by bindView<ImageView>(R.id.bd)
        val cover by bindView<ImageView>(R.id.Ac)
        val hartView by bindView<LottieAnimationView>(R.id.pj)
        val ivHeader by bindView<AvatarView>(R.id.oj)
        val lytUserInfo by bindView<View>(R.id.zr)
        val tvComment by bindView<TextView>(R.id.KE)
        val ivLiked by bindView<ImageView>(R.id.qj)
    }

    /**
     * Each callback gets the tapped view's context, which the signature allows to be null, along
     * with the model and the adapter position at tap time.
     */
    interface ReviewCardInteraction {
        fun onItemClick(context: Context?, model: CelebrityReviewVideoModel, index: Int)
        fun onLike(context: Context?, model: CelebrityReviewVideoModel, index: Int)
        fun onComment(context: Context?, model: CelebrityReviewVideoModel, index: Int)
        fun onUserInfoClick(context: Context?, model: CelebrityReviewVideoModel, index: Int)
    }
}

/*
 * Binds a live-room recommendation row for a LiveModel and runs its pulse animation. onBindData
 * fills in the avatar, the status tail lights and the combined name. It then switches the row
 * between a closed layout that shows the last live time and a live layout that shows the viewer
 * count, the go-to-live button and a looping avatar-and-ring animation. That animation set is
 * stored on the ViewHolder, and onAttached and onDetached restart or cancel it as the row enters
 * and leaves the window. Taps on the row and on the button both send the bound model to the
 * constructor's listener.
 */
package com.lorrenia.livelib.room.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import livelabel.LiveStatusMapper
import timeformat.DateFormatUtil

class LiveFeedRecommendComponent(val listener: OnLiveItemClickListener, val source: String) : LegoComponent<LiveFeedRecommendComponent.ViewHolder, LiveModel>() {
    var manageMode: Boolean = false

    /**
     * Inflates the row without attaching it to the parent, leaving that to the RecyclerView, and
     * gives every holder the same click listener.
     */
    override fun getViewHolder(viewGroup: ViewGroup): LiveFeedRecommendComponent.ViewHolder =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_live_feed_recommend, viewGroup, false).let {
                LiveFeedRecommendComponent.ViewHolder(it, listener)
            }

    /**
     * Resumes the set that onBindData built when the row is reattached, since onDetached cancels
     * it; when no set exists yet, the null-aware call does nothing.
     */
    override fun onAttached(holder: ViewHolder) {
        if (holder.animatorSet == null || holder.animatorSet?.isRunning == false) {
            holder.animatorSet?.start()
        }
        super.onAttached(holder)
    }


    override fun onBindData(viewHolder: LiveFeedRecommendComponent.ViewHolder, model: LiveModel) {
        viewHolder.model = model
        // Falls back to the live cover photo when the creator has no profile image or the creator
        // is null.
        val avatar = if (TextUtils.isEmpty(model.creator?.profileImage)) {
            model.live_photo
        } else {
            model.creator?.profileImage
        }


        viewHolder.civAvatar
                ?.takeIf { it.context.isValidContext() }
                ?.let { Glide.with(it)?.load(avatar)?.p0(LiveR.drawable.vector_feed_default_avatar)?.into(viewHolder.civAvatar) }
        // Status labels become tail lights; an empty mapping hides the view so a recycled row
        // never keeps stale lights.
        val ruleList = LiveStatusMapper.mapLabels(model.liveLabels)
        if (!CollectionUtils.isEmpty(ruleList)) {
            viewHolder.tailLightView?.visibility = View.VISIBLE
            viewHolder.tailLightView?.setTailLights(ruleList)
        } else {

            viewHolder.tailLightView?.visibility = View.GONE
        }


        // Nickname "host" with name "chat" gives "host/chat"; an empty name shows only the
        // nickname, or empty text if the creator is null; an empty nickname shows only the name.
        viewHolder.tvName.text = if (model.name.isNullOrEmpty()) {
            model.creator?.getNickName() ?: ""
        } else {
            if (model.creator?.getNickName().isNullOrEmpty()) {
                model.name
            } else {
                "${model.creator?.getNickName()}/${model.name}"
            }
        }
        // Drops the animation from the holder's previous model, so a recycled row stops pulsing
        // when it shows a closed room; live rows get a freshly built set below.
        viewHolder.animatorSet?.cancel()
        viewHolder.animatorSet = null
        // Closed rooms hide every live indicator and show the formatted last live time instead;
        // both branches set the same views to opposite states so reused rows stay consistent.
        if (model.isCloseModel) {
            viewHolder.tvIsLiveTag.visibility = View.GONE
            viewHolder.aniRingInner.visibility = View.GONE
            viewHolder.aniRingOut.visibility = View.GONE
            viewHolder.ivOnlineViewsCount.visibility = View.GONE
            viewHolder.tvOnlineViewsCount.visibility = View.GONE
            viewHolder.ivGoToLive.visibility = View.GONE
            viewHolder.tvLastLivingTime.visibility = View.VISIBLE
            viewHolder.tvLastLivingTime.text = String.format(ResourceUtils.getString(SharedR.string.live_last_living_time), DateFormatUtil.formatTime(model.lastLiveTime))
        } else {
            viewHolder.tvIsLiveTag.visibility = View.VISIBLE
            viewHolder.aniRingInner.visibility = View.VISIBLE
            viewHolder.aniRingOut.visibility = View.VISIBLE
            viewHolder.ivGoToLive.visibility = View.VISIBLE
            viewHolder.tvLastLivingTime.visibility = View.GONE
            viewHolder.ivOnlineViewsCount.visibility = View.VISIBLE
            viewHolder.tvOnlineViewsCount.visibility = View.VISIBLE
            viewHolder.tvOnlineViewsCount.text = model.online_users
            if (viewHolder.animatorSet == null) {
                viewHolder.animatorSet = startAvatarAndRingAnimation(viewHolder.civAvatar, viewHolder.aniRingInner, viewHolder.aniRingOut)
            }
            if (viewHolder.animatorSet?.isRunning == false) {
                viewHolder.animatorSet?.start()
            }
        }
        ///模块展示
        AnalyticsTracker.trackEvent("live_liveroom_position_show", AnalyticsTracker.EventBuilder()
                .putString("target_uid", model.creatorUid)
                .putString("live_id", model.live_id.toString())
                .putString("liveroom_source", source))
    }


    /**
     * Stops the looping animation when the row leaves the window; onAttached starts it again.
     */
    override fun onDetached(holder: ViewHolder?) {
        holder?.animatorSet?.cancel()
        super.onDetached(holder)
    }

    /**
     * Builds, without starting, seven infinitely repeating animators that play together, each
     * taking the set's 1000 ms duration. The avatar shrinks to 0.9 and back, and the inner ring
     * swells to 1.05 and back. The outer ring grows to 1.15 while its evenly spaced alpha
     * keyframes 1, 1, 1, 0.2, 0 keep it opaque for the first half of each cycle's progress and
     * then fade it out before it snaps back on repeat.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startAvatarAndRingAnimation(ivAvatar: View, aniRingInner: View, aniRingOut: View): AnimatorSet {
        val civAvatarAnim12 = ObjectAnimator.ofFloat(ivAvatar, "scaleX", 1.0f, 0.9f, 1.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val civAvatarAnim22 = ObjectAnimator.ofFloat(ivAvatar, "scaleY", 1.0f, 0.9f, 1.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val civInnerAnim12 = ObjectAnimator.ofFloat(aniRingInner, "scaleX", 1.0f, 1.05f, 1.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val civInnerAnim22 = ObjectAnimator.ofFloat(aniRingInner, "scaleY", 1.0f, 1.05f, 1.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }


        val civOutAnim12 = ObjectAnimator.ofFloat(aniRingOut, "scaleX", 1.0f, 1.05f, 1.15f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val civOutAnim22 = ObjectAnimator.ofFloat(aniRingOut, "scaleY", 1.0f, 1.05f, 1.15f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val civOutAnimAlpha = ObjectAnimator.ofFloat(aniRingOut, "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        return AnimatorSet().also { theSet ->
            theSet.duration = 1000
            theSet.playTogether(
                    civAvatarAnim12,
                    civAvatarAnim22,
                    civInnerAnim12,
                    civInnerAnim22,
                    civOutAnim12,
                    civOutAnim22,
                    civOutAnimAlpha
            )
        }
    }


    /**
     * Receives the row's model on any tap; the model is nullable.
     */
    interface OnLiveItemClickListener {
        fun onItemClick(model: LiveModel?)
    }


    /**
     * Holds the row's views, the bound model and the animation set that the component manages.
     */
    class ViewHolder(itemView: View, val listener: OnLiveItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        var model: LiveModel? = null
        val tvName: LinearGradientTextView by bindView(R.id.tv_name)
        val civAvatar: CircleImageView by bindView(R.id.civ_avatar)
        val tailLightView: TailLightView by bindView(R.id.gui_tail_light)
        val rootView: View by bindView(R.id.rl_root)
        val tvOnlineViewsCount: TextView by bindView(R.id.tv_online_views_count)
        val ivGoToLive: Button by bindView(R.id.iv_go_to_live)
        val tvLastLivingTime: TextView by bindView(R.id.tv_last_living_time)
        /**
         * Replaced or nulled on every bind, then started or cancelled by the component on attach
         * and detach.
         */
        var animatorSet: AnimatorSet? = null
        val ivOnlineViewsCount: ImageView by bindView(R.id.iv_online_views_count)
        val aniRingInner: CircleImageView by bindView(R.id.ani_ring_inner)
        val aniRingOut: CircleImageView by bindView(R.id.ani_ring_out)
        val tvIsLiveTag: TextView by bindView(R.id.tv_is_live_tag)

        /**
         * Registers both click handlers once per holder; they read model at tap time, so rebinding
         * needs no new listeners.
         */
        init {
            itemView.setOnClickListener(this::onItemViewClick)
            ivGoToLive.setOnClickListener(this::onGoToLiveClick)
        }

        fun onItemViewClick(view: View) {
            listener?.onItemClick(model)
        }

        fun onGoToLiveClick(view: View) {
            listener?.onItemClick(model)
        }

    }
}

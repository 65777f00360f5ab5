/*
 * Draws one online-user row whose status marker depends on the model's state, and logs click and
 * impression analytics for it. onBindData sets the avatar, picks the marker layout or the
 * live-streamer animation, and installs a click that logs the status and opens the model's
 * deeplink. For streamers, a looping scale animation on the avatar and its two rings, plus a
 * Lottie label, runs while the row is shown. onAttached restarts that animation when the streamer
 * views are visible, and onDetached stops it and resets the scales. The AnimatorSet is cached on
 * the holder, so the same set is reused across binds and reattachments.
 */
package com.lorrenia.chatlib.chat.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatOnlineUserBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder
import dimen.dpToPx

class ChatOnlineUserComponent : LegoComponent<ChatOnlineUserComponent.ViewHolder, ChatOnlineUserComponent.OnlineUserModel>() {

    /**
     * These are the status_type values sent to analytics; getStatus maps the numeric state onto
     * them.
     */
    companion object {
        const val LIVE_AUDIENCE = "live_audience"
        const val LIVE_STREAMER = "live_streamer"
        const val PARTY = "party"
        const val ONLINE = "online"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView by bindView(R.id.avatar_view)
        val stateView: ImageView by bindView(R.id.state_view)
        val aniRingInner: CircleImageView by bindView(R.id.ani_ring_inner)
        val aniRingOut: CircleImageView by bindView(R.id.ani_ring_out)
        val animalContainer: Group by bindView(R.id.animal_container)
        val aniTypeNameLottie: LottieAnimationView by bindView(R.id.ani_type_name_lottie)

        /**
         * Built lazily by showLiveAnimal and kept for the holder's lifetime; cancelLiveAnimal
         * stops it but does not clear it, so the next showLiveAnimal restarts the same set.
         */
        var animator: AnimatorSet? = null
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_chat_online_user, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * A row can be reattached without a new bind, so the pulse is restarted here for rows still
     * showing the streamer views; onDetached is the matching stop.
     */
    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
        if (holder.animalContainer.isVisible) {
            showLiveAnimal(holder)
        }
    }

    /**
     * States 0 to 2 cancel the animation first because a recycled holder may still be running the
     * streamer pulse from a previous row. A state outside 0..3 matches no branch, so the marker,
     * its layout and the animation are left as the previous bind set them.
     */
    override fun onBindData(viewHoler: ViewHolder, model: OnlineUserModel) {

        viewHoler.avatarView.loadAvatar(model.avatar, false)

        // 0 online, 1 party, 2 live audience, 3 live streamer
        when (model.state) {
            0 -> {
                cancelLiveAnimal(viewHoler)

                viewHoler.stateView.isVisible = true
                viewHoler.animalContainer.isVisible = false
                // Online uses an 8dp marker with no bottom margin; party and live audience use a
                // 16dp icon with a 4dp bottom margin and a different anchor.
                viewHoler.stateView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = viewHoler.itemView.context.dpToPx(8F)
                    height = viewHoler.itemView.context.dpToPx(8F)
                    bottomMargin = 0
                    k = R.id.avatar_view
                    g = R.id.avatar_view
                }
                viewHoler.stateView.setImageResource(R.drawable.ic_chat_state_online)
            }
            1 -> {
                cancelLiveAnimal(viewHoler)

                viewHoler.stateView.isVisible = true
                viewHoler.animalContainer.isVisible = false
                // Party and live audience share the same size and anchoring; only the drawable
                // differs.
                viewHoler.stateView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = viewHoler.itemView.context.dpToPx(16F)
                    height = viewHoler.itemView.context.dpToPx(16F)
                    bottomMargin = viewHoler.itemView.context.dpToPx(4F)
                    k = R.id.state_anchor
                    s = R.id.state_anchor
                }
                viewHoler.stateView.setImageResource(R.drawable.ic_chat_state_party)
            }
            2 -> {
                cancelLiveAnimal(viewHoler)

                viewHoler.stateView.isVisible = true
                viewHoler.animalContainer.isVisible = false
                viewHoler.stateView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = viewHoler.itemView.context.dpToPx(16F)
                    height = viewHoler.itemView.context.dpToPx(16F)
                    bottomMargin = viewHoler.itemView.context.dpToPx(4F)
                    k = R.id.state_anchor
                    s = R.id.state_anchor
                }
                viewHoler.stateView.setImageResource(R.drawable.ic_chat_state_live_audience)
            }
            // The static marker is hidden and the animated group is shown instead; showLiveAnimal
            // is safe to call again from onAttached because it only starts what is not already
            // running.
            3 -> {
                viewHoler.stateView.isVisible = false
                viewHoler.animalContainer.isVisible = true

                showLiveAnimal(viewHoler)
            }
        }

        // The handler reads the model captured at bind time, so after rebinding it reports the new
        // model's status and deeplink; the source tag familychatboxpage is appended to the link
        // before routing.
        viewHoler.itemView.setOnClickListener {
            AnalyticsTracker2.logEvent(
                "live_familychatboxpage_onlinestatus_click",
                AnalyticsTracker2.EventBuilder().put("status_type", getStatus(model))
            )
            DeepLinkRouter.open(viewHoler.itemView.context, DeeplinkBuilder.appendSource(model.deeplink, "familychatboxpage"))
        }

        // The flag lives on the model object, so each model instance logs its impression once no
        // matter how often it is rebound. Live audience rows (state 2) also log a live-room
        // position event naming the target user.
        if (!model.isImpressionShown()) {
            model.setImpressionShown(true)
            if (model.state == 2) {
                AnalyticsTracker2.logEvent(
                    "live_liveroom_position_show",
                    AnalyticsTracker2.EventBuilder().put("target_uid", model.userId)
                        .put("liveroom_source", "familychatboxpage")
                )
            }
            AnalyticsTracker2.logEvent(
                "live_familychatboxpage_onlinestatus_show",
                AnalyticsTracker2.EventBuilder().put("status_type", getStatus(model))
            )
        }
    }

    /**
     * Any state other than 1, 2 or 3 reports as online; for example, state 5 gives "online".
     */
    private fun getStatus(model: OnlineUserModel): String {
        return when (model.state) {
            3 -> LIVE_STREAMER
            2 -> LIVE_AUDIENCE
            1 -> PARTY
            else -> ONLINE
        }
    }

    /**
     * Repeated calls, such as a bind followed by an attach, do not create a second AnimatorSet,
     * and the existing one is started only when it is not already running.
     */
    private fun showLiveAnimal(viewHoler: ViewHolder) {
        if (viewHoler.animator == null) {
            viewHoler.animator =
                startAvatarAndRingAnimation(viewHoler.avatarView, viewHoler.aniRingInner, viewHoler.aniRingOut)

        }

        if (viewHoler.animator?.isRunning == false) {
            viewHoler.animator?.start()
        }

        // The label plays the lottie/chat_live_status.json asset with an infinite repeat count.
        if (!viewHoler.aniTypeNameLottie.z()) {
            viewHoler.aniTypeNameLottie.setAnimation("lottie/chat_live_status.json")
            viewHoler.aniTypeNameLottie.setRepeatCount(ValueAnimator.INFINITE)
            viewHoler.aniTypeNameLottie.e()
        }
    }

    /**
     * A detached row stops animating, and its views return to normal scale before reuse.
     */
    override fun onDetached(holder: ViewHolder) {
        cancelLiveAnimal(holder)
    }

    /**
     * Cancelling leaves the views at whatever scale the frame had reached, so all six scale values
     * are set back to 1 for the non-streamer layouts.
     */
    private fun cancelLiveAnimal(holder: ViewHolder?) {
        holder?.animator?.cancel()
        holder?.aniTypeNameLottie?.s()

        holder?.avatarView?.scaleX = 1f
        holder?.avatarView?.scaleY = 1f
        holder?.aniRingInner?.scaleX = 1f
        holder?.aniRingInner?.scaleY = 1f
        holder?.aniRingOut?.scaleX = 1f
        holder?.aniRingOut?.scaleY = 1f
    }

    /**
     * Each animator repeats forever on its own, so the set never finishes and isRunning stays true
     * until it is cancelled. The set's 1000 ms duration is applied to all seven children, so they
     * pulse in step.
     */
    private fun startAvatarAndRingAnimation(avatar: View, ringInner: View, ringOuter: View): AnimatorSet {
        // The avatar shrinks to 0.9 at 500 ms and is back at 1 at 1000 ms.
        val scaleAvatarX: ObjectAnimator = ObjectAnimator.ofFloat(avatar, "scaleX", 1f, 0.9f, 1f)
        scaleAvatarX.repeatCount = ValueAnimator.INFINITE
        val scaleAvatarY: ObjectAnimator = ObjectAnimator.ofFloat(avatar, "scaleY", 1f, 0.9f, 1f)
        scaleAvatarY.repeatCount = ValueAnimator.INFINITE

        val scaleRingInnerX: ObjectAnimator = ObjectAnimator.ofFloat(
            ringInner,
            "scaleX",
            1f,
            1.05f,
            1f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
        }

        val scaleRingInnerY: ObjectAnimator = ObjectAnimator.ofFloat(
            ringInner,
            "scaleY",
            1f,
            1.05f,
            1f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
        }

        // The outer ring grows from 1 to 1.05 at 500 ms and 1.15 at 1000 ms, then jumps back to 1
        // when the animation repeats.
        val scaleRingOuterX: ObjectAnimator = ObjectAnimator.ofFloat(
            ringOuter,
            "scaleX",
            1f,
            1.05f,
            1.15f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
        }

        val scaleRingOuterY: ObjectAnimator = ObjectAnimator.ofFloat(
            ringOuter,
            "scaleY",
            1f,
            1.05f,
            1.15f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
        }

        // Five evenly spaced keyframes fall at 0, 250, 500, 750 and 1000 ms, so the outer ring
        // stays opaque for the first half, reaches 0.2 at 750 ms and fades to 0 just as its scale
        // resets.
        val alphaRingOuter: ObjectAnimator = ObjectAnimator.ofFloat(
            ringOuter,
            "alpha",
            1f,
            1f,
            1f,
            0.2f,
            0f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
        }

        val animatorSet = AnimatorSet()
        animatorSet.duration = 1000
        animatorSet.playTogether(
            scaleAvatarX,
            scaleAvatarY,
            scaleRingInnerX,
            scaleRingInnerY,
            scaleRingOuterX,
            scaleRingOuterY,
            alphaRingOuter
        )

        return animatorSet
    }

    /**
     * A mutable row model whose five fields are compared by equals; bindFrom overwrites them from
     * a ChatOnlineUserBean and returns the same instance for chaining.
     */
    class OnlineUserModel(
        @JvmField var userId: String? = null,
        @JvmField var stageName: String? = null,
        @JvmField var avatar: String? = null,
        @JvmField var state: Int = 0,
        @JvmField var deeplink: String? = null
    ) {
        /**
         * Not part of equals, hashCode or toString, so two models with the same content can still
         * differ in whether their impression was logged.
         */
        private var impressionShown: Boolean = false

        fun isImpressionShown(): Boolean = impressionShown

        fun setImpressionShown(shown: Boolean) {
            impressionShown = shown
        }

        /**
         * impressionShown is left as it was, so an instance that is reused for another user will
         * not log that user's impression.
         */
        fun bindFrom(onlineUser: ChatOnlineUserBean): OnlineUserModel {
            this.userId = onlineUser.userId
            this.stageName = onlineUser.stageName
            this.avatar = onlineUser.avatar
            this.state = onlineUser.state
            this.deeplink = onlineUser.deeplink
            return this
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnlineUserModel) return false

            if (userId != other.userId) return false
            if (stageName != other.stageName) return false
            if (avatar != other.avatar) return false
            if (state != other.state) return false
            if (deeplink != other.deeplink) return false

            return true
        }

        /**
         * Combines the same five fields as equals with the usual 31 multiplier; null strings count
         * as 0 and state adds its integer value.
         */
        override fun hashCode(): Int {
            var result = userId?.hashCode() ?: 0
            result = 31 * result + (stageName?.hashCode() ?: 0)
            result = 31 * result + (avatar?.hashCode() ?: 0)
            result = 31 * result + state
            result = 31 * result + (deeplink?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(userId=$userId, stageName=$stageName, avatar=$avatar, state=$state, deeplink=$deeplink)"
        }
    }
}

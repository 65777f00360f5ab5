/*
 * Renders a chat card inviting the user into a live stream, from a message model whose fields
 * update copies out of a live-start-invite entity. getViewHolder adds an optional click handler
 * that opens the card's deep link. onBindData paints the background, text and avatar, and when
 * live is true it builds a looping avatar-and-ring animation plus a Lottie loop. The holder keeps
 * that AnimatorSet so onAttached can restart it and onDetached can cancel it. The model's shown
 * flag makes the show analytics fire once per model instance.
 */
package com.lorrenia.chatlib.chat.component.system

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.LiveStartInviteEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.R as UserR
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder
import databinding.LiveStartInviteCellBinding

/**
 * 家族直播邀请卡片
 */
class LiveStartInviteComponent(isCanClickJump: Boolean=true) : LegoComponent<LiveStartInviteComponent.ViewHolder, LiveStartInviteComponent.LiveStartInviteModel>() {

    /**
     * Read only in getViewHolder, so it decides whether a holder gets a click listener when the
     * holder is created, not on each bind.
     */
    private val isCanClickJump : Boolean

    init {
        this.isCanClickJump = isCanClickJump
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingModelViewHolder<LiveStartInviteCellBinding, LiveStartInviteModel>(inflater, container, { inflater2, parent, attach -> LiveStartInviteCellBinding.inflate(inflater2, parent, attach) }) {
        // Set by onBindData only for live cards and null otherwise, which lets onAttached restart
        // it and onDetached cancel it.
        var animatorSet: AnimatorSet? = null
    }

    class LiveStartInviteModel : MessageModel() {
        var avatar: String? = null
        var inviteMsg: String? = null
        var bgColors: List<String>? = null
        /**
         * update leaves this untouched; onBindData reads it to choose between the animated rings
         * and the hidden ones.
         */
        var live = false
        var deeplink: String? = null
        /**
         * Flipped to true on first bind so the show events are not sent again when the same model
         * is rebound after scrolling.
         */
        var shown = false
        /**
         * If the missive's payload is not a LiveStartInviteEntity, the safe cast yields null and
         * the earlier field values stay as they were.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.f() as? LiveStartInviteEntity)?.apply {
                avatar = liveUserAvatar
                inviteMsg = liveInviteMsg
                // Qualified because the entity also has bgColors; an unqualified assignment would
                // write the entity's own property to itself.
                this@LiveStartInviteModel.bgColors = this.bgColors
                deeplink = inviteDeeplink
            }
        }
    }

    /**
     * Builds the set but does not start it. The avatar dips to 0.92 and back, the inner ring
     * swells to 1.05 and back, and the outer ring grows to 1.2 while fading. The five alpha
     * keyframes are evenly spaced, so the outer ring stays opaque through the midpoint of the
     * animated fraction, reaches 0.2 at three quarters and vanishes at the end.
     */
    private fun startAvatarAndRingAnimation(view: View, view2: View, view3: View): AnimatorSet {
        //头像动画
        val translationX: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.92f, 1.0f).apply {
            // -1 equals ValueAnimator.INFINITE, so each child loops until cancel is called.
            this.repeatCount = -1
        }
        val translationY: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.92f, 1.0f).apply {
            this.repeatCount = -1
        }
        val translationX2: ObjectAnimator = ObjectAnimator.ofFloat(view2, "scaleX", 1.000f, 1.05f, 1.0f).apply {
            this.repeatCount = -1
        }
        val translationY2: ObjectAnimator = ObjectAnimator.ofFloat(view2, "scaleY", 1.000f, 1.05f, 1.0f).apply {
            this.repeatCount = -1
        }
        val translationX3: ObjectAnimator = ObjectAnimator.ofFloat(view3, "scaleX", 1.000f, 1.05f, 1.2f).apply {
            this.repeatCount = -1
        }
        val translationY3: ObjectAnimator = ObjectAnimator.ofFloat(view3, "scaleY", 1.000f, 1.05f, 1.2f).apply {
            this.repeatCount = -1
        }
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(view3, "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f).apply {
            this.repeatCount = -1
        }

        return AnimatorSet().apply {
            // Duration on an AnimatorSet is pushed to every child, so each loop of all seven
            // animators lasts one second.
            this.duration = 1000
            playTogether(translationX, translationY, translationX2, translationY2, translationX3, translationY3, alpha)
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = ResourceUtils.getLayoutInflater()
        return ViewHolder(inflater, parent).apply {

            if(isCanClickJump) {
                // The listener reads holder.model when tapped, so after a rebind it opens the
                // newly bound card's link, and it does nothing while deeplink is null.
                binding.layoutCard.setOnClickListener {
                    model?.apply {
                        deeplink?.apply {
                            var params1 = UrlParamUtils.parseParams(this)
                            var source = params1.get("source")
                            // An absent or empty source falls back to the card's own tag.
                            if (source.isNullOrEmpty()) {
                                source = "familychat_livenoticecard"
                            }

                            // limit_auto_jump is forced to true before the source is appended; a
                            // link without a source therefore ends up carrying
                            // familychat_livenoticecard.
                            val finalLink = DeeplinkBuilder.appendSource(
                                UrlParamUtils.replaceOrAddParam(this, "limit_auto_jump", "true"),
                                source
                            )
                            DeepLinkRouter.openDeepLink(binding.layoutCard.context, finalLink)
                            AnalyticsTracker2.trackEvent("live_familychatboxpage_livenoticecard_click")
                        }
                    }
                }
            }
        }

    }

    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        //View attached的时候开启动画
        holder?.apply {
            // Only restarts an existing set that has stopped; non-live cards have no set, so
            // nothing starts for them.
            if (animatorSet != null && animatorSet?.isRunning == false) {
                animatorSet?.start()
            }
        }
    }

    override fun onDetached(holder: ViewHolder?) {
        holder?.apply {
            animatorSet?.cancel()
            binding?.lavTipAniBackground?.cancelAnimation()
        }
        super.onDetached(holder)
    }

    override fun onBindData(holder: ViewHolder, model: LiveStartInviteModel) {
        holder.model = model
        val bgColors = model.bgColors
        if (!bgColors.isNullOrEmpty()){
            // Each string is parsed in list order and the colors form a top-to-bottom gradient
            // with 16dp corners.
            val colorList = bgColors.map { ColorUtils.parseColor(it) }
            holder.binding.layoutCard.background=ColorUtils.createGradientDrawable(colorList.toIntArray(), dp(16), GradientDrawable.Orientation.TOP_BOTTOM)
        }else{
            holder.binding.layoutCard.setBackgroundResource(R.drawable.bg_live_start_invite)
        }

        holder.binding.tvInviteMsg.text = model.inviteMsg ?: ""
        holder.binding.aniAvatar.apply {
            if (isContextValid(this.context)) {
                Glide.with(this)
                        .load(model.avatar)
                        .placeholder(UserR.drawable.avatar_placeholder)
                        .circleCrop()
                        .clone()
                        .into(this)
            }
        }
        // Holders are recycled, so the previous model's set and Lottie loop are stopped first;
        // otherwise they would keep animating views that now show a non-live card.
        holder.animatorSet?.cancel()
        holder.animatorSet = null
        holder.binding.lavTipAniBackground.cancelAnimation()
        if (model.live) {
            holder.binding.aniRingInner.visibility = View.VISIBLE
            holder.binding.aniRingOuter.visibility = View.VISIBLE
            holder.binding.viewLiveStatus.visibility = View.VISIBLE

            holder.animatorSet = startAvatarAndRingAnimation(holder.binding.aniAvatar, holder.binding.aniRingInner, holder.binding.aniRingOuter)
            holder.animatorSet?.start()

            if (!holder.binding.lavTipAniBackground.isAnimating) {
                // The Lottie asset is loaded and set to repeat forever only for live cards.
                holder.binding.lavTipAniBackground.setAnimation("lottie/chat_live_status.json")
                holder.binding.lavTipAniBackground.repeatCount = ValueAnimator.INFINITE
                holder.binding.lavTipAniBackground.playAnimation()
            }
        } else {
            holder.binding.aniRingInner.visibility = View.GONE
            holder.binding.aniRingOuter.visibility = View.GONE
            holder.binding.viewLiveStatus.visibility = View.GONE
        }

        model.apply {
            if (!shown) {
                shown = true
                // Parameters missing from the deep link are sent as empty strings, and source
                // falls back to the card tag whether it is absent or empty.
                var liveid = ""
                var uid = ""
                var source = "familychat_livenoticecard"
                if (!deeplink.isNullOrEmpty()) {
                    UrlParamUtils.parseParams(deeplink).apply {
                        liveid = get("liveid") ?: ""
                        uid = get("uid") ?: ""
                        source = get("source") ?: "familychat_livenoticecard"
                        if(source.isNullOrEmpty()){
                            source = "familychat_livenoticecard"
                        }
                    }
                }

                AnalyticsTracker2.trackEvent("live_familychatboxpage_livenoticecard_show")
                AnalyticsTracker2.trackEventWith("live_liveroom_position_show", AnalyticsTracker2.EventBuilder().put("target_uid", uid).put("live_id", liveid)
                .put("liveroom_source", source))
            }
        }
    }
}

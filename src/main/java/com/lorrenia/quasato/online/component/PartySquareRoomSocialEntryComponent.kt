/*
 * Shows one RoomContent entry as a recycler row with a circular avatar, a mode tag, optional
 * status text and a user name, and sends show and click analytics events for it. onBindData
 * resolves one color from the model's modeColor and uses it to tint the two ring drawables and the
 * mode tag. When followState is 1 or 3 it starts a looping pulse on the avatar and both rings. The
 * running AnimatorSet is kept on the ViewHolder, so each rebind ends the previous set before it
 * may start a new one; this stops recycled rows from keeping stale or doubled pulses. A tap calls
 * onItemClick and then logs a click event.
 */
package com.lorrenia.quasato.online.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.ktv.bean.square.RoomContent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.RoomSocialEntryBinding

/**
 * pageSource defaults to PAGE_SOURCE_FROM_KTV and is sent as "page_source" with every show and
 * click event. It may be null.
 */
class PartySquareRoomSocialEntryComponent(val onItemClick: (RoomContent) -> Unit, val pageSource: String? = PAGE_SOURCE_FROM_KTV) : LegoComponent<PartySquareRoomSocialEntryComponent.ViewHolder, RoomContent>() {

    /**
     * Builds the params shared by show and click events. roomType "ktv" adds rec_type "party".
     * roomType "live" adds rec_type "live", plus r_info only when liveData carries one. Any other
     * roomType sends no rec_type at all. The position is always added last.
     */
    private fun getEventParams(model: RoomContent, position: Int): AnalyticsTracker.EventBuilder {
        val eb = AnalyticsTracker.EventBuilder()
                .put("recommended_type", model.recommendType)
                .put("page_source", pageSource)
        if ("ktv" == model.roomType) {
            eb.put("rec_type", "party")
        } else if ("live" == model.roomType) {
            eb.put("rec_type", "live")
            val rInfo = model.liveData?.rInfo
            if (rInfo != null)
                eb.put("r_info", rInfo)
        }
        eb.putInt("rec_position", position)
        return eb
    }

    /**
     * isShow only picks the event name, so a show event and its click event carry identical params
     * and can be matched.
     */
    private fun logRecord(model: RoomContent, isShow: Boolean = true, position: Int) =
            getEventParams(model, position).run {
                AnalyticsTracker.track(if (isShow) "voice_partyhomepage_friendplaying_show"
                else "voice_partyhomepage_friendplaying_click", this)
            }

    /**
     * Sent on every bind, whatever the roomType. When liveData is null, target_uid and live_id are
     * passed to put as null.
     */
    private fun logRecordLiveShow(liveData: LiveModel?) = AnalyticsTracker.track("live_liveroom_position_show", AnalyticsTracker.EventBuilder()
            .put("target_uid", liveData?.creatorUid)
            .put("live_id", liveData?.live_id?.toString())
            .put("liveroom_source", "partyhomepage_friends"))

    /**
     * Returns the set without starting it, so the caller must start it and later end it. Every
     * child repeats forever, so the set never finishes by itself. The set's 1000 ms duration
     * applies to each child, giving one pulse per second. During each pulse the avatar shrinks to
     * 0.92 and back while the inner ring grows 5% and back. The outer ring ends each cycle at
     * scale 1.2 and jumps back to 1.0 on repeat, which gives the outward ripple.
     */
    private fun startAvatarAndRingAnimation(avatar: View, ringInner: View, ringOuter: View): AnimatorSet {
        //头像放大
        val avatarScaleX = ObjectAnimator.ofFloat(avatar, "scaleX", 1f, 0.92f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val avatarScaleY = ObjectAnimator.ofFloat(avatar, "scaleY", 1f, 0.92f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        //波纹内圈
        val innerRingScaleX = ObjectAnimator.ofFloat(ringInner, "scaleX", 1.0f, 1.05f, 1.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val innerRingScaleY = ObjectAnimator.ofFloat(ringInner, "scaleY", 1.0f, 1.05f, 1.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val outerRingScaleX = ObjectAnimator.ofFloat(ringOuter, "scaleX", 1.0f, 1.05f, 1.2f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val outerRingScaleY = ObjectAnimator.ofFloat(ringOuter, "scaleY", 1.0f, 1.05f, 1.2f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        // The five keyframes are evenly spaced, 250 ms apart. Alpha stays at 1 until 500 ms, drops
        // to 0.2 at 750 ms and reaches 0 at 1000 ms, so the ring fades only in the second half.
        val outerRingAph = ObjectAnimator.ofFloat(ringOuter, "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        return AnimatorSet().apply {
            duration = 1000L
            playTogether(avatarScaleX, avatarScaleY,
                    innerRingScaleX, innerRingScaleY,
                    outerRingScaleX, outerRingScaleY,
                    outerRingAph
            )
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToParent is false because the RecyclerView adds the row itself.
        val binding = RoomSocialEntryBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RoomContent) {
        val context = viewHolder.itemView.context
        // Glide is used only while the context is alive; otherwise the safe-call chain stops and
        // no avatar request is made.
        context?.takeIf { context.isContextAlive }?.let { Glide.with(it) }
                ?.load(model.profileImage)
                ?.apply(RequestOptions.bitmapTransform(CircleCrop()))
                ?.placeholder(R.drawable.A)
                ?.into(viewHolder.binding.itemCardAvatar)
        // The cast throws if the parent does not give the row MarginLayoutParams. The negative 23
        // dp start margin makes each row overlap the one before it.
        val layoutParams = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = ResourceUtils.dpToPx(-23)
        // The position is captured at bind time, so a later click reports the position the row had
        // when it was bound.
        val position = viewHolder.bindingAdapterPosition
        viewHolder.itemView.setOnClickListener {
            onItemClick(model)
            logRecord(model, false, position)
        }
        //通报埋点
        logRecord(model, true, position)
        logRecordLiveShow(model.liveData)
        //光圈和背景颜色
        val currentColor = ColorUtils.resolveColor(model.modeColor, ResourceUtils.getColor(SharedR.color.A1))
        //模式透明背景色
        val currentColorState = ColorStateList.valueOf(currentColor)
        //常规微动效
        val generalOutRing = ResourceUtils.getDrawable(SharedR.drawable.c).apply {
            setTint(currentColor)

        }
        val generalInnerRing = ResourceUtils.getDrawable(SharedR.drawable.b).apply {
            setTint(currentColor)
        }
        //模式tag
        viewHolder.binding.tvMode.backgroundTintList = currentColorState
        viewHolder.binding.tvMode.text = model.modeName
        //状态
        val hasState = !model.modeText.isNullOrBlank()
        if (hasState) {
            viewHolder.binding.tvStatus.setVisible()
            viewHolder.binding.vStatusBg.setVisible()
            viewHolder.binding.tvStatus.text = model.modeText
            viewHolder.binding.vStatusBg.flipForRtl()
        } else {
            viewHolder.binding.tvStatus.setGone()
            viewHolder.binding.vStatusBg.setGone()
        }
        //用户名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewHolder.binding.tvUserName.setFallbackLineSpacing(false)
        }
        viewHolder.binding.tvUserName.text = model.userName
        //常规逻辑
        //头像动画
        val followed = model.followState == 1 || model.followState == 3
        //波纹
        viewHolder.binding.aniRingOut.background = generalOutRing
        viewHolder.binding.aniRingInner.background = generalInnerRing
        //动画
        viewHolder.animator?.end()
        viewHolder.animator = null
        if (followed) {
            viewHolder.animator = startAvatarAndRingAnimation(viewHolder.binding.itemCardAvatar, viewHolder.binding.aniRingInner, viewHolder.binding.aniRingOut).apply {
                start()
            }
        }

    }

    class ViewHolder(val binding: RoomSocialEntryBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var animator: AnimatorSet? = null
    }

    companion object {
        const val PAGE_SOURCE_FROM_KTV = "party_tab"
        const val PAGE_SOURCE_FROM_RECOMMEND = "recommend_tab"
        const val PAGE_SOURCE_FROM_LIVE = "live_tab"
        const val PAGE_SOURCE_FROM_RECOMMEND_MIX = "mixrecommend_tab"
    }
}

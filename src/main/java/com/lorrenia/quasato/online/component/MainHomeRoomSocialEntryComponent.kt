/*
 * Renders one friend-room entry in a home-page list: an avatar with pulsing rings tinted by the
 * room's mode color, a mode label, an optional status and a user name. Each bind loads the avatar,
 * resets the start margin, sets the click handler and logs a show event plus a live-position show
 * event. A click calls onItemClick and logs a click event with the same parameters. The ViewHolder
 * builds one looping AnimatorSet when it is created; onAttached starts it and onDetached ends it,
 * so the pulse runs only while the view is attached.
 */
package com.lorrenia.quasato.online.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R.drawable
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.ktv.bean.square.RoomContent
import com.lorrenia.quasato.onlinelib.R.dimen
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.color
import databinding.ItemMainHomeSocialEntryBinding

class MainHomeRoomSocialEntryComponent(
    val onItemClick: (roomContent: RoomContent) -> Unit,
    val pageSource: String? = "party_tab",
) :
    LegoComponent<MainHomeRoomSocialEntryComponent.ViewHolder, MainHomeRoomSocialEntryComponent.RoomEntryModel>() {

    /**
     * Builds the parameters shared by show and click events. rec_type is set only when roomType is
     * "ktv" (as "party") or "live"; any other type gets no rec_type. r_info is added only for live
     * rooms whose liveData carries one, and rec_position is the position captured at bind.
     */
    private fun getEventParams(roomContent: RoomContent, index: Int): AnalyticsTracker2.EventBuilder {
        val builder = AnalyticsTracker2.EventBuilder()
            .put("recommended_type", roomContent.recommendType)
            .put("page_source", pageSource)
        if ("ktv" == roomContent.roomType) {
            builder.put("rec_type", "party")
        } else if ("live" == roomContent.roomType) {
            builder.put("rec_type", "live")
            roomContent.liveData?.rInfo?.let {
                builder.put("r_info", it)
            }
        }
        builder.putInt("rec_position",index)
        return builder
    }

    /**
     * isShow picks the event name: true logs the show event and false the click event, and both
     * carry the getEventParams fields.
     */
    private fun logRecord(roomContent: RoomContent, isShow: Boolean = true, index: Int) {
        val event = getEventParams(roomContent,index)
        AnalyticsTracker2.logEvent(
            if (isShow) "voice_partyhomepage_friendplaying_show" else
                "voice_partyhomepage_friendplaying_click",
            event
        )
    }

    /**
     * Logs a separate live-position show event on every bind; with null liveData the uid and live
     * id fields receive null.
     */
    private fun logRecordLiveShow(roomContent: LiveModel?) {
        AnalyticsTracker2.logEvent(
            "live_liveroom_position_show",
            AnalyticsTracker2.EventBuilder()
                .put("target_uid", roomContent?.creatorUid)
                .put("live_id", roomContent?.live_id?.toString())
                .put("liveroom_source", "partyhomepage_friends")
        )
    }

    /**
     * The fallback line-spacing flag exists only from Android P, so older versions skip it.
     * Turning it off stops fallback-font ascent and descent from enlarging the name's line height.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val sfc = LayoutInflater.from(viewGroup.context)
        return ViewHolder(sfc, viewGroup).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                binding.tvUserName.isFallbackLineSpacing = false
            }
        }
    }

    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
        // The set is started only if it is not already running, so reattaching a view whose pulse
        // is still running does not restart it mid-cycle.
        if (holder.animatorSet.isRunning.not()) {
            holder.animatorSet.start()
        }
    }

    override fun onBindData(holder: ViewHolder, model: RoomEntryModel) {
        val data = model.roomContent
        // Glide is used only when isValidContext accepts the view's context; otherwise the avatar
        // image is left unchanged.
        val glide = holder.itemView.context?.takeIf { isValidContext(it) }?.let { Glide.with(it) }
        glide?.load(data.profileImage)?.apply(RequestOptions.bitmapTransform(n_2()))
            ?.placeholder(drawable.avatar_placeholder)
            ?.into(holder.binding.itemCardAvatar)
        // The item's layout params must be MarginLayoutParams or this cast throws. The start
        // margin is reset on every bind.
        val currentMargin = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        currentMargin.marginStart = ResourceUtils.getDimensionPixelSize(dimen.social_entry_margin_start)
        // The position is read once here, so the click log reports the position at bind time, not
        // at click time.
        val position = holder.bindingAdapterPosition
        holder.itemView.setOnClickListener {
            onItemClick(data)
            logRecord(data, false, position)
        }
        // Show events fire on every bind, so a view that scrolls out and is bound again logs
        // again.
        logRecord(data, true, position)
        logRecordLiveShow(data.liveData)

        // One parsed color tints the mode label and both rings; social_entry_mode_default is
        // passed to parseColor as the fallback.
        val modeColor = ColorUtils.parseColor(data.modeColor, ResourceUtils.getColor(color.social_entry_mode_default))
        holder.binding.tvMode.backgroundTintList = ColorStateList.valueOf(modeColor)
        holder.binding.tvMode.text =
            data.modeName

        // Null or blank modeText hides the status view. Because holders are reused, the else
        // branch must make it visible again.
        if (data.modeText.isNullOrBlank()) {
            holder.binding.tvStatus.setGone()
        } else {
            holder.binding.tvStatus.setVisible()
            holder.binding.tvStatus.text =
                data.modeText
        }
        holder.binding.tvUserName.text =
            data.userName
        holder.binding.aniRingOut.backgroundTintList = ColorStateList.valueOf(modeColor)
        holder.binding.aniRingInner.backgroundTintList = ColorStateList.valueOf(modeColor)

    }

    /**
     * end() stops the infinitely repeating animators; without it they would keep running after the
     * view is detached.
     */
    override fun onDetached(holder: ViewHolder) {
        holder.animatorSet.end()
        super.onDetached(holder)
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ItemMainHomeSocialEntryBinding>(
            inflater,
            container,
            ItemMainHomeSocialEntryBinding::inflate
        ) {

        /**
         * Created once per holder and reused across binds; the component starts and ends it on
         * attach and detach.
         */
        val animatorSet =
            createRingAnimators(binding.itemCardAvatar, binding.aniRingInner, binding.aniRingOut)

        /**
         * The avatar shrinks to 0.92x and the inner ring grows to 1.05x, each reaching its extreme
         * halfway through a cycle and returning to 1.0x.
         */
        private fun createRingAnimators(avatar: View, inner: View, outer: View): AnimatorSet {
            // 定义头像的放大缩小动画
            val avatarAnimator = ObjectAnimator.ofPropertyValuesHolder(
                avatar,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.92f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.92f, 1.0f)
            ).apply { repeatCount = ValueAnimator.INFINITE }

            // 定义内环的动画
            val innerAnimator = ObjectAnimator.ofPropertyValuesHolder(
                inner,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f, 1.0f)
            ).apply { repeatCount = ValueAnimator.INFINITE }

            // 定义外环的放大并逐渐消失的动画
            val outerAnimator = ObjectAnimator.ofPropertyValuesHolder(
                outer,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f, 1.2f), // 缩放：从原始大小到1.2
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f, 1.2f), // 缩放：从原始大小到1.2
                PropertyValuesHolder.ofFloat(
                    "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f
                ) // alpha: 从完全不透明到完全透明
            ).apply { repeatCount = ValueAnimator.INFINITE }
            // 创建同时播放的动画集合
            return AnimatorSet().apply {
                // The duration set on the AnimatorSet applies to each child. Because every child
                // repeats forever, the set stops only when ended. For the outer ring, the three
                // scale values fall at 0, 500 and 1000 ms and the five alpha values at 0, 250,
                // 500, 750 and 1000 ms. It therefore stays opaque through 500 ms, drops to 0.2 at
                // 750 ms and vanishes at 1000 ms as it reaches 1.2x.
                duration = 1000
                playTogether(avatarAnimator, innerAnimator, outerAnimator)
            }
        }
    }


    /**
     * Wraps one RoomContent as the item model for this component.
     */
    class RoomEntryModel(val roomContent: RoomContent)
}

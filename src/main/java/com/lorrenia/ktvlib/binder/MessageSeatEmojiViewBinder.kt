/*
 * Renders a chat row for a seat emoji message in a KTV room: the sender's avatar, name, tail
 * lights and ID card, plus the emoji itself. onBindViewHolder fills the user part from
 * bean.userBean, or shows only fromUserName and clears the tags when it is null, then hands the
 * emoji to playAnimatedEmoji. The first bind of a message loads its animated icon through Glide
 * into EmojiImageTarget. When that animation ends, AnimationEndCallback swaps in the still image
 * through bindEmojiImage. The bean's isPlayed flag is the shared state that sends later binds of
 * the same message straight to the still image. The click and long-click handlers read the message
 * back from the view tags set during binding.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import k5.AnimatedImageDrawable as AnimatedFrameDrawable
import bus.AppEventBus
import chatkit.AvatarLoader
import chattag.ChatCommentTagProvider
import bw.HeartbeatChorusUtils
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.dialog.seatemoji.SeatEmojiManager
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.StringUtils as ColorStringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.general.view.taillight.TouchInterceptor
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.view.IdCardTailLightView
import live.event.AtUserEvent
import follow.FollowManager
import lr.ImageLoader
import a6.ButtonKeyOrBuilder as ImageDrawableTarget
import taillights.DialogUtils as InterceptableTailLight
import factory.FragmentFactory
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * One binder instance is the click and long-click listener for every row; it tells rows apart by
 * view id and by the bean stored in the view's tag.
 */
class MessageSeatEmojiViewBinder : BaseItemViewBinder<SeatEmojiMessageBean, MessageSeatEmojiViewBinder.CommentViewHolder>(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Order matters: the user part and tags are set before the tail lights and the emoji, and
     * playAnimatedEmoji runs last so it can first stop any animation left on a recycled row.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, bean: SeatEmojiMessageBean) {
        val userInfo = bean.userBean
        // With no user info the tags are cleared, so onClick and onLongClick on this recycled row
        // return early instead of acting on an older message.
        if (userInfo == null) {
            holder.nameView.text = bean.fromUserName
            holder.secondaryTailLightView.setTailLights(null)
            holder.tailLightView.setTailLights(null)
            holder.userInfoContainer.tag = null
            holder.nameView.tag = null
            holder.avatarView.tag = null
        } else {
            holder.nameView.text = userInfo.nickName
            AvatarLoader.load(holder.userInfoContainer, userInfo)
            AvatarLoader.decorateAvatar(holder.avatarView, userInfo)
            holder.avatarView.setAvatarWithBadge(userInfo.profile_image, FragmentFactory.getAvatarFrameId(userInfo), FragmentFactory.getPendantUrl(userInfo.extraBean), FragmentFactory.getPendantId(userInfo.extraBean), "", false, userInfo.extraBean.honourIcon)
            holder.avatarView.setOnClickListener(this)
            holder.avatarView.setOnLongClickListener(this)
            holder.avatarView.tag = bean
            holder.nameView.setOnClickListener(this)
            holder.nameView.setOnLongClickListener(this)
            holder.nameView.tag = bean
            holder.userInfoContainer.setOnLongClickListener(this)
            holder.userInfoContainer.tag = bean

            // Roles are looked up on the room controller for the message's roomId and stored on
            // the user object, where the tail light provider reads them.
            userInfo.roles = KtvRoomManager.getRoomController(bean.roomId).getUserRoles(userInfo.uid)
            holder.idCardView.bindCard(userInfo.idCard)
        }

        if (userInfo != null) {
            // 暱称颜色
            val nameColor = resolveNameColor(userInfo)
            holder.nameView.setTextColor(nameColor)

            bindNameEffect(holder, userInfo)
        }

        bindTailLights(holder, userInfo, bean)
        playAnimatedEmoji(bean, holder)
    }

    /**
     * Picks the name color by priority: a VIP color that may be shown wins over a pro color, and
     * the theme color M1 is used when neither may be shown.
     */
    private fun resolveNameColor(user: UserInfo): Int {
        return when {
            user.isCanShowVipNameColor -> user.vipNameColor()
            user.isCanShowProNameColor -> user.proNameColor()
            else -> ResourceUtils.getColor(ResourceR.color.M1)
        }
    }

    /**
     * Shows the still emoji: a local drawable when SeatEmojiManager knows the key and index,
     * otherwise the picture at picUrl.
     */
    private fun bindEmojiImage(msgBean: SeatEmojiMessageBean, holder: CommentViewHolder) {
        val localGiftRes = SeatEmojiManager.findEmojiIndex(msgBean.emojiKey, msgBean.picIndex)
        // findEmojiIndex returns -1 when there is no local match; for example, an emoji key
        // missing from the local set falls through to ImageLoader with picUrl.
        if (localGiftRes != -1) {
            val emoji = ResourceUtils.getDrawable(localGiftRes)
            holder.emojiImage.setImageDrawable(emoji)
        } else {
            ImageLoader.load(holder.emojiImage, msgBean.picUrl)
        }
    }

    /**
     * Turns on the name's gradient animation only when all of these hold: the user has a
     * nameHighId, EffectManager returns an effect for it, and that effect's config has both a text
     * color and a highlight color.
     */
    private fun bindNameEffect(holder: CommentViewHolder, user: UserInfo) {
        val defaultNameColor = ResourceUtils.getColor(ResourceR.color.w1)

        val extraBean = user.extraBean
        if (!TextUtils.isEmpty(extraBean.nameHighId)) {
            val effect = EffectManager.getEffect(extraBean.nameHighId)
            effect?.effectConfig
                    ?.takeIf { !TextUtils.isEmpty(it.textColor) && !TextUtils.isEmpty(it.highlightColor) }
                    ?.let { config ->
                        val baseColor = ColorStringUtils.parseColor(config.textColor, defaultNameColor)
                        val highlightColor = ColorStringUtils.parseColor(config.highlightColor, defaultNameColor)
                        holder.nameView.baseColor = baseColor
                        holder.nameView.lightColor = highlightColor
                        holder.nameView.hasColorAnimation = true
                    }
        }
    }

    /**
     * Builds two tail light rows from the same provider. The same interceptTypes list goes into a
     * different argument slot in each call, which splits the tags between tailLightView and
     * secondaryTailLightView.
     */
    private fun bindTailLights(holder: CommentViewHolder, user: UserInfo?, bean: SeatEmojiMessageBean) {
        if (user != null) {
            user.roles = KtvRoomManager.getRoomController(bean.roomId).getUserRoles(user.uid)

            val interceptTypes = arrayListOf("trial", "room_identity", "trial_prefix", "vip_level", "pro", "noble", "star_level")

            val tailLightScenes = ChatCommentTagProvider.getTailLights("room_chat", user, null, null, interceptTypes)
            val secondaryTailLightScenes = ChatCommentTagProvider.getTailLights("room_chat", user, null, interceptTypes, null)

            (TailLightSceneUtils.findTailLightByType(tailLightScenes, -16) as? InterceptableTailLight)?.setTouchInterceptor(ChildTouchInterceptor())

            // By this point the -16 tail light in the primary list, when present as an
            // InterceptableTailLight, already carries a ChildTouchInterceptor.
            holder.secondaryTailLightView.setTailLights(secondaryTailLightScenes, false)
            // HeartbeatChorusUtils decides per room whether child touches are intercepted, and the
            // answer is applied to both rows alike.
            holder.secondaryTailLightView.interceptChildTouch = HeartbeatChorusUtils.shouldInterceptChildTouch(bean.roomId)
            holder.tailLightView.setTailLights(tailLightScenes, false)
            holder.tailLightView.interceptChildTouch = HeartbeatChorusUtils.shouldInterceptChildTouch(bean.roomId)
        } else {
            holder.tailLightView.setTailLights(null)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentViewHolder {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView adds the
        // item view itself.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.ktv_chat_seat_emoji, parent, false)
        return CommentViewHolder(root)
    }

    override fun onClick(v: View) {
        // A view whose tag is not a MessageBaseBean, such as a row bound without user info,
        // ignores the click.
        val msg = v.tag as? MessageBaseBean ?: return
        when (v.id) {
            // Only the avatar (s2) and the name (Oz) react. They dispatch event 810005, carrying a
            // ShowUserDialogEvent with from set to "public_chat", to the controller for
            // msg.roomId.
            R.id.s2,
            R.id.Oz -> {
                // Any exception is printed and swallowed, so a click never propagates an error
                // into the list.
                try {
                    var user = msg.userBean
                    if (user == null) {
                        user = FollowManager.getInstance().getUserInfo(msg.userBean!!.uid, msg.userBean!!.nickName)
                    }
                    if (user != null) {
                        val event = ShowUserDialogEvent(user)
                        event.from = "public_chat"
                        KtvRoomManager.getRoomController(msg.roomId).dispatchEvent(810005, event)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A long press on the avatar, the name, the user container (Os) or Kx posts an AtUserEvent
     * with the sender's uid and nickname, unless AvatarUtils.shouldIntercept is true for this
     * context.
     */
    override fun onLongClick(v: View): Boolean {
        val msg = v.tag as? MessageBaseBean ?: return true
        when (v.id) {
            R.id.s2,
            R.id.Oz,
            R.id.Os,
            R.id.Kx -> {
                try {
                    if (msg.userBean == null)
                        return true
                    val context = v.context
                    if (!AvatarUtils.shouldIntercept(context)) {
                        AppEventBus.getInstance().post(AtUserEvent(msg.userBean!!.uid, msg.userBean!!.nickName))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Returns true on every path, including untagged views, so the long press is always
        // consumed.
        return true
    }

    private fun playAnimatedEmoji(bean: SeatEmojiMessageBean, holder: CommentViewHolder) {
        // Stops any animation left from the row's previous bean before deciding what to show.
        stopEmojiAnimation(holder)
        // A message that has already played, such as a row scrolled out and back in, goes straight
        // to the still image.
        if (bean.isPlayed) {
            bindEmojiImage(bean, holder)
            return
        }
        // With no animatedIcon the method returns here, leaving isPlayed false and the emoji image
        // untouched.
        val emojiImageUrl = bean.animatedIcon ?: return
        // Set before the load starts, so a rebind during loading or playback takes the still-image
        // path instead of starting a second play.
        bean.isPlayed = true
        // The value from emojiSlotOf becomes the drawable's loop count in EmojiImageTarget.
        val loopCount = SeatEmojiManager.emojiSlotOf(bean.emojiKey)
        holder.emojiImage.apply {
            val context = holder.emojiImage.context
            // Glide is used only when the view's context is valid; otherwise nothing is loaded.
            val glideRequestManager = if (isContextValid(context)) Glide.with(this) else null
            // skipMemoryCache(true) keeps Glide from taking this animated drawable from its memory
            // cache.
            glideRequestManager?.load(emojiImageUrl)
                ?.skipMemoryCache(true)
                ?.into(EmojiImageTarget(loopCount, this@MessageSeatEmojiViewBinder, bean, holder, this))

        }
    }

    /**
     * Any exception while stopping is ignored, so binding always goes on.
     */
    private fun stopEmojiAnimation(holder: CommentViewHolder) {
        try {
            val drawable = holder.emojiImage.drawable
            if (drawable is AnimatedFrameDrawable) {
                if (drawable.isRunning) {
                    drawable.stop()
                }
            }
            holder.emojiImage.clearAnimation()
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Its intercept() always answers true; bindTailLights attaches it to the -16 tail light.
     */
    private class ChildTouchInterceptor : TouchInterceptor {
        override fun intercept(): Boolean {
            return true
        }
    }

    /**
     * Glide target that sets up an animated drawable before showing it. It carries the bean and
     * the holder so the end callback can swap in the still image.
     */
    private class EmojiImageTarget(
            private val loopCount: Int,
            private val binder: MessageSeatEmojiViewBinder,
            private val bean: SeatEmojiMessageBean,
            private val holder: CommentViewHolder,
            view: ImageView?
    ) : ImageDrawableTarget(view) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }

        /**
         * A null resource, or one that is not an AnimatedFrameDrawable, is not passed to super, so
         * the view keeps what it showed.
         */
        override fun setResource(resource: Drawable?) {
            if (resource == null)
                return
            val animatedImageDrawable = resource as? AnimatedFrameDrawable
            if (animatedImageDrawable != null) {
                if (animatedImageDrawable.isRunning) {
                    animatedImageDrawable.stop()
                }
                // The loop count comes from emojiSlotOf(bean.emojiKey) in playAnimatedEmoji.
                animatedImageDrawable.setLoopCount(loopCount)
                // The callback is registered before the start, so the end of playback reaches it.
                animatedImageDrawable.registerAnimationCallback(AnimationEndCallback(resource, binder, bean, holder))
                try {
                    // The drawable starts from its first frame before it is set on the view; an
                    // IllegalArgumentException from either call skips showing it.
                    animatedImageDrawable.startFromFirstFrame()
                    super.setResource(resource)
                } catch (e: IllegalArgumentException) {
                    // ignored
                }
            }
        }

        /**
         * Keeps the drawable it was registered on so it can unregister itself from that exact
         * object.
         */
        private class AnimationEndCallback(
                private val animatedDrawable: Drawable,
                private val binder: MessageSeatEmojiViewBinder,
                private val bean: SeatEmojiMessageBean,
                private val holder: CommentViewHolder
        ) : Animatable2Compat.AnimationCallback() {
            /**
             * When playback ends, the callback removes itself and bindEmojiImage shows the still
             * emoji in the same holder.
             */
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                (animatedDrawable as AnimatedFrameDrawable).unregisterAnimationCallback(this)
                binder.bindEmojiImage(bean, holder)
            }
        }
    }

    /**
     * Holds the row's views, each looked up by id once when the holder is created.
     */
    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emojiImage: ImageView = itemView.findViewById(R.id.OH)
        val userInfoContainer: ViewGroup = itemView.findViewById(R.id.Os)
        val avatarView: StableAvatarView = itemView.findViewById(R.id.s2)
        val nameView: LinearGradientTextView = itemView.findViewById(R.id.Oz)
        val tailLightView: TailLightView = itemView.findViewById(R.id.dw)
        val secondaryTailLightView: TailLightView = itemView.findViewById(R.id.cw)
        val idCardView: IdCardTailLightView = itemView.findViewById(R.id.XG)
    }

    companion object
}

/*
 * Draws one seat of a voice room: the seat background or skin, its icon, and the occupant's
 * avatar, name, star count, mute state and seat base, plus a speaking ripple and two kinds of
 * emoji playback. setSeatInfo is the entry point: it stores the item, applies background and icon
 * through updateSeatVisuals, then takes either the empty-seat path or the occupant path. Optional
 * child views live in ViewStubs that are inflated lazily through companion helpers. Two flags
 * record inflation so the clearing paths can skip stubs that were never used. The delayed fade-out
 * of a seat emoji is held in pendingEmojiRunnable, which clearEmojiView cancels.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.dialog.seatemoji.SeatEmojiManager
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import fy.RedDotManager
import fz.SvgaLoader
import fz.SvgaParseCallback
import k5.AnimatedImageDrawable
import lr.ImageLoader
import pq0.SeatConfig
import pq0.SkinHelper
import pq0.SkinIcon
import ow.SeatStats
import sy.EmojiPaths
import a6.ButtonKeyOrBuilder

/**
 * 麦位view。主要展示麦位用户信息，以及头像挂件。
 */
abstract class SeatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Delayed fade-out started by showSeatEmoji; clearEmojiView removes it from the message queue
     * and drops it so a stale fade cannot hide a newer emoji.
     */
    private var pendingEmojiRunnable: Runnable? = null

    protected val vSeatRippleLottieViewStub by bindView<ViewStub?>(R.id.mJ)

    /**
     * Reading this lazy inflates its stub on first access, so the stub's inflate runs at most once
     * per view through this property.
     */
    open val vSeatRippleLottieView by lazy { rippleLottieViewOf(this) }

    val vSeatBackground by bindView<ImageView?>(R.id.KH)

    open val vSeatRippleWebpView by bindView<ImageView?>(R.id.NH)

    /** 座位皮肤背景 */
    open val vSeatSkinBackground by bindView<ImageView?>(R.id.LH)

    /**
     * Set when a webp ripple starts and reset when it ends, so loadRippleWebp ignores calls made
     * while one pass is still playing.
     */
    var webpRippleAnimationIsRunning = false

    protected val vSeatRippleViewStub by bindView<ViewStub?>(R.id.CJ)

    open val vSeatRippleView by lazy { speakViewOf(this) }

    protected val vUserAvatarViewStub by bindView<ViewStub?>(R.id.bJ)

    /**
     * Becomes true once either avatar stub has been asked to inflate. setEmptyInfo and setAvatar
     * check it so that hiding an avatar never inflates a stub just to hide it.
     */
    private var avatarViewInflated = false
    /**
     * Lets outside code mark the avatar as inflated, or not inflated, which changes whether the
     * clearing paths touch the avatar views.
     */
    fun setAvatarViewInflate(value: Boolean) {
        avatarViewInflated = value
    }

    fun isAvatarViewInflated() = avatarViewInflated

    /**
     * First access inflates the badge avatar stub. getAvatarView and setAvatar read it, so calling
     * either of them triggers the inflation.
     */
    open val vUserAvatar by lazy { avatarViewOf(this) }


    protected val stableAvatarViewStub by bindView<ViewStub?>(R.id.DJ)
    open val stableAvatar by lazy { stableAvatarOf(this) }

    open val ivSeatIcon by bindView<ImageView?>(R.id.ye)

    open val ivSeatMuteIcon by bindView<ImageView?>(R.id.Ae)

    protected val vEmojiViewStub by bindView<ViewStub?>(R.id.nJ)

    open val vEmojiView by lazy { emojiViewOf(this) }

    protected val vSeatEmojiViewStub by bindView<ViewStub?>(R.id.BJ)

    open val vSeatEmojiView by lazy { seatEmojiViewOf(this) }

    open val vSeatUserInfoContainer by bindView<View?>(R.id.SH)

    open val tvUserName by bindView<TextView?>(R.id.sD)

    open val tvUserStarCount by bindView<TextView?>(R.id.qD)

    open val tvSeatNumber by bindView<TextView?>(R.id.NB)

    open val vUserStarContainer by bindView<View?>(R.id.mI)

    open val ivSeatBase by bindView<ImageView?>(R.id.we)

    private var emojiViewInflated = false

    /**
     * The item last passed to setSeatInfo. getEmptySeatIcon, isSpecialRoom and updateRipple read
     * it, so these reflect that call.
     */
    var seatItem: SeatItem? = null
        private set

    /**
     * Called from the superclass constructor through init, so an override must not read properties
     * the subclass initialises in its own constructor, since those are not yet set at that point.
     */
    abstract fun getLayoutId(): Int

    /**
     * Inflates the subclass layout directly into this LinearLayout, which is why every bindView
     * lookup resolves against that layout.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        // 不裁剪子 View
        clipToPadding = false
        // With clipping off, children such as ripples and pendants may draw beyond this view's and
        // their parent's bounds.
        clipChildren = false
    }

    /**
     * Tries the badge avatar first, which inflates its stub. The stable avatar stub is inflated
     * only when the badge avatar resolves to null.
     */
    fun getAvatarView(): View? {
        return if (vUserAvatar != null) vUserAvatar else if (stableAvatar != null) stableAvatar else null
    }

    private fun getSeatAvatarView(): BadgeAvatarView? {
        // The flag is set before inflating, so it stays true even when the stub is absent and the
        // result is null.
        avatarViewInflated = true
        return vUserAvatarViewStub?.inflate()?.findViewById(R.id.lI)
    }

    private fun getSeatStableAvatarView(): StableAvatarView? {
        avatarViewInflated = true
        return stableAvatarViewStub?.inflate()?.findViewById(R.id.mv)
    }

    private fun getRippleAnimView(): SeatLottieAnimationView? {
        // The ripple and speak views also set the emoji flag, so setEmptyInfo hides them along
        // with the emoji view.
        emojiViewInflated = true
        return vSeatRippleLottieViewStub?.inflate()?.findViewById(R.id.mJ)
    }

    private fun getSpeakAnimView(): MultiVoiceSeatAnimView? {
        emojiViewInflated = true
        return vSeatRippleViewStub?.inflate()?.findViewById(R.id.RH)
    }

    private fun getSeatEmojiView(): SVGAImageView? {
        emojiViewInflated = true
        return vEmojiViewStub?.inflate()?.findViewById(R.id.OG)
    }

    private fun getSeatSeatEmojiView(): ImageView? {
        emojiViewInflated = true
        return vSeatEmojiViewStub?.inflate()?.findViewById(R.id.OH)
    }

    /**
     * 清空用户信息显示区域。
     *
     */
    open fun setEmptyInfo(bean: SeatItem) {
        // Skipped until an avatar stub has been requested, because getAvatarView would otherwise
        // inflate a stub only to hide it.
        if (avatarViewInflated) {
            getAvatarView()?.let { avatarView -> avatarView.isVisible = false }
        }
        // Reading these lazies inflates their stubs, so they are touched only after some emoji or
        // ripple view has already been inflated.
        if (emojiViewInflated) {
            vSeatRippleLottieView?.isInvisible = true
            vSeatRippleView?.isVisible = false
            vSeatRippleView?.stopRipple()
            vEmojiView?.isVisible = false
        }
        vSeatRippleWebpView?.isInvisible = true
        vSeatUserInfoContainer?.isVisible = true
        tvSeatNumber?.isVisible = true
        ivSeatMuteIcon?.isVisible = false
        vUserStarContainer?.isInvisible = true
        // Default GONE; a subclass can keep the name slot visible on empty seats by overriding
        // getEmptyUserNameVisibility.
        tvUserName?.visibility = getEmptyUserNameVisibility()
        ivSeatBase?.isVisible = false
        // Cancels any pending seat-emoji fade and empties and hides the seat-emoji view, so a
        // vacated seat shows no leftover emoji.
        clearEmojiView(true)
    }

    /** 清除Emoji。 */
    private fun clearEmoji() {
        clearEmojiView(true)
    }

    /** 空麦位图标，默认取麦位数据中的图标 (seats from the gateway carry none: then the room's empty-seat icon) */
    open fun getEmptySeatIcon(): Int? {
        // A seatIcon of 0 counts as absent. For example, seatIcon 0 falls through to
        // SeatUtils.getSeatIcon(), while a nonzero resource id is returned as is.
        return seatItem?.seatIcon?.takeIf { it != 0 } ?: SeatUtils.getSeatIcon()
    }

    /**
     * These getters return the companion defaults; subclasses override them to change resources
     * without touching updateSeatVisuals or setSeatBackground.
     */
    open fun getEmptySeatBackground(): Int {
        return emptySeatBackgroundRes
    }

    open fun getPendantSeatBackground(): Int {
        return pendantSeatBackgroundRes
    }

    open fun getEmptyUserNameVisibility(): Int {
        return View.GONE
    }

    open fun getHostSeatIcon(): Int {
        return R.drawable.i5
    }

    open fun getBanSeatIcon(): Int {
        return R.drawable.t
    }

    /**
     * True only when the seat's room reports roomType 2; a null roomId yields false without
     * calling KtvRoomManager.
     */
    protected fun isSpecialRoom(): Boolean {
        return seatItem?.roomId?.let {
            KtvRoomManager.roomInfoOf(it).roomType == 2
        } ?: false
    }

    /**
     * With recycle false, only the running animation and the pending fade are stopped and the
     * current image stays. With recycle true, the image is also cleared and the view set to GONE.
     */
    private fun clearEmojiView(recycle: Boolean) {
        try {
            val drawable = vSeatEmojiView?.drawable
            if (drawable is AnimatedImageDrawable) {
                if (drawable.isRunning) {
                    drawable.stop()
                }
                // A reused drawable starts again from its first frame (restart below).
                drawable.stop()
            }
            vSeatEmojiView?.clearAnimation()
            // Removing the callback is what stops a previously scheduled fade from running against
            // the next emoji.
            pendingEmojiRunnable?.let {
                removeCallbacks(it)
                pendingEmojiRunnable = null
            }
            if (recycle) {
                vSeatEmojiView?.setImageDrawable(null)
                vSeatEmojiView?.visibility = View.GONE
            }
        } catch (e: Exception) {
            // If anything above throws, the reference is still dropped so later calls do not try
            // to cancel it again.
            pendingEmojiRunnable = null
        }
    }

    /**
     * 展示麦位用户信息
     */
    open fun setUserInfo(bean: SeatItem) {
        // Calling getAvatarView here inflates an avatar stub if none has been inflated yet, so an
        // occupied seat always gets an avatar view when one exists in the layout.
        getAvatarView()?.isVisible = true
        vSeatUserInfoContainer?.isVisible = true
        tvSeatNumber?.isVisible = false
        tvUserName?.isVisible = true
        // Falls back to an empty string both when there is no userInfo and when nickName is null.
        val userName = if (bean.userInfo != null) bean.userInfo?.nickName
            ?: "" else ""
        tvUserName?.text = userName
        tvUserStarCount?.text = bean.starLight.toString()
        vUserStarContainer?.isVisible = true
        ivSeatIcon?.isVisible = false

        // Decides whether the pendant and its effect are passed to the avatar; setAvatar blanks
        // them when this is false.
        val isOpenRoomPendant = isPortraitPendantEnabled(bean)
        setAvatar(bean.userInfo, isOpenRoomPendant)
        // 静音
        setMuteStatus(bean)
        // The seat base is shown only for a non-blank value and only while SeatConfig does not
        // hide seat bases; otherwise it is hidden.
        if ((bean.userInfo?.extraBean?.seatBase?.isNotBlank() == true) && !SeatConfig.isSeatBaseHidden()) {
            setSeatBase(bean.userInfo.extraBean.seatBase)
        } else {
            hideSeatBase()
        }
    }

    /**
     * Any exception during the lookup, such as a failed Long conversion or missing user data,
     * makes the result true, so the pendant is shown by default.
     */
    private fun isPortraitPendantEnabled(seatItem: SeatItem) = try {
        KtvRoomManager.roomOf(seatItem.roomId.toLong()).isPendantAllowed(
            "seat",
            seatItem.userInfo.extraBean.portraitPendantStar
        )
    } catch (e: Exception) {
        true
    }

    private fun setBasicInfo(seatItem: SeatItem) {
        // A null seatNumberText is shown as an empty string; visuals are then refreshed from the
        // same item.
        tvSeatNumber?.text = seatItem.seatNumberText ?: ""
        updateSeatVisuals(seatItem)
    }

    open fun hideSeatBase() {
        ivSeatBase?.isVisible = false
    }

    open fun setSeatBase(seatBase: String) {
        ivSeatBase?.isVisible = true
        // The view is made visible even for an empty string, but an image is loaded only for a
        // non-empty one.
        if (seatBase.isNotEmpty()) {
            ivSeatBase?.let {
                ImageLoader.load(it, seatBase)
            }
        }
    }

    /**
     * Order matters: seatItem is stored first because updateSeatVisuals, through getEmptySeatIcon,
     * reads it. Background and icon are then applied before the empty or occupied branch adjusts
     * the remaining views.
     */
    open fun setSeatInfo(bean: SeatItem) {
        seatItem = bean
        setBasicInfo(bean)
        if (bean.userInfo == null) {
            setEmptyInfo(bean)
        } else {
            // Stats are recorded only for occupied seats, before their user info is drawn.
            SeatStats.trackSeatUser(bean)
            setUserInfo(bean)
        }
    }

    /**
     * 动态更新麦位的视觉反馈（背景和图标），不改变麦位的核心数据
     *
     * @param bean 麦位对象的数据
     */
    fun updateSeatVisuals(bean: SeatItem) {
        val skin = bean.ktvSeatSkin
        // The skin path needs a non-null skin whose seat background is valid, and the subclass
        // must not opt out through shouldHideSkin.
        if (skin != null && skin.isValidSeatBg() && !shouldHideSkin()) {
            ivSeatIcon?.setVisibility(View.INVISIBLE)
            vSeatBackground?.setVisibility(View.INVISIBLE)
            // An empty skinned seat shows the skin background, using the locked icon when banned.
            // An occupied skinned seat hides it and relies on the avatar instead.
            if (bean.userInfo == null) {
                vSeatSkinBackground?.setVisibility(View.VISIBLE)
                // Glide is asked to load only while the context is alive; otherwise the chain
                // short-circuits to null and nothing is loaded.
                vSeatSkinBackground?.let { imageView ->
                    (if (!context.isContextAlive()) null else Glide.with(this))?.load(
                        SkinHelper.seatBgUrl(
                            if (bean.isBan) SkinIcon.IC_LOCKED else SkinIcon.IC_NORMAL,
                            skin.seatBgFileFolder
                        )
                    )?.dontAnimate()?.into(imageView)
                }
            } else {
                vSeatSkinBackground?.setVisibility(View.INVISIBLE)
            }
        } else {
            vSeatSkinBackground?.setVisibility(View.INVISIBLE)
            vSeatBackground?.setVisibility(View.VISIBLE)
            ivSeatIcon?.setVisibility(View.VISIBLE)

            // Precedence is ban, then host, then the empty icon, so a banned host seat shows the
            // ban icon.
            if (bean.isBan) {
                ivSeatIcon?.setImageDrawable(ResourceUtils.drawableOf(getBanSeatIcon()))
            } else if (bean.isHost) {
                ivSeatIcon?.setImageDrawable(ResourceUtils.drawableOf(getHostSeatIcon()))
            } else {
                // When getEmptySeatIcon returns null, -1 is passed on as the resource id.
                ivSeatIcon?.setImageDrawable(ResourceUtils.drawableOf(getEmptySeatIcon() ?: -1))
            }
            setSeatBackground(bean.userInfo)
        }

    }

    open fun setSeatBackground(seatUser: UserInfo?) {
        // A non-empty pendant URL selects the pendant background. A null user, or a user without a
        // pendant, gets the empty-seat background.
        if (!TextUtils.isEmpty(seatUser?.extraBean?.portraitPendantInfo?.url)) {
            vSeatBackground?.setBackgroundResource(getPendantSeatBackground())
        } else {
            vSeatBackground?.setBackgroundResource(getEmptySeatBackground())
        }
    }

    open fun showMuteIcon() {
        ivSeatMuteIcon?.isVisible = true
    }

    open fun hideMuteIcon() {
        ivSeatMuteIcon?.isVisible = false
    }

    open fun setStarLight(model: SeatItem) {
        tvUserStarCount?.text = model.starLight.toString()
    }

    /**
     * true：不使用麦位皮肤
     */
    open fun shouldHideSkin(): Boolean {
        return false
    }

    open fun setMuteStatus(model: SeatItem) {
        // Only seatStatus 1 shows the mute icon; every other value hides it.
        when (model.seatStatus) {
            1 -> showMuteIcon()
            else -> hideMuteIcon()
        }
    }

    open fun setAvatar(userInfo: UserInfo?, realPendantSceneEnable: Boolean) {
        // For a missing user the avatar is hidden only when already inflated, so no stub is
        // inflated just to be hidden.
        if (userInfo == null) {
            if (avatarViewInflated) {
                getAvatarView()?.visibility = View.GONE
            }
            return
        }
        try {
            var portraitPendantUrl = userInfo.extraBean?.portraitPendantInfo?.url.orEmpty()
            val type = userInfo.extraBean?.portraitPendantInfo?.type ?: 0
            var effectSmallResourceUrl = userInfo.extraBean?.portraitPendantInfo?.webpRes?.smallRes
            // With pendants disabled, both the pendant URL and its small webp effect are cleared,
            // while the avatar, verification type and honour icon are still passed on.
            if (!realPendantSceneEnable) {
                // 不展示挂件时清空
                portraitPendantUrl = ""
                effectSmallResourceUrl = null
            }
            getAvatarView()?.isVisible = true
            // Both avatar kinds are updated. Each lazy is read here, so both stubs are inflated on
            // this call if present in the layout.
            vUserAvatar?.let {
                it.setAvatarInfo(
                        userInfo.profile_image,
                        userInfo.verifiedType,
                        portraitPendantUrl,
                        type,
                        effectSmallResourceUrl,
                        false,
                        userInfo.extraBean.honourIcon,
                        null
                )
            }
            stableAvatar?.let {
                it.setAvatarWithBadge(
                        userInfo.profile_image,
                        userInfo.verifiedType,
                        portraitPendantUrl,
                        type,
                        effectSmallResourceUrl,
                        false,
                        userInfo.extraBean.honourIcon,
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            // An OutOfMemoryError while loading the avatar is printed and followed by a
            // garbage-collection request instead of being rethrown.
            e.printStackTrace()
            System.gc()
        }
    }

    fun playEmojiAnimation(emojiMsg: EmojiMessageBean) {
        // Returns silently when the emoji list is not loaded yet or has no entry with the
        // message's emojiId.
        val emojiList = RedDotManager.emojiInfoList ?: return
        val entity = emojiList.firstOrNull { it.emojiId == emojiMsg.emojiId } ?: return
        try {
            val imageSvga = entity.imageSvga
            // Keeps only the text after the last slash. For example, "a/b/c.svga" gives "c.svga",
            // which is appended to the local svga directory.
            val fileName = imageSvga.substring(entity.imageSvga.lastIndexOf("/") + 1)
            val svgaPath = EmojiPaths.getInstance().svgaDir + fileName
            // Parsing is asynchronous; on success the companion hands the parsed entity to
            // showSvgaEmoji on this view.
            SvgaLoader.loadSvga(svgaPath, object : SvgaParseCallback(svgaPath) {
                override fun onParsed(videoItem: SVGAVideoEntity) {
                    applySvgaEmoji(this@SeatItemView, videoItem, entity, emojiMsg)
                }
            })
        } catch (e: Exception) {
        }
    }

    fun playSeatEmojiAnimation(msgBean: SeatEmojiMessageBean) {
        val emojiUrl = msgBean.animatedIcon
        // Messages without an animated icon are ignored and leave any current emoji untouched.
        if (emojiUrl == null) {
            return
        }
        // Stops the current animation and cancels a pending fade but keeps the image, so the view
        // does not blank before the new load arrives.
        clearEmojiView(false)
        vSeatEmojiView?.isVisible = true
        // The slot value from SeatEmojiManager is used as the loop count of the animated drawable.
        val duration = SeatEmojiManager.emojiSlotOf(msgBean.emojiKey)

        vSeatEmojiView?.takeIf { it.context.isContextAlive() }?.let { Glide.with(it) }
            ?.load(emojiUrl)?.skipMemoryCache(true)?.into(object : ButtonKeyOrBuilder(vSeatEmojiView) {
                // Only animated drawables are handled; any other resource type is not passed to
                // the target, so the view keeps its current image.
                override fun setResource(resource: Drawable?) {

                    (resource as? AnimatedImageDrawable)?.let { animatedImageDrawable ->
                        if (animatedImageDrawable.isRunning) {
                            animatedImageDrawable.stop()
                        }
                        // Set before starting, so each play runs the given number of loops from
                        // the first frame.
                        animatedImageDrawable.setLoopCount(duration)

                        // On end, the callback unregisters itself so it fires once, then shows the
                        // result picture through showSeatEmoji.
                        animatedImageDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                animatedImageDrawable.unregisterAnimationCallback(this)
                                applySeatEmoji(this@SeatItemView, msgBean)

                            }
                        })

                        // If starting or setting the drawable throws IllegalArgumentException, the
                        // emoji view is cleared and hidden.
                        try {
                            animatedImageDrawable.startFromFirstFrame()
                            super.setResource(resource)
                        } catch (e: IllegalArgumentException) {
                            clearEmoji()
                        }


                    }

                }

                // A failed load clears and hides the emoji view instead of leaving the previous
                // one on screen.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    clearEmoji()
                }
            })
    }

    /**
     * 按麦位皮肤播放说话波纹：优先 webp，其次 lottie，否则默认波纹
     */
    fun updateRipple() {
        // Both lookups use the stored seatItem's skin; when either source is missing, the next
        // option is tried.
        val webpUrl = SkinHelper.seatRippleWebpUrl(seatItem?.ktvSeatSkin)
        val assetsInfo = SkinHelper.seatRippleLottieInfo(seatItem?.ktvSeatSkin)
        // Order: skin webp, then skin lottie, then the default ripple. Each branch makes its own
        // view visible and hides the other two. Reading the lottie or ripple view here inflates
        // its stub.
        if (webpUrl != null && vSeatRippleWebpView != null && !shouldHideSkin()) {
            vSeatRippleLottieView?.isInvisible = true
            vSeatRippleWebpView?.isVisible = true
            vSeatRippleView?.isInvisible = true
            loadRippleWebp(webpUrl)
        } else if (assetsInfo != null && vSeatRippleLottieView != null && !shouldHideSkin()) {
            vSeatRippleLottieView?.isVisible = true
            vSeatRippleWebpView?.isInvisible = true
            vSeatRippleView?.isInvisible = true
            vSeatRippleLottieView?.setRippleAssets(assetsInfo.first, assetsInfo.second)
        } else {
            vSeatRippleLottieView?.isInvisible = true
            vSeatRippleWebpView?.isInvisible = true
            vSeatRippleView?.isVisible = true
            // A running default ripple is left alone instead of restarted, so repeated speaking
            // updates do not reset it.
            if (vSeatRippleView?.isRippleRunning == true) return
            vSeatRippleView?.startRipple()
        }
    }

    private fun loadRippleWebp(webpUrl: String) {
        // Repeated calls while a webp pass is playing are ignored; the next pass can begin only
        // after onAnimationEnd resets the flag.
        if (webpRippleAnimationIsRunning) return
        // The flag is set only when an animated drawable arrives, so a failed or non-animated load
        // leaves it false and a later call can retry.
        vSeatRippleWebpView?.takeIf { it.context.isContextAlive() }?.let { Glide.with(it) }
            ?.load(webpUrl)?.skipMemoryCache(true)?.into(object : ButtonKeyOrBuilder(vSeatRippleWebpView) {
                override fun setResource(resource: Drawable?) {
                    if (resource != null) {
                        ((resource as? AnimatedImageDrawable))?.let { animatedImageDrawable ->
                            webpRippleAnimationIsRunning = true
                            // One pass per load; at the end, the callback unregisters itself,
                            // clears the image and frees the flag for the next call.
                            animatedImageDrawable.setLoopCount(1)
                            animatedImageDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    super.onAnimationEnd(drawable)
                                    animatedImageDrawable.unregisterAnimationCallback(this)
                                    vSeatRippleWebpView?.setImageDrawable(null)
                                    webpRippleAnimationIsRunning = false
                                }
                            })

                            super.setResource(resource)
                        }
                    }
                }
            })
    }


    /**
     * The companion helpers forward to private instance methods; the lazies and callbacks call
     * them with the view to act on.
     */
    companion object {

        /**
         * Defaults returned by getEmptySeatBackground and getPendantSeatBackground.
         */
        @DrawableRes
        private val emptySeatBackgroundRes = R.drawable.z0

        @DrawableRes
        private val pendantSeatBackgroundRes = R.drawable.A0

        private fun stableAvatarOf(itemView: SeatItemView): StableAvatarView? {
            return itemView.getSeatStableAvatarView()
        }

        private fun emojiViewOf(itemView: SeatItemView): SVGAImageView? {
            return itemView.getSeatEmojiView()
        }

        private fun seatEmojiViewOf(itemView: SeatItemView): ImageView? {
            return itemView.getSeatSeatEmojiView()
        }

        private fun rippleLottieViewOf(itemView: SeatItemView): SeatLottieAnimationView? {
            return itemView.getRippleAnimView()
        }

        private fun speakViewOf(itemView: SeatItemView): MultiVoiceSeatAnimView? {
            return itemView.getSpeakAnimView()
        }

        private fun avatarViewOf(itemView: SeatItemView): BadgeAvatarView? {
            return itemView.getSeatAvatarView()
        }

        private fun applySeatEmoji(itemView: SeatItemView, emojiMsg: SeatEmojiMessageBean) {
            itemView.showSeatEmoji(emojiMsg)
        }

        private fun applySvgaEmoji(
            itemView: SeatItemView,
            videoItem: SVGAVideoEntity,
            entity: EmojiInfoEntity,
            emojiMsg: EmojiMessageBean
        ) {
            itemView.showSvgaEmoji(videoItem, entity, emojiMsg)
        }

        private fun applyEmojiBitmap(itemView: SeatItemView, result: Bitmap?) {
            itemView.showEmojiBitmap(result)
        }

        private fun clearSeatEmoji(itemView: SeatItemView) {
            itemView.clearEmoji()
        }

        private fun runEmojiAnimation(itemView: SeatItemView, aim: Animation) {
            itemView.vEmojiView?.startAnimation(aim)

        }

        private fun runSeatEmojiAnimation(itemView: SeatItemView, aim: Animation) {
            itemView.vSeatEmojiView?.startAnimation(aim)

        }
    }

    /**
     * Invalid messages clear the emoji at once. Valid ones show the result picture, then fade out
     * after a delay.
     */
    private fun showSeatEmoji(emojiMsg: SeatEmojiMessageBean) {
        if (!SeatEmojiManager.isValidEmoji(emojiMsg)) {
            clearEmoji()
            return
        }
        // A local match returns a drawable resource id; -1 means no local match, so the picture is
        // loaded from picUrl instead.
        val index = SeatEmojiManager.findEmojiIndex(emojiMsg.emojiKey, emojiMsg.picIndex)
        if (index != -1) {
            vSeatEmojiView?.setImageDrawable(ResourceUtils.drawableOf(index))
        } else {
            vSeatEmojiView?.let { ImageLoader.load(it, emojiMsg.picUrl) }
        }

        // A 500 ms animation runs 2000 ms after the picture appears. When it ends, clearSeatEmoji
        // empties and hides the view.
        AnimationUtils.loadAnimation(context, SharedR.anim.f).let {
            it.duration = 500
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    clearSeatEmoji(this@SeatItemView)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            // Stored so clearEmojiView can cancel the fade if another emoji or an empty seat
            // arrives first.
            pendingEmojiRunnable = Runnable { runSeatEmojiAnimation(this@SeatItemView, it) }
            postDelayed(pendingEmojiRunnable, 2000)
        }

    }

    private fun showSvgaEmoji(
        videoItem: SVGAVideoEntity,
        entity: EmojiInfoEntity,
        emojiMsg: EmojiMessageBean
    ) {
        // isPlayed is set before any further check, so a message plays at most once, even when it
        // stops below because of a missing bitmap.
        if (emojiMsg.isPlayed) {//已经播放过，不再播放
            return
        }
        emojiMsg.isPlayed = true
        var tryLoadBitmap = false
        // Type 1 emojis end on a result bitmap taken from the parsed SVGA; other types have none.
        if (entity.type == 1) {
            tryLoadBitmap = true
        }
        var result: Bitmap? = null
        if (tryLoadBitmap) {
            // Keyed by the picture index as text. For example, picIndex 3 looks up "3". When no
            // bitmap is found, the emoji is not played.
            result = videoItem.imageMap[emojiMsg.picIndex.toString()] as Bitmap?
            if (result == null) {
                return
            }
        }
        val drawable = SVGADrawable(videoItem)
        vEmojiView?.setImageDrawable(drawable)
        // Plays once and clears the frame when it stops, after which onFinished shows the result
        // bitmap or hides the view.
        vEmojiView?.clearsAfterStop = true
        vEmojiView?.loops = 1
        vEmojiView?.startAnimation()
        vEmojiView?.isVisible = true
        vEmojiView?.setCallback(object : SVGACallback {
            override fun onFinished() {
                applyEmojiBitmap(this@SeatItemView, result)
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }

    private fun showEmojiBitmap(result: Bitmap?) {
        // With a bitmap: it is shown, then faded over 500 ms after a 2000 ms delay, and hidden
        // when the fade ends. Unlike the seat emoji, this delayed post is not kept in
        // pendingEmojiRunnable.
        if (result != null) {
            vEmojiView?.setImageBitmap(result)
            AnimationUtils.loadAnimation(context, SharedR.anim.f).let {
                it.duration = 500
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        vEmojiView?.isVisible = false
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                // emoji 延迟 2 秒后消失
                postDelayed(
                    { runEmojiAnimation(this@SeatItemView, it) },
                    2000
                )
            }
        } else {
            // Emojis without a result bitmap are hidden as soon as the SVGA finishes.
            vEmojiView?.isVisible = false
        }
    }

}

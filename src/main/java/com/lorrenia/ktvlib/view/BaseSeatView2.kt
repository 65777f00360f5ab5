/*
 * Renders a voice-room seat as either an empty seat or an occupied one, inside a layout that a
 * subclass supplies. setSeatInfo is the entry point: it stores the SeatItem, applies the seat
 * number and skin, then branches on whether the item has user info. The stored item is read later
 * by refreshRippleView and emptySeatIcon, so those return item-dependent results only after
 * setSeatInfo has run. Emoji messages are handled separately: the emoji is looked up, its svga is
 * loaded and played once, and then an optional still frame is shown and fades out. Ripple display
 * picks a webp, a Lottie or the built-in ripple view, depending on the seat skin.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.utils.SeatBgType
import com.lorrenia.quasato.online.utils.SeatSkinUtils
import config.PathConfig
import emoji.EmojiStore
import f2.k_2
import imageloader.ImageLoader

abstract class BaseSeatView2  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The base class reads this in its init block, before the subclass has finished constructing,
     * so an override must not depend on subclass fields that its constructor initializes.
     */
    abstract val layoutId: Int
    /**
     * Every use of these bound views goes through safe calls, so the code tolerates a view that
     * resolves to null; subclasses may override each binding.
     */
    open val vSeatBackground by bindView<ImageView>(R.id.mw)
    open val vSeatRippleLottieView by bindView<SeatLottieAnimationView>(R.id.ow)
    open val vSeatRippleWebpView by bindView<ImageView>(R.id.pw)
    open val vSeatSkinBackground by bindView<ImageView>(R.id.nw)
    open val vSeatRippleView by bindView<MultiVoiceSeatAnimView>(R.id.rw)
    open val vUserAvatar by bindView<BadgeAvatarView>(R.id.yw)
    open val ivSeatIcon by bindView<ImageView>(R.id.ma)
    open val ivSeatMuteIcon by bindView<ImageView>(R.id.na)
    open val vEmojiView by bindView<SVGAImageView>(R.id.Iv)
    open val vSeatUserInfoContainer by bindView<View>(R.id.sw)
    open val tvUserName by bindView<TextView>(R.id.Ls)
    open val tvUserStarCount by bindView<TextView>(R.id.Ks)
    open val tvSeatNumber by bindView<TextView>(R.id.Lr)
    open val vUserStarContainer by bindView<View>(R.id.zw)
    open val hostSeatIcon: Int
        get() = R.drawable.w2
    open val banSeatIcon: Int
        get() = R.drawable.h
    /**
     * This is null until setSeatInfo has stored an item, or when the item has no seat icon.
     */
    open val emptySeatIcon: Int?
        get() = seatItem?.seatIcon
    private var seatItem: SeatItem? = null
    open val pendantSeatBackground: Int
        get() = pendantSeatBackgroundRes
    open val emptySeatBackground: Int
        get() = emptySeatBackgroundRes
    /**
     * Set when a webp ripple starts and cleared by WebpRippleCallback, so refreshRippleView does
     * not reload the webp while one is still playing.
     */
    var webpRippleAnimationIsRunning = false

    init {
        // The inflated layout is attached directly under this LinearLayout; turning off clipping
        // lets ripple and emoji children draw past their own bounds.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        clipToPadding = false
        clipChildren = false
    }


    /**
     * The seat number text falls back to an empty string when missing.
     */
    private fun setBasicInfo(item: SeatItem) {
        tvSeatNumber?.text = item.seatNumberText.orEmpty()
        applySeatSkin(item)
    }

    fun playEmojiMessage(emojiMsg: EmojiMessageBean) {
        // Returns silently when the emoji list is not loaded or has no entry with this id.
        val emojiEntity = EmojiStore.emojiList?.firstOrNull { it.emojiId == emojiMsg.emojiId } ?: return
        // Any exception from extracting the name or loading the file is swallowed, and onError is
        // empty, so a failed load simply shows nothing.
        try {
            // the svga is looked up by its file name under the emoji base directory
            val fileName =
                emojiEntity.getImageSvga().substring(emojiEntity.getImageSvga().lastIndexOf("/") + 1)
            SvgaCacheManager.load(
                PathConfig.getInstance().baseDir + fileName,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        playEmojiSvga(videoItem, emojiEntity, emojiMsg)
                    }

                    override fun onError() {}
                })
        } catch (e: Exception) {
        }
    }

    /**
     * A null bitmap hides the emoji view at once. Otherwise the frame stays for 2000 ms, then a
     * 500 ms animation runs, and the view is hidden when it ends, so the frame is visible for
     * about 2.5 s.
     */
    private fun showEmojiBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            vEmojiView?.visibility = View.GONE
            return
        }
        vEmojiView?.setImageBitmap(bitmap)
        val animation = AnimationUtils.loadAnimation(context,  com.lorrenia.quasato.general.R.anim.d)
        animation.duration = 500
        animation.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                vEmojiView?.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        postDelayed({ vEmojiView?.startAnimation(animation) }, 2000)
    }

    private fun playEmojiSvga(
        videoItem: SVGAVideoEntity,
        entity: EmojiInfoEntity,
        bean: EmojiMessageBean
    ) {
        // The played flag lives on the message bean, so the same message plays at most once even
        // if its load completes more than once.
        if (bean.isPlayed) {
            return
        }
        bean.isPlayed = true

        var element: Bitmap? = null
        // For type 1 a bitmap keyed by the pic index string is taken from the video item, and a
        // missing one aborts before anything plays. For other types the element stays null, so the
        // view is hidden once the svga finishes.
        if (entity.type == 1) {
            element =
                videoItem.o().get(bean.getPicIndex().toString()) as Bitmap?
                    ?: return
        }
        val drawable = SVGADrawable(videoItem)
        vEmojiView?.setImageDrawable(drawable)
        vEmojiView?.clearsAfterStop = true
        // One loop means onFinished fires after a single pass and hands the chosen frame to
        // showEmojiBitmap.
        vEmojiView?.loops = 1
        vEmojiView?.A()
        vEmojiView?.visibility = View.VISIBLE
        vEmojiView?.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onFinished() {
                showEmojiBitmap(element)
            }

            override fun onRepeat() {}
        }
    }

    /**
     * Priority order is the webp URL (when its view exists), then the Lottie resource pair, then
     * the built-in ripple. Each branch makes exactly one of the three views visible. With no
     * stored item, a null skin is passed to the lookups.
     */
    fun refreshRippleView() {
        val skinBgUrl = SeatSkinUtils.getRippleWebpUrl(seatItem?.ktvSeatSkin)
        val bgPair = SeatSkinUtils.getRippleLottieRes(seatItem?.ktvSeatSkin)
        when {
            skinBgUrl != null && vSeatRippleWebpView != null -> {
                vSeatRippleLottieView?.visibility = View.INVISIBLE
                vSeatRippleWebpView?.visibility = View.VISIBLE
                vSeatRippleView?.visibility = View.INVISIBLE
                loadRippleWebp(skinBgUrl)
            }
            bgPair != null && vSeatRippleLottieView != null -> {
                vSeatRippleLottieView?.visibility = View.VISIBLE
                vSeatRippleWebpView?.visibility = View.INVISIBLE
                vSeatRippleView?.visibility = View.INVISIBLE
                vSeatRippleLottieView?.playLottie(bgPair.first, bgPair.second)
            }
            else -> {
                vSeatRippleLottieView?.visibility = View.INVISIBLE
                vSeatRippleWebpView?.visibility = View.INVISIBLE
                vSeatRippleView?.visibility = View.VISIBLE
                // The built-in ripple is not restarted while it is running, so repeated refreshes
                // do not reset it.
                if (vSeatRippleView?.isRippleRunning() == true) return
                vSeatRippleView?.startRipple()
            }
        }
    }

    /**
     * Results that are null, or not of type k_2, leave the view untouched and the flag false, so a
     * later refresh will try again.
     */
    private fun loadRippleWebp(url: String) {
        if (webpRippleAnimationIsRunning) {
            return
        }
        val requestBuilder = ImageLoader.with(App).q(url).v0(true)
        requestBuilder.U0(object : DrawableImageViewTarget(vSeatRippleWebpView) {
            override fun setResource(drawable: Drawable?) {
                if (drawable == null) return
                if (drawable is k_2) {
                    // The flag is raised before the callback is registered, so any refresh that
                    // arrives during playback returns early.
                    webpRippleAnimationIsRunning = true
                    drawable.p(1)
                    drawable.c(WebpRippleCallback(drawable, this@BaseSeatView2))
                    super.setResource(drawable)
                }
            }
        })
    }

    /**
     * This is a nested class, not an inner one, so it reaches the seat view through the explicit
     * parent reference.
     */
    class WebpRippleCallback(
        private val animatedDrawable: Drawable,
        private val parent: BaseSeatView2,
        ) : Animatable2Compat.AnimationCallback() {
        /**
         * When b fires, the callback unregisters itself, clears the image and resets the running
         * flag, which allows the next refreshRippleView to load the webp again.
         */
        override fun b(drawable: Drawable?) {
            super.b(drawable)
            (animatedDrawable as k_2).b(this)
            parent.vSeatRippleWebpView?.setImageDrawable(null)
            parent.webpRippleAnimationIsRunning = false

        }
    }

    /**
     * With a valid skin, the default icon and background are hidden; the skin background shows
     * only for an empty seat, using the locked variant when the seat is banned. Without a valid
     * skin, the default icon is chosen in the order ban, host, then empty, and the background
     * follows the user's pendant.
     */
    fun applySeatSkin(bean: SeatItem) {
        val ktvSeatSkin = bean.ktvSeatSkin
        if (ktvSeatSkin?.isValidSeatBg() == true) {
            ivSeatIcon?.visibility = View.INVISIBLE
            vSeatBackground?.visibility = View.INVISIBLE
            if (bean.userInfo == null) {
                vSeatSkinBackground?.visibility = View.VISIBLE
                vSeatSkinBackground?.let {
                    ImageLoader.with(this).q(
                        SeatSkinUtils.getSeatBgUrl(
                            if (bean.isBan) SeatBgType.IC_LOCKED else SeatBgType.IC_NORMAL,
                            ktvSeatSkin.getSeatBgFileFolder()
                        )
                    ).D1().Z0(it)
                }
            } else {
                vSeatSkinBackground?.visibility = View.INVISIBLE
            }
        } else {
            vSeatSkinBackground?.visibility = View.INVISIBLE
            vSeatBackground?.visibility = View.VISIBLE
            ivSeatIcon?.visibility = View.VISIBLE
            if (bean.isBan) {
                ivSeatIcon?.setImageDrawable(ResourceUtils.getDrawable(banSeatIcon))
            } else if (bean.isHost) {
                ivSeatIcon?.setImageDrawable(ResourceUtils.getDrawable(hostSeatIcon))
            } else {
                ivSeatIcon?.setImageDrawable(ResourceUtils.getDrawable(emptySeatIcon ?: -1))
            }
            setSeatBackground(bean.userInfo)
        }
    }

    fun showMuteIcon() {
        ivSeatMuteIcon?.visibility = View.VISIBLE
    }

    fun hideMuteIcon() {
        ivSeatMuteIcon?.visibility = View.GONE
    }

    /**
     * Hides everything except the seat number and the info container.
     */
    open fun setEmptyInfo(bean: SeatItem) {
        vUserAvatar?.visibility = View.GONE
        vSeatRippleLottieView?.visibility = View.INVISIBLE
        vSeatRippleWebpView?.visibility = View.INVISIBLE
        vSeatUserInfoContainer?.visibility = View.VISIBLE
        tvSeatNumber?.visibility = View.VISIBLE
        ivSeatMuteIcon?.visibility = View.GONE
        tvUserName?.visibility = View.GONE
        vSeatRippleView?.visibility = View.GONE
        vEmojiView?.visibility = View.GONE
        vUserStarContainer?.visibility = View.GONE
        // Stopping the ripple here lets a later refreshRippleView start it fresh, since
        // startRipple is skipped only while a ripple is running.
        vSeatRippleView?.stopRipple()
    }

    /**
     * Shows the nickname (empty when missing) and the star count, then loads the avatar and sets
     * the mute icon from the seat status.
     */
    open fun setUserInfo(bean: SeatItem) {
        vUserAvatar?.visibility = View.VISIBLE
        vSeatUserInfoContainer?.visibility = View.VISIBLE
        tvSeatNumber?.visibility = View.GONE
        tvUserName?.visibility = View.VISIBLE
        tvUserName?.text = bean.userInfo?.nickName ?: ""
        tvUserStarCount?.text = bean.starLight.toString()
        vUserStarContainer?.visibility = View.VISIBLE
        setUserAvatar(bean.userInfo)
        setMuteStatus(bean)
    }

    fun setMuteStatus(model: SeatItem) {
        // seat status 1 means the seat is muted
        if (model.seatStatus == 1) {
            showMuteIcon()
        } else {
            hideMuteIcon()
        }
    }

    /**
     * A missing pendant gives an empty URL and type 0. Exceptions and OutOfMemoryError raised
     * while loading are printed, and the out-of-memory case also requests garbage collection, so a
     * bad avatar never crashes the seat.
     */
    open fun setUserAvatar(info: UserInfo?) {
        if (info == null) {
            vUserAvatar?.visibility = View.GONE
            return
        }
        try {
            val extraBean = info.extraBean
            val pendantUrl = extraBean?.portraitPendantInfo?.url ?: ""
            val pendantType = extraBean?.portraitPendantInfo?.type ?: 0
            val pendantScales = extraBean?.portraitPendantInfo?.webpRes?.smallRes

            vUserAvatar?.visibility = View.VISIBLE
            vUserAvatar?.let {
                it.loadAvatar(
                    info.profile_image,
                    -1,
                    pendantUrl,
                    pendantType,
                    pendantScales
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
        }
    }

    open fun setSeatBackground(info: UserInfo?) {
        // A null user or a missing pendant URL both count as empty and select the empty-seat
        // background.
        val pendantUrl = info?.extraBean?.portraitPendantInfo?.url

        if (TextUtils.isEmpty(pendantUrl)) { // 挂饰空
            vSeatBackground?.setBackgroundResource(emptySeatBackground)
        } else {
            vSeatBackground?.setBackgroundResource(pendantSeatBackground)
        }
    }

    open fun setSeatInfo(bean: SeatItem) {
        // The item is stored first so that emptySeatIcon, read during setBasicInfo, sees this item
        // rather than the previous one.
        seatItem = bean
        setBasicInfo(bean)
        if (bean.userInfo == null) {
            setEmptyInfo(bean)
        } else {
            setUserInfo(bean)
        }
    }

    /**
     * Updates only the star text, leaving all visibility unchanged.
     */
    fun setStarLight(model: SeatItem) {
        tvUserStarCount?.text = model.starLight.toString()
    }


    /**
     * These resource ids are the defaults returned by the open background getters, which
     * subclasses can override.
     */
    companion object {
        @DrawableRes
        private val pendantSeatBackgroundRes = R.drawable.c0

        @DrawableRes
        private val emptySeatBackgroundRes = R.drawable.b0
    }
}

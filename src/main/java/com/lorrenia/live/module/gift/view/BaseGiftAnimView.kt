/*
 * Shows a single gift-sending banner: an abstract layout that inflates its subclass's layout on
 * construction, binds the shared child views and stays invisible until a gift is played. showGift
 * stores an EffectPlayModel and picks the background and count colours from the gift count and
 * gold value. bindGiftInfo then fills the avatar, named label, gift icon, sender name and id card
 * from that stored model before handing off to afterBind. When an animation ends or finish is
 * called, finishGift clears the model and views, hides the banner and tells the GiftAnimCallback
 * whether the next gift should play. Clicks on the avatar and the click-through area go to the
 * GiftUserInfoClickListener along with the current model.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.R
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.live.utils.GiftIconLoader
import com.lorrenia.live.widget.StrokeTextView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setTextWithBidi
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.UserIdCard
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.IdCardTailLightView
import config.AppConfig
import listener.GiftUserInfoClickListener

/**
 * Subclasses supply the layout, cancelAnimation and afterBind; the layout must hold the ids looked
 * up in initViews, or the matching fields stay null and every use of them is skipped.
 */
abstract class BaseGiftAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    /**
     * Gets click and long-click listeners only through setEnableClickThrough(false).
     */
    @JvmField
    var clickThroughView: View? = null
    var idCardView: IdCardTailLightView? = null

    @JvmField
    var giftAnimation: Animation? = null
    @JvmField
    var exitAnimation: Animation? = null
    @JvmField
    var playModel: EffectPlayModel? = null
    /**
     * bindGiftInfo resets this to null on every bind.
     */
    var crtBlindBoxReward: GiftBlindBoxRewardModel? = null
    var sendGiftUserInfoWrap: SendGiftUserInfoWrap? = null
    var mGiftAnimCallback: GiftAnimCallback? = null
    var userInfoClickListener: GiftUserInfoClickListener? = null
    var imgBg: ImageView? = null
    var imgSendUserIcon: BadgeAvatarView? = null
    @JvmField
    var imgGiftIcon: ImageView? = null
    @JvmField
    var txvCount: StrokeTextView? = null
    var clNamedGiftLabel: ConstraintLayout? = null
    var bgGiftLabel: ImageView? = null
    var tvLabel: TextView? = null
    /**
     * Set by bindGiftInfo; the label container is hidden here only in the false case, so showing
     * it is left to subclasses.
     */
    var isShowNamedGiftLabel = false
    var txtGiftName: TextView? = null

    @JvmField
    var mContext: Context? = null
    var mTxvX: StrokeTextView? = null
    /**
     * Icon URL chosen for the current gift in bindGiftInfo, kept for subclasses.
     */
    protected var crtShowIconUrl: String? = null

    companion object {
        private val logTag: String = BaseGiftAnimView::class.java.simpleName
    }

    /**
     * Runs inside the base constructor, before subclass property initializers, so getLayoutResId
     * and any overridden initViews or loadEnterAnimation cannot rely on subclass fields yet.
     */
    init {
        initView()
    }

    abstract fun cancelAnimation()

    fun finish() {
        finishGift()
    }

    private fun initView() {
        clipChildren = false
        clipToPadding = false
        inflateLayout()
        initViews()
        // INVISIBLE rather than GONE keeps the banner's layout space; finishGift returns it to
        // this state.
        visibility = View.INVISIBLE
    }

    open fun getIdCard(): UserIdCard? {
        return (playModel?.fromUser as? UserModel)?.idCard
    }

    protected open fun initViews() {
        mContext = getContext()
        clickThroughView = findViewById(R.id.X3)
        imgBg = findViewById(R.id.y1)
        txvCount = findViewById(R.id.H5)
        mTxvX = findViewById(R.id.L5)
        clNamedGiftLabel = findViewById<ConstraintLayout>(R.id.v)
        bgGiftLabel = findViewById<ImageView>(R.id.i)
        tvLabel = findViewById<TextView>(R.id.X4)
        idCardView = findViewById(R.id.R5)

        // Both count text views get the same 1dp shadow, offset 1dp downward.
        txvCount?.setShadowLayer(DensityUtils.dpToPxFloat(1f), 0f, DensityUtils.dpToPxFloat(1f), ResourceUtils.getColor(color.h))
        mTxvX?.setShadowLayer(DensityUtils.dpToPxFloat(1f), 0f, DensityUtils.dpToPxFloat(1f), ResourceUtils.getColor(color.h))
        imgGiftIcon = findViewById(R.id.H1)
        imgSendUserIcon = findViewById(R.id.C1)
        txtGiftName = findViewById(R.id.u5)
        txtGiftName?.disableFallbackLineSpacing()

        imgSendUserIcon?.setOnClickListener(this::onUserIconClick)
        // The long press is consumed only when a listener is set; otherwise false lets the view
        // fall back to its normal handling.
        imgSendUserIcon?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                if (userInfoClickListener != null) {
                    userInfoClickListener?.onUserLongClick(playModel)
                    return true
                }
                return false
            }
        })

        loadEnterAnimation()
    }

    protected abstract fun getLayoutResId(): Int

    open fun showGift(sendGiftModel: EffectPlayModel?) {
        // Must be called before bindGiftInfo, which reads the gift and sender from playModel; a
        // null model throws at the next line.
        playModel = sendGiftModel

        // For a multi-user send the count comes from mAllSeatGuestcount instead of count, so the
        // background tier follows that number.
        val giftCount = if (sendGiftModel!!.isSelectMoreUser) {
            sendGiftModel.mAllSeatGuestcount
        } else {
            sendGiftModel.count
        }

        val (backgroundId, countColor, backgroundAlpha) =
            EffectPlayModel.getRealtimeAnimRes(giftCount, sendGiftModel.gift.gold)
        // Throws if the lookup returns a null background id or alpha.
        setGiftBackground(backgroundId!!, backgroundAlpha!!)
        setGiftCountColor(countColor)
    }

    fun finishWithoutNext() {
        finishGift(false)
    }

    /**
     * onAnimStart fires before the reset and onAnimEnd after it, so the callback sees the view
     * already cleared and hidden when it decides on the next gift.
     */
    protected open fun finishGift(playNext: Boolean = true) {
        mGiftAnimCallback?.onAnimStart(this)
        playModel = null
        sendGiftUserInfoWrap = null
        // Stops any running animation before hiding, so a pending end listener from it does not
        // act on the cleared view.
        cancelAnimation()
        visibility = View.INVISIBLE
        imgBg?.background = null
        imgSendUserIcon?.setAvatarInfo("")
        imgGiftIcon?.setImageBitmap(null)
        txvCount?.text = ""
        txtGiftName?.text = ""
        // playNext is false only when the call comes through finishWithoutNext.
        mGiftAnimCallback?.onAnimEnd(this, playNext)
    }

    /**
     * Attach to a gift animation so that its end resets the banner and asks for the next gift.
     */
    inner class AnimationEndListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            if (mGiftAnimCallback == null) {
                // no callback registered; the view still resets itself below
            }

            finishGift()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }


    open fun bindGiftInfo() {
        // Returns without touching any view when there is no model or no sender.
        if (playModel?.fromUser == null || playModel == null) {
            return
        }
        crtBlindBoxReward = null
        val user = playModel!!.fromUser
        // Without a SendGiftUserInfoWrap the plain stageName is used.
        val prefixEnabled = sendGiftUserInfoWrap?.isStageNameEnabled(playModel?.fromUser) ?: false
        val pendant = playModel?.fromUser?.portraitPendantInfo
        // A user that is not an AdvanceUserModel counts as star 5, so with a minimum of 3 the
        // pendant still shows; with a minimum of 6 only the avatar is set.
        if (pendant != null && isPendantEnabled() && AppConfig.getPendantMinStar() <= ((user as? AdvanceUserModel)?.portraitPendantStar
                ?: 5)
        ) {
            imgSendUserIcon?.setAvatarInfo(
                user?.avatar,
                -1,
                user?.portraitPendantInfo?.url,
                user?.portraitPendantInfo?.type
            )
        } else {
            imgSendUserIcon?.setAvatarInfo(user?.avatar, -1)
        }

        var labelBgUrl: String? = playModel?.gift?.namedLabel?.background
        val isLabelGift = playModel?.gift?.namedLabel != null
        // The label shows only when the gift has a named label with a non-empty background URL; an
        // empty URL hides the label even if its text exists.
        if (isLabelGift && !TextUtils.isEmpty(labelBgUrl)) {
            tvLabel?.let {
                val labelText: String = playModel?.gift?.namedLabel?.label ?: ""
                it.text = labelText
            }
            isShowNamedGiftLabel = true
            bgGiftLabel?.let {
                // skip loading when the hosting context is no longer usable
                val requestManager = if (isContextValid(it.context)) Glide.with(it) else null
                requestManager
                    ?.asBitmap()
                    ?.load(labelBgUrl)
                    ?.into(NinePatchTransformation(it.context, it))
            }
        } else {
            isShowNamedGiftLabel = false
            clNamedGiftLabel?.visibility = View.GONE
        }
        val ivGiftIcon: ImageView? = imgGiftIcon
        // Only a non-empty URL leads to an icon load; otherwise the previous icon stays until
        // finishGift clears it.
        crtShowIconUrl = playModel?.getGiftIconForRealtime()
        if (playModel?.gift != null && !TextUtils.isEmpty(crtShowIconUrl) && ivGiftIcon != null) {
            // A thumbs-up gift shows a bundled drawable instead of the URL.
            if (playModel?.gift?.isThumpsUp() == true) {
                try {
                    val requestManager = if (isContextValid(ivGiftIcon.context)) Glide.with(ivGiftIcon) else null
                    requestManager
                        ?.load(R.drawable.g0)
                        ?.into(ivGiftIcon)
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    System.gc()
                }
            } else {
                GiftIconLoader.loadGiftIcon(ivGiftIcon, crtShowIconUrl)
            }
        }
        val userName = if (prefixEnabled) {
            sendGiftUserInfoWrap?.getStageName(playModel?.fromUser)
        } else {
            playModel?.fromUser?.stageName
        }
        txtGiftName?.setTextWithBidi(userName)
        // getIdCard reads the card from playModel's sender when it is a UserModel; subclasses may
        // override it.
        idCardView?.bindCard(getIdCard())

        afterBind()
    }

    // Called once the sender and gift info have been bound.
    protected abstract fun afterBind()

    /**
     * Subclasses return false to show the avatar without a pendant frame.
     */
    protected open fun isPendantEnabled(): Boolean = true

    protected open fun loadEnterAnimation() {
        // Only loads the animation; starting it and attaching listeners is up to subclasses.
        giftAnimation =
            AnimationUtils.loadAnimation(
                mContext,
                R.anim.c
            )
    }

    /**
     * Alpha and drawable go on the same background view; resId comes from getRealtimeAnimRes in
     * showGift.
     */
    open fun setGiftBackground(resId: Int, alpha: Float) {
        if (imgBg != null) {
            imgBg?.alpha = alpha
        }
        if (imgBg != null) {
            imgBg?.background = ResourceUtils.getDrawable(resId)
        }
    }

    fun setEnableClickThrough(enableClickThrough: Boolean) {
        // Passing true installs nothing and leaves any listeners set by an earlier false call in
        // place.
        if (!enableClickThrough) {
            clickThroughView?.setOnClickListener(this::onClickThroughClick)
            clickThroughView?.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    if (userInfoClickListener != null) {
                        userInfoClickListener?.onUserLongClick(playModel)
                        return true
                    }
                    return false
                }
            })
        }
    }

    fun setGiftAnimCallback(callback: GiftAnimCallback?) {
        mGiftAnimCallback = callback
    }

    /**
     * A null array leaves both text views with their current gradient.
     */
    fun setGiftCountColor(colors: IntArray?) {
        if (colors == null) return
        txvCount?.setGradientColor(colors)
        mTxvX?.setGradientColor(colors)
    }

    private fun onUserIconClick(view: View) {
        if (userInfoClickListener != null) {
            userInfoClickListener?.onUserClick(playModel)
        }
    }

    private fun onClickThroughClick(view: View) {
        if (userInfoClickListener != null) {
            userInfoClickListener?.onGiftViewClick(playModel)
        }
    }

    private fun inflateLayout() {
        // Passing this as the parent attaches the inflated children directly to the banner, so
        // initViews can find them by id.
        inflate(getContext(), getLayoutResId(), this)
    }
}

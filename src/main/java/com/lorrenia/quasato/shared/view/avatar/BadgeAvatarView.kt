/*
 * Shows a user avatar inside a frame that can also carry a decorative badge image and a separate
 * verification icon. The public setters all lead into a few core methods. Each one first decides
 * whether a badge is present. It then resizes the inner AvatarView through
 * updateAvatarSizeForBadge and puts the verification mark either on the inner avatar or on the
 * frame's own icon view. Last, it starts Glide loads for the badge, the icon and the picture. A
 * badge load that fails calls updateAvatarSizeForBadge(false), so the picture grows back to full
 * size. The scaling and icon placement read the frame's layoutParams width and height.
 */
package com.lorrenia.quasato.shared.view.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory as a_2
import b6.d_2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setLeftMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setRightMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.R

import a6.f_2
import a6.i_2

import com.bumptech.glide.integration.webp.decoder.WebpDrawable as m_2

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as k_2

/**
 * 带边框和角标的用户头像
 */
class BadgeAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * The lazy lookups only resolve after init has inflated the layout into this frame, so init
     * must inflate before it touches mUserAvatar.
     */
    val mUserAvatar: AvatarView by lazy { findViewById<AvatarView>(R.id.L) }

    private val mAvatarBadgeImg: ImageView by lazy { findViewById<ImageView>(R.id.B) }

    private val mVerifiedImg: ImageView by lazy { findViewById<ImageView>(R.id.badge_avatar_verified) }

    /**
     * Cache of the size last passed to mUserAvatar.setAvatarSize, so updateAvatarSizeForBadge
     * skips the call when the computed size has not changed.
     */
    private var avatarWidth = 0
    private var avatarHeight = 0

    /**
     * Fraction of the frame's layout size the picture shrinks to while a badge shows, e.g. a 200
     * px frame gives a 104 px picture at 0.52.
     */
    private var avatarScaleWithBadge = 0.52f

    /**
     * Position and size ratios for the verification icon, applied in updateVerifiedLayout against
     * the frame size and avatarSize.
     */
    private val badgeTopRatio = 0.6f

    private val badgeStartRatio = 0.65f

    private val badgeSizeRatio = 0.38f

    private var borderColor = color.K1

    /**
     * Kept in dp, converted from the XML pixel dimension in init, and restored on the avatar
     * whenever no badge is shown.
     */
    private var borderWidth = 0f

    /**
     * Full picture size in pixels when no badge is shown, 90 dp by default.
     */
    private var avatarSize = 0


    init {
        LayoutInflater.from(context).inflate(R.layout.badge_avatar_view, this, true)

        // The typed array must be recycled after the reads, which happens once the initial avatar
        // size is set.
        val a = context.obtainStyledAttributes(attrs, R.styleable.L)
        borderColor =
            a.getResourceId(R.styleable.L_M, borderColor)
        borderWidth = DensityUtils.pxToDp(a.getDimension(R.styleable.L_N, 0f).toFloat()).toFloat()
        avatarSize = a.getDimensionPixelSize(R.styleable.L_O, ResourceUtils.dpToPx(90))
        avatarScaleWithBadge = a.getFloat(R.styleable.L_P, 0.52f)
        mUserAvatar.setAvatarSize(avatarSize, avatarSize)
        a.recycle()
    }

    /**
     * Expands the badge view beyond its parent and centres it with a negative start or top margin.
     * For example, a width of 300 inside a 200 px parent gives a margin of -(150 - 100) = -50.
     * Otherwise, or when the parent is not a FrameLayout, the badge simply fills its parent.
     */
    private fun layoutBadgeImage(badgeImg: ImageView, height: Int, width: Int) {
        val parent = badgeImg.parent as? FrameLayout
        if (parent != null && width > parent.width) {
            // In RTL the right margin is shifted instead of the left, so the overflow is split
            // evenly toward the start side.
            if (ResourceUtils.isRtl()) {
                badgeImg.setLayoutHeight(height)
                badgeImg.setLayoutWidth(width)
                badgeImg.setRightMarginPx(-(width / 2 - (badgeImg.parent as FrameLayout).width / 2))
                badgeImg.setTopMarginPx(-(height / 2 - (badgeImg.parent as FrameLayout).height / 2))
            } else {
                badgeImg.setLayoutHeight(height)
                badgeImg.setLayoutWidth(width)
                badgeImg.setLeftMarginPx(-(width / 2 - (badgeImg.parent as FrameLayout).width / 2))
                badgeImg.setTopMarginPx(-(height / 2 - (badgeImg.parent as FrameLayout).height / 2))
            }
        } else {
            badgeImg.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            badgeImg.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Core URL-based setter. A badge counts as present when either the static badge URL or the
     * webp URL is non-empty.
     */
    fun setAvatarInfo(
        avatarUrl: String?,
        verifiedType: Int? = -1,
        badgeUrl: String? = "",
        badgeType: Int? = 1,
        webpUrl: String? = "",
        blur: Boolean = false,
        honourIcon: String? = null,
        showDynamicIconImmediately: Boolean? = false
    ) {

        val isBadgeEmpty = TextUtils.isEmpty(badgeUrl) && TextUtils.isEmpty(webpUrl)

        updateAvatarSizeForBadge(!isBadgeEmpty)

        // With a badge, the avatar's border drops to 0 and its own verified mark is hidden. The
        // mark moves to mVerifiedImg on the frame so it is not covered by the badge.
        if (!isBadgeEmpty) {
            mUserAvatar.setBorder(borderColor, 0f)
            mUserAvatar.hideVerifiedBadge()
            loadVerifiedIcon(verifiedType, honourIcon)
            loadBadge(badgeUrl, webpUrl, showDynamicIconImmediately)
        } else {
            // Without a badge, the stored border width comes back and the verification mark is
            // drawn by the inner avatar instead of the frame's icon.
            mUserAvatar.setBorder(borderColor, borderWidth)

            hideVerifiedImage()
            mUserAvatar.showVerifiedBadge(type = verifiedType, icon = honourIcon)
        }
        // The blur flag only chooses between the blurred and the animated avatar load; the badge
        // handling above is the same in both cases.
        if (blur) {
            mUserAvatar.loadBlurredAvatar(avatarUrl)
        } else {
            mUserAvatar.loadAnimatedAvatar(avatarUrl)
        }
    }

    /** A user card's avatar: the picture with the user's [level] as its verified mark ([symmetry] keeps the frame even, as setAvatarInfo does). */
    fun loadBadgeAvatar(avatar: String?, level: Int?, symmetry: Boolean = false) {
        // The symmetry argument is not passed on; only the picture and the level reach
        // setAvatarInfo.
        setAvatarInfo(avatar, verifiedType = level ?: -1)
    }

    fun loadAvatar(avatar: String?, level: Int?) {
        setAvatarInfo(avatar, verifiedType = level ?: -1)
    }

    /**
     * Same flow as setAvatarInfo, but the badge is a ready bitmap, so no network load or failure
     * fallback is involved.
     */
    fun setAvatarInfoWithBadgeBitmap(
        avatarUrl: String?,
        verifiedType: Int? = -1,
        badgeBitmap: Bitmap? = null,
        honourIcon: String? = null
    ) {
        if (badgeBitmap != null) {
            updateAvatarSizeForBadge(true)
            mUserAvatar.setBorder(borderColor, 0f)
            mUserAvatar.hideVerifiedBadge()
            loadVerifiedIcon(verifiedType, honourIcon)
            mUserAvatar.loadAnimatedAvatar(avatarUrl)
            setAvatarBadgeBitmap(badgeBitmap)
        } else {
            updateAvatarSizeForBadge(false)
            mUserAvatar.setBorder(borderColor, borderWidth)
            hideVerifiedImage()
            mUserAvatar.loadAnimatedAvatar(avatarUrl)
            mUserAvatar.showVerifiedBadge(type = verifiedType, icon = honourIcon)
        }
    }

    /**
     * Here a badge only counts when its URL is non-empty and badgeType is exactly 1. Any other
     * type takes the no-badge branch.
     */
    fun setAvatarInfoByBadgeType(
        avatarUrl: String?,
        verifiedType: Int? = -1,
        badgeUrl: String? = "",
        badgeType: Int? = 1
    ) {
        val hasBadge = !TextUtils.isEmpty(badgeUrl) && badgeType == 1
        updateAvatarSizeForBadge(hasBadge)
        if (hasBadge) {
            mUserAvatar.setBorder(borderColor, 0f)
            mUserAvatar.hideVerifiedBadge()
            loadVerifiedIcon(verifiedType)
            loadBadgeByType(badgeUrl, badgeType)
        } else {
            mUserAvatar.setBorder(borderColor, borderWidth)
            hideVerifiedImage()
            mUserAvatar.showVerifiedBadge(type = verifiedType)
        }
        mUserAvatar.loadAnimatedAvatar(avatarUrl)
    }

    fun setAvatarBitmapInfo(
        avatarBitmap: Bitmap?,
        verifiedType: Int? = -1,
        badgeBitmap: Bitmap? = null,
        honourIcon: String? = null
    ) {
        // A non-null badge bitmap alone decides the badged layout. The avatar bitmap is shown
        // without the avatar's transform in both branches.
        if (badgeBitmap != null) {
            updateAvatarSizeForBadge(true)
            //注意这个borderWidth为0
            mUserAvatar.setBorder(borderColor, 0f)
            mUserAvatar.hideVerifiedBadge()

            loadVerifiedIcon(verifiedType, honourIcon)

            mUserAvatar.setImageBitmapWithoutTransform(avatarBitmap)
            setAvatarBadgeBitmap(badgeBitmap)
        } else {
            updateAvatarSizeForBadge(false)
            mUserAvatar.setBorder(borderColor, borderWidth)

            hideVerifiedImage()

            mUserAvatar.setImageBitmapWithoutTransform(avatarBitmap)
            mUserAvatar.showVerifiedBadge(type = verifiedType, icon = honourIcon)
        }
    }

    fun setAvatarBitmapWithBadgeInfo(avatarBitmap: Bitmap?, verifiedType: Int?, badgeBitmap: Bitmap?) {
        setAvatarBitmapInfo(avatarBitmap, verifiedType, badgeBitmap)
    }

    /**
     * Runs the normal setup, then sizes the badge view from the frame's own layout size.
     */
    fun setAvatarBadgeInfo(
        avatarUrl: String?,
        verifiedType: Int? = -1,
        badgeUrl: String? = "",
        badgeType: Int? = 1,
        webpUrl: String? = ""
    ) {

        setAvatarInfo(avatarUrl, verifiedType, badgeUrl, badgeType, webpUrl)

        layoutBadgeImage(mAvatarBadgeImg, layoutParams.width, layoutParams.height)

    }

    /**
     * A webp URL takes priority over the static badge URL. The static URL is still passed along as
     * the fallback if the webp does not arrive as an animated drawable.
     */
    private fun loadBadge(badgeUrl: String?, webpUrl: String?, showDynamicIconImmediately: Boolean?) {
        if (TextUtils.isEmpty(badgeUrl) && TextUtils.isEmpty(webpUrl)) {
            updateAvatarSizeForBadge(false)
        } else {
            if (!TextUtils.isEmpty(webpUrl)) {
                loadWebpBadge(webpUrl!!, badgeUrl, showDynamicIconImmediately)
            } else if (badgeUrl != null) {
                loadBadgeBitmap(badgeUrl)
            }
        }
    }

    /**
     * Only type 1 loads, with a cross-fade and the same drawable used as placeholder and error
     * image. Any other type hides the badge and restores the full avatar size.
     */
    private fun loadBadgeByType(badgeUrl: String?, badgeType: Int?) {
        when (badgeType) {
            1 -> {
                mAvatarBadgeImg.context.let { it1 ->
                    if (it1.isAlive())
                        Glide.with(mAvatarBadgeImg)
                    else null
                }
                        ?.load(badgeUrl)
                        ?.error(R.drawable.P0)
                        ?.placeholder(R.drawable.P0)
                        ?.transition(
                                k_2
                                        .withCrossFade(
                                                a_2.Builder().setCrossFadeEnabled(true).build()
                                        )
                        )
                        ?.into(mAvatarBadgeImg)
            }
            else -> updateAvatarSizeForBadge(false)
        }
    }

    private fun loadWebpBadge(webpUrl: String, badgeUrl: String?, showDynamicIconImmediately: Boolean?) {
        AppLogger
        // When the dynamic icon should show immediately, the request may be served from the memory
        // cache. Otherwise the memory cache is skipped, so the webp is fetched again.
        val request = if (showDynamicIconImmediately == true) {
            mAvatarBadgeImg.context.let { it1 ->
                if (it1.isAlive())
                    Glide.with(mAvatarBadgeImg)
                else null
            }
                    ?.load(webpUrl)
        } else {
            mAvatarBadgeImg.context.let { it1 ->
                if (it1.isAlive())
                    Glide.with(mAvatarBadgeImg)
                else null
            }
                    ?.load(webpUrl)
                    ?.skipMemoryCache(true)
        }

        request?.into(object : f_2<Drawable>(mAvatarBadgeImg) {
            override fun setResource(resource: Drawable?) {
                // An animated WebpDrawable is shown and started. Any other non-null drawable is
                // dropped in favour of the static badge bitmap, when a URL for it exists.
                if (resource != null) {
                    //Avatar角标
                    if (resource is m_2) {
                        mAvatarBadgeImg.setImageDrawable(resource)
                        resource.start()
                        return
                    } else if (badgeUrl != null) {
                        loadBadgeBitmap(badgeUrl)
                    }
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                AppLogger
                // 加载失败时重新预加载一次动图
                AppContextHolder.getApplication()?.let {
                    if (it.isAlive()) Glide.with(it) else null
                }?.load(webpUrl)?.diskCacheStrategy(DiskCacheStrategy.NONE)?.preload()
                // 展示静态角标
                badgeUrl?.let { loadBadgeBitmap(it) }
            }
        })
    }

    /**
     * The icon view stays visible when either a known type maps to a drawable or a non-empty icon
     * string is given, and is gone otherwise.
     */
    private fun loadVerifiedIcon(type: Int?, icon: String? = null) {
        val res = getVerifiedIconRes(type)
        mVerifiedImg.visibility = if (res != null || (icon?.isNotEmpty() == true)) View.VISIBLE else View.GONE
        mVerifiedImg.context.let { it ->
            if (it.isAlive())
                Glide.with(mVerifiedImg)
            else null
        }?.load(icon)?.load(res)?.dontAnimate()?.into(mVerifiedImg)
    }

    /**
     * Requests are skipped when the context is no longer alive. A failed load hides the badge and
     * returns the avatar to full size through updateAvatarSizeForBadge(false).
     */
    private fun loadBadgeBitmap(resUrl: String) {
        val request = (if (context.isAlive()) Glide.with(this) else null)
                ?.asBitmap()
                ?.load(resUrl)
                ?.error(R.drawable.P0)
                ?.placeholder(R.drawable.P0)
                ?.dontAnimate()
        request?.into(object : i_2<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                updateAvatarSizeForBadge(false)
            }

            override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                setAvatarBadgeBitmap(resource)
            }
        })
    }

    /**
     * The verification icon is positioned from the frame's size, so it is placed again on every
     * size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateVerifiedLayout()
    }

    /**
     * Sizes the icon to badgeSizeRatio of avatarSize and clamps it inside the frame. For example,
     * with avatarSize and width both 100, the icon is 38 px and marginStart = min(65, 100 - 38) =
     * 62 in LTR. In RTL it is max(100 - 65 - 38, 0) = 0. With height 100, topMargin = min(60, 62)
     * = 60.
     */
    private fun updateVerifiedLayout() {
        val width = layoutParams.width
        val height = layoutParams.height

        val layoutParams = mVerifiedImg.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = avatarSize.times(badgeSizeRatio).roundToInt()
        layoutParams.height = avatarSize.times(badgeSizeRatio).roundToInt()

        layoutParams.marginStart =
            if (ResourceUtils.isRtl()) max(width - (badgeStartRatio * width).toInt() - layoutParams.width, 0)
            else min((badgeStartRatio * width).toInt(), width - layoutParams.width)
        layoutParams.topMargin = min((badgeTopRatio * height).toInt(), height - layoutParams.height)
        mVerifiedImg.layoutParams = layoutParams

    }

    /**
     * Shows or hides the badge view and rescales the picture. With a badge the size comes from the
     * frame's layout size times avatarScaleWithBadge; without one it falls back to avatarSize.
     */
    private fun updateAvatarSizeForBadge(isHaveBadge: Boolean) {
        val width = layoutParams.width
        val height = layoutParams.height
        if (isHaveBadge) {
            mAvatarBadgeImg.visibility = View.VISIBLE

            val newWidth = (width * avatarScaleWithBadge).toInt()
            val newHeight = (height * avatarScaleWithBadge).toInt()
            // Only pushes a new size to the avatar when it differs from the cached one, so
            // repeated binds with the same state do not change its layout.
            if (newWidth != avatarWidth || newHeight != avatarHeight) {
                avatarWidth = newWidth
                avatarHeight = newHeight
                mUserAvatar.setAvatarSize(newWidth, newHeight)
            }
        } else {
            mAvatarBadgeImg.visibility = View.GONE
            if (avatarHeight != avatarSize || avatarWidth != avatarSize) {
                avatarWidth = avatarSize
                avatarHeight = avatarSize
                mUserAvatar.setAvatarSize(avatarSize, avatarSize)
            }
        }
    }

    private fun setAvatarBadgeBitmap(bitmap: Bitmap?) {
        mAvatarBadgeImg.setImageBitmap(bitmap)
    }

    /**
     * Maps verification types to icon drawables. Types 1 and 10 share one drawable, as do 5 and 6.
     * Unlisted types and null give null.
     */
    private fun getVerifiedIconRes(type: Int?): Int? {
        return when (type) {
            1, 10 -> {
                R.drawable.N1
            }

            3 -> {
                R.drawable.Q1
            }

            4 -> {
                R.drawable.R1
            }

            5, 6 -> {
                R.drawable.P1
            }

            11 -> {
                R.drawable.O1
            }
            18 -> {
                R.drawable.S1
            }
            else -> {
                null
            }
        }
    }

    private fun hideVerifiedImage() {
        mVerifiedImg.visibility = View.GONE
    }

    /**
     * Stores the colour and width as well, so later setAvatarInfo calls reuse them when they
     * restore the border after a badge.
     */
    fun setBorder(colorId: Int, widthInDP: Float) {
        borderColor = colorId
        borderWidth = widthInDP
        mUserAvatar.setBorder(colorId, widthInDP)
    }

    /**
     * Clears the three image views directly. Visibility and the avatar size are left as they were.
     */
    fun clearImages() {
        mAvatarBadgeImg.setImageDrawable(null)
        mUserAvatar.setImageBitmap(null as Bitmap?)
        mVerifiedImg.setImageDrawable(null)
    }

    /**
     * 显示带有认证类型的用户头像
     *
     * @param avatarPhotoUrl 头像链接
     * @param verifiedType   认证类型
     */
    fun setAvatarUrlWithType(avatarPhotoUrl: String?, verifiedType: Int?) {
        // Binds with the default empty badge URLs, so this always takes the no-badge path.
        setAvatarInfo(avatarPhotoUrl, verifiedType)
    }

    fun setAvatarUrlWithBadge(avatarUrl: String?, honourIcon: String?, verifiedType: Int?) {
        // No badge bitmap is passed, so this always takes the no-badge branch and the honour icon
        // goes to the inner avatar's verified mark.
        setAvatarInfoWithBadgeBitmap(avatarUrl, verifiedType, honourIcon = honourIcon)
    }

    fun setAvatarBadgeData(avatarUrl: String?, type: Int?, badgeUrl: String?, badgeType: Int?) {
        setAvatarInfo(avatarUrl, type, badgeUrl, badgeType)
    }

    /** [setAvatarInfo] under the names the live's user lists call. */
    fun bindAvatar(avatarUrl: String?, type: Int?, badgeUrl: String?, badgeType: Int?) = setAvatarInfo(avatarUrl, type, badgeUrl, badgeType)

    /**
     * Like setAvatarUrlWithType, every badge argument is left at its empty default, giving the
     * no-badge layout.
     */
    fun setAvatar(avatarUrl: String?, verifiedType: Int?) = setAvatarInfo(avatarUrl, verifiedType)

    /**
     * The portrait path is used as the badge URL and the pendant version is passed in the
     * badgeType slot.
     */
    fun applyAvatarData(avatarPath: String?, verifyType: Int?, portraitPath: String?, portraitPendantVersion: Int?, honourPath: String?) =
        setAvatarInfo(avatarPath, verifyType, portraitPath, portraitPendantVersion, honourIcon = honourPath)

    /** [setAvatarInfo] with the pendant's webp and the honour icon, in the form the sing home's singer rows call. */
    fun applyAvatarData(avatarPath: String?, verifyType: Int?, portraitPath: String?, portraitPendantVersion: Int?, webpUrl: String?, honourIcon: String?) =
        setAvatarInfo(avatarPath, verifyType, portraitPath, portraitPendantVersion, webpUrl, honourIcon = honourIcon)

    /**
     * Passing a webp URL lets the animated badge load first, with badgeUrl as the static fallback.
     */
    fun setAvatarBadgeDataWithWebp(avatarUrl: String?, type: Int?, badgeUrl: String?, badgeType: Int?, webpUrl: String?) {
        setAvatarInfo(avatarUrl, type, badgeUrl, badgeType, webpUrl)
    }

    fun setAvatarFullData(avatarUrl: String?, type: Int?, badgeUrl: String?, badgeType: Int?, webpUrl: String?, blur: Boolean, honourIcon: String?) {
        setAvatarInfo(avatarUrl, type, badgeUrl, badgeType, webpUrl, blur, honourIcon)
    }

    /**
     * Relies on setAvatarBadgeInfo, which after the no-badge bind also resizes the badge view from
     * the frame's layout size.
     */
    fun setBadgeDataResetWH(avatarUrl: String?) {
        setAvatarBadgeInfo(avatarUrl)
    }

    fun setBadgeData(avatarUrl: String?) {
        setAvatarInfo(avatarUrl)
    }

    fun setBadgeData(avatarBitmap: Bitmap?) {
        setAvatarBitmapInfo(avatarBitmap)
    }

    /**
     * A drawable avatar never carries a badge. It uses the no-badge border and passes type 0 to
     * the avatar's verified mark.
     */
    fun setBadgeData(drawable: Drawable?) {
        updateAvatarSizeForBadge(false)
        mUserAvatar.setBorder(borderColor, borderWidth)
        hideVerifiedImage()
        mUserAvatar.showVerifiedBadge(0)
        mUserAvatar.setDrawableAvatar(drawable)
    }

    /**
     * Uses the type-checked setter with default arguments, so the badge URL is empty and no badge
     * is shown.
     */
    fun setBadgeDataV2(avatarUrl: String?) {
        setAvatarInfoByBadgeType(avatarUrl)
    }

    /**
     * Takes effect on the next badge bind, since the scale is only read in
     * updateAvatarSizeForBadge.
     */
    fun setAvatarScaleWithBadge(avatarScaleWithBadge: Float) {
        this.avatarScaleWithBadge = avatarScaleWithBadge
    }

    /**
     * Moves the verification icon right away, but the picture itself keeps its size until the next
     * updateAvatarSizeForBadge call changes it.
     */
    fun setAvatarSize(avatarSize: Int) {
        this.avatarSize = avatarSize
        updateVerifiedLayout()
    }

    companion object

}

/*
 * Builds one avatar from an inner AvatarView, an optional badge image over it and a small honour
 * icon, all inside this FrameLayout. Every public setter first decides whether a badge is present
 * and calls setBadgeVisible. That call also sizes the inner avatar as avatarScaleWithBadge of this
 * view's size and stores the result in avatarWidthPx and avatarHeightPx. While a badge shows, the
 * avatar border drops to zero width and this view's own icon image replaces the AvatarView's
 * verified badge. Badge images load through Glide; the WebP path tries the cache first and falls
 * back to a static bitmap URL.
 */
package com.lorrenia.quasato.shared.view.avatar

import a6.f_2
import a6.i_2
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
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.LocalCache
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setLeftMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setRightMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R
import com.bumptech.glide.integration.webp.decoder.WebpDrawable as m_2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as k_2

open class StableAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var badgeScale: Float = 0.176f
    /**
     * The honour icon's width and height are this fraction of the stored avatar pixel size; the
     * two ratios below place its top-left corner as a fraction of this view's size, before
     * clamping in layoutVerifiedImg.
     */
    private val verifiedRatio: Float = 0.38f
    private val verifiedTopRatio: Float = 0.60f
    private val verifiedStartRatio = 0.60f

    /**
     * Fraction of this view's width and height given to the inner avatar, read both in onMeasure
     * and in setBadgeVisible.
     */
    private var avatarScaleWithBadge = 0.52f
    /**
     * Last avatar size pushed to AvatarView by setBadgeVisible; it stays 0 until a setter runs,
     * and layoutVerifiedImg sizes the honour icon from it.
     */
    private var avatarWidthPx: Int = 0
    private var avatarHeightPx: Int = 0
    private var borderColorRes = ResourceR.color.K1
    /**
     * Border width in dp, reapplied by every setter's no-badge branch; the badge branches pass 0
     * instead but keep this value for later calls.
     */
    private var borderWidthDp = 0f
    /**
     * When true, the avatar height is derived from this view's width instead of its height, so the
     * avatar comes out square.
     */
    private var measureByWidth = false
    private val mAvatarBadgeImg: ImageView by lazy { findViewById(R.id.B) }
    val mUserAvatar: AvatarView by lazy { findViewById(R.id.L) }
    private val mVerifiedImg: ImageView by lazy { findViewById(R.id.Q) }

    init {
        // Inflation must run first: the lazy view lookups above resolve on first access and need
        // these children to exist.
        LayoutInflater.from(context).inflate(R.layout.c, this, true)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.b8)
        borderColorRes = ta.getResourceId(R.styleable.b8_c8, borderColorRes)
        // getDimension returns pixels; the value is converted to dp because setBorder receives dp,
        // as in setBorderStyle.
        borderWidthDp = DensityUtils.pxToDp(ta.getDimension(R.styleable.b8_d8, 0f)).toFloat()
        measureByWidth = ta.getBoolean(R.styleable.b8_e8, false)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures every child first; the inner avatar is then measured again with an exact
        // size that overrides its own layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)

        // Example: a 100x80 spec with scale 0.52 gives a 52x42 avatar (41.6 rounds to 42); with
        // measureByWidth it gives 52x52.
        val fixedSide = if (measureByWidth) w else h
        val avatarW = w * avatarScaleWithBadge
        val avatarH = fixedSide * avatarScaleWithBadge
        mUserAvatar.measure(MeasureSpec.makeMeasureSpec(avatarW.roundToInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(avatarH.roundToInt(), MeasureSpec.EXACTLY))
        // The view takes the spec sizes as its own, whatever the measure modes are.
        setMeasuredDimension(w, h)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The honour icon position depends on this view's size, so it is recomputed after every
        // size change.
        layoutVerifiedImg()
    }

    /**
     * Example: with layout params of 100x100 and a stored avatar width of 52, the icon is 20 px
     * (19.76 rounded). In LTR its start margin is min(60, 80) = 60; in RTL it is max(100 - 60 -
     * 20, 0) = 20. Its top margin is min(60, 80) = 60.
     */
    private fun layoutVerifiedImg() {

        // Reads the layout params rather than the measured size, so the result only makes sense
        // when explicit pixel sizes are set.
        val width = layoutParams.width
        val height = layoutParams.height
        val lp = mVerifiedImg.layoutParams as MarginLayoutParams
        lp.width = (avatarWidthPx * verifiedRatio).roundToInt()
        lp.height = (avatarHeightPx * verifiedRatio).roundToInt()
        if (ResourceUtils.isRtl()) {
            lp.marginStart = max((width - (width * verifiedStartRatio).toInt()) - lp.width, 0)
        } else {
            // The clamp keeps the icon's far edge inside this view when the start ratio would push
            // it past the right side.
            lp.marginStart = min((width * verifiedStartRatio).toInt(), width - lp.width)
        }
        lp.topMargin = min((height * verifiedTopRatio).toInt(), height - lp.height)
        mVerifiedImg.layoutParams = lp
    }

    private fun hideVerified() {
        mVerifiedImg.visibility = View.GONE
    }

    /**
     * The icon shows when the type maps to a drawable or a URL is given. Glide loads the URL, and
     * the mapped drawable is the error image, so it appears when the URL is null or fails. A
     * resource id of 0 means no error image.
     */
    private fun showHonour(honourType: Int?, honourIcon: String? = null) {
        val iconRes = honourIconRes(honourType)
        val showVerified: Boolean = iconRes != null || !honourIcon.isNullOrEmpty()
        if (showVerified) {
            mVerifiedImg.visibility = View.VISIBLE
            (mVerifiedImg.context?.takeIf { it.isValidContext() }?.let { Glide.with(mVerifiedImg) }
                ?.load(honourIcon)?.error(iconRes ?: 0)?.dontAnimate())?.into(mVerifiedImg)
        } else {
            mVerifiedImg.visibility = View.GONE
        }
    }

    /**
     * Several types share one drawable. Unknown or null types give null, so with no URL the icon
     * is hidden.
     */
    private fun honourIconRes(honourType: Int?): Int? = when {
        (honourType == 1) || (honourType == 10) -> R.drawable.N1
        honourType == 11 -> R.drawable.O1
        honourType == 3 -> R.drawable.Q1
        honourType == 4 -> R.drawable.R1
        (honourType == 5) || (honourType == 6) -> R.drawable.P1
        honourType == 18 -> R.drawable.S1
        else -> null
    }

    /**
     * Storing the values lets later setters reapply them; the border is applied right away, even
     * if a badge is showing.
     */
    fun setBorderStyle(borderColorRes: Int, widthInDP: Float) {
        this.borderColorRes = borderColorRes
        borderWidthDp = widthInDP
        mUserAvatar.setBorder(borderColorRes, widthInDP)
    }

    /**
     * Same flow as setUrlAvatar, but both the avatar and the badge come from bitmaps already in
     * memory, so nothing loads asynchronously.
     */
    fun setBitmapAvatar(
        bitmap: Bitmap?, verifiedType: Int? = -1, bitmapBadge: Bitmap? = null, honourIcon: String? = null,
    ) {
        if ((bitmapBadge != null)) {
            // Badge visibility is set before the image so the avatar is resized before the new
            // picture is drawn.
            setBadgeVisible(true)
            mUserAvatar.setBorder(borderColorRes, 0f)
            mUserAvatar.hideVerifiedBadge()
            showHonour(verifiedType, honourIcon)
            mUserAvatar.setImageBitmapWithoutTransform(bitmap)
            setAvatarBadgeBitmap(bitmapBadge)
        } else {
            setBadgeVisible(false)
            mUserAvatar.setBorder(borderColorRes, borderWidthDp)
            hideVerified()
            mUserAvatar.setImageBitmapWithoutTransform(bitmap)
            mUserAvatar.showVerifiedBadge(verifiedType, honourIcon)
        }
    }

    /**
     * A non-null badge bitmap moves the verified display from the AvatarView to this view's honour
     * icon; without one, the AvatarView shows it and the honour icon is hidden.
     */
    fun setUrlAvatar(
        url: String?, verifiedType: Int? = -1, bitmapBadge: Bitmap? = null, honourIcon: String? = null,
    ) {
        if (bitmapBadge != null) {
            setBadgeVisible(true)
            mUserAvatar.setBorder(borderColorRes, 0f)
            mUserAvatar.hideVerifiedBadge()
            showHonour(verifiedType, honourIcon)
            mUserAvatar.loadAnimatedAvatar(url)
            setAvatarBadgeBitmap(bitmapBadge)
        } else {
            setBadgeVisible(false)
            mUserAvatar.setBorder(borderColorRes, borderWidthDp)
            hideVerified()
            mUserAvatar.loadAnimatedAvatar(url)
            mUserAvatar.showVerifiedBadge(verifiedType, honourIcon)

        }
    }


    @JvmOverloads
    fun setAvatarWithBadge(
        avatarUrl: String?,
        verifiedType: Int? = -1,
        badgeUrl: String? = "",
        badgeType: Int? = 1,
        badgeUrlWebp: String? = "",
        blurred: Boolean = false,
        honourIcon: String? = null
    ) {
        // The badge counts as present if either URL is non-empty; with the default "" for both, it
        // is hidden. Example: a null badgeUrl with a WebP URL still counts as a badge.
        val hasBadge = !(TextUtils.isEmpty(badgeUrl) && TextUtils.isEmpty(badgeUrlWebp))
        setBadgeVisible(hasBadge)

        if (hasBadge) {
            mUserAvatar.setBorder(borderColorRes, 0f)
            // Both branches hide the AvatarView's verified badge and use this view's honour icon,
            // unlike setUrlAvatar.
            mUserAvatar.hideVerifiedBadge()
            showHonour(verifiedType, honourIcon)
            loadBadge(badgeUrl, badgeUrlWebp)
        } else {
            mUserAvatar.setBorder(borderColorRes, borderWidthDp)
            mUserAvatar.hideVerifiedBadge()
            showHonour(verifiedType, honourIcon)
        }

        // The avatar loads after the badge decision, so the avatar size is already updated when
        // loading starts.
        if (blurred) {
            mUserAvatar.loadBlurredAvatar(avatarUrl)
        } else {
            mUserAvatar.loadAnimatedAvatar(avatarUrl)
        }
    }

    /** [setAvatarWithBadge] under the name the chorus confirm row calls: the pendant is the badge. */
    fun bindAvatar(avatarUrl: String?, verifiedType: Int?, pendantUrl: String?, pendantType: Int?, honorId: String? = null) =
        setAvatarWithBadge(avatarUrl, verifiedType, pendantUrl, pendantType, "", false, honorId)

    /** [setAvatarWithBadge] under the name the visitor list calls: the pendant is the badge. */
    fun loadAvatar(avatarUrl: String?, verifiedType: Int?, pendantUrl: String?, pendantType: Int?, honorIconUrl: String? = null) =
        setAvatarWithBadge(avatarUrl, verifiedType, pendantUrl, pendantType, "", false, honorIconUrl)

    fun setAvatarScaleWithBadge(avatarScaleWithBadge: Float) {
        // No relayout is requested; the new scale takes effect at the next measure or the next
        // setBadgeVisible call.
        this.avatarScaleWithBadge = avatarScaleWithBadge
    }

    /**
     * Plain wrappers: each passes only the avatar, so default arguments apply and no badge is
     * shown.
     */
    fun setBadgeDataResetWH(avatarUrl: String?) {
        setAvatarWithBadgeAndSize(avatarUrl)
    }

    fun setBadgeDataV2(avatarUrl: String?) {
        setAvatarWithBadgeV2(avatarUrl = avatarUrl)
    }


    fun setBadgeData(avatarUrl: String?) {
        setAvatarWithBadge(avatarUrl = avatarUrl)
    }

    fun setBadgeData(avatarBmp: Bitmap?) {
        // Uses the default verifiedType of -1 and no badge bitmap, so the badge is hidden and the
        // AvatarView handles verification.
        setBitmapAvatar(avatarBmp)
    }

    fun setBadgeData(drawable: Drawable?) {
        // A drawable avatar never has a badge; the AvatarView is asked for verified type 0.
        setBadgeVisible(false)
        mUserAvatar.setBorder(borderColorRes, borderWidthDp)
        hideVerified()
        mUserAvatar.showVerifiedBadge(0)
        mUserAvatar.setDrawableAvatar(drawable)
    }


    fun setAvatarWithBadgeCompat(
        avatarUrl: String?, honourIcon: String?, verifiedType: Int?,
    ) {
        // No badge bitmap is passed, so this always takes setUrlAvatar's no-badge branch.
        setUrlAvatar(
            avatarUrl,
            verifiedType,
            honourIcon = honourIcon
        )
    }

    fun setAvatarWithBadgeUrls(
        url: String?,
        verifiedType: Int?,
        badgeUrl: String?,
        badgeType: Int?
    ) {
        setAvatarWithBadge(
            avatarUrl = url,
            verifiedType = verifiedType,
            badgeUrl = badgeUrl,
            badgeType = badgeType,
            badgeUrlWebp = "",
            blurred = false
        )
    }

    fun setAvatarWithWebp(
        url: String?,
        verifiedType: Int?,
        badgeUrl: String?,
        badgeType: Int?,
        badgeUrlWebp: String?
    ) {
        setAvatarWithBadge(
            avatarUrl = url,
            verifiedType = verifiedType,
            badgeUrl = badgeUrl,
            badgeType = badgeType,
            badgeUrlWebp = badgeUrlWebp,
            blurred = false
        )
    }

    fun setAvatarWithBadgeAndSize(
        avatarUrl: String?, verifiedType: Int? = -1, badgeUrl: String? = "", badgeType: Int? = 1, badgeUrlWebp: String? = ""
    ) {
        setAvatarWithBadge(
            avatarUrl = avatarUrl,
            verifiedType = verifiedType,
            badgeUrl = badgeUrl,
            badgeType = badgeType,
            badgeUrlWebp = badgeUrlWebp,
            blurred = false
        )
        // Runs after the badge URLs are applied, so the badge view's parent has its current size
        // to compare against.
        layoutBadge(mAvatarBadgeImg, layoutParams.width, layoutParams.height)
    }

    fun setAvatarWithBadgeV2(
        avatarUrl: String?, verifiedType: Int? = -1, badgeUrl: String? = "", badgeType: Int? = 1
    ) {
        // Stricter than setAvatarWithBadge: the badge shows only for type 1 with a non-empty URL,
        // and the honour icon comes only from the type, never from a URL.
        val hasBadge = !TextUtils.isEmpty(badgeUrl) && badgeType != null && badgeType == 1;
        setBadgeVisible(hasBadge)

        if (hasBadge) {
            mUserAvatar.setBorder(borderColorRes, 0f)
            mUserAvatar.hideVerifiedBadge()
            showHonour(verifiedType)
            loadBadgeForType(badgeUrl, badgeType)
        } else {
            mUserAvatar.setBorder(borderColorRes, borderWidthDp)
            hideVerified()
            mUserAvatar.showVerifiedBadge(verifiedType)
        }

        mUserAvatar.loadAnimatedAvatar(avatarUrl)
    }

    //补贴头像角标和head大小
    private fun layoutBadge(badgeImg: ImageView, h: Int, w: Int) {
        //首先比较容器和实际设置的大小
        if (badgeImg.parent is FrameLayout && w > (badgeImg.parent as FrameLayout).width) {
            // Example: with a 60x60 parent and a requested 90x90 badge, each offset is -(45 - 30)
            // = -15 px, which centres the larger badge over the parent.
            badgeImg.setLayoutHeight(h)
            badgeImg.setLayoutWidth(w)

            if (ResourceUtils.isRtl()) {
                badgeImg.setRightMarginPx(-(w / 2 - (badgeImg.parent as FrameLayout).width / 2))
                badgeImg.setTopMarginPx(-(h / 2 - (badgeImg.parent as FrameLayout).height / 2))
            } else {
                badgeImg.setLeftMarginPx(-(w / 2 - (badgeImg.parent as FrameLayout).width / 2))
                badgeImg.setTopMarginPx(-(h / 2 - (badgeImg.parent as FrameLayout).height / 2))
            }
        } else {
            // Otherwise the badge simply fills the parent.
            badgeImg.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            badgeImg.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setBadgeVisible(isHaveBadge: Boolean) {
        if (isHaveBadge) {
            mAvatarBadgeImg.visibility = View.VISIBLE
        } else {
            mAvatarBadgeImg.visibility = View.GONE
        }

        // check whether the layout size is changed
        var w: Int = width
        var h: Int = height
        // Before the first layout the width and height are 0, so the layout params supply the size
        // instead.
        if (w <= 0) w = layoutParams.width
        if (h <= 0) h = layoutParams.height
        // Example: a 100x100 view with scale 0.52 gives 52x52.
        val expectedAvatarWidth = (w * avatarScaleWithBadge).roundToInt()
        val expectedAvatarHeight = (h * avatarScaleWithBadge).roundToInt()
        // An unchanged size returns early, so AvatarView.setAvatarSize runs only when the result
        // really changes.
        if (expectedAvatarWidth == avatarWidthPx && expectedAvatarHeight == avatarHeightPx) {
            return
        }

        avatarWidthPx = expectedAvatarWidth
        avatarHeightPx = expectedAvatarHeight
        mUserAvatar.setAvatarSize(expectedAvatarWidth, expectedAvatarHeight)
    }

    private fun loadBadge(badgeUrl: String?, badgeUrlWebp: String?) {
        // Reached only from setAvatarWithBadge, which checks the same condition; this guard keeps
        // the method valid on its own.
        if (TextUtils.isEmpty(badgeUrl) && TextUtils.isEmpty(badgeUrlWebp)) {
            setBadgeVisible(false)
            return
        }
        if (!TextUtils.isEmpty(badgeUrlWebp)) {
            // WebP is preferred; the non-null assertion holds because the URL was just checked
            // non-empty.
            loadWebpBadge(badgeUrlWebp!!, badgeUrl)
        } else {
            badgeUrl?.let { loadBadgeBitmap(it) }
        }
    }

    private fun loadBadgeForType(badgeUrl: String?, badgeType: Int?) {
        if (badgeType != null && badgeType == 1) {
            (mAvatarBadgeImg.context?.takeIf { it.isValidContext() }?.let { Glide.with(mAvatarBadgeImg) }
                ?.load(badgeUrl))
                ?.placeholder(R.drawable.P0)?.error(R.drawable.P0)
                ?.transition(k_2.withCrossFade(a_2.Builder().setCrossFadeEnabled(true).build()))
                ?.into(mAvatarBadgeImg)
        } else {
            setBadgeVisible(false)
        }
    }

    private fun loadWebpBadge(badgeUrlWebp: String, badgeUrl: String?) {
        LocalCache.let {
            (mAvatarBadgeImg.context?.takeIf { it.isValidContext() }?.let { Glide.with(mAvatarBadgeImg) }?.load(badgeUrlWebp))?.onlyRetrieveFromCache(true)?.into(object :
                f_2<Drawable>(mAvatarBadgeImg) {
                override fun setResource(resource: Drawable?) {
                    resource?.let {
                        // Only an animated WebP drawable is shown and started; any other decoded
                        // result is replaced by the static badge URL.
                        if (it is m_2) {
                            mAvatarBadgeImg.setImageDrawable(it)
                            it.start()
                        } else {
                            badgeUrl?.let { url -> loadBadgeBitmap(url) }
                        }
                    }
                }

                // On a cache miss the WebP is preloaded into the disk cache using the application
                // context, so it outlives this view. The static badge shows meanwhile, and a later
                // call can hit the cache.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LocalCache.let {
                        (AppContextHolder.getApplication()?.takeIf {
                            it.isValidContext()
                        }?.let { Glide.with(it) })?.load(badgeUrlWebp)?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            ?.preload()
                    }

                    badgeUrl?.let { loadBadgeBitmap(it) }
                }
            })
        }
    }

    /**
     * The request is tied to this view through Glide.with(this), unlike the preload above.
     */
    private fun loadBadgeBitmap(badgeUrl: String) {
        (context.takeIf { it.isValidContext() }?.let { Glide.with(this) })?.asBitmap()?.load(badgeUrl)
            ?.placeholder(R.drawable.P0)?.error(R.drawable.P0)
            ?.dontAnimate()?.into(object : i_2<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed static badge hides the whole badge view, which also re-checks the
                // avatar size.
                setBadgeVisible(false)
            }

            override fun onResourceReady(res: Bitmap, anim: d_2<in Bitmap>?) {
                setAvatarBadgeBitmap(res)
            }
        })
    }

    private fun setAvatarBadgeBitmap(bitmap: Bitmap?) {
        // A null bitmap clears the badge image but leaves its visibility unchanged.
        mAvatarBadgeImg.setImageBitmap(bitmap)
    }

    companion object
}

/*
 * Shows a round user avatar with an optional decoration frame and a verified badge, built from
 * three child ImageViews inflated in initViews and loaded through Glide. Each Glide request is
 * first guarded by isAlive on the view's context, and avatar loads share the border colour and
 * width fields, which apply only to loads started after they change. onMeasure sizes the view from
 * avatarWidth/avatarHeight plus the decoration's insets unless the parent gives an exact size,
 * then measures each child. onLayout centres the avatar and decoration and pins the badge to the
 * avatar's lower-right edge.
 */
package com.lorrenia.quasato.shared.view.avatar

import com.bumptech.glide.request.target.Target as k_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import blur.BlurTransform
import border.BorderTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.l_2
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.R
import decor.AvatarDecoration
import com.bumptech.glide.integration.webp.decoder.WebpDrawable as m_2
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation as p_2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Desc:自定义圆形头像，包意   背景   徽标图片
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Thirteen sizes in ascending dp, converted to pixels when the companion is initialised;
         * the last entry, 90dp, is the default avatar width and height when the XML attributes are
         * absent.
         */
        val avatarSizes =
            arrayListOf(
                ResourceUtils.dp(26f),
                ResourceUtils.dp(30f),
                ResourceUtils.dp(32f),
                ResourceUtils.dp(36f),
                ResourceUtils.dp(38f),
                ResourceUtils.dp(40f),
                ResourceUtils.dp(48f),
                ResourceUtils.dp(52f),
                ResourceUtils.dp(54f),
                ResourceUtils.dp(64f),
                ResourceUtils.dp(72f),
                ResourceUtils.dp(76f),
                ResourceUtils.dp(90f)
            )

        /**
         * Also thirteen entries, matching avatarSizes in count; the last two are both 20dp.
         */
        private val badgeSizes =
            arrayListOf(
                ResourceUtils.dp(9f),
                ResourceUtils.dp(10f),
                ResourceUtils.dp(11f),
                ResourceUtils.dp(12f),
                ResourceUtils.dp(13f),
                ResourceUtils.dp(14f),
                ResourceUtils.dp(15f),
                ResourceUtils.dp(16f),
                ResourceUtils.dp(17f),
                ResourceUtils.dp(18f),
                ResourceUtils.dp(19f),
                ResourceUtils.dp(20f),
                ResourceUtils.dp(20f)
            )
    }

    private lateinit var ivAvatar: ImageView
    private lateinit var verifiedView: ImageView
    private lateinit var ivDecoration: ImageView

    /**
     * Badge side as a fraction of the view's final size, e.g. a 100px view gets a 38px badge.
     */
    private val verifiedRatio = 0.38f

    private var decoration: AvatarDecoration? = null

    /**
     * Shared by every border transformation built here; changing it affects only later loads, not
     * an image already shown.
     */
    private var borderColor: Int = ResourceUtils.getColor(color.M1)

    private var avatarWidth: Int = 0

    private var avatarHeight: Int = 0

    private var borderWidth: Float = 0f

    private var decorationDrawable: Drawable? = null

    private var defaultAvatar: Drawable? = null

    /**
     * Runs after the field initialisers above because Kotlin runs them in textual order; if this
     * block moved above those fields, their defaults would overwrite the attribute values. The
     * attributes must be read before initViews, which uses the size, border and both drawables.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.F).apply {
            avatarWidth = getDimension(R.styleable.F_I, avatarSizes.last().toFloat()).toInt()
            avatarHeight = getDimension(R.styleable.F_H, avatarSizes.last().toFloat()).toInt()
            borderWidth =
                getDimension(
                    R.styleable.F_J,
                    0f
                )
            decorationDrawable =
                getDrawable(
                    R.styleable.F_K
                )
            defaultAvatar =
                getDrawable(
                    R.styleable.F_G
                )
            // The typed array must be recycled once all values are read; reading after this line
            // is not allowed.
            recycle()
        }
        initViews()
    }

    /**
     * Copies the size into the existing layout params; if the inflated child has none, nothing is
     * set. onMeasure later measures the child with exact specs regardless.
     */
    private fun applyAvatarSize() {
        ivAvatar.layoutParams =
            ivAvatar.layoutParams?.apply {
                width = avatarWidth
                height = avatarHeight
            }
    }

    @JvmOverloads
    fun loadAvatar(
        url: String?,
        animate: Boolean = false
    ) {
        // Uses R.drawable.H2 as placeholder and fallback, without blur.
        loadAvatarInternal(url, R.drawable.H2, animate, false)
    }

    /** Drops the avatar shown: its load is cancelled and the image is cleared. */
    fun clearAvatar() {
        (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })?.clear(ivAvatar)
        ivAvatar.setImageDrawable(null)
    }

    fun loadBlurredAvatar(
        url: String?,
        animate: Boolean = false
    ) {
        loadAvatarInternal(url, R.drawable.H2, animate, true)
    }

    /**
     * A null decoration clears the frame and returns before requestLayout. A non-null one is
     * stored first so loadDecoration reads its imageUrl and measureWidth/measureHeight add its
     * insets on the re-measure requested below.
     */
    fun setAvatarDecoration(decoration: AvatarDecoration?) {
        decoration ?: run {
            clearDecoration()
            return
        }
        this.decoration = decoration
        context.run {
            if (isAlive()) {
                loadDecoration(this)
            }
        }
        requestLayout()
    }

    /** [loadAvatar] and [showVerifiedBadge] under the names the search's user rows call. */
    fun loadImage(url: String?) = loadAvatar(url)

    fun setProfileImage(url: String?) = loadAvatar(url)

    /** [loadAvatar] under the name the top notice (NotifyPopup) calls. */
    fun load(url: String?) = loadAvatar(url)

    /** [loadAvatar] under the name the family group rows call. */
    fun setAvatar(url: String?) = loadAvatar(url)

    fun setVerifiedBadge(type: Int?, icon: String?) = showVerifiedBadge(type, icon)

    /** [loadAvatar] under the name the live house's banners call. */
    fun setAvatarUrl(url: String?) = loadAvatar(url)

    fun setBadgeType(type: Int?) {
        showVerifiedBadge(type)
    }

    /** showVerifiedBadge under the name the people search rows call. */
    fun showBadge(type: Int?, icon: String?) = showVerifiedBadge(type, icon)

    /**
     * The badge is visible when the type maps to a drawable or an icon URL is given; e.g. type 7
     * with no icon hides it. Glide loads the icon and falls back to the type's drawable when the
     * icon is missing or fails; with neither, error(0) leaves no fallback.
     */
    fun showVerifiedBadge(type: Int?, icon: String? = null) {
        val drawableRes = getBadgeDrawableRes(type)
        val isGone = drawableRes == null && icon.isNullOrEmpty()
        verifiedView.visibility = if (isGone) View.GONE else View.VISIBLE
        verifiedView.context.run { if (isAlive()) Glide.with(verifiedView) else null }
            ?.load(icon)
            ?.error(drawableRes ?: 0)
            ?.dontAnimate()
            ?.into(verifiedView)
    }

    /**
     * Maps badge types to drawables, two types sharing one drawable in two cases (1 and 10, 5 and
     * 6); null or any other value gives null.
     */
    private fun getBadgeDrawableRes(type: Int?) =
        when (type) {
            1, 10 -> R.drawable.N1
            3 -> R.drawable.Q1
            4 -> R.drawable.R1
            5, 6 -> R.drawable.P1
            11 -> R.drawable.O1
            18 -> R.drawable.S1
            else -> null
        }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * and can be found by id right away.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(
            R.layout.q,
            this,
            true
        )
        ivAvatar = findViewById(R.id.A)
        ivDecoration = findViewById(R.id.x0)
        verifiedView = findViewById(R.id.G0)

        applyAvatarSize()

        // A drawable given in XML shows the decoration at once; it does not set the decoration
        // field, so it adds no insets to measurement.
        decorationDrawable?.let {
            ivDecoration.setImageDrawable(it)
            ivDecoration.visibility = View.VISIBLE
        }

        // The XML default avatar is loaded through Glide so it gets the same border as later URL
        // loads.
        defaultAvatar?.let { avatarDrawable ->
            (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })
                ?.load(avatarDrawable)
                ?.transform(
                    BorderTransformation(
                        borderColor,
                        borderWidth
                    )
                )
                ?.into(ivAvatar)
        }
    }

    /**
     * Also nulls the stored decoration so the next measure drops its insets; it does not request a
     * layout itself.
     */
    fun clearDecoration() {
        ivDecoration.setImageDrawable(null)
        ivDecoration.visibility = View.GONE
        decoration = null
    }

    fun hideVerifiedBadge() {
        verifiedView.visibility = View.GONE
    }

    /**
     * 设置和重新调整布局都调用塞方法
     */
    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // The framework's l, t, r and b are ignored; children are placed from this view's padding
        // and measured size. The badge goes last because it reads the avatar's measured size.
        layoutAvatar()
        layoutDecoration()
        layoutVerifiedBadge()
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST is treated as UNSPECIFIED here, so the content size is computed and only clamped
        // afterwards. E.g. avatarWidth 100 with insets left 10 and right 10 gives viewWidth 120;
        // under AT_MOST 110 the final width is 110.
        val viewWidth = measureWidth(resolveMeasureModes(widthMode, heightMode)[0], widthSize)
        val viewHeight = measureHeight(resolveMeasureModes(widthMode, heightMode)[1], heightSize)
        var width =
            when (widthMode) {
                // 自适应
                MeasureSpec.UNSPECIFIED -> viewWidth
                // 最多占该宽高
                MeasureSpec.AT_MOST -> {
                    if (viewWidth > widthSize) {
                        handleOverflow()
                        widthSize
                    } else viewWidth
                }
                // 上一层定义多大就多大
                MeasureSpec.EXACTLY -> {
                    if (viewWidth > widthSize) handleOverflow()
                    widthSize
                }
                else -> 0
            }
        var height =
            when (heightMode) {
                // 自适应
                MeasureSpec.UNSPECIFIED -> viewHeight
                // 最多占该宽高
                MeasureSpec.AT_MOST ->
                    if (viewHeight > heightSize) {
                        handleOverflow()
                        heightSize
                    } else viewHeight
                // 上一层定义多大就多大
                MeasureSpec.EXACTLY -> {
                    if (viewHeight > heightSize) handleOverflow()
                    heightSize
                }
                else -> 0
            }
        // The avatar and badge are measured at the clamped final size, while the decoration gets
        // the unclamped content size, so in the example above it is 120 wide inside a 110-wide
        // view.
        measureAvatar(width, height)
        measureDecoration(viewWidth, viewHeight)
        measureVerifiedBadge(width, height)
        setMeasuredDimension(width, height)
    }

    /*
       AvatarView
       宽度的测量由 MeasureSpec 的 mode 规则和外围尺寸组成
       EXACTLY - 外围尺寸
       AT_MOST/UNSPECIFIED - XMLAttributes的大小 ?: avatarWidth + decorationDrawabe.left;
     */
    private fun resolveMeasureModes(
        widthMode: Int,
        heightMode: Int
    ) = intArrayOf(
        if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY
        else MeasureSpec.UNSPECIFIED, if (heightMode == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY
        else MeasureSpec.UNSPECIFIED
    )

    private fun measureWidth(
        widthMode: Int,
        widthSize: Int
    ): Int {
        // Insets come from the decoration for the current avatar size; with no decoration, the
        // width is avatarWidth alone.
        return if (widthMode == MeasureSpec.EXACTLY) widthSize else {
            val rect = decoration?.insets(avatarWidth, avatarHeight)
            avatarWidth + (rect?.left ?: 0) + (rect?.right ?: 0)
        }
    }

    /*
       AvatarView
       高度的测量由 MeasureSpec 的 mode 规则和外围尺寸组成
       EXACTLY - 外围尺寸
       另外两点由 XMLAttributes的大小 ?: avatarHeight + decorationDrawabe.top;
     */
    private fun measureHeight(
        heightMode: Int,
        heightSize: Int
    ): Int {
        // Same rule as measureWidth on the vertical axis, using the top and bottom insets.
        return if (heightMode == MeasureSpec.EXACTLY) heightSize else {
            val rect = decoration?.insets(avatarWidth, avatarHeight)
            avatarHeight + (rect?.top ?: 0) + (rect?.bottom ?: 0)
        }
    }

    private fun handleOverflow() {
    }

    /**
     * 该方法与Canvas 绘制无关，仅仅是在continaer中布局
     */
    private fun layoutAvatar() {
        layoutCentered(ivAvatar)
    }

    /**
     * 该方法与Canvas 绘制无关，仅仅是在continaer中布局
     */
    private fun layoutDecoration() {
        layoutCentered(ivDecoration)
    }

    /**
     * 该方法与Canvas 绘制无关，仅仅是在continaer中布局
     */
    private fun layoutVerifiedBadge() {
        // A gone badge keeps no measured size worth placing, so layout skips it, matching
        // measureVerifiedBadge.
        if (verifiedView.visibility != View.VISIBLE) return
        // 徽标中心对准头像圆周右下 45° 的点
        val l = (paddingLeft + measuredWidth / 2 + 2.0.pow(0.5) / 4 * ivAvatar.measuredWidth -
            verifiedView.measuredWidth / 2).toInt()
        // Half the avatar's side times cos 45° is sqrt(2)/4 of its side, the offset from the
        // centre to the 45° point on its circle. E.g. view and avatar 100, badge 38: left = 50 +
        // 35.36 - 19 = 66.
        val t = (paddingTop + measuredHeight / 2 + 2.0.pow(0.5) / 4 * ivAvatar.measuredHeight -
            verifiedView.measuredHeight / 2).toInt()
        // In the example above, 66 + 38 = 104 exceeds 100 by 4, so the badge is shifted to 62 and
        // its right edge meets the view's edge; only the right and bottom edges are checked.
        val safeWidth =
            // 越界了，水平移动到安全位置
            if (l + verifiedView.measuredWidth > measuredWidth) {
                val diff = l + verifiedView.measuredWidth - measuredWidth
                l - diff
            } else l
        val safeHeight =
            // 越界了，垂直移动到安全位置
            if (t + verifiedView.measuredHeight > measuredHeight) {
                val diff = t + verifiedView.measuredHeight - measuredHeight
                t - diff
            } else t
        verifiedView.layout(
            safeWidth,
            safeHeight,
            safeWidth + verifiedView.measuredWidth,
            safeHeight + verifiedView.measuredHeight
        )
    }

    private fun layoutCentered(view: View) {
        val w = view.measuredWidth
        val h = view.measuredHeight
        // Centres within the full measured size, offset by the left and top padding; e.g. a 100
        // view with a 90 child and padding 0 puts it at 5.
        val l = paddingLeft + (measuredWidth - w) / 2
        val t = paddingTop + (measuredHeight - h) / 2
        view.layout(
            l,
            t,
            l + w,
            t + h
        )
    }

    /**
     * The request is submitted at Int.MIN_VALUE, Glide's original-size marker, rather than into
     * the view, so the listener sets the result by hand. Returning true marks the result handled;
     * on failure, false leaves Glide's default handling and the decoration view keeps what it
     * showed before.
     */
    private fun loadDecoration(ctx: Context) {
        ivDecoration.context.run { if (isAlive()) Glide.with(ivDecoration) else null }
            ?.load(decoration?.imageUrl())
            ?.dontAnimate()
            ?.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: k_2<Drawable>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: k_2<Drawable>?,
                    dataSource: com.bumptech.glide.load.DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    ivDecoration.setImageDrawable(resource)
                    ivDecoration.visibility = VISIBLE
                    return true
                }
            })
            ?.transform(
                BorderTransformation(
                    borderColor,
                    borderWidth
                )
            )
            ?.submit(
                Int.MIN_VALUE,
                Int.MIN_VALUE
            )
    }

    private fun measureAvatar(
        width: Int,
        height: Int
    ) {
        // Exact specs make the avatar fill the given size whatever its own layout params say.
        ivAvatar.measure(
            MeasureSpec.makeMeasureSpec(
                width,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY
            )
        )
    }

    private fun measureDecoration(
        width: Int,
        height: Int
    ) {
        ivDecoration.measure(
            MeasureSpec.makeMeasureSpec(
                width,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY
            )
        )
    }

    private fun measureVerifiedBadge(
        avatarWidth: Int,
        avatarHeight: Int
    ) {
        // Skipped while hidden, so a badge made visible later is measured only on the next measure
        // pass.
        if (verifiedView.visibility != View.VISIBLE) return
        val verifiedWidth =
            (avatarWidth * verifiedRatio).roundToInt()
        val verifiedHeight =
            (avatarHeight * verifiedRatio).roundToInt()
        verifiedView.measure(
            MeasureSpec.makeMeasureSpec(
                verifiedWidth,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                verifiedHeight,
                MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * Only stores the size and requests a new measure; the shown image is not reloaded, but later
     * loads that override to avatarWidth/avatarHeight use the new values.
     */
    fun setAvatarSize(
        avatarWidth: Int,
        avatarHeight: Int
    ) {
        this.avatarWidth = avatarWidth
        this.avatarHeight = avatarHeight
        requestLayout()
    }

    /** [setDecoration] with a drawable resource (the inbox's family invite row). */
    fun setDecorationImage(resId: Int) = setDecoration(androidx.core.content.ContextCompat.getDrawable(context, resId))

    /**
     * A null drawable is ignored and does not clear the frame; the decoration field is left
     * unchanged, so no insets are added.
     */
    fun setDecoration(drawable: Drawable?) {
        drawable ?: return
        ivDecoration.run {
            setImageDrawable(drawable)
            visibility = View.VISIBLE
        }
    }

    /**
     * Goes through Glide so the bitmap gets the current border; the Glide size is not overridden
     * here.
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })
            ?.load(bitmap)
            ?.transform(
                BorderTransformation(
                    borderColor,
                    borderWidth
                )
            )
            ?.into(ivAvatar)
    }

    /**
     * Sets the bitmap straight on the child, bypassing Glide and the border.
     */
    fun setImageBitmapWithoutTransform(bitmap: Bitmap?) = ivAvatar.setImageBitmap(bitmap)

    fun setBorder(
        colorID: Int,
        widthInDP: Float
    ) {
        // Both values are read when the next request is built; an image already loaded keeps its
        // old border.
        this.borderWidth = ResourceUtils.dp(widthInDP).toFloat()
        this.borderColor =
            ResourceUtils.getColor(
                colorID
            )
    }

    /**
     * Takes a colour value directly rather than a resource id, unlike setBorder.
     */
    fun setBorderWithColor(
        color: Int,
        widthInDP: Float
    ) {
        this.borderWidth = ResourceUtils.dp(widthInDP).toFloat()
        this.borderColor = color
    }

    fun setDrawableAvatar(drawable: Drawable?) {
        drawable ?: return
        // The request above has already captured the current border colour, so this reset only
        // affects loads started afterwards.
        setImageBitmap(drawable)
        borderColor = ResourceUtils.getColor(color.M1)
    }

    fun loadAvatarResource(imgID: Int?) {
        // A null imgID leaves Glide without a model, so R.drawable.H2 shows; the result is decoded
        // at avatarWidth by avatarHeight.
        if (!context.isAlive()) return
        (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })
            ?.load(imgID)
            ?.placeholder(R.drawable.H2)
            ?.error(R.drawable.H2)
            ?.transform(
                BorderTransformation(
                    borderColor,
                    borderWidth
                )
            )
            ?.override(
                avatarWidth,
                avatarHeight
            )
            ?.into(ivAvatar)
    }

    fun loadAnimatedAvatar(url: String?) {
        // Same as loadAvatar with the cross-fade path and R.drawable.H2.
        loadAvatar(url, true)
    }

    fun loadAvatarWithDefault(
        url: String?,
        defaultAvatar: Int
    ) {
        // Always takes the cross-fade path and never blurs.
        loadAvatarInternal(url, defaultAvatar, true)
    }

    fun loadAvatarInternal(
        url: String?,
        defaultAvatar: Int,
        animate: Boolean,
        blur: Boolean = false
    ) {
        // Returns early on a dead context so no Glide request is started for a finished screen.
        val appContext = context ?: return
        if (!appContext.isAlive()) return

        // Transformations run in array order, so the border is drawn last, on top of the blurred
        // image when blur is on.
        val transforms =
            if (blur) {
                arrayOf(
                    l_2(),
                    BlurTransform(6, 3),
                    BorderTransformation(borderColor, borderWidth)
                )
            } else {
                arrayOf(
                    l_2(),
                    BorderTransformation(borderColor, borderWidth)
                )
            }
        // One request for the default drawable with the same transformations serves as both
        // thumbnail while the URL loads and as the error result when the URL is null or fails.
        val err =
            (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })
                ?.load(defaultAvatar)
                ?.transform(*transforms)

        // The branches differ only in transition setup: this one enables a full cross-fade, the
        // other calls dontAnimate before setting a default cross-fade. Both apply the transforms
        // to animated WebpDrawable results too, and decode at avatarWidth by avatarHeight.
        if (animate) {
            (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })
                ?.load(url)
                ?.fitCenter()
                ?.placeholder(defaultAvatar)
                ?.thumbnail(err)
                ?.error(err)
                ?.transform(*transforms)
                ?.optionalTransform(
                    m_2::class.java,
                    p_2(n_2())
                )
                ?.transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                ?.override(
                    avatarWidth,
                    avatarHeight
                )
                ?.into(ivAvatar)
        } else {
            (ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null })
                ?.load(url)
                ?.fitCenter()
                ?.dontAnimate()
                ?.placeholder(defaultAvatar)
                ?.thumbnail(err)
                ?.error(err)
                ?.transform(*transforms)
                ?.optionalTransform(
                    m_2::class.java,
                    p_2(n_2())
                )
                ?.transition(DrawableTransitionOptions.withCrossFade())
                ?.override(
                    avatarWidth,
                    avatarHeight
                )
                ?.into(ivAvatar)
        }
    }

    /**
     * The size override is applied only when both dimensions are positive; otherwise Glide sizes
     * from the view. The same drawable is set as placeholder, so it shows untransformed until the
     * bordered version is ready.
     */
    fun setImageBitmap(drawable: Drawable?) {
        val targetSize = avatarWidth
        val manager =
            ivAvatar.context.run { if (isAlive()) Glide.with(ivAvatar) else null }
        val request =
            if (targetSize > 0 && avatarHeight > 0) {
                manager
                    ?.load(drawable)
                    ?.dontAnimate()
                    ?.placeholder(drawable)
                    ?.skipMemoryCache(false)
                    ?.override(
                        targetSize,
                        avatarHeight
                    )
                    ?.transform(
                        BorderTransformation(
                            borderColor,
                            borderWidth
                        )
                    )
            } else {
                manager
                    ?.load(drawable)
                    ?.dontAnimate()
                    ?.placeholder(drawable)
                    ?.skipMemoryCache(false)
                    ?.transform(
                        BorderTransformation(
                            borderColor,
                            borderWidth
                        )
                    )
            }
        request?.into(ivAvatar)
    }
}

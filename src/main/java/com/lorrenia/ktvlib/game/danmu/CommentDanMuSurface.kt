/*
 * Animates comment bubbles that scroll across the view in six horizontal lanes, three above and
 * three below an empty middle band. Pending items wait in awaits. On each frame onDraw drops
 * expired items from spares, moves at most one pending item into a lane through assignTrack and
 * placeOnTrack, then places every active item by its elapsed time and calls invalidate to request
 * the next frame. A lane takes a new item when it is empty, or when its newest item has moved far
 * enough ahead. Lane positions and lifetimes depend on the sizes computed in onSizeChanged, so
 * that must run before items are placed.
 */
package com.lorrenia.ktvlib.game.danmu

import a6.c_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R

class CommentDanMuSurface @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Width minus horizontal padding. It stays zero until onSizeChanged runs, and onDraw draws
     * nothing while it is zero.
     */
    private var contentWidth: Int = 0
    /**
     * Height left after topMargin is taken from both the top and the bottom. Each size change
     * overwrites it.
     */
    var availableHeight: Int = 0
    private var griddleHeight: Int = 0
    private var topMargin: Float = 0.toFloat()

    private var isDrawing: Boolean = false
    /**
     * Lanes below trackCount / 2 sit above the middle band and the rest sit below it.
     */
    private val trackCount: Int = 6

    /**
     * 中间空出一块地方
     */
    var griddleRate = 0.2

    /**
     * 每条头像区间的比率
     */
    var avatarRate = 0.17

    lateinit var mTextPaint: Paint
    lateinit var mTextBgPaint: Paint
    lateinit var mTextBgStokePaint: Paint
    private lateinit var mAvatarPaint: Paint
    lateinit var mAvatarBgPaint: Paint
    /**
     * 每条弹幕的信息
     */
    val spares: MutableMap<Int, MutableList<DanMuInfo>> by lazy { LinkedHashMap<Int, MutableList<DanMuInfo>>() }
    /**
     * 待渲染的弹幕信息
     */
    private val awaits: MutableList<DanMuInfo> by lazy { ArrayList<DanMuInfo>() }

    private val mTextSize: Float by lazy { ResourceUtils.spToPx(15f) }
    private val strokePadding: Int by lazy { ResourceUtils.dpToPx(1) }
    private val danMuHeight: Float by lazy { ResourceUtils.dpToPx(24).toFloat() }
    private val avatarSize: Float by lazy { ResourceUtils.dpToPx(28).toFloat() }
    private val avatarBorderSize: Float by lazy { ResourceUtils.dpToPx(1).toFloat() }
    private val danMuContentStartPadding: Int by lazy { ResourceUtils.dpToPx(5) }
    private val danMuContentEndPadding: Int by lazy { ResourceUtils.dpToPx(10) }
    private val danMuAvatarContentHorizontalMargin: Int by lazy { ResourceUtils.dpToPx(5) }
    private val eachDanMuHorizontalMargin: Int by lazy { ResourceUtils.dpToPx(10) }
    private val round: Float by lazy { ResourceUtils.dpToPx(12).toFloat() }

    init {
        initPaints()
    }

    /**
     * Fills each field only while it is still unset (<= 0 or null), so values set beforehand are
     * kept. Several fields are reused here: posX holds the bubble width, posY holds that width
     * plus spacing, trackWidth holds the lane's top y, scale holds the start x and endTime holds
     * the time until the lane is free.
     */
    private fun prepareDanMu(danMuInfo: DanMuInfo, tempTrack: Int) {
        danMuInfo.lane = tempTrack
        if (danMuInfo.width <= 0) {
            danMuInfo.width = mTextPaint.measureText(danMuInfo.text)
        }
        if (danMuInfo.posX <= 0) {
            danMuInfo.posX = danMuInfo.width + danMuContentStartPadding + avatarSize + danMuContentEndPadding
        }
        if (danMuInfo.posY <= 0) {
            // Adds the gap to the following item, giving the distance this item must travel before
            // its lane can take another.
            danMuInfo.posY = danMuInfo.posX + danMuAvatarContentHorizontalMargin + eachDanMuHorizontalMargin
        }
        if (danMuInfo.trackWidth <= 0) {
            danMuInfo.trackWidth = getTrackX(danMuInfo.lane)
        }
        if (danMuInfo.startTime <= 0) {
            danMuInfo.startTime = SystemClock.elapsedRealtime()
        }
        if (danMuInfo.lifeTime <= 0) {
            // With contentWidth 1000 and posY 250, lifeTime is 4000 * 1250 / 1000 = 5000 ms. The
            // travel distance (posY + contentWidth) over lifeTime is always contentWidth / 4000 px
            // per ms, so every item moves at the same speed and items in one lane never close in
            // on each other.
            danMuInfo.lifeTime = (4000 * ((danMuInfo.posY + contentWidth) / contentWidth.toDouble())).toLong()
        }
        if (danMuInfo.endTime <= 0) {
            // Continuing the example, 5000 * 250 / 1250 = 1000 ms, which is the time needed to
            // cover posY.
            danMuInfo.endTime = (danMuInfo.lifeTime * (danMuInfo.posY / (danMuInfo.posY + contentWidth).toDouble())).toLong()
        }
        if (danMuInfo.scale <= 0) {
            // In LTR the item starts at the right content edge and moves left. In RTL it starts a
            // full posY left of the padding and moves right.
            danMuInfo.scale = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                contentWidth.toFloat()
            } else {
                -danMuInfo.posY + paddingLeft.toFloat()
            }
        }
        if (danMuInfo.bounds == null) {
            danMuInfo.bounds = RectF()
        }
        if (danMuInfo.clipRect == null) {
            danMuInfo.clipRect = RectF()
        }
    }

    /**
     * A null rect is left alone.
     */
    private fun setRect(rectF: RectF?, start: Float, top: Float, right: Float, bottom: Float) {
        rectF?.left = start
        rectF?.right = right
        rectF?.top = top
        rectF?.bottom = bottom
    }

    /**
     * Offsets the bitmap by the border width so it sits inside the background circle. Recycled
     * bitmaps are skipped because the canvas cannot draw them.
     */
    private fun drawAvatar(avatarBitmap: Bitmap, canvas: Canvas?, startX: Float, startY: Float) {
        if (!avatarBitmap.isRecycled) {
            canvas?.let {
                it.drawBitmap(avatarBitmap, startX + avatarBorderSize, startY + avatarBorderSize, mAvatarPaint)
            }
        }
    }

    private fun initPaints() {
        setWillNotDraw(true)
        // Creates lanes 0 to trackCount - 1 in order, and the LinkedHashMap keeps that order for
        // findFreeTrack's scan.
        repeat(trackCount) {
            spares[it] = ArrayList()
        }
        mTextPaint = Paint()
        mTextPaint.color = ResourceUtils.getColor(R.color.M1)
        mTextPaint.textSize = mTextSize
        mTextPaint.isAntiAlias = true
        mTextPaint.isDither = true
        mTextPaint.style = Paint.Style.FILL
        mTextBgPaint = Paint()
        mTextBgPaint.color = ResourceUtils.getColor(R.color.d)
        mTextBgPaint.isAntiAlias = true
        mTextBgPaint.isDither = true
        mTextBgPaint.style = Paint.Style.FILL
        mTextBgStokePaint = Paint()
        mTextBgStokePaint.color = ResourceUtils.getColor(com.lorrenia.ktvlib.R.color.h)
        mTextBgStokePaint.isAntiAlias = true
        mTextBgStokePaint.isDither = true
        mTextBgStokePaint.style = Paint.Style.STROKE
        mAvatarPaint = Paint()
        mAvatarPaint.isAntiAlias = true
        mAvatarPaint.isDither = true
        mAvatarPaint.style = Paint.Style.FILL
        mAvatarPaint.isFilterBitmap = true
        mAvatarBgPaint = Paint()
        mAvatarBgPaint.isAntiAlias = true
        mAvatarBgPaint.isDither = true
        mAvatarBgPaint.style = Paint.Style.FILL
        mAvatarBgPaint.color = ResourceUtils.getColor(R.color.M1)
        mAvatarBgPaint.isFilterBitmap = true
    }

    /**
     * Draws the background circle on every frame. Until a bitmap arrives, each frame starts a new
     * circular-crop load sized to fit inside the border.
     */
    private fun drawAvatarWithBackground(danMuInfo: DanMuInfo, canvas: Canvas?, startX: Float, startY: Float) {
        canvas?.let { it.drawCircle(startX + avatarSize / 2, startY + avatarSize / 2, avatarSize / 2, mAvatarBgPaint) }
        if (danMuInfo.bitmap != null) {
            drawAvatar(danMuInfo.bitmap!!, canvas, startX, startY)
        } else {
            val requestManager = if (context.isValidContext()) Glide.with(this) else null
            val request = requestManager?.asBitmap()?.circleCrop()?.override(bitmapSize, bitmapSize)
                    ?.load(danMuInfo.label)?.into(AvatarBitmapTarget(danMuInfo))
        }
    }

    /**
     * Avatar size minus the border on both sides, for example 28dp - 2dp = 26dp.
     */
    private val bitmapSize: Int
        get() = (avatarSize - 2 * avatarBorderSize).toInt()

    /**
     * Chooses the bordered style in onDraw and the rect that centers the text.
     */
    private fun isHighlighted(danMuInfo: DanMuInfo): Boolean {
        return danMuInfo.isVisible || danMuInfo.isFinished
    }

    private val isAllTracksEmpty: Boolean
        get() = !spares.entries.any { it.value.size > 0 }


    /**
     * 移除已经过期的弹幕
     */
    private fun removeExpired() {
        // mapValues is used only for its side effect. removeAll changes each lane list in place,
        // and isExpired recycles every item it removes.
        spares.mapValues { (_, value) ->
            value.removeAll { isExpired(it) }
        }
    }

    /**
     * 查找空闲的弹幕轨道
     */
    private fun assignTrack(): Int {

        // Looks only at the head of awaits, so at most one item is placed per frame. If there is
        // no free lane it returns -1, and the item stays queued for the next frame.
        val floorDanMuInfo = awaits.firstOrNull()
        if (floorDanMuInfo != null) {
            //check have free track
            val emptyTrackSet = spares.filter { it.value.isEmpty() }
            val hasFree = emptyTrackSet.isNotEmpty()
            if (hasFree) {
                var tempTrack = emptyTrackSet.keys.random()
                //分配轨道
                return placeOnTrack(floorDanMuInfo, tempTrack)
            } else {
                // Reached only when every lane holds at least one item, which findFreeTrack
                // requires.
                var tempTrack = findFreeTrack()
                if (tempTrack < 0) {
                    return -1
                }
                //分配轨道
                return placeOnTrack(floorDanMuInfo, tempTrack)
            }
        }
        return -1
    }

    /**
     * Fields are prepared before the item is added, because onDraw reads them.
     */
    private fun placeOnTrack(danMuInfo: DanMuInfo, tempTrack: Int): Int {
        prepareDanMu(danMuInfo, tempTrack)
        spares[tempTrack]?.add(danMuInfo)
        awaits.remove(danMuInfo)
        return tempTrack
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Returning here also skips the invalidate at the end, so the frame loop stops until
        // refresh or another invalidate.
        if (contentWidth <= 0 || width <= 0 || windowVisibility != View.VISIBLE || !isShown) {
            return
        }
        // Blocks a nested pass while a frame is still being drawn.
        if (isDrawing) {
            return
        }
        removeExpired()
        assignTrack()
        // With nothing to draw the method returns without invalidate, which ends the animation.
        if (isAllTracksEmpty) {
            return
        }
        isDrawing = true
        canvas.save()
        spares.forEach { (key, value) ->
            val iterator = value.iterator()
            while (iterator.hasNext()) {
                val danMuInfo = iterator.next()
                // Elapsed ms since this item was placed.
                val currentTime = SystemClock.elapsedRealtime() - danMuInfo.startTime
                //计算速度
                danMuInfo.speed = (danMuInfo.posY + contentWidth) * (currentTime / danMuInfo
                        .lifeTime.toFloat())
                //计算坐标
                val posX = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    // speed holds the distance travelled so far. In the example, 2500 ms gives
                    // 1250 * 0.5 = 625, so x = 1000 - 625 = 375.
                    danMuInfo.scale - danMuInfo.speed
                } else {
                    danMuInfo.scale + danMuInfo.speed
                }
                val avatarPostX = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    danMuInfo.scale - danMuInfo.speed
                } else {
                    // In RTL the avatar sits at the right end of the bubble.
                    danMuInfo.scale + danMuInfo.speed + danMuInfo.posX - avatarSize
                }
                // clipRect is the outer bubble, danMuHeight tall from the lane top. bounds is
                // inset from it by strokePadding on every side.
                setRect(danMuInfo.clipRect, posX, danMuInfo.trackWidth, posX + danMuInfo.posX, danMuInfo.trackWidth + danMuHeight)
                setRect(danMuInfo.bounds, (danMuInfo.clipRect?.left ?: 0f) + strokePadding, (danMuInfo.clipRect?.top
                        ?: 0f) + strokePadding, (danMuInfo.clipRect?.right ?: 0f) - strokePadding, (danMuInfo.clipRect?.bottom
                        ?: 0f) - strokePadding)
                // A highlighted item gets an inset fill plus a stroked border on the outer rect.
                // Other items get a plain fill of the outer rect.
                if (isHighlighted(danMuInfo)) {
                    danMuInfo.bounds?.let { canvas.drawRoundRect(it, round, round,  mTextBgPaint) }
                    danMuInfo.clipRect?.let { canvas.drawRoundRect(it, round, round,  mTextBgStokePaint) }
                } else {
                    danMuInfo.clipRect?.let { canvas.drawRoundRect(it, round, round, mTextBgPaint) }
                }
                //绘制头像
                drawAvatarWithBackground(danMuInfo, canvas, avatarPostX, danMuInfo.trackWidth - (avatarSize - danMuHeight))
                // alpha caches the text baseline once per item, which works because the lane's y
                // never changes. Subtracting (ascent + descent) / 2 from centerY centers the text
                // vertically.
                if (danMuInfo.alpha <= 0) {
                    val fontMetrics = mTextPaint.fontMetrics
                    val baseline = fontMetrics.ascent + (fontMetrics.descent - fontMetrics
                            .ascent) / 2
                    danMuInfo.alpha = (if (isHighlighted(danMuInfo)) {
                        danMuInfo.clipRect?.centerY() ?: 0f
                    } else {
                        danMuInfo.bounds?.centerY() ?: 0f
                    }) - baseline
                }
                // In LTR the text follows the start padding and the avatar. In RTL it begins after
                // the end padding, leaving the avatar on the right.
                val start = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    danMuContentStartPadding + avatarSize
                } else {
                    danMuContentEndPadding.toFloat()
                }
                canvas.drawText(danMuInfo.text, start + (danMuInfo.clipRect?.left ?: 0f) , danMuInfo.alpha, mTextPaint)
            }
        }
        canvas.restore()
        isDrawing = false
        // Requests the next frame, which keeps the animation running.
        invalidate()
    }

    /**
     * The view has no children to place and draws everything itself.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    /**
     * For h = 1000: topMargin = 170, griddle = 200, availableHeight = 660, each lane = 76 and half
     * = 230. Lane 1 starts at 246 and lane 3 at 170 + 230 + 200 = 600.
     */
    private fun getTrackX(track: Int): Float {
        val avHei = availableHeight
        val girHei = griddleHeight
        val eachTrackHeight = (avHei - girHei) / trackCount
        val trackHeight = (avHei - girHei) / 2
        var start = 0f
        start = if (track < trackCount / 2) {
            topMargin + eachTrackHeight * track
        } else {
            topMargin + trackHeight + girHei + eachTrackHeight * (track - trackCount / 2)
        }
        return start
    }

    /**
     * Requires every lane to be non-empty, because last() throws on an empty list. Returns the
     * first lane, in key order, whose newest item has run past its endTime.
     */
    private fun findFreeTrack(): Int {

        spares.values.forEach {
            val danMu = it.last()
            if (danMu.startTime > 0 && SystemClock.elapsedRealtime() >= danMu.startTime + danMu.endTime) {
                return danMu.lane
            }
        }
        return -1
    }

    /**
     * For h = 1000 with the default rates, topMargin is 170, griddleHeight is 200 and
     * availableHeight is 660.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        topMargin = (h * avatarRate).toFloat()
        griddleHeight = (h * griddleRate).toInt()
        contentWidth = w - paddingLeft - paddingRight
        availableHeight = h - topMargin.toInt() * 2
    }

    /**
     * Expired means the full lifeTime has passed, so the item has left the content area. Because
     * it also recycles the item, it is only called while removing.
     */
    private fun isExpired(danMuInfo: DanMuInfo): Boolean {
        val isExpired = danMuInfo.startTime > 0 && SystemClock.elapsedRealtime() > danMuInfo.startTime + danMuInfo
                .lifeTime
        if (isExpired) {
            recycle(danMuInfo)
        }
        return isExpired
    }

    /**
     * Becoming visible restarts the frame loop, which may have stopped at the early return in
     * onDraw.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            refresh()
        }
    }

    private fun refresh() {
        invalidate()
    }


    private fun recycle(danMuInfo: DanMuInfo) {
        danMuInfo.recycle()
    }

    /**
     * Keeps only the first bitmap that arrives, and only if the item's timestamp is set.
     */
    class AvatarBitmapTarget(
            private val danMuInfo: DanMuInfo
    ) : c_2<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
            if (danMuInfo.bitmap == null && danMuInfo.timestamp > 0) {
                danMuInfo.bitmap = resource
            }
        }

        /**
         * Holds no reference to the bitmap, so nothing needs clearing.
         */
        override fun onLoadCleared(placeholder: Drawable?) {

        }
    }

    companion object
}

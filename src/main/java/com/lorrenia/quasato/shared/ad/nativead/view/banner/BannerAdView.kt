/*
 * Shows a banner ad inside an AbsAdView and can clip its drawing to a rounded rectangle. renderAd
 * turns TOPON ad data into a TopOnBannerAdView, passing it the XML ratio and the width from
 * getAbsWidth, adds it as a child, then starts its load. Subclasses opt into forced exact sizing
 * by overriding shouldReMeasure, which both this view and the child honour. onSizeChanged rebuilds
 * the clip path that dispatchDraw applies.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.adinterface.nativead.view.AbsAdView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import adtype.NativeAdType

open class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AbsAdView(context, attrs, defStyleAttr) {

    // 1: height = width / 6.4, 2: sized to the view, 3: height = width / 3.2
    protected var ratio: Int = 1
    private var topOnAdView: TopOnBannerAdView? = null
    private val clipRect = RectF()
    private val clipPath = Path()
    private var cornerRadius = 0F


    init {
        //布局文件
        val a = context.obtainStyledAttributes(attrs, R.styleable.BannerAdView, 0, 0)
        ratio = a.getInteger(R.styleable.BannerAdView_ratio, 1)
        // Falls back to -1 when the attribute is absent, so the cornerRadius > 0 test in
        // dispatchDraw skips clipping; a radius of 0 skips it too.
        cornerRadius = a.getDimensionPixelSize(R.styleable.BannerAdView_cornerRadius, -1).toFloat()
        a.recycle()
    }

    open fun getAbsWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (cornerRadius > 0) {
            // Saving and restoring keeps the rounded clip limited to this view's children rather
            // than to whatever the canvas draws afterwards.
            canvas?.save()
            canvas?.clipPath(clipPath)
            super.dispatchDraw(canvas)
            canvas?.restore()

        } else {
            super.dispatchDraw(canvas)
        }

    }

    /**
     * Forces the child to exactly this view's current size; before the first layout width and
     * height are 0, so the child is laid out as 0x0.
     */
    private fun layoutChild(child: View?) {
        if (!shouldReMeasure()) {
            return
        }
        child ?: return
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        child.layout(0, 0, child.measuredWidth, child.measuredHeight)
    }

    override fun addView(child: View?) {
        super.addView(child)
        layoutChild(child)
    }

    override fun renderAd(adData: NativeAdBean) {
        when (adData.nativeAdType) {
            NativeAdType.TOPON -> {
                val view = TopOnBannerAdView(context, ratio = ratio, absWidth = getAbsWidth())
                view.adListener = adListener
                topOnAdView = view
                // The flag is set before addView because attaching the child calls its
                // startRefresh, which returns at once unless needReMeasure is already true.
                if (shouldReMeasure()) {
                    topOnAdView?.needReMeasure = true
                }
                addView(view)
                // Runs after addView so that, for ratio 2, the child can post a load that reads
                // its own laid-out size.
                topOnAdView?.loadAd(adData)
            }
            else -> {
            }
        }
    }

    open fun shouldReMeasure(): Boolean {
        return false
    }

    fun destroyAd() {
        // Acts only on the child stored by the latest renderAd call.
        topOnAdView?.destroyBanner()
    }

    fun pauseAd() {

    }

    fun resumeAd() {

    }

    fun refreshAd() {

    }

    fun releaseResources() {

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        clipPath.reset()
        clipRect.set(0F,0F,w.toFloat(),h.toFloat())

        // Eight values give an x and y radius for each of the four corners, all set to the same
        // cornerRadius.
        clipPath.addRoundRect(clipRect, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius), Path.Direction.CW)

    }

}

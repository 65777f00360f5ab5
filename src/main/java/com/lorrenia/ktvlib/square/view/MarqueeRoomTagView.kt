/*
 * Shows a room tag as scrolling text on a rounded, colored background. setData sets the background
 * from the tag's color, or a translucent white default if that color does not parse. It then sets
 * the text right away, or, when the tag has an icon, only after the icon loads. Last, it enables
 * marquee and selects the text view after a short delay.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.view.AutoScrollTextView
import com.lorrenia.quasato.ktv.bean.square.RoomTagBean
import image.ImageLoader
import w2.i_2
import x2.d_2

class MarqueeRoomTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    /**
     * The first byte, C2, is alpha, so the default is a partly transparent white.
     */
    val defaultBgColor = Color.parseColor("#C2FFFFFF")
    /**
     * Delay in milliseconds before the text view is selected.
     */
    val TEXT_ISSELECTED_DELAYED_TIME: Long = 100
    /**
     * Resolved on first use, which comes after init has inflated the layout into this view.
     */
    val tvContent: AutoScrollTextView by lazy { findViewById<AutoScrollTextView>(R.id.np) }

    init {
        inflateView()
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.O4, this, true)
    }

    /**
     * Selecting the text view is what sets marquee text scrolling.
     */
    private val marqueeRunnable = Runnable {
        tvContent.isSelected = true
    }

    fun createTagBackground(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        val cornerRadiiTl = dp(3).toFloat()
        val cornerRadiiTr = dp(6).toFloat()
        val cornerRadiiBr = dp(6).toFloat()
        val cornerRadiiBl = dp(3).toFloat()
        // In GradientDrawable's order of top-left, top-right, bottom-right, bottom-left (an x,y
        // pair each), left-to-right gives 3, 6, 3, 6 dp and right-to-left gives 6, 3, 6, 3 dp.
        val cornerRadii = if (ResourceUtils.isRtl()) floatArrayOf(cornerRadiiTr, cornerRadiiTr, cornerRadiiTl, cornerRadiiTl, cornerRadiiBr, cornerRadiiBr, cornerRadiiBl, cornerRadiiBl)
        else floatArrayOf(cornerRadiiTl, cornerRadiiTl, cornerRadiiTr, cornerRadiiTr, cornerRadiiBl, cornerRadiiBl, cornerRadiiBr, cornerRadiiBr)
        drawable.cornerRadii = cornerRadii
        return drawable
    }

    fun setData(roomTagBean: RoomTagBean) {
        tvContent.background = createTagBackground(DrawableFactory.Instance.parseColorOrDefault(roomTagBean.bgColor, defaultBgColor))
        if (TextUtils.isEmpty(roomTagBean.icon)) {
            tvContent.text = roomTagBean.text
        } else {
            // With an icon, the text is set only inside onResourceReady, so until the image
            // arrives the view keeps whatever text it had before.
            ImageLoader.with(this)
                .load(roomTagBean.icon)
                .into(object : i_2<Drawable?>() {
                    override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable?>?) {
                        // setCompoundDrawablesRelative draws with the drawable's own bounds, so
                        // they are fixed to a 10 dp square first.
                        resource.setBounds(0, 0, ResourceUtils.dp(10), ResourceUtils.dp(10))
                        tvContent.compoundDrawablePadding = ResourceUtils.dp(2)
                        tvContent.setCompoundDrawablesRelative(resource, null, null, null)
                        tvContent.text = roomTagBean.text
                    }
                })
        }
        tvContent.setMarqueeOrNot(true)
        // Clearing any pending runnable first keeps repeated setData calls from queueing several
        // selections; only the latest fires, 100 ms later.
        tvContent.removeCallbacks(marqueeRunnable)
        tvContent.postDelayed(marqueeRunnable, TEXT_ISSELECTED_DELAYED_TIME)
    }
}

/*
 * Shows a room tag as a rounded, colored container holding text and an optional icon. setData sets
 * the container background from the tag's color string, or a translucent white default if it does
 * not parse. It always sets the text, then hides the icon when the tag has no icon URL, or shows
 * and loads it otherwise. The corner radii follow the layout direction, as in the marquee tag.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.ktv.bean.square.RoomTagBean
import image.ImageLoader

class RoomTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    private val defaultBgColor = Color.parseColor("#C2FFFFFF")
    /**
     * The lazy lookups run on first use, which comes after init has inflated the layout.
     */
    private val clContainer by lazy { findViewById<View>(R.id.V1) }
    private val tvContent by lazy { findViewById<TextView>(R.id.np) }
    private val ivIcon by lazy { findViewById<ImageView>(R.id.q9) }

    init {
        inflateView()
    }

    private fun createTagBackground(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        val cornerRadiiTl = dp(3).toFloat()
        val cornerRadiiTr = dp(6).toFloat()
        val cornerRadiiBr = dp(6).toFloat()
        val cornerRadiiBl = dp(3).toFloat()
        // In GradientDrawable's order of top-left, top-right, bottom-right, bottom-left,
        // left-to-right gives 3, 6, 3, 6 dp and right-to-left gives 6, 3, 6, 3 dp.
        val cornerRadii = if (ResourceUtils.isRtl()) floatArrayOf(cornerRadiiTr, cornerRadiiTr, cornerRadiiTl, cornerRadiiTl, cornerRadiiBr, cornerRadiiBr, cornerRadiiBl, cornerRadiiBl)
        else floatArrayOf(cornerRadiiTl, cornerRadiiTl, cornerRadiiTr, cornerRadiiTr, cornerRadiiBl, cornerRadiiBl, cornerRadiiBr, cornerRadiiBr)
        drawable.cornerRadii = cornerRadii
        return drawable
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.N4, this, true)
    }

    fun setData(roomTagBean: RoomTagBean) {
        clContainer.background = createTagBackground(DrawableFactory.Instance.parseColorOrDefault(roomTagBean.bgColor, defaultBgColor))
        tvContent.text = roomTagBean.text
        // An empty or null icon hides the image view. Because visibility is set on each call,
        // reused views do not keep an icon from an earlier tag.
        if (TextUtils.isEmpty(roomTagBean.icon)) {
            ivIcon.visibility = View.GONE
        } else {
            ivIcon.visibility = View.VISIBLE
            ImageLoader.with(ivIcon)
                .load(roomTagBean.icon)
                .into(ivIcon)
        }
    }
}

/*
 * Base RelativeLayout for a single danmu item: subclasses create the child view and fill it from a
 * bean. bindBean replaces any previous child with the new one and tags it with the current
 * DanMuSource. reset clears animation and children so the same instance can be reused. The
 * measuredW and measuredH getters measure that child on demand, and measureTextWidth estimates
 * text width at 14sp.
 */
package com.lorrenia.quasato.online.view.anim.danmu.animview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean

@Suppress("LeakingThis")
abstract class DanMuAnimView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    var mDanMuSource: DanMuSource = DanMuSource.KTV
    var view: View? = null

    init {
        // Lets the child draw outside this layout's bounds.
        clipChildren = false
        clipToPadding = false
    }

    fun reset() {
        clearAnimation()
        removeAllViews()
    }

    fun bindBean(danMuBean: DanMuAnimBean?) {
        removeAllViews()
        view = createView(danMuBean)
        // The tag is set before bindView runs, so subclasses can already read the source from it
        // there.
        view?.tag = mDanMuSource
        view?.run {
            bindView(this, danMuBean)
        }
    }

    abstract fun createView(danMuBean: DanMuAnimBean?): View?

    abstract fun bindView(view: View, danMuBean: DanMuAnimBean?)

    // 测量这个view的高度
    val measuredH: Float
        get() {
            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
            view?.measure(width, childWidthSpec)
            return view?.measuredHeight?.toFloat() ?: 0f
        }

    // 测量这个view的宽度
    val measuredW: Float
        get() {
            // Measures the child with an unspecified width so measuredWidth reflects its content;
            // returns 0 when no child was created.
            val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view?.measure(childHeightSpec, height)
            return view?.measuredWidth?.toFloat() ?: 0f
        }

    companion object {
        /**
         * Any exception while measuring yields 0; playDanMu uses this value only when the view's
         * own measured width is not positive.
         */
        fun measureTextWidth(text: CharSequence?): Int {
            return try {
                val textPaint = Paint()
                textPaint.textSize = DensityUtils.sp2px(14f)
                textPaint.measureText(text, 0, text?.length ?: 1).toInt()
            } catch (e: Exception) {
                0
            }
        }
    }

    enum class DanMuSource {
        LIVE,
        KTV
    }
}

/*
 * Base layout for a danmu animation item: subclasses build the content view in createView and fill
 * it in bindView, while show runs these two steps and getMeasuredW and getMeasuredH report the
 * size of that content view. Set mDanMuSource before calling show, because show copies it onto the
 * content view's tag before binding. Child and padding clipping are turned off, so content can
 * draw outside the layout's bounds.
 */
package com.lorrenia.quasato.online.view.anim.danmu.animview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean

abstract class BaseDanMuAnimView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    var mDanMuSource: DanMuSource = DanMuSource.KTV

    var view: View? = null

    abstract fun createView(danMuBean: DanMuAnimBean?): View?
    abstract fun bindView(rootView: View, danMuBean: DanMuAnimBean?)

    /**
     * This removes the children but keeps the view reference, so the size getters still measure
     * the last created view.
     */
    fun clear() {
        clearAnimation()
        removeAllViews()
    }


    init {
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Any previous content is dropped first. If createView returns null, bindView is skipped, view
     * becomes null and both getters return 0.
     */
    fun show(danMuBean: DanMuAnimBean?) {
        removeAllViews()
        view = createView(danMuBean)
        view?.let { rootView ->
            rootView.tag = mDanMuSource
            bindView(rootView, danMuBean)

        }
    }

    fun getMeasuredH(): Float {
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
        view?.measure(width, heightMeasureSpec)//宽度直接传入父布局的宽度
        return (view?.measuredHeight ?: 0).toFloat()
    }


    companion object {
        /**
         * Uses a fixed text size of 14 converted by DensityUtils; any exception while measuring
         * gives 0.
         */
        fun measureTextWidth(str: CharSequence?): Int {
            return try {
                val paint = Paint()
                paint.textSize = DensityUtils.toPx(14f).toFloat()
                paint.measureText(str, 0, (str?.length) ?: 1).toInt()
            } catch (e: Exception) {
                0
            }
        }
    }

    enum class DanMuSource {
        LIVE,
        KTV
    }

    /**
     * Measures the content with an unspecified width, so the result is its natural width, or 0
     * when no view exists.
     */
    fun getMeasuredW(): Float {
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view?.measure(widthMeasureSpec, height)//高度直接传入父布局的高度
        return (view?.measuredWidth ?: 0).toFloat()
    }
}

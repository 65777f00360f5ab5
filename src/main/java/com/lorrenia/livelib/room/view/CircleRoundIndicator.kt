/*
 * A banner indicator that draws the current page as a rounded bar and every other page as a filled
 * circle, left to right in one row. onMeasure sizes the view to fit that row exactly, and onDraw
 * walks the same widths and spacing. Both stop after the base call when there are one or fewer
 * pages. The setters only store values; they neither invalidate nor request layout, so a change
 * shows on the next measure or draw.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.youth.banner.indicator.BaseIndicator

class CircleRoundIndicator @kotlin.jvm.JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {

    //选中的颜色
    var mSelectColor: Int = 0
    //未选中的颜色
    var mNormalColor: Int = 0

    //高度
    var mHeight = 0
    //未选中圆角矩形宽度
    var mNormalWidth = 0
    //选中圆角矩形宽度
    var mSelectWidth = 0
    //圆角矩形间距
    var mSpaceWidth = 0
    var rectF = RectF()

    //初始化画笔，设置为实心矩形
    init {
        mPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count: Int = config.getIndicatorSize()
        if (count <= 1) {
            return
        }
        //left：当前绘制indicator按钮的起始位置
        var left = 0F
        // Example with 3 pages, normal width 10, selected width 30, spacing 6 and current page 1.
        // A circle of radius 5 is drawn at left 0, then left becomes 16. The bar spans 16 to 46,
        // then left becomes 52. A circle centred at 57 follows. The row ends at 62, the width
        // onMeasure gives.
        for (i in 0 until count) {//按Position循环绘制
            val itemWidth = if (config.getCurrentPosition() == i) {
                mSelectWidth//选中的按钮宽度
            } else {
                mNormalWidth//没选中的按钮宽度
            }
            if (config.getCurrentPosition() == i) {//绘制选中的按钮,样式修改此处
                // mSelectColor is passed to ResourceUtils.getColor, so it is treated as a colour
                // resource id rather than a colour value; the same holds for mNormalColor.
                mPaint.color = ResourceUtils.getColor(mSelectColor)
                //圆角矩形左上右下
                rectF.set(left, 0F, mSelectWidth + left, mHeight.toFloat())
                canvas.drawRoundRect(
                    rectF,
                    ResourceUtils.dp(20f).toFloat(),
                    ResourceUtils.dp(20f).toFloat(), mPaint
                )//绘制圆角矩形
            }else{//绘制未选中的按钮，样式为实心Circle
                mPaint.color = ResourceUtils.getColor(mNormalColor)
                // The diameter equals the normal width. The centre height uses integer division,
                // so an odd mHeight of 9 gives 4.
                val radius = (mNormalWidth / 2).toFloat()
                canvas.drawCircle(left + radius, (mHeight / 2).toFloat(), radius, mPaint)
            }
            left += (itemWidth + mSpaceWidth).toFloat()//设置下一次绘制的间距
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //count：Indicator按钮的数量
        val count: Int = config.getIndicatorSize()
        if (count <= 1) {
            return
        }
        //设置整个Indicator的宽高
        setMeasuredDimension(//宽度 = （总数 - 1）* 按钮间距 + 选中按钮宽度 + （总数 - 1）* 未选中按钮宽度
            (count - 1) * mSpaceWidth + mSelectWidth + mNormalWidth * (count - 1),
            mHeight
        )
    }

    fun setIndicatorHeight(height: Int) {
        mHeight = height
    }

    fun setIndicatorNormalColor(normalColor: Int) {
        mNormalColor = normalColor
    }

    fun setIndicatorSelectedColor(selectColor: Int) {
        mSelectColor = selectColor
    }

    fun setNormalWidth(normalWidth: Int) {
        mNormalWidth = normalWidth
    }

    fun setSelectWidth(selectWidth: Int) {
        mSelectWidth = selectWidth
    }

    fun setSpaceWidth(spaceWidth: Int) {
        mSpaceWidth = spaceWidth
    }
}

/*
 * A vertical index bar that draws A to Z plus a final empty entry in equal slots and reports the
 * entry under the finger to one OnTouchLetterListener. dispatchTouchEvent maps the touch y to a
 * slot and stores it in currentLetter, together with the raw y and a touching flag. It calls the
 * listener on every event, including release and out-of-range touches. onMeasure sets the size
 * that onDraw later splits into slots, so drawing relies on a prior measure pass.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lorrenia.quasato.shared.resource.R

class LetterSideBar : View {
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    //存放字符的集合
    private val letterList by lazy { createLetterList() }


    /**
     * Built once on first use, with anti-aliasing, fake bold text and the color and size
     * resources.
     */
    private val paint by lazy { createPaint(this) }


    //选中的字符
    private var currentLetter = "A"

    //View的宽高
    private var viewWidth = 0
    private var viewHeight = 0

    private var listener: OnTouchLetterListener? = null

    /**
     * isTouching and touchPointY are sent with each callback; isTouching is false on release or
     * when the touch falls outside the bar.
     */
    private var isTouching: Boolean = false
    private var touchPointY: Int = 0

    /**
     * 设置回调
     * @param listener
     */
    fun setOnTouchLetterListener(listener: OnTouchLetterListener) {
        this.listener = listener
    }

    private fun notifyLetterListener() {
        listener?.onTouchLetter(currentLetter, isTouching, touchPointY)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        //计算触摸到的字符的下标
        var position = (event.y.div(height) * letterList.size).toInt()
        //记录触摸点的y坐标
        touchPointY = event.y.toInt()

        // Only positions below 0 or above 27 report a non-touch; position 27, reached when y
        // equals the height, passes and is clamped to the last entry below.
        if (position < 0 || position > letterList.size) {
            isTouching = false
            notifyLetterListener()
            return true
        }

        //边界处理
        if (position < 0) position = 0
        if (position > letterList.size - 1) position = letterList.size - 1
        currentLetter = letterList[position]

        // Every action except ACTION_UP, including down, move and cancel, reports the entry as
        // being touched.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                isTouching = false
                notifyLetterListener()
            }
            else -> {
                isTouching = true
                notifyLetterListener()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        var i = 0
        // Each slot is viewHeight divided by the entry count with integer division. Subtracting
        // half of fontMetrics bottom and top centers entry i on slot × (i + 1), so with viewHeight
        // 540 the slot is 20, and A is centered at 20 and B at 40.
        letterList.forEach {
            //计算绘制的x的坐标等于宽度的一半减去字符宽度的一半
            val x = viewWidth.div(2).toFloat() - paint.measureText(it).div(2)
            val bottom = paint.fontMetricsInt.bottom
            //计算绘制的y坐标
            val y = viewHeight.div(letterList.size).toFloat() +
                    viewHeight.div(letterList.size) * i++ -
                    paint.fontMetrics.bottom.div(2) - paint.fontMetrics.top.div(2)
            //绘制文字
            canvas.drawText(it, x, y, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This first size is replaced by the setMeasuredDimension call at the end of the method.
        setMeasuredDimension(
            left + right + paint.measureText("A").toInt(),
            MeasureSpec.getSize(heightMeasureSpec)
        )

        //获取view的宽高
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // viewHeight is captured only while it is still 0, so later measure passes keep the first
        // non-zero height.
        if (viewHeight == 0) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        //当视图的宽度值不精确时，需要自己去算
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            // For a non-exact width the bar is sized to the width of the letter B plus horizontal
            // padding; an exact spec keeps the given width.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                viewWidth =
                    (paint.measureText(letterList[1]) + paddingLeft + paddingRight).toInt()
            }
            MeasureSpec.EXACTLY -> {
                //精确的宽度直接赋值
            }
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }



    interface OnTouchLetterListener {
        fun onTouchLetter(letter: String, isTouch: Boolean, pointY: Int)
    }

    companion object {

        private fun createLetterList() : Array<String>  {
            return arrayOf(
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", ""
            )
        }

        private fun createPaint(sideBar: LetterSideBar) : Paint {
            return Paint().apply {
                this.isAntiAlias = true
                color =
                    sideBar.resources.getColor(R.color.color_st) //设置画笔的颜色
                textSize =
                    sideBar.resources.getDimension(R.dimen.sp_9) //设置画笔的大小
                //设置是否加粗
                this.isFakeBoldText = true
            }
        }
    }
}

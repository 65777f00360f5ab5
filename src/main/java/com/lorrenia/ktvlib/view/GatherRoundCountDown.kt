/*
 * Draws a rounded-rectangle border that shrinks along the view's outline as a countdown runs,
 * behind the TextView's own text. init reads the attributes and sets up both paints, and onLayout
 * rebuilds the outline path and its length. start animates progress toward 1 and invalidates on
 * each frame. onDraw paints the background, then the remaining border, then the text.
 */
package com.lorrenia.ktvlib.view

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.ktvlib.R

/**
 * 边倒计时倒计时进度形状的view
 */
class GatherRoundCountDown(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    //进度的edge属性
    private var progress = 0f
    //控件的宽高及位置
    private var bounds = RectF()
    //绘制进度条的Path
    private var segmentPath = Path()
    //Path的周长 绘制进度条时当作直线看待
    private var pathLength = 0f
    //控件四边边框粗细
    private var strokeWidth = 0f
    //控件的color属性
    private var color = Color.WHITE
    //控件的圆角参数
    private var cornerRadius = 100f
    //控件背景图片的资源id
    private var resourceId = 0
    //保存控件属性得到的背景图片
    private var bitmap: Bitmap? = null
    //进度条的动画 实现进度动画效果
    private var animator: ValueAnimator? = null
    //描边绘制的Path
    private val roundRectPath = Path()
    private val pathMeasure = PathMeasure()
    // strokePaint 进度条描边画笔
    private val strokePaint: Paint = Paint()
    // fillPaint 背景填充画笔
    private val fillPaint: Paint = Paint()

    init {
        init(context, attrs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updatePath()
    }
    private fun updatePath() {
        // 更新边框位置和大小
        bounds.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2)
        // 添加到路径并重置路径以防重复
        roundRectPath.reset()
        roundRectPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        // 设置路径测量器以测量长度
        pathMeasure.setPath(roundRectPath, true)
        pathLength = pathMeasure.length
    }

    override fun onDraw(canvas: Canvas) {
        // 绘制圆角矩形或图片
        drawBackground(canvas)

        //绘制进度条
        drawProgress(canvas)
        // The text is drawn last so it sits on top of the background and border.
        super.onDraw(canvas)
    }
    private fun drawBackground(canvas: Canvas) {
        bitmap?.let {
            // 如果有图片则使用图片作为背景
            canvas.drawBitmap(it, 0f, 0f, null)
        } ?: run {
            // 如果没有图片则绘制纯色圆角矩形
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
        }
    }

    private fun drawProgress(canvas: Canvas) {
        // 计算进度的起始位置和结束位置
        val start = pathLength * progress
        val end = pathLength
        // 获取当前进度的路径段并绘制
        segmentPath.reset() // 重置路径以防重复累积
        pathMeasure.getSegment(start, end, segmentPath, true)
        canvas.drawPath(segmentPath, strokePaint)
    }

    //paint 设置描边和背景的画笔属性
    private fun setupPaints() {
        // 描边画笔设置
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = strokeWidth
        strokePaint.strokeCap = Paint.Cap.ROUND // 确保描边起始和结束处为圆形
        strokePaint.color = color // 设置颜色

        // 背景画笔设置
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.parseColor("#FE898B")
    }

    // 初始化paint控件属性转化
    private fun init(context: Context, attrs: AttributeSet?) {
        //自定义属性 color边框颜色 resourceId背景图片的资源id strokeWidth边框粗细 cornerRadius控件圆角参数
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.d)
        color = typedArray.getColor(R.styleable.d_f, Color.WHITE)
        resourceId = typedArray.getResourceId(R.styleable.d_g, 0)
        strokeWidth = typedArray.getDimension(R.styleable.d_e, 0f)
        // A missing corner attribute gives 0 and replaces the field's 100f default, so the outline
        // becomes a plain rectangle.
        cornerRadius = typedArray.getDimension(R.styleable.d_h, 0f)
        //处理背景图片 如果没有添加图片则使用默认绘制
        bitmap = BitmapFactory.decodeResource(resources, resourceId)
        typedArray.recycle()
        setupPaints()
    }

    /**
     * 开始动画 time剩余时间 totalTime总时间 单位秒
     */
    fun start(time:Long,totalTime:Long,listener:AnimatorListenerAdapter) {
        // The animation starts at the share already elapsed, so a countdown joined midway draws
        // only what is left. E.g. time 30 of totalTime 60 starts at 0.5 and reaches 1 after 30,000
        // ms.
        animator = ValueAnimator.ofFloat((totalTime - time).toFloat() / totalTime,1f)
        animator?.let {
            it.interpolator = LinearInterpolator()
            it.addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            it.addListener(listener)
            it.duration = time * 1000
            it.start()
        }
    }

    /**
     * 执行取消
     */
    fun cancel() {
        animator?.cancel()
    }

}

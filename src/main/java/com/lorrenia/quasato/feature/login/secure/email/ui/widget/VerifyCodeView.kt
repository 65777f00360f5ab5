/*
 * Draws a fixed-length code entry field itself instead of the normal EditText text: one underline
 * per expected character, with each typed character centred over its cell. XML attributes set the
 * length, colours and line width, and onMeasure splits the measured width into cells. A
 * TextWatcher keeps filledCount current, drops any error state, trims input beyond codeLength and
 * fires the two callbacks. onDraw uses these values, and setError tints every underline until the
 * next edit.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R

/**
 * 验证码输入视图
 */
class VerifyCodeView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    //验证码长度
    private var codeLength: Int = 0
    //普通状态下Cell的边框颜色
    private var normalColor: Int = 0
    //填充状态下Cell的边框颜色
    private var filledColor: Int = 0
    // 错误状态的颜色
    private var errorColor: Int = 0
    //边框宽度
    private var lineWidth: Float = 0f
    //Cell之间的间距
    private var cellSpacing: Int = 0
    //Cell的宽度，包括间距
    private var cellWidth: Int = 0
    //已经填充的字符数
    private var filledCount: Int = 0
    //是否处在错误状态
    private var hasError: Boolean = false

    //输入完成监听器
    var inputComplete : (String) -> Unit = ::emptyInputComplete

    //验证码输入变化监听器
    var onVerCodeChanged : (String) -> Unit = ::emptyVerCodeChanged

    /**
     * Used only for the underlines. Characters are drawn with the TextView's own text paint.
     */
    private val paint: Paint = Paint()

    init {
        //读取XML配置
        readAttributes(context, attrs)
        //配置画笔
        initPaint()
        //设置输入框获取焦点
        isFocusableInTouchMode = true
        //注册输入事件监听器
        setupTextWatcher()
    }


    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView)
        // When the attribute is absent, the length is 6.
        codeLength = attr.getInteger(R.styleable.VerifyCodeView_codeLength, 6)
        normalColor = attr.getColor(R.styleable.VerifyCodeView_normalColor, Color.DKGRAY)
        filledColor = attr.getColor(R.styleable.VerifyCodeView_filledColor, Color.DKGRAY)
        lineWidth = attr.getDimension(R.styleable.VerifyCodeView_lineWidth, 1f)
        errorColor = attr.getColor(R.styleable.VerifyCodeView_errorColor, Color.RED)
        attr.recycle()
    }

    private fun initPaint() {
        //抗锯齿
        paint.isAntiAlias = true
        //配置Paint
        paint.color = normalColor
        // With this style, strokeWidth sets how thick each underline is.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = lineWidth
    }

    //配置输入事件监听器
    private fun setupTextWatcher() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any edit clears the error tint set by setError.
                hasError = false
                filledCount = this@VerifyCodeView.text?.length ?: 0
                this@VerifyCodeView.invalidate()
                // inputComplete fires only at exactly codeLength. Deleting the surplus re-enters
                // this watcher with the trimmed text, so overlong input also ends in one
                // inputComplete call.
                if (this@VerifyCodeView.text?.length == codeLength) {
                    //输入完成
                    inputComplete(this@VerifyCodeView.text.toString())
                } else if ((this@VerifyCodeView.text?.length ?: 0) > codeLength) {
                    //防止多余的字符输入
                    this@VerifyCodeView.text?.delete(codeLength, this@VerifyCodeView.text?.length ?: 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                filledCount = this@VerifyCodeView.text?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filledCount = text?.length ?: 0
                invalidate()
                // This runs before afterTextChanged trims, so it can receive text longer than
                // codeLength.
                onVerCodeChanged(this@VerifyCodeView.text.toString())
            }
        })
    }

    //空的验证码变化监听器
    private fun emptyVerCodeChanged(s: String) {

    }

    //空的输入完成监听器
    private fun emptyInputComplete(s: String) {

    }

    //显示输入法窗口
    private fun showKeyboard(context: Context) {
        // SHOW_FORCED asks the input method to show even though the request did not come from an
        // explicit user action on the window.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }


    //阻止输入框本身绘制默认的UI
    override fun onDraw(canvas: Canvas) {
        //更新输入状态
        filledCount = text?.length ?: 0
        //更新配置
        val contentHeight = height - paddingLeft - paddingRight
        // Gives the drawn width of one cell, with the spacing to the next cell removed.
        val contentCellWidth = cellWidth - cellSpacing
        //绘制各个Cell的边框
        drawCellLines(canvas, contentCellWidth, contentHeight)
        //绘制输入的内容
        drawCodeText(canvas, contentCellWidth, contentHeight)
    }

    //绘制验证码数字
    private fun drawCodeText(canvas: Canvas, cellContentWidth: Int, cellHeight: Int) {
        // When text is null, nothing is drawn. Otherwise only the first filledCount characters are
        // drawn.
        val inputContent = this.text ?: return
        //遍历已填写的验证码内容
        for (i in 0 until filledCount) {
            //保存原始状态
            canvas.save()
            //计算各个字符应该绘制的位置
            var position = ((cellContentWidth * i) + cellSpacing * i + (cellContentWidth shr 1)).toFloat()
            // In right-to-left layouts, the horizontal centre is mirrored so the first character
            // sits at the right edge.
            if (ResourceUtils.isRtl()) {
                position = width - position
            }
            //调整字符绘制相关选项（使用输入框自身的文字画笔）
            getPaint().textAlign = Paint.Align.CENTER
            // These settings change the view's own text paint and stay in place after drawing.
            getPaint().color = this.currentTextColor

            // Puts the glyph box in the vertical middle. For example, with cellHeight 100, top -30
            // and bottom 8, (100-8-30)/2 gives 31, and the baseline is 31+30=61.
            val fontMetrics = getPaint().fontMetrics
            //计算文本应该居中绘制的高度
            val baseLinePosition: Int = (cellHeight - fontMetrics.bottom + fontMetrics.top).toInt() shr 1
            //绘制文本
            canvas.drawText(inputContent.subSequence(i, i + 1).toString(), position, baseLinePosition - fontMetrics.top, getPaint())
            //恢复原始画布
            canvas.restore()
        }
    }

    //绘制验证码的各个Cell的边框
    private fun drawCellLines(canvas: Canvas, cellContentWidth: Int, cellHeight: Int) {
        // One underline is drawn per expected character, whether or not it has been filled. Each
        // line is drawn lineWidth above the content height.
        for (i in 0 until codeLength) {
            canvas.save()
            //计算Cell的起始位置和结束位置
            var startPoint = cellContentWidth * i + cellSpacing * i
            var endPoint = startPoint + cellContentWidth
            // In right-to-left layouts, both ends are mirrored. drawLine does not care which end
            // comes first.
            if (ResourceUtils.isRtl()) {
                startPoint = width - startPoint
                endPoint = width - endPoint
            }
            //调整边框颜色
            if (hasError) {
                //处在错误状态
                paint.color = errorColor
            } else if (i <= filledCount - 1) {
                // Cells with an index below filledCount are filled. For example, with 2 characters
                // typed, cells 0 and 1 get filledColor.
                paint.color = filledColor
            } else {
                paint.color = normalColor
            }
            //绘制底部的线条
            canvas.drawLine(startPoint.toFloat(), cellHeight.toFloat() - lineWidth, endPoint.toFloat(), cellHeight.toFloat() - lineWidth, paint)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        cellSpacing = width / codeLength / 5
        // For example, with a width of 600 and 6 cells, the spacing is 600/6/5=20 and the cell
        // width is 620/6=103. The last line then runs from 515 to 598, so no trailing gap is left.
        cellWidth = (width + cellSpacing) / codeLength
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            //TOUCH事件，切换焦点到当前输入框
            requestFocus()
            // Keeps the cursor at the end, so typing appends and delete removes the last
            // character.
            setSelection(text?.length ?: 0)
            showKeyboard(context)
            // Returning false from ACTION_DOWN means this view does not receive the rest of the
            // gesture. Touches therefore never move the cursor.
            return false
        }
        return super.onTouchEvent(event)
    }

    //设置是否处在错误状态
    fun setError(shouldDrawError : Boolean) {
        // Stays in effect only until the next text change, which resets it.
        hasError = shouldDrawError
        invalidate()
    }
}

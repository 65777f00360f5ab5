package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 浮层元素基础类
 */
open class BaseElementView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs), ElementAnim {

    /**
     * Clickable so taps on the overlay don't reach views underneath; hidden until show() runs.
     */
    init {
        isClickable = true
        isFocusable = true
        visibility = INVISIBLE
    }

    /**
     * Lazy so the open factory runs after subclass fields exist, not during this constructor.
     */
    private val elementAnim: ElementAnim by lazy { createElementAnim() }

    override fun dismiss() {
        animHide()
    }

    /** Hides the element; an element that must let go of its state when hidden does it here. */
    open fun animHide() {
        elementAnim.dismiss()
    }

    override fun show(callback: (() -> Unit)?) {
        elementAnim.show(callback)
    }

    open fun shouldAnimate(): Boolean {
        return true
    }

    open fun createElementAnim(): ElementAnim {
        return DefaultElementAnim(this)
    }

}

/*
 * A PAG animation view capped at 30 frames per second that can take its PAG file and its repeat
 * setting from XML. Before each play on devices not rated low-performance, it uses reflection to
 * set a float field on the PAGAnimator held by PAGView to 1. Only the constructors that take an
 * AttributeSet read XML attributes, and the two-argument one forwards to the three-argument one.
 */
package com.lorrenia.live.widget.pag

import android.content.Context
import android.opengl.EGLContext
import android.util.AttributeSet
import androidx.annotation.Keep
import app.AppInfo
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.pag.STPAGView
import org.libpag.PAGFile
import org.libpag.PAGView

@Keep
open class PagAudioAnimView : STPAGView {

    companion object {
        private const val TAG = "PagAudioAnimView"
    }

    constructor(context: Context) : super(context) {
        maxFrameRate = 30f
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        maxFrameRate = 30f
        initAttrs(context, attrs, defStyleAttr)
    }

    /**
     * Shares the given EGL context and reads no XML attributes.
     */
    constructor(context: Context, sharedContext: EGLContext) : super(context, sharedContext) {
        maxFrameRate = 30f
    }

    //通过反射把 PAGAnimator 中的缩放字段重置为 1
    private fun hackAnimatorDurationScale() {
        try {
            val PAGAnimatorClass = Class.forName("org.libpag.PAGAnimator")
            val fields = PAGView::class.java.declaredFields
            // The animator is found by its type rather than its name, taking the first PAGView
            // field whose type is PAGAnimator.
            val animatorField = fields.firstOrNull { field -> field.type == PAGAnimatorClass }
            if (animatorField == null) {
                if (AppInfo.isDebug()) {
                    throw RuntimeException("animatorField is null")
                }
                return
            }
            animatorField.isAccessible = true
            val animScale =
                PAGAnimatorClass.getDeclaredField("b")
            val animator = animatorField.get(this)
            // The write happens only when the field is a primitive float; any other type leaves
            // the animator untouched.
            if (animScale.type == Float::class.javaPrimitiveType) {
                animScale.isAccessible = true
                animScale.setFloat(animator, 1f)
            } else {
                if (AppInfo.isDebug()) {
                    throw RuntimeException("animScale not found")
                }
            }
        } catch (exception: Exception) {
            val logger = AppLogger

        }

    }


    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PagAudioAnimView, defStyleAttr, 0)
        val path = ta.getString(R.styleable.PagAudioAnimView_pagPath)
        val repeat = ta.getBoolean(R.styleable.PagAudioAnimView_pagRepeat, false)
        // Both values are read before recycling, because the TypedArray can't be read afterward.
        ta.recycle()

        if (repeat) repeatCount = -1
        // A null or empty pagPath leaves composition unset, and a non-empty path is loaded from
        // the app's assets.
        if (!path.isNullOrEmpty()) {
            composition = PAGFile.Load(context.assets, path)
        }
    }

    override fun play() {
        val isLowPerformanceDevice = ScreenUtils2.isLowPerformanceDevice(context)
        val logger = AppLogger
        if (!isLowPerformanceDevice) {
            // Runs on every play, before super.play starts the animation.
            hackAnimatorDurationScale()
        }
        super.play()
    }


}

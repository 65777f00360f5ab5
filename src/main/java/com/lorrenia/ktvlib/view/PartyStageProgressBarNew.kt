/*
 * Draws a progress bar and stage decoration whose fill is set by drawable levels. Assigning
 * curProgress, maxProgress or curStageLevel goes through observable delegates that trigger a
 * redraw only when the value really changes. A progress redraw maps the old and new progress onto
 * the 0–10000 drawable level range and runs levelAnimator between them; each frame reaches
 * setLevel through onAnimationUpdate. A stage redraw swaps the default progress image and plays a
 * PAG file for that stage when one exists on disk.
 */
package com.lorrenia.ktvlib.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import java.io.File
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import my0.loadPagFile
import org.libpag.PAGFile
import r71.a_2
import zx.ActivityViewExtensions

class PartyStageProgressBarNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener {

    private val TAG = "PartyStageProgressBarNew"
    private val disposables = a_2()

    private var supportMulti = false

    fun setSupportMulti(supportMulti: Boolean) {
        this.supportMulti = supportMulti
    }

    private val txtExegesis: TextView by bindView(R.id.TD)
    private val imgHallmark: ImageView by bindView(R.id.Y9)
    private val imgProgressMask: ImageView by bindView(R.id.Wd)
    private val ivProgressDefault: ImageView by bindView(R.id.Td)
    private val pvProgressAnim: PagAnimView by bindView(R.id.qq)
    private val avatar: AvatarView by bindView(R.id.v)

    var maxProgress: Int by MaxProgressDelegate(100)
    var curProgress: Int by CurProgressDelegate(-1)
    var curStageLevel: Int by CurStageLevelDelegate(0)
    /**
     * Written only by CurProgressDelegate, just before a redraw, so animateProgress knows where to
     * start.
     */
    var oldProgress: Int = -1
        private set
    var stageItem: KtvCoolStageItem? = null

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

    private val levelAnimator = ValueAnimator()

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because the animator only ever receives Int values through setIntValues.
        val level = animation.animatedValue as Int
        setLevel(level)
    }

    init {
        levelAnimator.setIntValues(0)
        val value = context.obtainStyledAttributes(
            attrs, R.styleable.i0, defStyleAttr, 0
        )
        // The layout comes from a styled attribute, so every layout used here must contain all the
        // view IDs bound above.
        val layoutId = value.getResourceId(R.styleable.j0, 0)
        inflate(context, layoutId, this)

        // These assignments already pass through the delegates, but the animator listeners are
        // added only below, so the refreshes they cause here do not reach setLevel.
        maxProgress = value.getInt(R.styleable.k0, 100)
        curProgress = value.getInt(R.styleable.l0, -1)
        supportMulti = value.getBoolean(R.styleable.m0, false)
        // Mutating gives this view its own drawable state, so later level changes do not leak into
        // other users of the same drawable.
        progressDrawable = progressDrawable?.mutate()
        value.recycle()

        levelAnimator.addUpdateListener(this)
        levelAnimator.addListener(this)

        setOnDebouncedClick { }
    }

    private fun refreshProgress(animate: Boolean) {
        animateProgress(animate)
    }

    private fun refreshStage() {
        updateStageView()
    }

    private fun saveOldProgress(value: Int) {
        oldProgress = value
    }

    private fun animateProgress(animate: Boolean) {
        // Long arithmetic keeps large progress values from overflowing before the clamp. For
        // example, progress 30 of 200 gives 30 * 10000 / 200 = 1500, while the unset value -1
        // gives a negative result that is clamped to 0.
        val fromLevel = Math.min(Math.max(oldProgress * 10000L / maxProgress, 0L), 10000L).toInt()
        val toLevel = Math.min(Math.max(curProgress * 10000L / maxProgress, 0L), 10000L).toInt()
        // Ending a running animation first applies its old target, so the new animation starts
        // from a settled level.
        if (levelAnimator.isRunning) {
            levelAnimator.end()
        }
        levelAnimator.setIntValues(fromLevel, toLevel)
        if (animate) {
            levelAnimator.start()
        } else {
            // When the animator is not running, end() jumps straight to toLevel and reports that
            // value to onAnimationUpdate, so the bar updates without motion.
            levelAnimator.end()
        }
    }

    private fun updateStageView() {
        ivProgressDefault.setImageResource(ActivityViewExtensions.getStageProgressRes(curStageLevel))
        val pagPath = ActivityViewExtensions.getStagePagPath(curStageLevel)
        // If the stage has no file, the PAG view is hidden. If loading fails, only the stack trace
        // is printed and the view's visibility is left as it was.
        if (!pagPath.isNullOrEmpty() && File(pagPath).exists()) {
            loadPagFile(pagPath)
                .P0({
                    showPagFile(it)
                }, {
                    it.printStackTrace()
                })
                ?.let { disposables.c(it) }
        } else {
            pvProgressAnim.visibility = View.GONE
        }
    }

    private fun showPagFile(pagFile: PAGFile) {
        pvProgressAnim.visibility = View.VISIBLE
        pvProgressAnim.setComposition(pagFile)
        pvProgressAnim.play()
    }

    private fun setLevel(level: Int) {
        txtExegesis.background?.setLevel(level)
        // The mask gets the complement of the fill level. For example, level 3000 fills the
        // background to 3000 and sets the mask to 7000.
        val right = (10000L - level).toInt()
        imgProgressMask.drawable?.setLevel(right)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.d()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    var progressDrawable: Drawable?
        get() = imgProgressMask.drawable
        set(value) {
            imgProgressMask.setImageDrawable(value)
        }

    var progressExegesis: CharSequence?
        get() = txtExegesis.text
        set(value) {
            txtExegesis.text = value
        }

    var onProgressActionListener: OnProgressActionListener?
        get() = null
        set(value) {
        }

    interface OnProgressActionListener

    companion object {

    }

    private inner class MaxProgressDelegate(defaultValue: Int) :
        ObservableProperty<Int>(defaultValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (oldValue != newValue) refreshProgress(false)
        }

        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean {
            // Rejecting values of 0 or less keeps the divisions in animateProgress from dividing
            // by zero. A rejected value leaves the old one in place and causes no refresh.
            return newValue > 0
        }
    }

    private inner class CurProgressDelegate(defaultValue: Int) :
        ObservableProperty<Int>(defaultValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // A change from the unset value -1 jumps without animation. For example, -1 to 40
            // jumps, while a later change from 40 to 60 animates from 1/3 of the way... from 40 to
            // 60.
            if (oldValue != newValue) {
                saveOldProgress(oldValue)
                refreshProgress(oldValue >= 0)
            }
        }

        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean {
            // -1 is the lowest accepted value and is treated as "no progress yet" by the animate
            // check above.
            return newValue >= -1
        }
    }

    private inner class CurStageLevelDelegate(defaultValue: Int) :
        ObservableProperty<Int>(defaultValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // The views are refreshed only on a real change, so assigning the initial 0 again
            // leaves the layout's own images in place.
            if (oldValue != newValue) refreshStage()
        }

        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean {
            return true
        }
    }
}

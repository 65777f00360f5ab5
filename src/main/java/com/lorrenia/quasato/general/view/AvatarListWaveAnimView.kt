/*
 * Shows a row of circular avatars, loaded from a list of image strings, that pop in one after
 * another as a wave, stay, then shrink and fade out, and then repeat with the next batch of the
 * list. Each item view gets a scale-and-fade-in animator delayed by its index and a hide animator
 * that ends near 5000 ms. All of them play together in one AnimatorSet, which onBeforeBuild
 * recreates. When the set ends while animating, every view is hidden, the next batch is bound and
 * the set starts again; at each start the batch after that is preloaded through Glide. Attaching
 * to a window starts the cycle and detaching stops it.
 */
package com.lorrenia.quasato.general.view

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.addAnimatorListener
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.view.ChainListView

/**
 * 头像列表水波动画的View
 */
class AvatarListWaveAnimView : ChainListView<CircleImageView, String> {

    private var animatorSet: AnimatorSet? = null

    private var dataOffset = 0

    private var preloadIndex = 0

    private var borderColor = Color.WHITE

    private var waveFrames = 12

    private var framesPerSecond = 30

    private var initialDelay: Long = 150

    private var waveDelayFactor = 2f

    private var minSize = 24

    private var maxSize: Int = 35
    private var initialized = false
    private var animating = false
    private var startScale = 0f
    private var endScale = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Each attribute falls back to the field's current value; the sizes fall back to those
        // values converted from dp to px.
        val a = context.obtainStyledAttributes(attrs, R.styleable.d)
        waveFrames = a.getInt(R.styleable.d_g, waveFrames)
        framesPerSecond = a.getInt(R.styleable.d_f, framesPerSecond)
        initialDelay = a.getInt(R.styleable.d_e, initialDelay.toInt()).toLong()
        waveDelayFactor = a.getFloat(R.styleable.d_h, waveDelayFactor)
        minSize = a.getDimension(R.styleable.d_j, ResourceUtils.dpToPx(minSize).toFloat()).toInt()
        maxSize = a.getDimension(R.styleable.d_i, ResourceUtils.dpToPx(maxSize).toFloat()).toInt()
        // Pads each side by half the gap between the largest scaled size and the item size, so an
        // avatar scaled up to maxSize still fits inside the view.
        val horizontalPadding = (maxSize - itemViewSize) / 2
        setPadding(paddingLeft + horizontalPadding, paddingTop + horizontalPadding, paddingRight + horizontalPadding, paddingBottom + horizontalPadding)
        a.recycle()
        // Set before buildItemViews, because the override only builds once this flag is true.
        initialized = true
        buildItemViews()

        // These scales stay in use only when onBeforeBuild cannot derive them because itemViewSize
        // is 0.
        startScale = 0.86f
        endScale = 1.25f
    }

    /**
     * Binds the next maxItemCount items and advances dataOffset; a batch that would run past the
     * end wraps to 0. With 7 items and 3 views: offset 6 wraps to 0 and binds items 0 to 2, then
     * offset 3 binds 3 to 5, and item 6 is never bound here. If the list holds fewer than
     * maxItemCount items, nothing is bound.
     */
    private fun bindNextBatch() {
        if (dataOffset + maxItemCount > (dataList?.size ?: 0)) {
            dataOffset = 0
        }
        if (dataOffset + maxItemCount > (dataList?.size ?: 0)) {
            return
        }
        dataList?.subList(dataOffset, dataOffset + maxItemCount)?.withIndex()?.run {
            var i = maxItemCount - 1
            forEach { (index, item) ->
                if (i >= 0) {
                    // direction 1 binds the views in reverse order
                    val viewIndex = when (itemViewDirection) {
                        1 -> {
                            maxItemCount - 1 - i
                        }
                        else -> i
                    }
                    itemViewList?.getOrNull(viewIndex)?.also { view ->
                        bindItemView(view, item, index)
                    }
                }
                i--
            }
        }
        dataOffset += maxItemCount
    }

    /**
     * 预载一页数据的头像
     */
    private fun preloadImages() {
        // preloadIndex never wraps, so once every item has been preloaded this does nothing.
        if (preloadIndex >= (dataList?.size ?: 0)) return
        var i = 0
        while (preloadIndex < (dataList?.size ?: 0) && i < maxItemCount) {
            val data = dataList?.getOrNull(preloadIndex) ?: return
            itemViewList?.getOrNull(0) ?: return
            // Uses the top activity rather than this view's context; if that activity is gone, the
            // index still advances and nothing is loaded.
            val context = ScreenUtils.getTopActivity()
            val requestManager = if (context != null && context.isContextAlive()) {
                Glide.with(context)
            } else {
                null
            }
            val glideRequest = requestManager?.load(data)
            glideRequest?.preload(itemViewSize, itemViewSize)

            preloadIndex++
            i++
        }
    }

    override fun onItemViewCreated(view: View, index: Int) {
        // At 30 fps a frame is 33.3 ms, so with 12 frames the pop-in lasts 400 ms, and view 2
        // starts 150 + 2 × 33.3 × 2 ≈ 283 ms after the set starts.
        val speedMillis = 1000f / framesPerSecond
        val waveDelay = if (index == 0) initialDelay else initialDelay + (index * speedMillis * waveDelayFactor).toLong()
        val duration = (speedMillis * waveFrames).toLong()
        view.run {
            // Scales from startScale up past the target to endScale and settles at 1; alpha rises
            // from 0 to 1 over the first 42% of the duration.
            val scaleAnim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", startScale, endScale, 1f),
                PropertyValuesHolder.ofFloat("scaleY", startScale, endScale, 1f),
                PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.42f, 1f))
            ).apply {
                startDelay = waveDelay
                this.duration = duration
            }.also {
                it.addAnimatorListener({
                    showView(view, it)
                })
            }
            val hideDuration = (2 * speedMillis).toLong()
            val hideAnim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, startScale),
                PropertyValuesHolder.ofFloat("scaleY", 1f, startScale),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
            ).apply {
                this.duration = hideDuration
                // The hide animator ends exactly 5000 ms into the set, which fixes the length of
                // one cycle.
                this.startDelay = 5000 - hideDuration
            }
            // animatorSet comes from onBeforeBuild; if it is still null, these animators are built
            // but never played.
            animatorSet?.playTogether(scaleAnim, hideAnim)
        }
        super.onItemViewCreated(view, index)
    }

    override fun buildItemViews() {
        if (initialized) {
            super.buildItemViews()
        }
    }

    override fun onBeforeBuild() {
        super.onBeforeBuild()

        // Discards the old set with its children and listeners, so that views built next are added
        // to a fresh set.
        animatorSet?.end()
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        // While running, the new set gets the restart callbacks, so the cycle goes on across
        // rebuilds.
        if (animating) {
            animatorSet?.addAnimatorListener(this::onRestartStart, this::onRestartEnd)
            animatorSet?.start()
        }

        if (itemViewSize != 0) {
            // Example: with itemViewSize 90 px, minSize 72 px and maxSize 105 px, the avatars
            // scale from 0.8 to about 1.17.
            startScale = minSize.toFloat() / itemViewSize
            endScale = maxSize.toFloat() / itemViewSize
        }
    }

    /**
     * 创建ItemView
     */
    override fun createItemView(ctx: Context): CircleImageView =
        CircleImageView(ctx).apply {
            borderColor = this@AvatarListWaveAnimView.borderColor
            borderWidth = Math.round(ResourceUtils.dpToPxF(1f))
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startWave()
    }

    override fun onDetachedFromWindow() {
        stopWave()
        super.onDetachedFromWindow()
    }

    override fun bindItemView(view: CircleImageView, data: String, dataIndex: Int) {
        // Skips loading if the view's own context is no longer alive.
        if (!view.context.isContextAlive()) return
        val context = ScreenUtils.getTopActivity()
        val requestManager = if (context != null && context.isContextAlive()) {
            Glide.with(context)
        } else {
            null
        }
        requestManager?.load(data)
            ?.run {
                centerCrop().dontAnimate().placeholder(com.lorrenia.quasato.shared.view.R.drawable.H2)
                    ?.into(view)
            }
    }

    /**
     * Each call adds another pair of listeners to the current set.
     */
    fun startWave() {
        animatorSet?.addAnimatorListener(this::onWaveStart, this::onWaveEnd)
        // Binding and preloading carry on from the item after the first maxItemCount items.
        dataOffset = maxItemCount
        preloadIndex = maxItemCount
        animatorSet?.start()
        animating = true
    }

    /**
     * White is passed as the fallback color; views already built are updated now, and views built
     * later get the color in createItemView.
     */
    fun setAvatarBorderColor(onlineBorderColor: String?) {
        borderColor = ColorUtils.parseColor(onlineBorderColor, Color.WHITE)
        itemViewList?.forEach {
            it.borderColor = borderColor
        }
    }

    fun stopWave() {
        // Listeners are removed before cancel, so ending the set cannot rebind views or restart
        // it.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animating = false
    }

    private fun showView(view: View, animation: ObjectAnimator) {
        view.setVisible()
    }

    private fun onWaveStart(animation: AnimatorSet) {
        preloadImages()
    }

    private fun onWaveEnd(animation: AnimatorSet) {
        // Hides every view, binds the next batch and restarts, which keeps the loop going until
        // stopWave clears animating.
        if (animating) {
            itemViewList?.forEach { it.setInvisible() }
            bindNextBatch()
            animatorSet?.start()
        }
    }

    private fun onRestartStart(animation: AnimatorSet) {
        preloadImages()
    }

    /**
     * Does the same as onWaveEnd, for a set that onBeforeBuild recreated while the wave was
     * running.
     */
    private fun onRestartEnd(animation: AnimatorSet) {
        if (animating) {
            itemViewList?.forEach { it.setInvisible() }
            bindNextBatch()
            animatorSet?.start()
        }
    }
}

/*
 * Plays a rolling feed of gift history entries. setData starts a repeating 2-second timer, and
 * each tick adds one ContentGiftHistoryItemView at the bottom-end of the container, floats it
 * upward while it fades in and out, and removes it when its animation ends. As a
 * DefaultLifecycleObserver it uses onResume/onPause to gate ticks through the resumed flag and
 * onDestroy to stop the timer, so it must be registered on a lifecycle for those to work. Because
 * resumed starts true, ticks run until the first onPause.
 */
package com.lorrenia.quasato.newdetail.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import androidx.core.animation.doOnEnd
import com.lorrenia.quasato.newdetail.model.SmHistoryActivityItemBean
import com.lorrenia.starmakerapp.R
import java.util.concurrent.TimeUnit
import databinding.ContentGiftHistoryContentBinding
import n71.o_2
import q71.a_2
import r71.b_2

class ContentGiftHistoryContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    RelativeLayout(context, attrs, defStyle), DefaultLifecycleObserver {
    companion object {}

    /**
     * Handle to the timer subscription from setData; it is disposed when the list runs out or in
     * onDestroy.
     */
    private var disposable: b_2? = null
    /**
     * Index of the next entry; it moves forward only on ticks that run while resumed.
     */
    private var itemIndex: Int = 0
    private var resumed = true

    private val binding =
        ContentGiftHistoryContentBinding.bind(View.inflate(context, R.layout.nf, this))


    private fun addItemView(itemBean: SmHistoryActivityItemBean): ContentGiftHistoryItemView {
        val view = ContentGiftHistoryItemView(context).apply {
            setData(itemBean)
        }
        // Every entry is pinned to the same bottom-end corner, so entries that overlap start from
        // one spot and separate only through their upward animation.
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_END)
        }
        view.layoutParams = lp
        binding.container.addView(view)
        return view
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumed = true
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        resumed = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    fun setData(items : List<SmHistoryActivityItemBean>?) {
        // The first tick fires at once and then every 2000ms; ticks while paused do nothing and
        // leave itemIndex unchanged.
        disposable = io.reactivex.Observable.interval(0L, 2000L, TimeUnit.MILLISECONDS).observeOn(a_2.a()).subscribe{
            if (resumed) {
                val item = items?.let {
                    it.getOrNull(itemIndex++ % it.size)
                }
                // The timer disposes itself when the list is null, the item is missing, or the
                // advanced index reaches the list size.
                if (item != null && itemIndex < items!!.size) {
                    val itemView = addItemView(item)
                    animateItem(itemView)
                } else {
                    disposable?.dispose()
                }
            }
        }
    }

    /**
     * Timing for one entry: it rises 120dp over 4500ms, fades in during 0–1000ms and fades out
     * during 3500–4500ms, so the whole set ends at 4500ms. With a new entry every 2000ms, up to
     * three entries can be on screen at once.
     */
    private fun animateItem(itemView: ContentGiftHistoryItemView) {
        val tranY = itemView.translationY
        val valueAnimatorY = ObjectAnimator.ofFloat(
            itemView, "translationY", tranY, tranY - dpToPx(120)
        ).apply {
            interpolator = LinearInterpolator()
            duration = 4500
        }
        val valueAnimatorAlphaIn = ObjectAnimator.ofFloat(
            itemView, "alpha", 0f, 1f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 1000
        }
        val valueAnimatorAlphaOut = ObjectAnimator.ofFloat(
            itemView, "alpha", 1f, 0f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            startDelay = 3500
        }
        val animatorSetIn = AnimatorSet().apply {
            playTogether(valueAnimatorY, valueAnimatorAlphaIn)
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            animatorSetIn, valueAnimatorAlphaOut
        )
        animatorSet.start()
        // Removal runs in the end callback, so each item view leaves the container exactly when
        // its own animation finishes.
        animatorSet.doOnEnd {
            removeItemView(this, itemView, animatorSet)
        }
    }

    private fun removeItemView(
        view: ContentGiftHistoryContentView,
        itemView: ContentGiftHistoryItemView,
        it: AnimatorSet
    ) {
        view.binding.container.apply {
            removeView(itemView)
        }
    }

}

/*
 * Rotates a two-view ViewSwitcher through a list of models held by a SwitcherAdapter. The adapter
 * builds two holders, and each tick binds the next model into whichever holder is displayed.
 * setItems is the entry point. It either hides and clears everything, or it creates the holders
 * once, reloads the adapter's list, binds position 0 and starts auto-scrolling. Auto-scrolling
 * only starts when the list has at least two items. currentPosition is shared state between the
 * timer callback, bindCurrentView and currentIndex.
 */
package com.lorrenia.quasato.shared.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.shared.view.R
import n71.o_2
import r71.b_2
import rxutil.RxSchedulers
import java.util.concurrent.TimeUnit

class SearchSwitcher<M, H : SearchSwitcher.ItemHolder>(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs) {

    private var period = 2L

    private var isLooper = false

    private var currentPosition = 0

    /**
     * Guards setupViews, so the two holders are added to the switcher only once.
     */
    private var viewsInitialized = false

    /**
     * Prevents startAutoScroll from creating a second subscription while one is still running.
     */
    private var autoScrolling = false


    private var subscription: b_2? = null

    private var firstHolder: H? = null

    private var secondHolder: H? = null

    var mAdapter: SwitcherAdapter<M, H>? = null

    fun setAdapter(adapter: SwitcherAdapter<M, H>?) {
        mAdapter = adapter
    }

    fun setIsLooper(looper: Boolean) {
        isLooper = looper
    }

    fun setPeriod(period: Long) {
        this.period = period
    }

    private fun setupViews() {
        mAdapter?.let { setInAnimation(it.createInAnimation(context)) }
        mAdapter?.let { setOutAnimation(it.createOutAnimation(context)) }

        firstHolder = mAdapter?.createHolder(context)
        secondHolder = mAdapter?.createHolder(context)
        addView(firstHolder?.itemView)
        addView(secondHolder?.itemView)
    }

    /**
     * Clamps currentPosition to the last valid index. For example, with count 3 and position 5 the
     * result is 2. With an empty adapter it yields -1, and getItem then returns null.
     */
    val currentIndex: Int get() = (mAdapter?.count ?: 0).takeIf { it <= currentPosition }?.let { it - 1 }
        ?: //真实操作对象位置
        currentPosition


    private fun shouldAutoScroll() = mAdapter?.hasMultipleItems() ?: false

    fun startAutoScroll() {
        if (shouldAutoScroll()) {
            if (autoScrolling) {
                return
            }
            autoScrolling = true
            // The period is passed with TimeUnit.SECONDS, so a period of 2 means a tick every two
            // seconds.
            subscription = o_2.interval(this.period, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe {
                currentPosition++
                if (currentPosition >= (mAdapter?.count ?: 0)) {
                    if (isLooper) {
                        currentPosition = 0
                    } else {
                        stopAutoScroll()
                        return@subscribe
                    }
                }
                showNext()
                // Binding happens after showNext, so the model lands in the child that has just
                // become displayed.
                bindCurrentView()
            }
        }
    }

    fun stopAutoScroll() {
        autoScrolling = false
        subscription?.dispose()
    }

    fun bindCurrentView() {
        mAdapter?.let { slideAdapter ->
            val templateBean = slideAdapter.getItem(currentPosition) ?: return
            if (displayedChild == 0) {
                firstHolder?.let { slideAdapter.bindHolder(templateBean, it) }
            } else {
                secondHolder?.let { slideAdapter.bindHolder(templateBean, it) }
            }
        }
    }

    private fun applyItems(bannerList: List<M>) {
        visibility = View.VISIBLE

        if (!viewsInitialized) {
            setupViews()
            viewsInitialized = true
        }

        if (autoScrolling) {
            // Stopping first keeps a running subscription from advancing through the list while it
            // is being replaced.
            stopAutoScroll()
        }
        currentPosition = 0
        mAdapter?.clearItems()
        mAdapter?.addItems(bannerList)
        bindCurrentView()
        if (shouldAutoScroll()) {
            startAutoScroll()
        }
    }

    fun hideAndReset() {
        visibility = View.GONE
        currentPosition = 0
        mAdapter?.clearItems()
        // reset() is ViewSwitcher's own method, so the next showNext starts from a clean state.
        reset()
        stopAutoScroll()
    }

    fun setItems(bannerList: List<M>?) {
        if (bannerList.isEmptyOrNull()) {
            hideAndReset()
        } else {
            applyItems(bannerList!!)
        }
    }

    abstract class SwitcherAdapter<M, H : ItemHolder> {

        /**
         * Holds the adapter's own copy of the models. addItems appends, so callers clear the list
         * first to replace it.
         */
        private val items: MutableList<M> by lazy { createItemList() }

        private fun createItemList(): MutableList<M> = mutableListOf()

        fun clearItems() {
            items.clear()
        }

        fun addItems(modelList: List<M>) {
            items.addAll(modelList)
        }

        open fun createInAnimation(ctx: Context): Animation {
            // Subclasses may override the default in and out animations.
            return AnimationUtils.loadAnimation(ctx, R.anim.C)
        }

        open fun createOutAnimation(ctx: Context): Animation {
            return AnimationUtils.loadAnimation(ctx, R.anim.D)
        }

        abstract fun createHolder(context: Context): H

        abstract fun bindHolder(model: M, holder: H)

        fun getItem(index: Int): M? {
            return items.getOrNull(index)
        }

        val count
            get() = items.size

        fun hasMultipleItems() = items.size >= 2
    }

    open class ItemHolder(val itemView: View)
}

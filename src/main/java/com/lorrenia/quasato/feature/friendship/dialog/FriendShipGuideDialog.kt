/*
 * Shows a full-screen, swipeable guide whose pages are built up front from a list of items. On
 * confirm, it shrinks its content into an anchor view supplied by the caller and then dismisses.
 * The companion create fills the item list and anchor provider before the dialog is shown.
 * onViewCreated then builds every page view once, hands them to GuidePagerAdapter and keeps the
 * indicator in step with the selected page. The close button dismisses at once, while confirm runs
 * the animated dismiss, which falls back to a plain dismiss when no visible anchor exists.
 */
package com.lorrenia.quasato.feature.friendship.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import span.DrawableSpan

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.bean.FriendGuideDataBean
import com.lorrenia.quasato.feature.friendship.view.FriendShipGuideViewPager
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment

import friendshipbinding.DialogFriendShipGuideBinding as FileUtils

import lr.ImageLoader

/**
 * 亲密关系新手引导弹窗
 */
open class FriendShipGuideDialog : BaseFullScreenDialogFragment() {

    /**
     * Set in onCreateView and null before it, so every later use goes through a safe call.
     */
    private var binding: FileUtils? = null

    /**
     * Queried only when the dismiss animation starts, so the anchor's position at that moment is
     * used.
     */
    private var anchorProvider: AnchorProvider? = null

    /**
     * Filled by create before the view exists; its size sets the indicator circle count, the
     * offscreen page limit and the adapter's page count.
     */
    private val contentList = mutableListOf<FriendGuideDataBean.Item>()

    /**
     * 避免重复触发dismiss动画
     */
    private var animating: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FileUtils.inflate(inflater, container, false)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPageChanged(0)
        binding?.let {
            it.confirmButton.setOnClickListener(::onAnchorButtonClicked)
            it.closeButton.setOnClickListener(::onCloseClicked)
            it.indicatorView.setCircleCount(contentList.size)
            val pageViews = createPageViews(contentList)
            // A limit equal to the page count keeps every prebuilt page attached, so swiping does
            // not remove and re-add them.
            it.viewPager.offscreenPageLimit = contentList.size
            it.viewPager.adapter = GuidePagerAdapter(contentList, pageViews)
            it.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    onPageChanged(position)
                    it.indicatorView.setActivePos(position)
                }
            })
        }
    }

    /**
     * 用动画的方式dismiss此弹窗，并回到引导按钮位置
     */
    private fun animateDismissToAnchor() {
        if (animating) return
        animating = true
        val anchorView = anchorProvider?.getAnchorView()
        if (anchorView == null || !anchorView.isShown) {
            // fallback
            dismissAllowingStateLoss()
            return
        }
        val imageView = binding?.contentLayout ?: return
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // Centers are compared in window coordinates. Example: an anchor at (100, 200) sized 40x40
        // has center (120, 220); content at (0, 300) sized 600x400 has center (300, 500), giving a
        // translation of (-180, -280).
        val centerX1 = location[0] + anchorView.width / 2
        val centerY1 = location[1] + anchorView.height / 2

        imageView.getLocationInWindow(location)
        val centerX2 = location[0] + imageView.width / 2f
        val centerY2 = location[1] + imageView.height / 2f

        val animSet = AnimationSet(true)
        val translateAnimation = TranslateAnimation(0f, centerX1 - centerX2, 0f, centerY1 - centerY2)
        // Shrinks the content to the anchor's size; in the example above this is 40/600 ≈ 0.067
        // horizontally and 40/400 = 0.1 vertically.
        val scaleFactorX = anchorView.width.toFloat() / imageView.width
        val scaleFactorY = anchorView.height.toFloat() / imageView.height
        // Pivoting on the content's own center lets the translation alone move that center onto
        // the anchor's center.
        val scale = ScaleAnimation(1f, scaleFactorX, 1f, scaleFactorY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        animSet.addAnimation(scale)
        animSet.addAnimation(translateAnimation)
        animSet.duration = 400
        // Keeps the shrunken, moved state after the animation ends, so the content does not snap
        // back before onAnimationEnd dismisses the dialog.
        animSet.fillAfter = true

        // 同时调整背景亮度
        val startValue = dialog?.window?.attributes?.dimAmount ?: 0f
        // Fades the window dim to zero over the same 400 ms as the view animation, so the
        // background brightens while the content moves.
        ValueAnimator.ofFloat(startValue, 0f).apply {
            duration = 400
            addUpdateListener(::updateDimAmount)
            start()
        }
        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                dismissAllowingStateLoss()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        imageView.startAnimation(animSet)
    }

    private fun updateDimAmount(v: ValueAnimator) {
        // Ignores any update whose animated value is not a Float.
        val value = v.animatedValue as? Float ?: return
        dialog?.window?.setDimAmount(value)
    }

    private fun onPageChanged(position: Int) {}

    private fun onAnchorButtonClicked(v: View) {
        animateDismissToAnchor()
    }

    private fun onCloseClicked(v: View) {
        dismissAllowingStateLoss()
    }

    @SuppressLint("InflateParams")
    protected open fun createPageViews(contentList: List<FriendGuideDataBean.Item>): List<View> {
        return contentList.map {
            // Inflated without a parent because the adapter attaches the page to the pager later.
            val pageView = layoutInflater.inflate(R.layout.friendship_guide_page, null) as ViewGroup
            val titleView: TextView = pageView.findViewById(R.id.t3)
            val subTitleView: TextView = pageView.findViewById(R.id.p3)
            val mainImageView: ImageView = pageView.findViewById(R.id.S1)
            val tipsView: TextView = pageView.findViewById(R.id.X)
            titleView.text = it.title
            subTitleView.text = it.subTitle
            // The "[] " prefix reserves characters for the icon; for tips "Hi", the string "[] Hi"
            // gets its span over indices 0 to 2, so the icon replaces the brackets and the space
            // stays.
            val tips = "[] " + it.tips
            val spannableString = SpannableString(tips)
            val tipIcon = ResourceUtils.getDrawable(R.drawable.v)
            // The span measures and draws the drawable by its bounds, so they are set to the
            // intrinsic size first.
            tipIcon.setBounds(0, 0, tipIcon.intrinsicWidth, tipIcon.intrinsicHeight)
            spannableString.setSpan(DrawableSpan(tipIcon, DynamicDrawableSpan.ALIGN_CENTER), tips.indexOf("["), tips.indexOf("]") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tipsView.text = spannableString
            ImageLoader.load(mainImageView, it.img)
            return@map pageView
        }
    }

    interface AnchorProvider {
        fun getAnchorView(): View?
    }


    /**
     * 新手引导弹窗ViewPager的Adapter
     * @param items 每页数据
     * @param pageViews 每页一个View
     */
    class GuidePagerAdapter(
            private val items: List<FriendGuideDataBean.Item>,
            private val pageViews: List<View>
    ) : PagerAdapter() {

        fun getPageView(position: Int): View {
            return pageViews[position]
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page is keyed by its own prebuilt view, so identity is the match.
            return view == `object`
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Returns the prebuilt view for the position instead of inflating a new one.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pageViews[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews[position])
        }

        /**
         * Tells the pager which child is current, but only when the container is a
         * FriendShipGuideViewPager.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            (container as? FriendShipGuideViewPager)?.showChildView(getPageView(position))
        }

        override fun getItemPosition(`object`: Any): Int {
            // 刷新时所有页面都视为需要重新创建
            return POSITION_NONE
        }
    }

    companion object {

        /**
         * Holds the anchor provider and items in fields, so the dialog must be built here before
         * it is shown.
         */
        fun create(contentList: List<FriendGuideDataBean.Item>,callback: AnchorProvider): FriendShipGuideDialog {
            val modal = FriendShipGuideDialog()
            modal.anchorProvider = callback
            modal.contentList.addAll(contentList)
            return modal
        }
    }
}

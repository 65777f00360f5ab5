/*
 * Uses a bare ViewPager as the fragment's whole view and forwards its page events to a single
 * listener. That listener also receives the pager once the view exists, so it can attach an
 * adapter. A listener set after onViewCreated never gets onPagerCreated. setCurrentItem has an
 * effect only while a view exists.
 */
package com.lorrenia.quasato.quarorix.post.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/**
 * The post preview's pager page: a full-size pager whose host is told when it is made (to set its
 * adapter) and of each page change.
 */
class PostPreviewFragment : Fragment() {

    interface OnPreviewPageListener {
        fun onPageSelected(position: Int)
        fun onPagerCreated(pager: ViewPager?)
        fun onPageScrollStateChanged(state: Int)
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    }

    private var listener: OnPreviewPageListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var pager: ViewPager? = null

    fun setOnPreviewPageListener(listener: OnPreviewPageListener?) {
        this.listener = listener
    }

    /**
     * Jumps without animation; does nothing when there is no view.
     */
    fun setCurrentItem(position: Int) {
        pager?.setCurrentItem(position, false)
    }

    /**
     * The generated view id gives the pager an id, which ViewPager's state saving and
     * fragment-based adapters rely on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(inflater.context).apply { id = View.generateViewId() }.also { pager = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                listener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                listener?.onPageScrollStateChanged(state)
            }
        })
        // Called after the page listener is attached, so the adapter set here already gets its
        // events reported.
        listener?.onPagerCreated(pager)
    }

    override fun onDestroyView() {
        // Drops the destroyed view so the fragment does not keep it.
        pager = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): PostPreviewFragment = PostPreviewFragment()
    }
}

/*
 * Builds the second home-guide step's content view, with isTop choosing both its layout and its
 * gravity, and forwards taps to listeners the caller sets.
 */
package com.lorrenia.quasato.guide.newversion.home

import android.view.LayoutInflater
import android.view.View

import com.melodi.android.melodi.R

import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.general.view.guideview.GuideView

class SecondGuideView(private val isTop: Boolean) : GuideView {
    private var okListener: View.OnClickListener? = null
    private var nextListener: View.OnClickListener? = null
    private var skipListener: View.OnClickListener? = null

    override fun createView(inflater: LayoutInflater): View {
        // When isTop is true this uses home_guide_second; otherwise it uses the _bottom variant.
        val view = if (isTop) {
            inflater.inflate(R.layout.home_guide_second, null)
        } else {
            inflater.inflate(R.layout.home_guide_second_bottom, null)
        }
        view.setSafeClickListener {
            nextListener?.onClick(view)
        }

        // Only the tv_ok child reaches skipListener; a tap elsewhere on the content reaches
        // nextListener.
        view.findViewById<View>(R.id.tv_ok).apply {
            setSafeClickListener {
                skipListener?.onClick(this)
            }
        }

        return view
    }

    fun setNextListener(l: View.OnClickListener) {
        nextListener = l
    }

    fun setSkipListener(l: View.OnClickListener) {
        skipListener = l
    }

    fun setOkListener(l: View.OnClickListener) {
        okListener = l
    }

    override fun getGravity(): Int {
        // isTop true returns 2 and false returns 4, the same value FirstGuideView uses.
        return if (isTop)
            2 else 4
    }

    override fun getTopMargin(): Int {
        return 32
    }

    /**
     * No offsets are used here, unlike FirstGuideView, so there is no right-to-left mirroring.
     */
    override fun getHorizontalOffset(): Int {
        return 0
    }

    override fun getVerticalOffset(): Int {
        return 0
    }
}

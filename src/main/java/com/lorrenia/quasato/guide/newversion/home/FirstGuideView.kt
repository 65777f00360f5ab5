/*
 * Supplies the first home-guide step's content view and placement values to the GuideView
 * framework, and forwards taps to listeners the caller sets after construction.
 */
package com.lorrenia.quasato.guide.newversion.home

import android.view.LayoutInflater
import android.view.View

import com.melodi.android.melodi.R

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.general.view.guideview.GuideView

class FirstGuideView : GuideView {
    private var okListener: View.OnClickListener? = null
    private var nextListener: View.OnClickListener? = null
    private var skipListener: View.OnClickListener? = null

    override fun createView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        val view = inflater.inflate(R.layout.home_guide_first, null)
        // A tap anywhere on the content goes to nextListener; listeners are read at tap time, so
        // setting them after createView still takes effect.
        view.setSafeClickListener {
            nextListener?.onClick(view)
        }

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
        return 4
    }

    override fun getTopMargin(): Int {
        return 48
    }

    override fun getHorizontalOffset(): Int {
        // Mirrored for right-to-left layouts: 4 becomes -4.
        return if (ResourceUtils.isRtl()) -4 else 4
    }

    override fun getVerticalOffset(): Int {
        return -34
    }


}

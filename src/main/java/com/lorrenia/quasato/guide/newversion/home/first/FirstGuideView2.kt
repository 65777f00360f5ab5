/*
 * Builds the welcome guide overlay from a FirstGuideBean for the GuideView host. createView
 * inflates the welcome layout, shows the bean's message as the title, and sends taps to the
 * listeners fields. Taps on the whole view go to the welcome listener, and taps on the action and
 * skip controls go to their own listeners. Each click handler reads its field only when tapped, so
 * the setters work whether they are called before or after createView, and a tap with no listener
 * set does nothing.
 */
package com.lorrenia.quasato.guide.newversion.home.first

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClick
import com.lorrenia.quasato.general.view.guideview.GuideView

class FirstGuideView2(private val data: FirstGuideBean) : GuideView {

    private var welcomeClickListener: View.OnClickListener? = null
    private var actionClickListener: View.OnClickListener? = null
    private var skipClickListener: View.OnClickListener? = null

    override fun getFlags(): Int {
        return 512
    }

    override fun getPriority(): Int {
        return 2
    }

    override fun getGravity(): Int {
        return 0
    }

    override fun createView(inflater: LayoutInflater): View {
        // Inflated without a parent, so the root gets no layout params from its XML attributes.
        val view = inflater.inflate(R.layout.first_guide_welcome, null)
        view.setOnSingleClick {
            welcomeClickListener?.onClick(view)
        }

        // The guide container spans the full screen width and the screen height less twice 40dp;
        // if dpToPx gives 120px for 40dp, a 2000px-tall screen yields 2000 - 240 = 1760px.
        view.findViewById<ViewGroup>(R.id.cl_guide)
            .layoutParams =
            FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(40f) * 2
            )

        view.findViewById<TextView>(R.id.tv_title).text = data.message
        view.findViewById<View>(R.id.tv_action).apply {
            setOnSingleClick {
                actionClickListener?.onClick(this)
            }
        }
        view.findViewById<View>(R.id.tv_skip).apply {
            setOnSingleClick {
                skipClickListener?.onClick(this)
            }
        }
        return view
    }

    override fun getOffsetY(): Int {
        val value = -(DensityUtils.pxToDp(App.resources.displayMetrics.heightPixels) - 120) / 2
        return 10
    }

    fun setWelcomeClickListener(listener: View.OnClickListener) {
        welcomeClickListener = listener
    }

    fun setActionClickListener(listener: View.OnClickListener) {
        actionClickListener = listener
    }

    fun setSkipClickListener(listener: View.OnClickListener) {
        skipClickListener = listener
    }
}

/*
 * Shows the first guide page. Its status-bar spacer follows the height reported by
 * StatusBarHelper, and its buttons post the "next" and "skip" events that the host activity
 * handles.
 */
package com.lorrenia.quasato.splash.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.FirstGuideFragmentBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.postFragmentEvent
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper

class FullScreenGuideFirstPageFragment : BaseFragment<FirstGuideFragmentBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarHelper.observe(activity?.window, object : StatusBarCallback {
            override fun onStatusBarChanged(visible: Boolean, height: Int, statusHeight: Int) {
                // Only a visible status bar resizes the spacer. A hidden one leaves its last
                // height in place.
                if (visible) {
                    binding.statusBar.setViewHeight(height)
                }
            }
        })
        bindClickListeners()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FirstGuideFragmentBinding {
        return FirstGuideFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun getPageName(): String {
        return "guidepage_pic1"
    }

    private fun bindClickListeners() {
        binding.theNextPage.setOnClickListener {
            // The next-page receiver ignores the bundle, so an empty one is enough.
            postFragmentEvent("jump_to_splash_second_page", Bundle.EMPTY)
        }
        binding.tvSkipPage.setOnClickListener {
            // The activity uses this value as the analytics event name, so it must stay equal to
            // the getPageName value.
            postFragmentEvent("full_screen_splash_top_skip", bundleOf(
                "page_guide_skip_click" to "guidepage_pic1"
            ))
        }
    }

    companion object {
        fun newInstance(): FullScreenGuideFirstPageFragment {
            return FullScreenGuideFirstPageFragment()
        }
    }
}

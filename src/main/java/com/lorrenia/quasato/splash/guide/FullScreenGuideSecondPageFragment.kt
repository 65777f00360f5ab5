/*
 * Shows the second guide page and mirrors the first page's status-bar handling. "Next" asks for
 * the third page, which the activity may refuse by ending the guide instead. "Skip" carries this
 * page's name for analytics.
 */
package com.lorrenia.quasato.splash.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.FragmentFullScreenGuideSecondPageBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.postFragmentEvent
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper

class FullScreenGuideSecondPageFragment : BaseFragment<FragmentFullScreenGuideSecondPageBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarHelper.observe(activity?.window, object : StatusBarCallback {
            override fun onStatusBarChanged(visible: Boolean, height: Int, statusHeight: Int) {
                // When the status bar is hidden, the spacer keeps whatever height it last had.
                if (visible) {
                    binding.statusBar.setViewHeight(height)
                }
            }
        })
        bindClickListeners()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFullScreenGuideSecondPageBinding {
        return FragmentFullScreenGuideSecondPageBinding.inflate(layoutInflater, container, false)
    }

    override fun getPageName(): String {
        return "guidepage_pic2"
    }

    private fun bindClickListeners() {
        binding.theNextPage.setOnClickListener {
            // The activity decides with GuideConditions.isGuideNeeded whether this shows the third
            // page or ends the guide.
            postFragmentEvent("jump_to_splash_third_page", Bundle.EMPTY)
        }
        binding.tvSkipPage.setOnClickListener {
            // The "guidepage_pic2" value becomes the tracked event name, matching getPageName.
            postFragmentEvent(
                "full_screen_splash_top_skip",
                bundleOf(
                    "page_guide_skip_click" to "guidepage_pic2"
                )
            )
        }
    }

    companion object {

        fun newInstance(): FullScreenGuideSecondPageFragment {
            return FullScreenGuideSecondPageFragment()
        }
    }
}

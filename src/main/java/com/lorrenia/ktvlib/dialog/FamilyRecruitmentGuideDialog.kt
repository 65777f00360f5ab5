/*
 * Full-screen dialog that pages through a list of family-recruitment guide items passed in its
 * arguments, with a dot indicator that follows the current page. show() creates the dialog, stores
 * the list under ARG_GUIDE_DATA and displays it on the given FragmentManager. onCreateView
 * inflates the binding and then calls setupViews, which reads the list back out. When the list is
 * null or empty the dialog dismisses itself at once. A tap on the mask area or any configuration
 * change also dismisses it.
 */
package com.lorrenia.ktvlib.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.bean.FamilyRecruitmentGuideItemBean
import com.lorrenia.ktvlib.component.FamilyRecruitmentGuideComponent
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import viewbinding.FamilyRecruitmentGuideBinding

/**
 * 家族招募引导
 */
class FamilyRecruitmentGuideDialog : BaseFullScreenDialogFragment() {

    /**
     * Null until onCreateView inflates it, so setupViews reaches it only through safe calls.
     */
    private var binding: FamilyRecruitmentGuideBinding? = null

    private fun setupViews() {
        val data = arguments?.getParcelableArrayList<FamilyRecruitmentGuideItemBean>(ARG_GUIDE_DATA)
        // Returning here skips the mask click handler and the pager setup, so onCreateView still
        // returns the inflated root while the dialog is already being dismissed.
        if (data.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        binding?.apply {
            maskArea.setOnDebouncedClick {
                dismissAllowingStateLoss()
            }
        }
        binding?.apply {
            val adapter = LegoAdapter().apply {
                x(FamilyRecruitmentGuideComponent())
            }
            viewPager.adapter = adapter
            // Keeps up to three pages on each side of the current one built, so swiping between
            // nearby guide pages does not rebuild them.
            viewPager.offscreenPageLimit = 3
            adapter.q(data?.toList())
            // The circle count equals the list size, so positions from onPageSelected line up with
            // circles; with 4 items there are circles 0 to 3.
            indicator.setCircleCount(data?.size ?: 0)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indicator.setActivePos(position)
                }
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The guide is closed on any configuration change, such as a rotation, instead of being
        // laid out again.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FamilyRecruitmentGuideBinding.inflate(inflater, container, false)
        setupViews()
        return binding?.root
    }

    companion object {
        private const val ARG_GUIDE_DATA = "ARG_GUIDE_DATA"
        fun show(
            fragment: FragmentManager,
            guideData: ArrayList<FamilyRecruitmentGuideItemBean>?
        ): FamilyRecruitmentGuideDialog {
            return FamilyRecruitmentGuideDialog().apply {
                // guideData may be null here; setupViews then finds it empty and dismisses the
                // dialog.
                arguments = bundleOf(ARG_GUIDE_DATA to guideData)
            }.also { dialog ->
                dialog.showDialog(fragment, "FamilyRecruitmentGuideDialog")
            }
        }
    }
}

/*
 * Shows the super audio effect guide as a dialog holding a ViewPager2. Its three pages are
 * SuperAudioEffectGuideFragment instances of types 1, 2 and 3, in position order. pageCount sets
 * the adapter size, the offscreen limit and the number of indicator circles, and each page
 * selection moves the indicator to that position. The window gets a transparent background when
 * the dialog is created, and full width with wrapped height in onStart. The close icon dismisses
 * the dialog.
 */
package com.lorrenia.recorder.recorderlib.guide

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import databinding.FragmentSuperAudioEffectGuideGroupBinding

/**
 * 超级音效 - 引导页
 */
class SuperAudioEffectGuideGroupFragment : MVVMBaseDialogFragment<FragmentSuperAudioEffectGuideGroupBinding>() {
    companion object Launcher {

        fun show(fragmentManager: FragmentManager) {
            // Each call creates a fresh instance and shows it under the tag
            // SuperAudioEffectGuideFragment.
            SuperAudioEffectGuideGroupFragment().safeShow(fragmentManager, "SuperAudioEffectGuideFragment")
        }
    }


    /**
     * If this is raised without adding cases in createFragment, the extra positions fall back to
     * type 1 pages.
     */
    private val pageCount = 3

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Puts a 96 dp margin between adjacent pages while swiping.
        binding.viewPager.setPageTransformer(CompositePageTransformer().apply {
            addTransformer(MarginPageTransformer(ResourceUtils.dpToPx(96f)))
        })
        // With a limit of 3 and only three pages, every page stays created no matter which one is
        // current.
        binding.viewPager.setOffscreenPageLimit(pageCount)
        binding.viewPager.setAdapter(MainPopupPagerAdapter())
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicator.setActivePos(position)
            }

        })
        binding.indicator.setCircleCount(pageCount)


        binding.ivClose.setOnClickListener {
            closeDialog(it)
        }

    }

    /**
     * The view argument is unused. dismissAllowingStateLoss still dismisses after the host state
     * has been saved.
     */
    private fun closeDialog(it: View?) {
        dismissAllowingStateLoss()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSuperAudioEffectGuideGroupBinding {
        return FragmentSuperAudioEffectGuideGroupBinding.inflate(inflater, container, false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * The size is set here because the dialog window is available by onStart.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Passing the dialog fragment ties the page fragments to its child fragment manager and
     * lifecycle.
     */
    private inner class MainPopupPagerAdapter : FragmentStateAdapter(this@SuperAudioEffectGuideGroupFragment) {

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    SuperAudioEffectGuideFragment.newInstance(1)
                }
                1 -> {
                    SuperAudioEffectGuideFragment.newInstance(2)
                }
                2 -> {
                    SuperAudioEffectGuideFragment.newInstance(3)
                }
                else -> SuperAudioEffectGuideFragment.newInstance(1)
            }
        }

        override fun getItemCount(): Int {
            return pageCount
        }

    }

}

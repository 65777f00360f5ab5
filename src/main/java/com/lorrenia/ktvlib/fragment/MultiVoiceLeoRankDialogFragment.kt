/*
 * Shows two rank pages in a bottom-anchored dialog, using a ViewPager2 with two tab views above
 * it. Tab clicks move the pager, and every page change, whether from a click or a swipe, goes
 * through highlightSelectedTab, so tab opacity always follows the current page. Window setup
 * happens in three steps: onCreateDialog sets title, cancel and gravity, onCreateView clears the
 * background, and onStart sets the size. Once layout has run, the two tab labels are given the
 * same text size.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.playClickAnimation as animateClick
import databinding.FamilyRoomInteractionHolder
import kotlin.math.min

class MultiVoiceLeoRankDialogFragment : MVVMBaseDialogFragment<FamilyRoomInteractionHolder>() {

    companion object {
        fun newInstance(): MultiVoiceLeoRankDialogFragment {
            return MultiVoiceLeoRankDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.run {
            attributes?.windowAnimations = android.R.style.Animation_Dialog
            attributes?.gravity = Gravity.BOTTOM
            // Assigning attributes back to the window is what applies the changed animation and
            // gravity; changing the fields alone does not update the window.
            attributes = attributes
        }
        return dialog
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        // Tab backgrounds are mirrored for right-to-left layouts
        if (ResourceUtils.isRtl()) {
            binding.leoRankWinStreakRank.setBackgroundResource(R.drawable.k1)
            binding.leoRankWinRank.setBackgroundResource(R.drawable.l1)
        } else {
            binding.leoRankWinStreakRank.setBackgroundResource(R.drawable.l1)
            binding.leoRankWinRank.setBackgroundResource(R.drawable.k1)
        }
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // FragmentStateAdapter built from this fragment hosts the pages as child fragments, so
        // they live inside the dialog's lifecycle.
        binding.viewPager.adapter = RankPagerAdapter(this)
        binding.leoRankWinRank.setOnClickListener {
            it.animateClick()
            // Page index 0 is the win-rank fragment, as the adapter's list order sets. The direct
            // highlight call covers the case where the page is already current, because then no
            // selection callback follows.
            binding.viewPager.setCurrentItem(0, false)
            highlightSelectedTab(it)
        }
        binding.leoRankWinStreakRank.setOnClickListener {
            it.animateClick()
            binding.viewPager.setCurrentItem(1, false)
            highlightSelectedTab(it)
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any position other than 0 highlights the streak tab; with two pages that is only
                // position 1.
                if (position == 0) {
                    highlightSelectedTab(binding.leoRankWinRank)
                } else {
                    highlightSelectedTab(binding.leoRankWinStreakRank)
                }
            }
        })
        // The 50 ms delay lets the tabs finish layout, so their sizes are read after any resizing.
        binding.leoRankWinRank.postDelayed({ equalizeTextSize() }, 50)
    }

    // Both tabs take the smaller of their auto-resized text sizes
    private fun equalizeTextSize() {
        // Example: sizes of 42 px and 36 px both become 36 px. textSize is in pixels, so it is set
        // back with the PX unit and no conversion is needed.
        val min = min(binding.leoRankWinRank.textSize, binding.leoRankWinStreakRank.textSize)
        binding.leoRankWinRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, min)
        binding.leoRankWinStreakRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, min)
    }

    /**
     * Views are compared by identity, and any view other than the streak tab counts as the win
     * tab. The selected tab gets full opacity and the other gets half.
     */
    private fun highlightSelectedTab(view: View) {
        if (view == binding.leoRankWinStreakRank) {
            binding.leoRankWinStreakRank.alpha = 1f
            binding.leoRankWinRank.alpha = 0.5f
        } else {
            binding.leoRankWinRank.alpha = 1f
            binding.leoRankWinStreakRank.alpha = 0.5f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        // Full width, with height at 70% of the screen: a 2000 px screen gives 1400 px. It is set
        // before super.onStart shows the window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.7f).toInt())
        super.onStart()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FamilyRoomInteractionHolder {
        return FamilyRoomInteractionHolder.inflate(LayoutInflater.from(context))
    }

    class RankPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * The list is created once per adapter, and createFragment hands back these same instances
         * by index. Order matters: index 0 is the win-rank page and index 1 the streak page, which
         * the click handlers depend on.
         */
        private val fragments: ArrayList<MultiVoiceLeoRankFragment> by lazy {
            arrayListOf(
                    MultiVoiceLeoWinnRankFragment.newInstance(),
                    MultiVoiceLeoWinStreakFragment.newInstance())
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Always 2, the size of the fixed list.
         */
        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}

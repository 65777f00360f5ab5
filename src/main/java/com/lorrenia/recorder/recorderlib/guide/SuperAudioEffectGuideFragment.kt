/*
 * Builds one page of the super audio effect guide, chosen by an integer type stored in the
 * fragment arguments. Type 1 shows the first child of the flipper with two fixed text and picture
 * pairs. Types 2 and 3 show the second child and append one text view for each string pair in the
 * companion lists. On first visibility, a delayed call plays the drag animation for every type
 * except 1.
 */
package com.lorrenia.recorder.recorderlib.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.lorrenia.recorder.recorderlib.view.SuperAudioEffectGuidePicView
import com.lorrenia.recorder.recorderlib.view.SuperAudioEffectGuideTxtView
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentSuperAudioEffectGuideBinding

/**
 * 超级音效 - 引导页
 */
class SuperAudioEffectGuideFragment : BaseFragment<FragmentSuperAudioEffectGuideBinding>() {
    companion object Factory {
        private const val GUIDE_TYPE = "guide_type"

        /**
         * The type is stored under GUIDE_TYPE even when it is null. Reading it back with getInt
         * then gives 0, not the fallback 1, which applies only when arguments itself is null.
         */
        fun newInstance(guideType: Int?): SuperAudioEffectGuideFragment {
            val fragment = SuperAudioEffectGuideFragment()
            val bundle = bundleOf(GUIDE_TYPE to guideType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Holds four pairs of string resources. Each pair is passed, in list order, to
         * SuperAudioEffectGuideTxtView.setContent as its first and second argument.
         */
        private fun getType3Guides(): List<Pair<Int, Int>> {
            return listOf(
                Pair(R.string.o40, R.string.v40),
                Pair(R.string.r40, R.string.s40),
                Pair(R.string.p40, R.string.q40),
                Pair(R.string.t40, R.string.u40)
            )
        }

        /**
         * Holds three pairs for type 2, used the same way as the type 3 list.
         */
        private fun getType2Guides(): List<Pair<Int, Int>> {
            return listOf(
                Pair(R.string.C40, R.string.D40),
                Pair(R.string.E40, R.string.F40),
                Pair(R.string.G40, R.string.H40)
            )
        }
    }

    /**
     * 1：图片对比引导
     * 2、3：文字列表引导
     */
    private val guideType by lazy { arguments?.getInt(GUIDE_TYPE) ?: 1 }


    /**
     * These lists are built on first access, which happens only in initView for type 2 or 3.
     */
    private val type2Guides by lazy { getType2Guides() }
    private val type3Guides by lazy { getType3Guides() }


    /**
     * The type is checked only after the 100 ms delay. Types other than 1 play the Lottie drag
     * animation, and type 1 never does.
     */
    private fun playDragAnimation() {
        binding.lottieDrag.postDelayedIfAttached({
            if (guideType != 1)
                binding.lottieDrag.playAnimation()
        }, 100L)
    }

    override fun onFirstVisible(firstVisible: Boolean) {
        super.onFirstVisible(firstVisible)
        // The animation starts only when the base class reports firstVisible as true.
        if (firstVisible) {
            playDragAnimation()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A type other than 1, 2 or 3 matches no branch, so the title and both flipper pages stay
        // unfilled.
        when (guideType) {
            1 -> {
                binding.flipperContent.displayedChild = 0
                binding.tvTitle.text = ResourceUtils.getString(R.string.y40)
                binding.txtMetal.setContent(R.string.z40, R.string.A40)
                binding.picMetal.setData(SuperAudioEffectGuidePicView.GuideMode.METAL)
                binding.txtHall.setContent(R.string.w40, R.string.x40)
                binding.picHall.setData(SuperAudioEffectGuidePicView.GuideMode.HALL)
            }
            2 -> {
                binding.flipperContent.displayedChild = 1
                binding.tvTitle.text = ResourceUtils.getString(R.string.B40)
                // Each pair becomes a new full-width text view with a 17 dp top margin, added
                // below the previous ones. With three pairs, the container gains three children.
                type2Guides.forEach {
                    binding.llTextGuides.addView(SuperAudioEffectGuideTxtView(requireContext()).apply {
                        setContent(it.first, it.second)
                    }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = dpToPx(17)
                    })
                }
            }
            3 -> {
                // Uses the same layout as type 2, but adds four entries from the type 3 list.
                binding.flipperContent.displayedChild = 1
                binding.tvTitle.text = ResourceUtils.getString(R.string.n40)
                type3Guides.forEach {
                    binding.llTextGuides.addView(SuperAudioEffectGuideTxtView(requireContext()).apply {
                        setContent(it.first, it.second)
                    }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = dpToPx(17)
                    })
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSuperAudioEffectGuideBinding {
        return FragmentSuperAudioEffectGuideBinding.inflate(inflater, container, false)
    }

}

/*
 * Plays a two-step guide that looks like a dialog but is a fragment, paging a list of step images
 * with a dot indicator and fading the step text in and out. setupPager builds the pager and its
 * page listener, which drives showStep. showStep updates the button and text and records
 * currentStep, which onNextClicked reads to choose between advancing and closing. Every way out,
 * whether back, close button, shadow tap or Next on the last step, goes through
 * dismissWithAnimation, which plays the exit animations and then sends a fragment event instead of
 * removing the fragment itself.
 */
package com.seldarel.community.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.R
import com.seldarel.community.ui.component.GuideStepComponent
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentEvent
import com.lorrenia.quasato.core.toolkit.ext.setOnEndListener
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.recyclerview.pagergridelayoutmanager.PagerGridLayoutManager
import recyclerview.GridSnapHelper
import databinding.CommunityFakeDialogBinding

/**
 * Community - Fake Dialog Guide
 *
 * 群组说明弹窗
 */
class CommunityFakeDialogGuideFragment : BaseFragment<CommunityFakeDialogBinding>() {
    /**
     * One drawable per page; onNextClicked and showStep assume exactly two steps, so changing this
     * list means updating them too.
     */
    private val stepDrawables = listOf(R.drawable.community_guide_step_1, R.drawable.community_guide_step_2)
    /**
     * Starts at 0 to match the first page, so the listener skips showStep when page 0 is reported;
     * only showStep writes it.
     */
    private var currentStep = 0

    /**
     * Enabled from creation and tied to viewLifecycleOwner in onViewCreated, so back presses are
     * taken over only while the view exists.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        setupPager()
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        binding.btnClose.setOnClickListener { onCloseClicked() }
        binding.viewShadow.setOnClickListener { onShadowClicked() }
        binding.pageIndicator.circleCount = stepDrawables.size

        // The content plays the shared dialog enter animation while the shadow fades in over 250
        // ms.
        AnimationUtils.loadAnimation(context, ViewR.anim.dialog_enter).apply {
            interpolator = AccelerateDecelerateInterpolator()
            binding.layoutContent.startAnimation(this)
        }
        binding.viewShadow.animateAlpha(0f, 1f, 250)
    }

    private fun setupPager() {
        binding.pageIndicator.circleCount = stepDrawables.size
        val pagerGridLayoutManager = PagerGridLayoutManager(1, 1, 1)
        pagerGridLayoutManager.setOnPageChangeListener(object : PagerGridLayoutManager.OnPageChangeListener {
            // Logs the step on every page selection, even a repeat, but re-runs the text
            // transition only when the page differs from currentStep.
            override fun onPageSelected(pageIndex: Int) {
                binding.pageIndicator.setActivePos(pageIndex)
                AnalyticsTracker2.logEvent(
                    "community_communities_intropopup_show",
                    AnalyticsTracker2.Params().putInt("pop_step", pageIndex)
                )
                if (currentStep != pageIndex) {
                    showStep(pageIndex)
                }
            }

            override fun onPageSizeChanged(pageSize: Int) {
            }

        })
        val adapter = LegoAdapter()
        adapter.x(GuideStepComponent())
        binding.recyclerView.layoutManager = pagerGridLayoutManager
        binding.recyclerView.adapter = adapter
        GridSnapHelper().attachToRecyclerView(binding.recyclerView)

        // The layout manager is a local here, so it is handed to the click handler directly.
        binding.btnNext.setOnClickListener { onNextClicked(pagerGridLayoutManager) }
        adapter.q(stepDrawables.map { GuideStepComponent.StepModel(it) })
    }

    private fun onNextClicked(pagerGridLayoutManager: PagerGridLayoutManager) {
        // Step 1 is the last of the two pages, so Next there closes. From step 0 it scrolls to
        // page 1, and currentStep changes only when the page listener then calls showStep.
        if (currentStep == 1) {
            dismissWithAnimation()
        } else {
            pagerGridLayoutManager.scrollToPosition(1)
        }
    }

    private fun onCloseClicked() {
        dismissWithAnimation()
    }

    private fun onShadowClicked() {
        dismissWithAnimation()
    }

    /**
     * Index 0 gets the first texts and any other index the second. The button text changes at
     * once, while the step text fades out in 125 ms, is swapped when that fade ends and fades back
     * in over 125 ms, about 250 ms in all. currentStep is set right away, before the fade
     * finishes.
     */
    private fun showStep(index: Int) {
        val stepText = if (index == 0) {
            SharedR.string.community_guide_step_1_text
        } else {
            SharedR.string.community_guide_step_2_text
        }
        val nextText = if (index == 0) {
            SharedR.string.community_guide_step_1_button
        } else {
            SharedR.string.community_guide_step_2_button
        }

        binding.btnNext.text = ResourceUtils.getString(nextText)
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 125L
            addUpdateListener { animator -> binding.txtStep.alpha = animator.animatedValue as Float }
            setOnEndListener(onEnd = {
                binding.txtStep.postIfAttached {
                    binding.txtStep.apply {
                        text = ResourceUtils.getString(stepText)
                        animateAlpha(0f, 1f, 125L)
                    }
                }
            })
            start()
        }
        currentStep = index
    }

    /**
     * The exit animation and a 200 ms shadow fade run together; after the same 200 ms the close
     * event is sent only if the fragment is still added with a valid context. The fragment never
     * removes itself, leaving that to whoever handles the event.
     */
    private fun dismissWithAnimation() {
        AnimationUtils.loadAnimation(context, ViewR.anim.dialog_exit).apply {
            interpolator = AccelerateDecelerateInterpolator()
            binding.layoutContent.startAnimation(this)
        }
        binding.viewShadow.animateAlpha(1f, 0f, 200)
        binding.viewShadow.postDelayedIfAttached({
            if (isContextValid(context) && isAdded)
                sendFragmentEvent("community_feed_guide_close", Bundle.EMPTY)
        }, 200L)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityFakeDialogBinding =
        CommunityFakeDialogBinding.inflate(inflater, container, false)

    companion object {
        // Takes no arguments; all state starts from the field defaults.
        fun newInstance(): CommunityFakeDialogGuideFragment = CommunityFakeDialogGuideFragment()
    }
}

/*
 * Shows a horizontal strip of guide texts that a toggle arrow slides almost off screen and back.
 * The list goes from newInstance through the fragment arguments to readArguments, which gives it
 * to the lazy adapter; setupViews then attaches that adapter to rvGuide. The expanded flag is the
 * shared state: onToggleClicked flips it and picks the arrow and the slide, and onItemClicked
 * ignores taps while it is true. Each slide posts a PendantVisibilityEvent: false after the strip
 * has left, true as it starts back.
 */
package com.lorrenia.ktvlib.multivoice.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import bus.AppEventBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.bean.GuideTextBean
import com.lorrenia.ktvlib.multivoice.component.ItemGuideMultiVoiceComponent
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addAnimatorCallbacks
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R
import events.PendantVisibilityEvent
import guide.GuidePopupHelper
import listener.GuideItemListener
import n71.o_2
import q71.a_2
import viewbinding.MultiVoiceGuideBinding
import java.util.concurrent.TimeUnit

class MultiVoiceGuideFragment : BaseFragment<MultiVoiceGuideBinding>(), GuideItemListener {
    companion object factory {
        @JvmStatic
        fun newInstance(guideText: List<GuideTextBean>): MultiVoiceGuideFragment {
            return MultiVoiceGuideFragment().apply {
                val bundle = Bundle()
                // The key must match the one read in readArguments, and the list is copied because
                // the Bundle call takes an ArrayList.
                bundle.putParcelableArrayList("key_guide_Text", ArrayList(guideText))
                arguments = bundle
            }
        }
    }

    /**
     * Built on first use, so readArguments and setupViews share one instance; the component
     * receives this fragment, which implements GuideItemListener.
     */
    private val adapter: LegoAdapter by lazy {
        LegoAdapter().apply {
            x(ItemGuideMultiVoiceComponent(this@MultiVoiceGuideFragment))
        }
    }
    private var guideTexts: ArrayList<GuideTextBean>? = null
    /**
     * Starts false with the strip in place; while true the strip is translated away.
     */
    private var expanded: Boolean = false

    override fun readArguments() {
        super.readArguments()
        guideTexts = arguments?.getParcelableArrayList("key_guide_Text")
        // If the arguments or the key are missing, guideTexts stays null and the cast passes that
        // null on.
        adapter.q(guideTexts as List<Any>?)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        binding.rvGuide.apply {
            layoutManager = LinearLayoutManager((activity), LinearLayoutManager.HORIZONTAL, false)
            adapter = this@MultiVoiceGuideFragment.adapter
        }

        updateBackground()
        val toggle = binding.ivToggle
        toggle.setOnDebouncedClick { onToggleClicked(this, toggle) }
    }

    private fun updateBackground() {
        // The arrow for the false state points right in left-to-right layouts and left in RTL;
        // onToggleClicked uses the opposite pair while expanded.
        binding.ivToggle.setBackgroundResource(if (ResourceUtils.isRtl()) R.drawable.ic_arrow_left else R.drawable.ic_arrow_right)
    }

    private fun onToggleClicked(fragment: MultiVoiceGuideFragment, view: ImageView) {
        fragment.expanded = !fragment.expanded
        if (fragment.expanded) {
            fragment.binding.rvGuide.scrollToPosition(0)
            view.setBackgroundResource(if (ResourceUtils.isRtl()) R.drawable.ic_arrow_right else R.drawable.ic_arrow_left)
            animateOut()
        } else {
            updateBackground()
            animateToOrigin()
        }
    }

    private fun animateToOrigin() {
        // With one target value the animator starts from the current translation, so a toggle
        // during a running slide turns back from where the strip is.
        val animation = ObjectAnimator.ofFloat(binding.rvGuide, View.TRANSLATION_X, 0f)
        animation.duration = 1000
        animation.addAnimatorCallbacks(onStart = {
            AppEventBus.getInstance().post(PendantVisibilityEvent(true))
        })
        animation.start()
    }

    private fun animateOut() {
        // Leaves 50dp of the strip on screen: on a 1080px screen at density 3 the shift is 1080 -
        // 150 = 930px, or -930px in RTL.
        val from = if (ResourceUtils.isRtl()) {
            - (ScreenUtils2.getScreenWidth().toFloat() - ResourceUtils.dp2px(50))
        } else {
            ScreenUtils2.getScreenWidth().toFloat() - ResourceUtils.dp2px(50)
        }
        val animation = ObjectAnimator.ofFloat(binding.rvGuide, View.TRANSLATION_X, from)
        animation.duration = 1000
        // The false event is posted only after the 1000 ms slide ends, whereas animateToOrigin
        // posts true when it starts.
        animation.addAnimatorCallbacks(onEnd = {
            AppEventBus.getInstance().post(PendantVisibilityEvent(false))
        })
        animation.start()
    }

    override fun onItemClicked(model: String, itemView: View, position: Int) {
        if (expanded) {
            return
        }

        // Brings the tapped item into view before the popup is anchored to itemView.
        binding.rvGuide.scrollToPosition(position)
        o_2.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(a_2.a())
                .subscribe {
                    // If the fragment has lost its activity by then, no popup is shown.
                    activity?.let {
                        GuidePopupHelper.show(it, itemView, position, model)
                    }
                }
                .let {
                    addDisposable(disposable = it)
                }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MultiVoiceGuideBinding {
        return MultiVoiceGuideBinding.inflate(inflater, container, false)
    }
}

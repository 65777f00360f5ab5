/*
 * Shows a "community joined" notice over an overlay, with a checkbox whose state is saved to
 * AppConfig. onViewCreated registers a back-press handler, connects the overlay, close controls
 * and a row toggle, and plays the entry animations. bindViews builds the title from the community
 * name argument, plus a message in which one label is bold and coloured. Back presses and clicks
 * on e, l and g all go to dismissWithAnimation, which plays the exit animations and then logs a
 * close event.
 */
package com.seldarel.community.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import com.seldarel.community.R.color
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlphaFrom
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.trackEvent
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.anim
import config.AppConfig
import databinding.CommunityIndicatorJoinedBinding

class CommunityIndicatorJoinedFragment : BaseFragment<CommunityIndicatorJoinedBinding>() {

    companion object {
        private const val ARG_COMMUNITY_NAME = "extra_community_name"
    }

    /**
     * Read on first use and kept; it is null when the fragment has no arguments or the key is
     * absent.
     */
    private val communityName: String? by lazy {
        arguments?.getString(ARG_COMMUNITY_NAME)
    }

    /**
     * Created enabled, so while registered it takes every back press and turns it into the
     * animated dismiss.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed; if
        // activity is null, no handler is registered.
        activity?.onBackPressedDispatcher
            ?.addCallback(this@CommunityIndicatorJoinedFragment.viewLifecycleOwner, backPressedCallback)

        binding.e.setOnClickListener { dismissWithAnimation() }
        binding.l.setOnClickListener { dismissWithAnimation() }
        // clicks on the card are consumed without closing
        binding.d.setOnClickListener { }
        binding.g.setOnClickListener { dismissWithAnimation() }
        // Flipping b here fires b's checked-change listener, so a tap on this row is saved the
        // same way as a direct tap on b.
        binding.h.setOnClickListener { binding.b.isChecked = !binding.b.isChecked }

        // 入场动画
        val enterAnimation = AnimationUtils.loadAnimation(context, anim.y)
        enterAnimation.interpolator = AccelerateDecelerateInterpolator()
        binding.d.startAnimation(enterAnimation)
        // The overlay fades in over 250 ms while the card d runs the entry animation.
        binding.l.animateAlphaFrom(0f, 1f, 250L)

        // 勾选事件
        binding.b.setOnCheckedChangeListener { _, isChecked ->
            AppConfig.setCommunityJoinedIndicatorChecked(isChecked)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityIndicatorJoinedBinding {
        return CommunityIndicatorJoinedBinding.inflate(inflater, container, false)
    }

    override fun bindViews() {
        super.bindViews()
        val space = ResourceUtils.getString(string.hl)
        // The same joinedLabel string is put into the full message and then passed to both span
        // calls, so both spans target that substring.
        val joinedLabel = ResourceUtils.getString(string.sc, space)
        binding.j.text = ResourceUtils.getString(string.lc, communityName)
        // The bold style span is applied first, and the colour span is then added on top of the
        // styled text.
        binding.i.text = NumberFormatUtils.applyColorSpan(
            NumberFormatUtils.applyStyleSpan(ResourceUtils.getString(string.kc, joinedLabel), joinedLabel, Typeface.BOLD),
            joinedLabel,
            color.e,
        )
    }

    private fun dismissWithAnimation() {
        val exitAnimation = AnimationUtils.loadAnimation(context, anim.w)
        exitAnimation.interpolator = AccelerateDecelerateInterpolator()
        binding.d.startAnimation(exitAnimation)
        binding.l.animateAlphaFrom(1f, 0f, 200L)
        // The 200 ms delay matches the overlay fade-out; the isAdded and context checks skip the
        // event if the fragment was detached during the wait.
        binding.l.postDelayedIfAttached({
            if (isAdded && context.isValid()) {
                trackEvent("community_feed_guide_joined_close", Bundle.EMPTY)
            }
        }, 200L)
    }

}

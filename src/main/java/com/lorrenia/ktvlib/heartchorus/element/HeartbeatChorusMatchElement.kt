/*
 * A RelativeLayout for the matching screen that starts invisible and is driven from outside:
 * show() fills in the current user, makes the view visible and starts both animations, and hide()
 * reverses that and cancels matching through the shared MatchViewModel. On attach it wires the
 * cancel button and collects matchingState, storing each value through UserStore. The view model
 * is looked up lazily from the view tree, so hide() and attaching need a ViewModelStoreOwner above
 * this view, or the !! throws.
 */
package com.lorrenia.ktvlib.heartchorus.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrenia.ktvlib.heartchorus.viewmodel.MatchViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore
import controller.MatchController
import kotlinx.coroutines.launch
import pq0.CurrentUserIdProvider
import pq0.ProfileSource
import vs.HeartbeatChorusMatchBinding

@SuppressLint("SetTextI18n")
class HeartbeatChorusMatchElement(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    /**
     * The first access is in init, so the layout is inflated and added to this view during
     * construction.
     */
    private val binding by lazy {
        HeartbeatChorusMatchBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var matchAnimator: MatchController? = null

    private val matchViewModel by lazy {
        ViewModelProvider(findViewTreeViewModelStoreOwner()!!)[MatchViewModel::class.java]
    }

    init {
        visibility = View.INVISIBLE
        binding.matchView.setViewState(3)
        binding.matchView.getMatchAvatar().setImageDrawable(null)
        binding.matchView.setUserName(ResourceUtils.getString(R.string.sr))
        // Assigned only here, so the controller exists for the view's whole life and wraps the
        // avatar image view.
        matchAnimator = MatchController(binding.matchView.getMatchAvatar())
        matchAnimator?.setDefaultProfiles(ProfileSource.defaultProfiles().toList())
    }

    /**
     * Detaching only hides the controller; the owner must call this to release it.
     */
    fun release() {
        matchAnimator?.release()
    }

    fun hide() {
        visibility = View.INVISIBLE
        matchViewModel.cancelMatching()
        binding.matchingAnimation.stop()
        matchAnimator?.hide()
    }

    fun pauseAvatar() {
        matchAnimator?.pause()
    }

    fun stopAvatar() {
        matchAnimator?.stop()
    }

    fun show() {
        binding.userInfoView.setUserInfo(CurrentUserIdProvider.currentUserInfo())
        visibility = VISIBLE
        binding.matchingAnimation.play()
        matchAnimator?.start()
        AnalyticsTracker2.track("voice_rtchorusmatchingpage_matching_show")
    }

    @SuppressLint("CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.cancelMatch.setOnDebouncedClick {
            matchViewModel.cancelMatching()
        }
        binding.cancelMatch.fadeOut(300L, 0L)
        (context.findActivity() as? FragmentActivity)?.run {
            // The collector is tied to the activity's lifecycleScope, not this view, so it
            // outlives a detach and every attach launches another one.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    matchViewModel.matchingState.collect {
                        saveMicState(it)
                        // A false value leaves the button text as it was.
                        if (it) binding.cancelMatch.text = ResourceUtils.getString(R.string.Kq)
                    }
                }
            }
        }
        // The avatar animation resumes on reattach only when the avatar view is visible.
        if (binding.matchView.getMatchAvatar().visibility == VISIBLE) {
            matchAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        matchAnimator?.hide()
        super.onDetachedFromWindow()
    }

    fun setMatchProfileList(profileList: List<String>?) {
        // toList() copies the list, so later changes by the caller don't reach the controller;
        // null passes through as null.
        matchAnimator?.setProfiles(profileList?.toList())
    }

    private fun saveMicState(isOpen: Boolean) {
        // An open state stores 1 and a closed one stores 0.
        UserStore.setLevelBadge(if (isOpen) 1 else 0)
    }
}

/*
 * Shows the result card after a song ends and routes its follow and save-draft actions to
 * FollowViewModel and SingResultViewModel, both fetched lazily from ServiceLocator. showSingResult
 * replaces the container's content with a new KtvCallResultView, posts ShowingState(true) and,
 * when the card's animation ends, clears the container and posts ShowingState(false). The
 * view-model observers set up in observeData push follow-button and follow-singer visibility into
 * the most recently shown card.
 */
package com.lorrenia.ktvlib.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import bus.EventBus
import com.lorrenia.common.view.AnimationListener
import com.lorrenia.ktvlib.ktv.viewmodel.FollowViewModel
import com.lorrenia.ktvlib.ktv.viewmodel.SingResultViewModel
import com.lorrenia.ktvlib.view.KtvCallResultView
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import databinding.KtvSingResultBinding
import app.ktv.event.ShowingState
import provider.ServiceLocator

class KtvSingResultFragment : BaseFragment<KtvSingResultBinding>(), KtvCallResultView.ResultCallback {

    private val singViewModel by lazy {
        ServiceLocator.getViewModel(FollowViewModel::class.java)
    }

    private val resultViewModel by lazy {
        ServiceLocator.getViewModel(SingResultViewModel::class.java)
    }

    /**
     * Most recent card; stays null until the first result, so observer updates before that change
     * no view.
     */
    private var resultView : KtvCallResultView? = null

    override fun observeData() {
        super.observeData()
        // Both observers use viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed.
        singViewModel.needFollowEvent().observe(viewLifecycleOwner, ::onNeedFollowChanged)
        singViewModel.followSingerShownEvent().observe(viewLifecycleOwner, ::onFollowSingerShownChanged)
    }

    private fun onNeedFollowChanged(needFollow : Boolean) {
        updateFollowButton(needFollow)
    }

    private fun onFollowSingerShownChanged(shown : Boolean) {
        resultView?.setFollowSingerShown(shown)
        if (shown) {
            // The shown event is reported only when the singer option becomes visible, not when it
            // is hidden.
            singViewModel.onFollowSingerShown()
        }
    }

    private fun updateFollowButton(change : Boolean) {
        if (change) {
            // The button is reported as shown before the card is updated, and only when it is
            // being shown.
            singViewModel.onFollowButtonShown()
        }
        resultView?.setNeedShowFollowButton(change)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): KtvSingResultBinding {
        return KtvSingResultBinding.inflate(layoutInflater, container, false)
    }

    /**
     * 关注全部
     */
    override fun onFollowAll(resultInfo: KtvSingResultInfo) {
        // The click is recorded even when there is nobody left to follow.
        singViewModel.onFollowAllClick()
        val allUserIds = resultInfo.getNotFollowUserList()
        // A null or empty list of unfollowed users returns without a follow request.
        if (allUserIds.isNullOrEmpty()) return
        singViewModel.followUsers(allUserIds)
    }

    override fun onSaveFile(resultInfo: KtvSingResultInfo) {
        // A result without a singer has no singing_id to save, so nothing is saved.
        val singer = resultInfo.getSinger() ?: return
        resultViewModel.saveDraft(singer.singing_id)
    }

    /**
     * 关注主唱
     */
    override fun onFollowSinger(userID : Long) {
        singViewModel.onFollowSingerClick()
        // The single ID is sent as a one-element string list, the same shape used for follow-all.
        singViewModel.followUsers(listOf(userID.toString()))
    }

    fun showSingResult(ktvSingResultInfo: KtvSingResultInfo) {
        // A fragment that is detached or has no view returns before touching the binding.
        if (!isAdded || view == null) return
        val singer = ktvSingResultInfo.getSinger() ?: return
        // Earlier cards are removed so the container holds only the card for this result.
        binding.resultContainer.removeAllViews()
        val resultView = KtvCallResultView(requireContext())
        resultView.setCallback(this)
        // Decided once and reused for the card and both ShowingState events, so all three agree.
        val needShowSaveDraftButton = resultViewModel.canSaveDraft(singer)
        resultView.setSaveDraftButtonShown(needShowSaveDraftButton)
        resultView.bindResult(ktvSingResultInfo)
        resultView.show(ktvSingResultInfo, object : AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // Clearing is posted to the container so the views are removed after the animation
                // callback has returned.
                binding.resultContainer.run { post(::clearResultViews) }
                EventBus.getInstance()
                    .post(ShowingState(false, needShowSaveDraftButton = needShowSaveDraftButton))
            }

            private fun clearResultViews() {
                this@KtvSingResultFragment.binding.resultContainer.removeAllViews()
            }

        })
        binding.resultContainer.addView(resultView)
        // The visible state is announced only after the card has been added to the container.
        EventBus.getInstance().post(ShowingState(true, needShowSaveDraftButton = needShowSaveDraftButton))
        singViewModel.onResultShown()
        // Stored after setup so later observer updates target this card.
        this.resultView = resultView
        singViewModel.setResultInfo(ktvSingResultInfo)
    }
}

/*
 * Shows the end-of-round result for a heartbeat chorus match, using a HeartbeatChorusGameEndBean
 * passed in through the "arg_data" argument. bindContent reads that bean into userMe, userChorus
 * and picked, then fills in both avatars, both names and the match time. When the partner was not
 * picked, the partner's avatar is blurred and their name is masked. The follow button appears only
 * for a picked partner: its state comes from the room's HeartbeatChorusUserViewModel, which is
 * fetched in bindContent, observed in observeData and refreshed by FollowEvent bus events.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.viewmodel.HeartbeatChorusUserViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.user.model.FollowEvent
import transform.BlurTransformation
import bw.HeartbeatChorusUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter as DateFormatUtil
import q2.c_2
import q71.a_2
import rxbus.EventBus
import databinding.HeartbeatChorusSettlementBinding
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * 心动合唱结算
 */
class HeartbeatChorusSettlementFragment : BaseFragment<HeartbeatChorusSettlementBinding>() {
    companion object

    /**
     * Copied from the bean's isPicked flag. It gates every follow-button update, so the button
     * keeps its layout state when the partner was not picked.
     */
    private var picked = false
    private val roomId by lazy {
        // Falls back to 0 when the fragment has no arguments. This id selects which room's view
        // model KtvRoomManager returns.
        arguments?.getLong("roomId") ?: 0L
    }

    private val chorusViewModel by lazy {
        KtvRoomManager.getViewModel(roomId, HeartbeatChorusUserViewModel::class.java)
    }

    private var userChorus: UserInfo? = null
    private var userMe: UserInfo? = null

    /**
     * Hands each FollowEvent and the current chorus partner to the view model. The subscription is
     * added through addDisposable.
     */
    private fun subscribeFollowEvent() {
        addDisposable(
            EventBus.getDefault().toObservable(FollowEvent::class.java)
                .observeOn(a_2.a())
                .subscribe {
                    chorusViewModel.onFollowEvent(it, userChorus)
                }
        )
    }

    override fun bindContent(savedInstanceState: Bundle?) {
        super.bindContent(savedInstanceState)
        // When "arg_data" is missing, nothing in this block runs and only the continue button is
        // wired.
        arguments?.getParcelable<HeartbeatChorusGameEndBean>("arg_data")?.let {
            userChorus = it.userChorus
            userMe = it.userMe
            picked = it.isPicked
            if (it.isPicked) {
                loadFollowStatus(userChorus)
            }


            // If the view's context fails isValidContext, the safe-call chain yields null and no
            // image load is started.
            binding.ivMe.takeIf { it.context.isValidContext() }?.let {
                Glide.with(it)
            }?.load(userMe?.profile_image)?.placeholder(R.drawable.H2)?.into(binding.ivMe)

            var req = binding.ivChorus.takeIf { it.context.isValidContext() }?.let {
                Glide.with(it)
            }?.load(userChorus?.profile_image)
            // An unpicked partner's avatar is blurred, matching the masked name set below.
            if (!it.isPicked) {
                req = req?.transform(BlurTransformation())
            }
            req?.placeholder(R.drawable.H2)
                ?.into(binding.ivChorus)


            binding.tvMeName.text = userMe?.nickName
            binding.tvChorusName.text = if (!it.isPicked) HeartbeatChorusUtils.maskName(userChorus?.nickName.orEmpty()) else userChorus?.nickName
            // The bean stores seconds but the formatter is given milliseconds, so a 90 second
            // match is passed as 90000.
            binding.tvMatchTime.text = DateFormatUtil.formatDuration(it.matchTimeInSecond * 1000)


            binding.ibChorusFollow.setOnDebouncedClick {
                chorusViewModel.followUser(userChorus?.uid?.toString(), "voice_realtimefinish_follow_click")
            }
        }
        // Opens the community page and then closes the hosting activity.
        binding.tvContinue.setOnDebouncedClick {
            DeepLinkRouter.open(context, CommunityRouter.buildUrl())
            activity?.finish()
        }

    }

    override fun observeData() {
        super.observeData()
        subscribeFollowEvent()
        chorusViewModel.getFollowStatus().observe(viewLifecycleOwner) {
            if (picked) {
                // A uid missing from the status map counts as followed, which hides the button. A
                // null partner is looked up under uid 0.
                updateFollowButton(it[userChorus?.uid ?: 0L] ?: true)
            }
        }
    }

    private fun loadFollowStatus(userInfo: UserInfo?) {
        chorusViewModel.fetchFollowStatus(userInfo)
    }

    private fun updateFollowButton(isFollow: Boolean) {
        if (isFollow) {
            binding.ibChorusFollow.setGone()
        } else {
            binding.ibChorusFollow.setVisible()
        }
    }

    fun setGameEndData(arg: HeartbeatChorusGameEndBean) {
        // Replaces the arguments bundle, so it must be called before bindContent reads "arg_data".
        arguments = c_2.b("arg_data" to arg)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HeartbeatChorusSettlementBinding {
        return HeartbeatChorusSettlementBinding.inflate(inflater, container, false)
    }
}

/*
 * Shows the losing player of a number-bomb round and, while the server-given show time lasts, a
 * countdown in seconds to the next round. The room id comes from the fragment arguments set by
 * newInstance. The lazy roomId is the key for two things: the room's NumberBombViewModel, which
 * supplies the result through getNotifyBean, and the bucket view model, whose isSelf() picks
 * between two size and visibility layouts. onBindData builds the whole page once, startCountdown
 * updates the text through showCountdown, and onDestroyView cancels the timer. The next-round
 * button sends its request back to the same view model.
 */
package com.lorrenia.ktvlib.feature.numberbomb.fragment

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import au.ButtonKeyOrBuilder
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.applyColorSpan
import com.lorrenia.quasato.core.toolkit.applySizeSpan
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import imageloader.loadAvatar
import pq0.CurrentUserIdProvider
import vs.NumberBombResultBinding
import vt.NumberBombViewModel

class NumberBombTriggerFragment : BaseFragment<NumberBombResultBinding>() {
    
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NumberBombResultBinding = NumberBombResultBinding.inflate(layoutInflater)

    override fun getPageName(): String = "NumberBombResultShowFragment"

    /**
     * Read on first access; when no roomId argument is present the id is 0L, so newInstance is the
     * way that puts it in place.
     */
    private val roomIdLazy = lazy { readRoomId() }
    private val roomId: Long
        get() = roomIdLazy.value

    private var countDownTimer: CountDownTimer? = null

    /**
     * Lazy, so the view model is fetched from the room manager only on first use, after the
     * arguments are attached and roomId can be read.
     */
    private val viewModelLazy = lazy { createViewModel() }

    private val viewModel: NumberBombViewModel
        get() = viewModelLazy.value

    override fun onBindData() {
        super.onBindData()
        val bucketViewModel = KtvRoomManager.getBucketViewModel(roomId)
        // With no result or no player, nothing is bound and no countdown starts.
        val result = viewModel.getNotifyBean() ?: return
        val player = result.player ?: return
        AnalyticsTracker2.trackEvent(
            "voice_voiceroom_numberbomb_resultpage_show",
            AnalyticsTracker2.EventBuilder()
                .param("role", ButtonKeyOrBuilder.toRoleString(roomId))
                .paramOrNull("lose_uid", player.user?.uid)
        )
        binding.txtUserName.disableFallbackLineSpacing()
        binding.txtUserName.text = player.user?.nickName
        binding.tvNextRound.isVisible = bucketViewModel.isSelf()

        binding.spaceOwerTop.isVisible = !bucketViewModel.isSelf()

        binding.spaceOwerBottom.isVisible = !bucketViewModel.isSelf()
        // The Glide chain yields null when the context is no longer alive, which skips the load;
        // otherwise the bitmap of drawable b goes to a NinePatchTransformation target bound to the
        // next-round button.
        context?.takeIf { it.isContextAlive() }?.let {
            Glide.with(it)
        }?.asBitmap()?.load(R.drawable.b)?.into(NinePatchTransformation(binding.tvNextRound.context, binding.tvNextRound))
        binding.tvNextRound.setOnClickListener { onNextRoundClick(it) }
        // When isSelf() is true the page is compact, with a 59dp avatar, a 12sp name and a 14sp
        // countdown, against 80, 14 and 16 otherwise; the next-round button is visible only in
        // that case and the spacers only in the other.
        val headSize = if (bucketViewModel.isSelf()) 59 else 80
        binding.civHeader.setLayoutSize(headSize.dpToPx(), headSize.dpToPx())
        binding.civHeader.loadAvatar(player.user?.profile_image, com.lorrenia.quasato.shared.view.R.drawable.H2)
        // Colours the name and the avatar border when the current user is the losing player.
        if (CurrentUserIdProvider.getUserId() == player.user?.uid) {
            val cyanColor = ResourceUtils.getColor(R.color.X)
            binding.txtUserName.setTextColor(cyanColor)
            binding.civHeader.setBorderColor(cyanColor)
        }
        val nickNameSize = when {
            bucketViewModel.isSelf() -> 12F
            else -> 14F
        }
        val countdownSize = when {
            !bucketViewModel.isSelf() -> 16F
            else -> 14F
        }
        binding.txtUserName.textSize = nickNameSize
        binding.txtNextDur.textSize = countdownSize

        // showTimestamp is in seconds and ServerClock.now() is in milliseconds, so a timestamp of
        // 1,000 with the clock at 995,000 gives 5,000 ms. A missing, zero or past time leaves the
        // countdown text invisible but still taking up its space.
        val showDurationValue = result.showTimestamp ?: 0L
        val showDuration = if (showDurationValue > 0L) {
            (showDurationValue * 1000 - ServerClock.now())
        } else {
            0L
        }
        if (showDuration > 0L) {
            binding.txtNextDur.setVisible()
            startCountdown(showDuration)
        } else {
            binding.txtNextDur.setInvisible()
        }
    }

    /**
     * Ticks once a second over the given milliseconds; onTick receives the time left and truncates
     * it, so 4,999 ms shows 4. The timer is kept in countDownTimer so that onDestroyView can stop
     * it.
     */
    fun startCountdown(duration: Long) {
        countDownTimer = object : CountDownTimer(duration, 1000L) {
            override fun onTick(start: Long) {
                showCountdown(start / 1000)
            }

            override fun onFinish() {

            }
        }.apply {
            start()
        }
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun showCountdown(second: Long) {
        // Only the "<n>s" part of the formatted string is coloured (the cyan of the user's own
        // name) and resized, to 16 or 18 depending on isSelf().
        val countDownSize = if (KtvRoomManager.getBucketViewModel(roomId).isSelf()) 16 else 18
        val content = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Ds, second)
        val colorSpan = content.applyColorSpan("${second}s", R.color.X)
        val sizeSpan = colorSpan.applySizeSpan("${second}s", countDownSize)
        binding.txtNextDur.text = sizeSpan
    }

    /**
     * Asks the room's view model for the next round, passing true.
     */
    private fun onNextRoundClick(view: View) {
        viewModel.requestNextRound(true)
    }

    private fun readRoomId() = arguments?.getLong("roomId") ?: 0L

    private fun createViewModel(): NumberBombViewModel {
        return KtvRoomManager.getRoomViewModel(roomId, NumberBombViewModel::class.java)
    }

    /**
     * Cancels first, so that no later tick writes to txtNextDur after the view is destroyed.
     */
    override fun onDestroyView() {
        cancelTimer()
        super.onDestroyView()
    }

    /**
     * Builds the fragment with roomId in its arguments, which is where readRoomId looks for it.
     */
    companion object Factory {
        fun newInstance(roomId: Long): NumberBombTriggerFragment {
            return NumberBombTriggerFragment().apply {
                this.arguments = bundleOf("roomId" to roomId)
            }
        }
    }
}

/*
 * Keeps a floating turntable pendant that is created, attached to realTimePendantView, faded in or
 * out, and removed as the room changes. Show and hide requests come from the stats view model's
 * live data and from showTurntable, and both go through fadeInPendant and fadeOutPendant.
 * pendantView is null whenever no pendant is attached. superWinnerBannerShown, read from the room
 * extra, freezes the pendant: fades are skipped, and a click posts SuperWinnerEvent instead of
 * hiding it.
 */
package com.lorrenia.ktvlib.multivoice.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.Observer
import bus.AppEventBus
import com.lorrenia.ktvlib.base.fragment.BasePendantFragment
import com.lorrenia.ktvlib.feature.leo.viewmodel.LeoViewModel
import com.lorrenia.ktvlib.feature.turntable.view.TurntablePendant
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.addAnimationCallbacks
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.resource.R
import events.SuperWinnerEvent
import turntable.TurntablePrefs
import wm.ServiceLocator

/**
 * Hosts the turntable pendant of a multi-voice room.
 */
class MultiVoicePendantFragment : BasePendantFragment() {

    private val viewModel: LeoViewModel by lazy { ServiceLocator.get(LeoViewModel::class.java) }
    private var pendantView: TurntablePendant? = null
    /**
     * Refreshed on each non-null room extra; while true, both fade methods return at once.
     */
    private var superWinnerBannerShown: Boolean = false

    override fun observeViewModels() {
        super.observeViewModels()
        if (!isViewReady()) {
            return
        }

        roomViewModel().getRoomExtraLiveData().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // A missing extra or flag counts as false; when true, the pendant appears already
                // visible, with no fade.
                superWinnerBannerShown = roomViewModel().getRoomExtra()?.superWinnerBannerIsShow ?: false
                if (superWinnerBannerShown) {
                    showPendant(true)
                }
            }
        })
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 770001) {
            updateRedDot()
        }
    }

    override fun onJoinRoom(res: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        super.onJoinRoom(res, isMaster, isReconnected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statsViewModel().getPendantVisibleLiveData().observe(viewLifecycleOwner, Observer {
            if (it) {
                fadeInPendant()
            } else {
                fadeOutPendant()
            }
        })
    }

    private fun showPendant(isSuperWinner: Boolean? = false) {
        createPendant(isSuperWinner)
        pendantView?.let { realTimePendantView.attach(it) }//显示悬浮图标
        statsViewModel().logShow("win")
    }

    private fun updateRedDot() {
        // Only ever hides the dot, and never turns it back on.
        if (!TurntablePrefs.shouldShowRedDot()) {
            pendantView?.setRedDotShown(false)
        }
    }

    private fun fadeOutPendant() {
        if (superWinnerBannerShown) {
            return
        }

        // There is nothing to fade unless the pendant is visible now.
        pendantView?.let { statue ->
            if (statue.visibility != View.VISIBLE) {
                return
            }

            val animation = AlphaAnimation(1f, 0f)
            animation.duration = 200
            // Removal is posted to the view's queue, so the detach runs after the animation
            // callback has returned.
            animation.addAnimationCallbacks(onEnd = {
                statue.post {
                    removePendant(statue)
                }
            })
            statue.startAnimation(animation)
        }
    }

    private fun removePendant(statue: TurntablePendant) {
        statue.visibility = View.INVISIBLE
        pendantView?.let { realTimePendantView.detach(it) }
        // Clearing the reference lets a later fadeInPendant build a new pendant.
        pendantView = null
    }

    private fun createPendant(isSuperWinner: Boolean?) {
        val ctx = context ?: return
        // Keeps a second pendant from being built; showPendant still attaches and logs.
        if (pendantView != null) {
            return
        }
        pendantView = TurntablePendant(ctx)
        pendantView?.setOnClickListener {
            handlePendantClick()
        }
        pendantView?.setRedDotShown(TurntablePrefs.shouldShowRedDot())
        // Default calls create it invisible so fadeInPendant can reveal it by animation;
        // super-winner calls show it at once.
        pendantView?.visibility = if (isSuperWinner == true) View.VISIBLE else View.INVISIBLE
    }

    private fun trackWinShown() {
        try {
            // Logs a click under "win"; any exception is printed and swallowed, so click handling
            // goes on.
            statsViewModel().logClick("win")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fadeInPendant() {
        if (superWinnerBannerShown) {
            return
        }

        // An existing pendant, even one fading out, blocks a new fade-in until removePendant
        // clears it.
        if (pendantView != null) {
            return
        }
        showPendant()
        pendantView?.let { statue ->
            if (statue.visibility == View.VISIBLE) {
                return
            }

            val animation = AlphaAnimation(0f, 1f)
            // The view turns visible only when the fade starts, 200 ms after startAnimation, so it
            // stays hidden during the offset.
            animation.startOffset = 200
            animation.duration = 200
            animation.addAnimationCallbacks(onStart = {
                statue.visibility = View.VISIBLE
            })
            statue.startAnimation(animation)
        }
    }

    /** The room's turntable page (MultiTurntableFragment, bound to this strip) shows its pendant while its round plays folded. */
    fun showTurntable(shown: Boolean) {
        // Requests made before the view is ready are dropped, not queued.
        if (!isViewReady()) return
        if (shown) fadeInPendant() else fadeOutPendant()
    }

    private fun handlePendantClick() {
        // While busy, the click only shows a toast, and the red dot and pendant stay as they are.
        if (viewModel.isBusy()) {
            ToastUtils.show(R.string.toast_action_unavailable)
            return
        }

        TurntablePrefs.setShowRedDot(false)
        updateRedDot()

        trackWinShown()
        // In super-winner mode the pendant stays up and the event carries the click.
        if (superWinnerBannerShown) {
            AppEventBus.getInstance().post(SuperWinnerEvent())
            return
        }

        // handled in handleMessage to refresh the red dot
        sendMessage(770001, null)

        fadeOutPendant()
    }
}

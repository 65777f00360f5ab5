/*
 * Runs the heartbeat chorus room's showy and gift layer on top of AbstractDefaultShowyFragment. It
 * collects notifications from HeartbeatChorusViewModel: a pick-done notification plays a full-view
 * PAG animation, and a reward notification shows a reward box that opens a dialog. A reward that
 * arrives outside the animation timer's callback is kept in pendingRewardNotify, and the timer,
 * two seconds after the animation starts, hides the animation and shows that reward. The gift
 * presenter is a ShowyPanelController built here. It masks sender names, decides guests from the
 * game status, and uses the room-named showyUser as its default gift target.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.AbstractDefaultShowyFragment
import com.lorrenia.ktvlib.controller.ShowyPanel
import com.lorrenia.ktvlib.controller.ShowyPanelController
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneRewardNotify
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatRewardBoxView
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusPanelViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusSeatViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.live.module.gift.view.SendGiftUserInfoWrap
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.BroadcastAnnouncementCommand
import com.lorrenia.quasato.user.model.BaseUserModel
import bw.HeartbeatChorusUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.reactivex.Observable
import gift.BaseGiftPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.libpag.PAGComposition
import org.libpag.PAGFile

class HeartbeatChorusShowyFragment :
    AbstractDefaultShowyFragment<HeartbeatChorusSeatViewModel>(), ShowyPanel.Listener {


    private val viewModel by lazy {
        obtainViewModel(HeartbeatChorusViewModel::class.java)
    }
    /**
     * Both views come from bindView and may be null, so every use goes through a safe call.
     */
    private val pkDoneAnim: PagAnimView? by bindView(R.id.Zo)
    private val vHeartbeatBoxView: HeartbeatRewardBoxView? by bindView(R.id.VG)

    /**
     * Set to true and back to false inside the timer callback. Outside that callback, arriving
     * rewards are stored instead of shown.
     */
    private var rewardShown = false
    private var pagComposition: PAGComposition? = null
    private var pendingRewardNotify: HeartbeatChorusPickDoneRewardNotify? = null
    private var showyPanel: ShowyPanel? = null
    private var showyUser: UserInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_heartbeat_chorus_showy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection runs in lifecycleScope while the lifecycle is at least CREATED.
        viewModel.getNotifyFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).onEach {
            when (it) {
                is HeartbeatChorusPickDoneRewardNotify -> {
                    if (!rewardShown) {
                        pendingRewardNotify = it
                    } else {
                        showRewardBox(it)
                    }

                }

                is HeartbeatChorusPickDoneNotify -> {
                    playPickDoneAnim()
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Broadcast announcements are deliberately ignored in this room.
     */
    override fun onBroadcastAnnouncement(command: BroadcastAnnouncementCommand) {
    }

    override fun createSeatViewModel(): HeartbeatChorusSeatViewModel {
        return getViewModel(HeartbeatChorusSeatViewModel::class.java)
    }

    /**
     * Registers this fragment as the panel listener, sets the container, and binds the controller
     * to HeartbeatChorusPanelViewModel. It is kept in showyPanel so that user clicks can reach it.
     */
    override fun createGiftPresenter(): BaseGiftPresenter {
        val controller = ShowyPanelController(
            activity, roomId, csmGiftRealtime, csmGiftPlayHuge,
            object : SendGiftUserInfoWrap() {
                override fun getShowName(userModel: BaseUserModel?): String {
                    // Sender names are masked, and a null stage name is masked as an empty string.
                    return HeartbeatChorusUtils.maskName(userModel?.stageName.orEmpty())
                }

                override fun isGuest(fromUser: BaseUserModel?): Boolean {
                    // The user is matched by comparing the uid's string form with userID. When no
                    // user matches, checkGuest receives null.
                    val userId = fromUser?.userID
                    val userInfo =
                        viewModel.getGameStatus().userList?.firstOrNull { it.uid.toString() == userId }
                    return HeartbeatChorusUtils.checkGuest(roomId, userInfo)
                }
            }
        ) {
            // Supplies the showy user the room named as the gift target.
            showyUser
        }
        controller.setPanelListener(this)
        controller.setContainerId(R.id.d6)
        getViewModel(HeartbeatChorusPanelViewModel::class.java).bindPanel(controller)
        showyPanel = controller
        return controller
    }

    /** The room named its showy user (message 810004): the panel's gifts go to that user unless one is picked. */
    override fun onShowyUserChanged(info: UserInfo?) {
        showyUser = info
    }

    /**
     * This does nothing until createGiftPresenter has stored the controller.
     */
    override fun onUserClick(toUser: UserInfo?) {
        showyPanel?.selectUser(toUser)
    }

    /**
     * The box's listener opens the reward dialog with the notification's key, gift id and icon,
     * and returns true.
     */
    private fun showRewardBox(notify: HeartbeatChorusPickDoneRewardNotify) {
        vHeartbeatBoxView?.apply {
            setListener {
                HeartbeatPickDoneBoxDialogFragment.showDialog(
                    childFragmentManager,
                    notify.rewardKey,
                    notify.giftId,
                    notify.giftIcon
                )
                true
            }
            setPagPath("assets://pag/box_task.pag")
        }
    }

    /**
     * Scales the PAG file to cover the composition and centres it on the overflowing axis. For a
     * 1000x1000 composition and a 500x250 file, scaleX is 2 and scaleY is 4, so the scale is 4 and
     * x shifts by (1000-2000)*0.5 = -500.
     */
    private fun playPickDoneAnim() {
        pkDoneAnim?.apply {
            ensureComposition()
            // If the file fails to load, the apply block ends early, but the timer below still
            // starts.
            val pkDoneAnim = PAGFile.Load(activity?.assets, "pag/party_heartbeat_pick_done.pag") ?: return@apply
            val compositionWidth = pagComposition?.width() ?: 0
            val pagWidth = pkDoneAnim.width()
            val compositionHeight = pagComposition?.height() ?: 0
            val pagHeight = pkDoneAnim.height()
            val m = Matrix()
            val matrixScaleY = compositionHeight * 1.0f / pagHeight
            val matrixScaleX = compositionWidth * 1.0f / pagWidth
            val scale = max(matrixScaleX, matrixScaleY)
            m.setScale(scale, scale)
            if (matrixScaleX > matrixScaleY) {
                m.postTranslate(0f, (compositionHeight - pagHeight * scale) * 0.5f)
            } else {
                m.postTranslate((compositionWidth - pagWidth * scale) * 0.5f, 0f)
            }
            pkDoneAnim.setMatrix(m)
            pagComposition?.addLayer(pkDoneAnim)
            setComposition(pagComposition)
            visibility = View.VISIBLE
            play()
        }
        // Fires on the main thread two seconds after the call, then hides the animation and shows
        // and clears any stored reward.
        addDisposable(Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            rewardShown = true
            pkDoneAnim?.visibility = View.GONE
            pendingRewardNotify?.let { notify ->
                showRewardBox(notify)
            }
            pendingRewardNotify = null
            rewardShown = false
        })
    }

    /**
     * The composition is created once, sized to the view's measured size at that moment. It is 0x0
     * if the view is missing or not yet measured, and later calls reuse it.
     */
    private fun ensureComposition() {
        if (pagComposition == null) {
            pagComposition = PAGComposition.Make(
                pkDoneAnim?.measuredWidth ?: 0,
                pkDoneAnim?.measuredHeight ?: 0
            )
        }
    }

}

/*
 * Shows a start-of-PK dialog that presents the two rooms' players, then either shrinks them into a
 * rect supplied by the host or plays their dismiss animation, and finally tells the host and
 * closes itself. show() packs the notify into the arguments and sets the calling fragment as
 * target, and onAttach later resolves the host callback from the context or that target.
 * onViewCreated decides which room is ours and binds the players element. onActivityCreated then
 * runs a timed chain of show, three seconds of display, exit animation, and a 500ms wait before
 * dismissal.
 */
package com.lorrenia.ktvlib.fragment

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lorrenia.common.view.dialog.CommonBaseDialogFragment
import com.lorrenia.common.view.dialog.CommonDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.element.KtvRoomPkPlayersElement
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStartNotify
import event.KtvRoomPkStartEvent
import fz.d_2
import app.AppHolder
import vl0.o_2
import java.util.concurrent.TimeUnit

class KtvRoomPkStartDialogFragment : CommonBaseDialogFragment(), KtvRoomPkPlayersElement.OnItemClickListener {

    /**
     * Read once from the arguments; stays null when the dialog was not created through show(), and
     * every use below tolerates that.
     */
    val notify: KtvRoomPkStartNotify? by lazy {
        arguments?.getParcelable(KEY_ARG_NOTIFY)
    }

    private val eleRoomPkPlayers: KtvRoomPkPlayersElement by bindView(R.id.l3)

    /**
     * Stays null when neither the host context nor the target fragment implements the interface;
     * the players then only play their dismiss animation and no host is told of the dismissal.
     */
    private var callback: KtvRoomPkStartDialogCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CommonDialog(requireContext())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Show the players, after 3s fly into the callback's rect (or hide them), then dismiss after 500ms
        o_2.just(Unit).subscribeOn(gm0.a_2.b()).observeOn(yl0.a_2.a())
            .doOnNext {
                eleRoomPkPlayers.playShowAnimation(onShow = { eleRoomPkPlayers.isVisible = true })
            }.delay(3, TimeUnit.SECONDS).subscribeOn(gm0.a_2.b()).observeOn(yl0.a_2.a())
            .doOnNext {
                // The rect is read at this moment, three seconds in, so the host supplies the
                // target position as it stands when the exit begins.
                val rect = callback?.startRect
                if (rect != null) {
                    // The 400ms exit animations finish inside the following 500ms delay.
                    animateToRect(rect)
                } else {
                    eleRoomPkPlayers.playDismissAnimation(onDismissed = { eleRoomPkPlayers.isInvisible = true })
                }
            }.delay(500, TimeUnit.MILLISECONDS).subscribeOn(gm0.a_2.b()).observeOn(yl0.a_2.a())
            .doOnNext {
                // The host is notified before dismiss() so it can react while the dialog is still
                // attached.
                callback?.onStartDismissed()
                dismiss()
            }
            .subscribeQuietly()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked first, so a host context implementing the interface takes
        // precedence over the target fragment.
        callback = when {
            context is KtvRoomPkStartDialogCallback -> context
            targetFragment is KtvRoomPkStartDialogCallback -> targetFragment as KtvRoomPkStartDialogCallback
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_ktv_room_pk_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val me: KtvRoomPkRoomInfo?
        val others: KtvRoomPkRoomInfo?

        val room = AppHolder.roomManager().getRoom()?.id
        val fromTo = notify?.fromRoomInfo?.roomId
        // For example, current room 7 and from-room 7 make the from side ours; from-room 9 makes
        // the to side ours. Both ids being null also counts as a match.
        if (room == fromTo) {
            me = notify?.fromRoomInfo
            others = notify?.toRoomInfo
        } else {
            me = notify?.toRoomInfo
            others = notify?.fromRoomInfo
        }

        eleRoomPkPlayers.setOnItemClickListener(this)
        eleRoomPkPlayers.bindData(duration = notify?.pkDuration, myRoom = me, otherRoom = others)

        d_2.c().d(KtvRoomPkStartEvent())
    }

    override fun onPlayerClick(view: KtvRoomPkPlayersElement, roomInfo: KtvRoomPkRoomInfo): Boolean {
        return true
    }

    // Shrinks the players view into the center of the rect while fading out the dialog dim
    private fun animateToRect(rect: Rect) {
        val rectCenterX = rect.centerX()
        val rectCenterY = rect.centerY()

        val viewVector = IntArray(2)
        eleRoomPkPlayers.getLocationInWindow(viewVector)
        // View center in window coordinates; subtracting it from the rect center gives the
        // translation distance.
        val viewCenterX = viewVector[0] + eleRoomPkPlayers.width / 2f
        val viewCenterY = viewVector[1] + eleRoomPkPlayers.height / 2f

        val animationSet = AnimationSet(true).apply {
            // X shrinks to 1/100 and Y to 1/100 times the rect's height-to-width ratio, so a
            // 200-wide, 100-high rect gives factors 0.01 and 0.005.
            addAnimation(
                ScaleAnimation(
                    1f, 1 / 100f, 1f,
                    rect.height() * (1 / 100f) / rect.width(),
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
            )
            addAnimation(
                TranslateAnimation(
                    0f, rectCenterX - viewCenterX, 0f, rectCenterY - viewCenterY
                )
            )
            duration = 400
            // Keeps the shrunken, moved state after the animation ends so the view does not snap
            // back before dismissal.
            fillAfter = true
        }

        // Fades from the window's current dim, or from 0 when there is no dialog window.
        val start = dialog?.window?.attributes?.dimAmount ?: 0.0f

        ValueAnimator.ofFloat(start, 0.0f)
            .apply {
                // Same 400ms as the animation set, so the dim clears in step with the shrink.
                duration = 400
                addUpdateListener {
                    (it.animatedValue as? Float)?.let { value ->
                        dialog?.window?.setDimAmount(value)
                    }
                }
            }.start()

        eleRoomPkPlayers.startAnimation(animationSet)
    }

    companion object {

        private const val KEY_ARG_NOTIFY = "arg_notify"

        fun show(fragment: Fragment, notify: KtvRoomPkStartNotify) {
            val dialog = KtvRoomPkStartDialogFragment().apply {
                // The target fragment set here is what onAttach checks when the host context does
                // not implement the callback.
                arguments = bundleOf(KEY_ARG_NOTIFY to notify)
                setTargetFragment(fragment, 0)
            }

            // With no fragment manager nothing is shown; commitNowAllowingStateLoss adds the
            // dialog synchronously even after state is saved.
            fragment.fragmentManager
                ?.beginTransaction()
                ?.add(dialog, "KtvRoomPkStartDialogFragment")
                ?.commitNowAllowingStateLoss()
        }

    }

    interface KtvRoomPkStartDialogCallback {
        /**
         * Null selects the dismiss animation instead of the shrink into a rect.
         */
        val startRect: Rect?
        fun onStartDismissed()
    }
}

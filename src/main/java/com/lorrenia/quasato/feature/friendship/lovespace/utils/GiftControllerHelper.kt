/*
 * Wraps a RelationshipGiftController so that a screen can send relationship gifts to one target
 * user and hear about the results. attach registers the helper on the owner's lifecycle, stores
 * the listener and builds the controller. setGiftTarget can then change the recipient at any time,
 * and giftParams reads that recipient lazily. The private controller subclass and the sender
 * callback pass pending, reset, failure and complete events on to whichever listener is current.
 * onDestroy clears the listener and releases the controller.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.module.gift.view.GiftSendPathAnim
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.friendship.relationship.RelationshipGiftController
import com.lorrenia.quasato.user.model.BaseUserModel
import giftsend.GiftSender
import lovespacekit.GiftAnalytics

class GiftControllerHelper : DefaultLifecycleObserver {

    /**
     * Set in attach and cleared in onDestroy; while it is null, setGiftTarget only stores the
     * target and refreshes nothing.
     */
    private var giftController: RelationshipGiftController? = null
    private var listener: GiftSendListener? = null

    /**
     * Starts as an empty model, so giftParams always has a non-null user to return even before
     * setGiftTarget runs.
     */
    private var toUserInfo: BaseUserModel = BaseUserModel()
    private var acceptGiftUid: String? = null

    /**
     * Every getter reads the helper's fields at call time, so a later setGiftTarget changes what
     * the controller sees without rebuilding it.
     */
    private val giftParams: RelationshipGiftController.RelationshipGiftParams = object : RelationshipGiftController.RelationshipGiftParams {
        override fun getIntimacyUid(): String? {
            return this@GiftControllerHelper.acceptGiftUid
        }

        override fun getScenes(): String {
            return "relationship"
        }

        override fun getToUid(): Long {
            // A null userID gives 0, and "123" gives 123; a non-numeric id makes toLong throw
            // NumberFormatException.
            return this@GiftControllerHelper.toUserInfo.userID?.toLong() ?: 0
        }

        override fun getToUserInfo(): BaseUserModel {
            return this@GiftControllerHelper.toUserInfo
        }

        override fun sendGiftWorkId(): String {
            // Reuses the numeric target uid as the work id, so a target with no id yields "0".
            return getToUid().toString()
        }
    }

    fun attach(lifecycleOwner: LifecycleOwner, playView: TrajectoryRealtimePlayView?, listener: GiftSendListener?, giftPickerShowContainerId: Int?, giftSendPathAnim: GiftSendPathAnim?) {
        // The observer is registered before resolveActivity runs, so it stays registered even if
        // resolveActivity throws for an unsupported owner.
        lifecycleOwner.lifecycle.addObserver(this)
        this.listener = listener
        createGiftController(resolveActivity(lifecycleOwner), playView, giftPickerShowContainerId, giftSendPathAnim)
    }

    fun setGiftTarget(userID: String, userName: String?, avatar: String?, acceptGiftUid: String?) {
        this.toUserInfo = BaseUserModel().apply {
            this.userID = userID
            stageName = userName
            this.avatar = avatar
        }
        this.acceptGiftUid = acceptGiftUid
        // Lets an already-built controller pick up the new recipient; before attach this call does
        // nothing.
        this.giftController?.refreshTarget()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The listener is cleared before the controller is released, so any later forwarding from
        // the inner classes finds null and does nothing.
        listener = null
        this.giftController?.release()
        this.giftController = null
    }

    /**
     * A Fragment owner must already be attached, because requireActivity throws
     * IllegalStateException otherwise.
     */
    private fun resolveActivity(lifecycleOwner: LifecycleOwner): Activity {
        return when (lifecycleOwner) {
            is Activity -> lifecycleOwner
            is Fragment -> lifecycleOwner.requireActivity()
            else -> {
                throw IllegalArgumentException("lifecycleOwner must instance Activity or Fragment")
            }
        }
    }

    private fun createGiftController(activity: Activity, playView: TrajectoryRealtimePlayView?, giftPickerShowContainerId: Int?, giftSendPathAnim: GiftSendPathAnim?) {
        // The helper itself is passed in so the subclass and the callback can read helper.listener
        // each time an event arrives.
        this.giftController = GiftSendControllerImpl(activity, playView, this, giftParams, GiftSenderCallbackImpl(this))
        // Both optional settings are applied only when the caller supplied a value; null leaves
        // the controller's own defaults.
        giftPickerShowContainerId?.let { this.giftController?.setGiftPickerShowContainerId(it) }
        giftSendPathAnim?.let { this.giftController?.setGiftSendPathAnim(it) }
    }

    private class GiftSendControllerImpl(activity: Activity, view: TrajectoryRealtimePlayView?, private val helper: GiftControllerHelper, params: RelationshipGiftController.RelationshipGiftParams, callback: GiftSenderCallbackImpl) : RelationshipGiftController(activity, params, view, null, callback) {
        override fun onSendPending() {
            super.onSendPending()
            helper.listener?.onGiftSendPending()
        }

        override fun onSendReset() {
            super.onSendReset()
            helper.listener?.onGiftSendReset()
        }
    }

    private class GiftSenderCallbackImpl(private val helper: GiftControllerHelper) : GiftSender.GiftSendCallback {
        override fun onGiftSendFailure(giftId: Int, code: Int, msg: String?, giftPlayModel: EffectPlayModel?) {
            helper.listener?.onGiftSendFailure(giftId, code, msg, giftPlayModel)
            // The toast shows msg even when no listener is set, because it runs regardless of the
            // listener call.
            ToastUtils.showToast(msg)
        }

        override fun onGiftSendComplete(giftPlayModel: EffectPlayModel) {
            helper.listener?.onGiftSendComplete(giftPlayModel)
        }
    }

    interface GiftSendListener {
        fun onGiftSendFailure(giftId: Int, code: Int, msg: String?, giftPlayModel: EffectPlayModel?)

        fun onGiftSendComplete(giftPlayModel: EffectPlayModel)

        fun onGiftSendPending()

        fun onGiftSendReset()
    }

    /**
     * Failure handling is an empty default here, so subclasses only have to supply a page name and
     * a way to show send state.
     */
    abstract class GiftSendListenerAdapter : GiftSendListener {
        private var sending: Boolean = false
        override fun onGiftSendPending() {
            updateSendState(sending)
        }

        override fun onGiftSendComplete(giftPlayModel: EffectPlayModel) {
            sending = true
            // If the gift has gold, price is that gold amount with type 1; otherwise a positive
            // silver amount gives type 2. With neither, the values stay -1 and 3. For example,
            // gold 0 and silver 50 give price 50 and type 2.
            var price = -1
            var priceType = 3
            giftPlayModel.gift.let {
                if (it.gold > 0) {
                    price = it.gold
                    priceType = 1
                } else if (it.silver > 0) {
                    price = it.silver
                    priceType = 2
                }
            }
            // Tracking is skipped when getPageName returns null.
            getPageName()?.let {
                GiftAnalytics.trackGiftSend(it, giftPlayModel.gift.gift_id, giftPlayModel.gift.name, price, priceType)
            }
        }

        override fun onGiftSendReset() {
            sending = false
        }

        override fun onGiftSendFailure(giftId: Int, code: Int, msg: String?, giftPlayModel: EffectPlayModel?) {
        }

        abstract fun getPageName(): String?
        abstract fun updateSendState(sending: Boolean)
    }
}

/*
 * Connects a gift-playing controller to the lifecycle of an Activity or Fragment and passes its
 * callbacks on to an optional listener. attach registers the helper as a lifecycle observer, finds
 * the Activity and builds a RelationshipGiftController. The controller reads the target user and
 * source tag through relationshipCallback, which returns whatever setUser last stored. playGift
 * hands models to that controller until onDestroy drops the listener and releases it.
 * GiftEventListenerAdapter logs each played gift and reports whether anything played between a
 * reset and a finish.
 */
package com.lorrenia.quasato.friendship.lovespace.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.friendship.FriendShipTracker
import com.lorrenia.quasato.relationship.RelationshipGiftController
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter

class GiftControllerHelper : DefaultLifecycleObserver {

    private var listener: GiftEventListener? = null
    private var userModel = BaseUserModel()
    private var sourceTag: String? = null
    private var giftPlayer: com.lorrenia.quasato.relationship.RelationshipGiftController? =
        null

    fun attach(
            lifecycleOwner: LifecycleOwner,
            view: GiftRealtimePlayView? = null,
            listener: GiftEventListener? = null
    ) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.listener = listener
        // A Fragment must already be attached, because requireActivity throws otherwise; any owner
        // that is neither an Activity nor a Fragment is rejected with IllegalArgumentException.
        val activity =
            if (lifecycleOwner is Activity) lifecycleOwner
            else if (lifecycleOwner is Fragment) lifecycleOwner.requireActivity()
            else {
                throw IllegalArgumentException("lifecycleOwner must instance Activity or Fragment")
            }
        this.createGiftPlayer(activity, view)
    }

    private fun createGiftPlayer(activity: Activity, view: GiftRealtimePlayView?) {
        // relationshipCallback reads sourceTag and userModel at call time, so later setUser calls
        // reach this controller without rebuilding it.
        giftPlayer = RelationshipGiftController(
            activity,
            dataSource = relationshipCallback,
            showPerformance = true,
            view = view,
            presenterCallback = GiftPlayCallback(this)
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The listener is cleared before release, so any callback that arrives through
        // GiftPlayCallback from then on reaches no listener.
        listener = null
        giftPlayer?.release()
        giftPlayer = null
    }

    /**
     * Does nothing before attach and after onDestroy, since giftPlayer is null in both cases.
     */
    fun playGift(giftPlayModel: GiftPlayModel) {
        giftPlayer?.sendModel(giftPlayModel)
    }

    fun setUser(userId: String, name: String?, avatar: String?, sourceId: String?) {
        // The whole model is replaced, so any field not passed here goes back to the BaseUserModel
        // default.
        this.userModel = BaseUserModel().apply {
            this.userID = userId
            this.stageName = name
            this.avatar = avatar
        }
        this.sourceTag = sourceId
        // Runs the controller's check against the new target; it is skipped if attach has not
        // created the controller yet.
        giftPlayer?.checkTouristForPanel()
    }

    private val relationshipCallback = object : RelationshipGiftController.RelationshipDataSource {
        override fun getSourceId(): String? = sourceTag
        override fun getTargetUser(): BaseUserModel? = userModel
        // A null userID gives 0; otherwise it is parsed with toLong, so "123" gives 123L and a
        // non-numeric id throws NumberFormatException.
        override fun getTargetUserId(): Long = userModel.userID?.toLong() ?: 0L
        override fun getTargetUserIdString(): String = getTargetUserId().toString()
        override fun getPageName(): String = "relationship"
    }

    interface GiftEventListener {

        fun onGiftPlayed(giftPlayModel: GiftPlayModel)

        fun onGiftSent(giftType: Int, count: Int, errMsg: String?, giftPlayModel: GiftPlayModel?)

        fun onPlayReset()

        fun onPlayFinished()
    }

    /**
     * Leaves onGiftSent empty and adds tracking and play-state handling; subclasses supply the
     * page name and receive the play state.
     */
    abstract class GiftEventListenerAdapter : GiftEventListener {

        /**
         * onGiftPlayed sets this, onPlayReset clears it, and onPlayFinished reports it.
         */
        private var played = false

        override fun onGiftSent(
                giftType: Int,
                count: Int,
                errMsg: String?,
                giftPlayModel: GiftPlayModel?
        ) {
        }

        override fun onGiftPlayed(giftPlayModel: GiftPlayModel) {
            played = true
            val gift = giftPlayModel.gift
            // Gold wins over silver: gold 10 and silver 5 give amount 10 and type 1; gold 0 and
            // silver 5 give 5 and type 2; both 0 give -1 and type 3.
            val currencyAmount = when {
                gift.gold > 0 -> gift.gold
                gift.silver > 0 -> gift.silver
                else -> -1
            }
            val currencyType = when {
                gift.gold > 0 -> 1
                gift.silver > 0 -> 2
                else -> 3
            }
            // No tracking event is logged when the subclass returns a null page name.
            getPageName()?.let { pageName ->
                FriendShipTracker.logGiftEvent(
                    pageName,
                    gift.gift_id,
                    gift.name,
                    currencyAmount,
                    currencyType
                )
            }
        }

        override fun onPlayReset() {
            played = false
        }

        override fun onPlayFinished() {
            // Passes true only if at least one gift played since the last onPlayReset.
            onPlayStateChanged(played)
        }

        abstract fun getPageName(): String?

        abstract fun onPlayStateChanged(playing: Boolean)
    }

    /**
     * Reads helper.listener on every call instead of keeping its own copy, so it sees the listener
     * become null after onDestroy.
     */
    private class GiftPlayCallback(private val helper: GiftControllerHelper) :
        BaseGiftPresenter.GiftSendListener {

        override fun onGiftPlayed(giftPlayModel: GiftPlayModel) {
            helper.listener?.onGiftPlayed(giftPlayModel)
        }

        override fun onGiftSent(
                giftType: Int,
                count: Int,
                errMsg: String?,
                giftPlayModel: GiftPlayModel?
        ) {
            helper.listener?.onGiftSent(giftType, count, errMsg, giftPlayModel)
            // The error text is shown even when no listener is set.
            showShort(errMsg)
        }
    }
}

/*
 * Shows realtime gift and entry animations on two stacked lines of a live-room tray, choosing a
 * line for each incoming gift, merging repeat combos into what is already showing and holding the
 * rest for later. A gift enters through addGift or onPlayGift, is cloned and timed, and
 * dispatchGiftModel either merges it into a visible line view, starts it on a free line through
 * the inherited playFirstLine or playSecondLine, or hands it to PlayQueue. PlayQueue keeps two
 * collections: its own pendingGifts, which tracks started combos until a main-looper timer expires
 * them, and the inherited pendingTrajectoryModels, kept sorted by gift level. When a line's
 * animation ends, normalGiftCallback pulls the next gift and dispatches it again, or frees the
 * line and tells the GiftPlayListener.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import bus.EventDispatcher
import com.lorrenia.live.R
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.GiftBlindBoxRewardData
import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.UserManager
import giftevent.BlindBoxRewardEvent
import java.util.LinkedList
import java.util.Queue

open class TrajectoryRealtimePlayView(
    context: Context,
    attrs: AttributeSet?
) :
    BaseTrajectoryPlayView(context, attrs) {
    /**
     * Told only when a line finishes and PlayQueue has no further gift to hand out.
     */
    private var trajectoryPlayListener: GiftPlayListener? = null
    /**
     * Separate level-1 user-entry view bound by id; it plays outside the two gift lines and
     * reports through userEnterLevel1Callback.
     */
    val userEnterLevel1AnimView: UserEnterLevel1AnimView? by bindView(R.id.M5)
    /**
     * Set by playUserEnterLevel1Anim and cleared on animation end or stopAllAnims; exposed through
     * getUserEnterLevel1TrajectoryUseStatus.
     */
    private var userEnterLevel1Playing = false
    private val playQueue = PlayQueue()

    private val userEnterLevel1Callback =
        object : GiftAnimCallback {

            override fun onAnimStart(baseGiftAnimView: BaseGiftAnimView?) {

            }

            // Leaves the level-1 flag set while the inherited playTrajectoryPlayHandler reports
            // canPlay, so the trajectory still counts as in use.
            override fun onAnimEnd(animView: BaseGiftAnimView?, playNext: Boolean?) {
                val canPlayNextStreamRelativeGift = playTrajectoryPlayHandler?.canPlay() == true
                if (canPlayNextStreamRelativeGift) {
                    return
                }
                userEnterLevel1Playing = false
            }
    }

    /**
     * 一线、二线礼物动画的回调
     */
    private val normalGiftCallback =
        object : GiftAnimCallback {

            // Runs when a line view starts: the model's count is rewritten to a per-user value,
            // then the combo is registered in pendingGifts with an expiry timer, which is what
            // lets later gifts with the same comboId find it.
            override fun onAnimStart(baseGiftAnimView: BaseGiftAnimView) {
                val model = baseGiftAnimView.playModel
                val crtBlindBoxReward = baseGiftAnimView.crtBlindBoxReward
                model?.apply {
                    count = calcPerUserComboCount(baseGiftAnimView, this)
                    playQueue.scheduleGiftExpiry(this, crtBlindBoxReward)
                }
            }

            override fun onAnimEnd(animView: BaseGiftAnimView, playNext: Boolean) {
                // The line is recognised only by its parent view's tag; any parent tag other than
                // "first_line", or no parent, counts as the second line.
                val isFirstLine =
                    when ((animView.parent as? View)?.tag) {
                        "first_line" -> true

                        else -> false
                    }
                //播放玩当前动画后，继续向后面找礼物进行展示，
                // 直到礼物队列播放完成
                if (!playNext) {
                    // With playNext false the line's busy state is left untouched and nothing
                    // further is dispatched.
                    logMessage(
                        "play nextFirstLineGift，isFirstLine: $isFirstLine," +
                            "playNext: $playNext"
                    )
                    return
                }

                // 如果是副线，且主礼物 需要该线， 不继续播放主礼物
                if (!isFirstLine) {
                    // The second line stops pulling gifts when the inherited handler reports it
                    // can switch lines.
                    val canSwitchLine = playTrajectoryPlayHandler?.canSwitchLine() == true
                    if (canSwitchLine) {
                        logMessage("play user enter..return")
                        return
                    }
                }

                // When no gift is left, the line is marked idle and the listener is told;
                // otherwise the gift goes back through dispatchGiftModel, which may place it on
                // either line.
                val nextUsefulGift = playQueue.pollNextGift()
                if (nextUsefulGift != null) {
                    logMessage("play nextFirstLineGift，isFirstLine: $isFirstLine")
                    dispatchGiftModel(nextUsefulGift)
                } else {
                    when (isFirstLine) {
                        true -> setFirstLineBusy(false)

                        false -> setSecondLineBusy(false)
                    }
                    logMessage("play nextFirstLineGift all end,isFirstLine: $isFirstLine")
                    trajectoryPlayListener?.onPlayFinished()
                }
            }
    }

    /**
     * Builds the view for one model; a null model throws at the !! check.
     */
    private fun createGiftView(model: EffectPlayModel?): BaseGiftAnimView {
        model!!
        // Branches are tested top to bottom and the first true flag wins, so a model that is both
        // a combined entry and a reward gets CombinedEnterAnimView; anything matching no flag
        // falls back to GiftRealtimeAnimView, the only view type PlayQueue can merge combos into.
        val giftAnimView: BaseGiftAnimView = when {
            model.isCombinedEnter-> {CombinedEnterAnimView(context).apply {
                setUserTrajectoryPlayListener(this@TrajectoryRealtimePlayView.userTrajectoryPlayListener)
                id = R.id.C
            }}
            model.isUserEnterEffect -> UserEnterAnimView(context).apply {
                setUserTrajectoryPlayListener(this@TrajectoryRealtimePlayView.userTrajectoryPlayListener)
                id = R.id.P5
            }

            model.isReward -> RewardAnimView(context).apply {
                id = R.id.N3
            }

            model.gift?.isIntimacyGift == true ->
                IntimacyGiftAnimView(context).apply {
                    id = R.id.J3
                }

            model.isLuckNumResult ->
                LuckNumAnimView(context).apply {
                    id = R.id.K3
                }

            model.isLuckResult ->
                LuckResultAnimView(context).apply {
                    id = R.id.L3
                }

            model.isPlayStarMultipleAnim ->
                PlayStarMultipleAnimView(context).apply {
                    id = R.id.O3
                }

            model.isGiftInteractiveResult ->
                GiftInteractiveAnimView(context).apply {
                    id = R.id.z0
                }

            model.isBlindBoxReward ->
                BlindBoxRewardAnimView(context).apply {
                    id = R.id.o0
                }

            else ->
                GiftRealtimeAnimView(context).apply {
                    id = R.id.M3
                }
        }
        // Every view type gets the same shared setup: click-through setting, the model, the line
        // layout params, clipping turned off and the user-info click listener.
        return giftAnimView.apply {
            setEnableClickThrough(this@TrajectoryRealtimePlayView.enableClickThrough)
            showGift(model)
            layoutParams = lineLayoutParams
            clipChildren = false
            clipToPadding = false
            userInfoClickListener = giftClickListener
        }
    }

    /**
     * Both line factories attach normalGiftCallback, so the end of every gift animation on either
     * line runs the queue logic above.
     */
    override fun createFirstLineView(model:EffectPlayModel?):BaseGiftAnimView {
        return createGiftView(model).apply {
            setGiftAnimCallback(normalGiftCallback)
        }
    }

    override fun createSecondLineView(model:EffectPlayModel?):BaseGiftAnimView {
        return createGiftView(model).apply {
            setGiftAnimCallback(normalGiftCallback)
        }
    }


    /**
     * 同步相同 combo id 礼物的 lastComboTotalCount
     */
    private fun syncComboTotal(model: EffectPlayModel?) {
        // Takes the running total from a combo already tracked in pendingGifts and drops that
        // entry, cancelling its expiry task, so the new model continues the combo's count.
        if (model == null) return
        playQueue.findByComboId(model.comboId)?.let { queueModel ->
            playQueue.removeByComboId(model.comboId, isNeedNotify = false)
            model.lastComboTotalCount = queueModel.lastComboTotalCount
        }
    }

    /**
     * Only GiftRealtimeAnimView gets a count; every other view type yields 0.
     */
    private fun calcPerUserComboCount(baseRealtimeAnimView:
                                     BaseGiftAnimView, giftPlayModel: EffectPlayModel): Int {
        var count = 0
        if (baseRealtimeAnimView is GiftRealtimeAnimView) {
            count = giftPlayModel.comboCount
            if (count <= 0) {
                // comboCount of zero or less falls back to lastComboTotalCount.
                count = giftPlayModel.lastComboTotalCount
            }
            val personNum = giftPlayModel.batchUserMap?.size ?: 0
            if (personNum > 0) {
                // Integer division: comboCount 0, lastComboTotalCount 12 and three users in
                // batchUserMap give 4; a total of 10 over three users gives 3.
                count /= personNum
            }
        }
        return count
    }

    private fun playFirstLineGiftAnim(
        playModel: EffectPlayModel,
        secondShowModel: EffectPlayModel?
    ) {
        // Called before deciding the transition so the model already carries the combo total from
        // any queued entry.
        syncComboTotal(playModel)

        var withTransition = false
        if (secondShowModel != null) {
            // withTransition is true only when the second line's gift strictly outranks the new
            // one: by added free-gift starlight when both are starlight gifts, otherwise by
            // trajectory play priority; equal values give false.
            withTransition =
                if (secondShowModel.gift.isStarlightGift && playModel.gift.isStarlightGift) {
                    secondShowModel.getAddFreeGiftStarlight() > playModel.getAddFreeGiftStarlight()
                } else {
                    secondShowModel.getTrajectoryPlayPriority() > playModel.getTrajectoryPlayPriority()
                }
            logMessage("playFirstLineGiftAnim: " + "${secondShowModel.getConsumeGold()}----${playModel.getConsumeGold()}")
        }

        playFirstLine(playModel, withTransition)
    }

    private fun playSecondLineAnim(
        playModel: EffectPlayModel,
        firstShowModel: EffectPlayModel?,
        isForceSwitch: Boolean = false
    ) {
        syncComboTotal(playModel)

        // Starts true so a forced switch always exits the top animation.
        var forceExitTopGifAnim = true
        if (!isForceSwitch) {
            if (firstShowModel != null) {
                val isFirstLineStronger = if (firstShowModel.gift.isStarlightGift && playModel.gift.isStarlightGift) {
                    firstShowModel.getAddFreeGiftStarlight() >= playModel.getAddFreeGiftStarlight()
                }else {
                    firstShowModel.getTrajectoryPlayPriority() >= playModel.getTrajectoryPlayPriority()
                }
                // Exit is forced only when the new gift outranks the first line strictly: first
                // priority 3 against new 5 gives true, 5 against 5 gives false.
                forceExitTopGifAnim = !isFirstLineStronger
                logMessage("playSecondLineGiftAnim;" + firstShowModel.getConsumeGold() + "----" + playModel.getConsumeGold())
            } else {
                // With nothing on the first line there is no reason to force an exit.
                forceExitTopGifAnim = false
            }
        }
        playSecondLine(playModel, forceExitTopGifAnim)
    }
    private fun onPlayGift(model: EffectPlayModel?) {
        if (model?.gift != null && model.fromUser != null) {
            // Works on a copy so later count and expiry changes do not touch the caller's model;
            // copyByOtherGiftPlayModel is the fallback when clone is not supported.
            val cloneGiftPlayModel: EffectPlayModel = try {
                model.clone()!!
            } catch (e: CloneNotSupportedException) {
                EffectPlayModel.copyByOtherGiftPlayModel(model)!!
            }

            // Absolute deadline in epoch milliseconds: a comboDuration of 5 seconds gives now plus
            // 5000.
            cloneGiftPlayModel.giftComboExpire =
                cloneGiftPlayModel.gift.comboDuration * 1000L + System.currentTimeMillis()
            dispatchGiftModel(cloneGiftPlayModel)
        } else {
            // Models without a gift or a sender are only logged and dropped.
            logMessage("onPlayGift,model 参数不合法")
        }
    }

    /**
     * Chooses the line from what the two visible views currently show; any merge into a showing
     * combo stops the gift from starting anew.
     */
    private fun dispatchGiftModel(giftPlayModel: EffectPlayModel) {
        val firstVisibleAnimView = getFirstVisibleAnimView()
        val firstCurrentPlayModel = firstVisibleAnimView?.playModel
        val secondVisibleAnimView = getSecondVisibleAnimView()
        val secondCurrentPlayModel = secondVisibleAnimView?.playModel
        when {
            // Both lines empty: the gift starts on the first line with no transition.
            firstCurrentPlayModel == null && secondCurrentPlayModel == null -> {
                playFirstLineGiftAnim(giftPlayModel, null)
            }

            // Only the first line busy: merge into it, else use the second line, forcing the top
            // exit when the gift was sent by the current user.
            firstCurrentPlayModel != null && secondCurrentPlayModel == null -> {
                val mergeResult = playQueue.tryMergeIntoShowingGift(
                    firstCurrentPlayModel,
                    giftPlayModel,
                    firstVisibleAnimView
                )
                if (!mergeResult) {
                    playSecondLineAnim(
                        giftPlayModel,
                        firstCurrentPlayModel,
                        giftPlayModel.isSelfSendGift
                    )
                }
            }

            // Only the second line busy: merge into it, else start on the first line, with a
            // transition if the second line's gift outranks it.
            firstCurrentPlayModel == null && secondCurrentPlayModel != null -> {
                val mergeResult = playQueue.tryMergeIntoShowingGift(
                    secondCurrentPlayModel,
                    giftPlayModel,
                    secondVisibleAnimView
                )
                if (!mergeResult) {
                    playFirstLineGiftAnim(giftPlayModel, secondCurrentPlayModel)
                }
            }
            // Reached only when both lines show a gift; the second line is tried for a merge only
            // after the first line refuses.
            firstCurrentPlayModel != null -> {
                val mergeRetFirst = playQueue.tryMergeIntoShowingGift(
                    firstCurrentPlayModel,
                    giftPlayModel,
                    firstVisibleAnimView
                )
                val mergeRetSecond = if (!mergeRetFirst) {
                    playQueue.tryMergeIntoShowingGift(
                        secondCurrentPlayModel,
                        giftPlayModel,
                        secondVisibleAnimView
                    )
                } else {
                    false
                }
                if(!mergeRetFirst && !mergeRetSecond) {
                    val hasCachedAnim = !(giftPlayModel.gift.extra.isNullOrEmpty())
                    // A self-sent gift with empty gift extra data, while isAnimRunning is false,
                    // takes the first line at once; all others wait in the sorted queue.
                    val needForceSwitch = giftPlayModel.isSelfSendGift && !hasCachedAnim
                            && !isAnimRunning()

                    // 自己送出的无特效礼物，强制送到一线播放
                    when {
                        needForceSwitch -> {
                            // The second line is ended without pulling a next gift before the
                            // swap, so its callback does not dispatch into the line being taken.
                            secondVisibleAnimView?.finishWithoutNext()
                            swapLines()
                            playFirstLineGiftAnim(giftPlayModel, null)
                            logMessage("force insert crt send gift")
                        }
                        else -> {
                            playQueue.addGiftToQueue(giftPlayModel)
                        }
                    }
                }

            }
        }
    }

    /**
     * Besides the base cleanup, the level-1 entry view is stopped and its flag reset, as it is not
     * one of the two lines.
     */
    override fun stopAllAnims() {
        super.stopAllAnims()
        userEnterLevel1Playing = false
        userEnterLevel1AnimView?.finishWithoutNext()
    }

    /**
     * Drops both queues and cancels every pending expiry task.
     */
    public fun clear() {
        playQueue.clearAll()
    }

    /**
     * Matches by sendSign against the two visible lines first, then the tracked combos.
     */
    fun findMatchingGift(sendGift: EffectPlayModel): EffectPlayModel? {
        return playQueue.findCurrentGift(sendGift)
    }

    fun addRewardGifts(rewardList: List<EffectPlayModel>) {
        when {
            // With both lines busy the rewards only go into the inherited pending list.
            areAllLinesBusy() -> pendingTrajectoryModels.addAll(rewardList)
            !isFirstLineBusy() && !isSecondLineBusy() -> {
                onPlayGift(rewardList.firstOrNull())
                onPlayGift(rewardList.firstOrNull())
                pendingTrajectoryModels.addAll(rewardList)
            }
            else -> {
                onPlayGift(rewardList.firstOrNull())
                pendingTrajectoryModels.addAll(rewardList)
            }
        }
    }

    fun addGift(model:EffectPlayModel?) {
        onPlayGift(model)
    }


    /**
     * Always uses the second line with no first-line model, so the top animation is never forced
     * out.
     */
    fun playUserEnterEffect(playModel:EffectPlayModel) {
        playSecondLineAnim(playModel, null)
        logMessage("playUserEnterEffectAnim();")
    }

    fun playUserEnterLevel1Anim(playModel: EffectPlayModel) {
        // The flag is set before the view starts so status checks during the animation already see
        // it in use.
        userEnterLevel1Playing = true
        userEnterLevel1AnimView?.apply {
            setGiftAnimCallback(userEnterLevel1Callback)
            showGift(playModel)
            userInfoClickListener = giftClickListener
            bindGiftInfo()
        }
    }

    fun getUserEnterLevel1TrajectoryUseStatus(): Boolean = userEnterLevel1Playing

    fun setTrajectoryPlayListener(giftPlayListener: GiftPlayListener?) {
        trajectoryPlayListener = giftPlayListener
    }

    interface GiftPlayListener {
        fun onPlayFinished()
    }

    /**
     * Lives as an inner class so it can read the visible line views and the inherited
     * pendingTrajectoryModels; the handler is bound to the main looper, so expiry tasks run on the
     * UI thread.
     */
    inner class PlayQueue {
        private val pendingGifts: Queue<EffectPlayModel> = LinkedList()
        private val expiryRunnables = HashMap<String, Runnable>()
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Cap applied to pendingTrajectoryModels in addGiftToQueue.
         */
        private val maxQueueSize = 100
        /**
         * Floor for a combo's lifetime in pendingGifts when comboDuration minus trayShowDuration
         * is not positive.
         */
        private val minExpireSeconds = 1

        /**
         * Returns -1 when the left gift ranks higher, so sorting with it puts the highest level
         * first.
         */
        private fun compareGiftLevel(leftModel: EffectPlayModel, rightModel: EffectPlayModel): Int {
            val leftCount =
                when {
                    // Multi-user selections are ranked by mAllSeatGuestcount instead of count.
                    leftModel.isSelectMoreUser -> leftModel.mAllSeatGuestcount
                    else -> leftModel.count
                }

            val rightCount =
                when {
                    rightModel.isSelectMoreUser -> rightModel.mAllSeatGuestcount
                    else -> rightModel.count
                }

            val leftLevel =
                when {
                    // Free and silver gifts use the free-gift level table; all others are ranked
                    // from count and gold.
                    leftModel.gift.isFreeGift || leftModel.gift.isSilverGift ->
                        EffectPlayModel.getFreeGiftLevel(
                            leftCount,
                            leftModel.gift
                        )

                    else -> EffectPlayModel.getGoldGiftLevel(leftCount, leftModel.gift.gold)
                }
            val realLeftLevel = resolveLevel(leftModel, leftLevel)

            val rightLevel =
                when {
                    rightModel.gift.isFreeGift || rightModel.gift.isSilverGift ->
                        EffectPlayModel.getFreeGiftLevel(
                            rightCount,
                            rightModel.gift
                        )

                    else -> EffectPlayModel.getGoldGiftLevel(rightCount, rightModel.gift.gold)
                }

            val realRightLevel = resolveLevel(rightModel, rightLevel)
            return when {
                realLeftLevel > realRightLevel -> -1

                realLeftLevel == realRightLevel -> 0

                else -> 1
            }
        }

        /**
         * Applies the given comparator to the two models.
         */
        private fun compareWith(
            function: (EffectPlayModel, EffectPlayModel) -> Int,
            o1: EffectPlayModel,
            o2: EffectPlayModel
        ) = function(o1, o2)

        private fun addToQueue(rmGift: EffectPlayModel) {
            pendingGifts.add(rmGift)
        }

        fun findByComboId(comboId: String): EffectPlayModel? {
            // Linear scan; the first tracked combo with an equal comboId wins.
            return pendingGifts.firstOrNull { comboId == it.comboId }
        }

        fun findCurrentGift(sendGift: EffectPlayModel): EffectPlayModel? {
            // 先从正在展示的礼物中找
            getFirstVisibleAnimView()?.playModel?.let {model ->
                if (isSameSendSign(model, sendGift)) {
                    return model
                }
            }
            getSecondVisibleAnimView()?.playModel?.let {model ->
                if (isSameSendSign(model, sendGift)) {
                    return model
                }
            }

            // 再从 combo 队列中找
            return pendingGifts.firstOrNull { isSameSendSign(it, sendGift) }

        }

        /**
         * TextUtils.equals treats two null sendSign values as equal, so such models match each
         * other.
         */
        private fun isSameSendSign(old: EffectPlayModel?, sendGift: EffectPlayModel): Boolean {
            return old != null &&
                TextUtils.equals(old.sendSign, sendGift.sendSign)
        }

        private fun removeExpiredCombo(model: EffectPlayModel) {
            // The map entry goes first so the following removeByComboId does not try to cancel the
            // task that is already running.
            expiryRunnables.remove(model.comboId)
            removeByComboId(model.comboId)
        }

        // 自己送出的普通礼物排在最前面
        private fun resolveLevel(giftPlayModel: EffectPlayModel, defaultLevel: Int): Int {
            val userID = giftPlayModel.fromUser.userID
            return if (giftPlayModel.isNormalGift && userID != null && userID == UserManager.getCurrentUserId()) {
                Int.MAX_VALUE
            } else {
                defaultLevel
            }
        }

        fun scheduleGiftExpiry(
            newGiftPlayModel: EffectPlayModel,
            crtBlindBoxReward: GiftBlindBoxRewardModel?
        ) {
            // Gifts without a comboId are not tracked; a blind-box gift of that kind instead posts
            // its reward event right away.
            if (TextUtils.isEmpty(newGiftPlayModel.comboId)) {
                // 普通的盲盒礼物，但是没有 combo id
                if (newGiftPlayModel.isBlindBox && crtBlindBoxReward != null) {
                    val blindBoxRewards = arrayListOf<BlindBoxRewardEvent.RewardInfo>()
                    val fromUser = newGiftPlayModel.fromUser
                    blindBoxRewards.add(
                        BlindBoxRewardEvent.RewardInfo(
                            crtBlindBoxReward,
                            newGiftPlayModel.toUserId.toString(),
                            newGiftPlayModel.toUser.stageName,
                            newGiftPlayModel.gift.getIconUrl(),
                            fromUser.userID,
                            fromUser.stageName
                        )
                    )
                    val blindBoxRewardList = arrayListOf<GiftBlindBoxRewardData>()
                    // Reward data is looked up by the receiving user's id; a missing entry leaves
                    // the reward list empty.
                    newGiftPlayModel.blindBoxInfo.get(newGiftPlayModel.toUserId.toString())?.let {
                        blindBoxRewardList.addAll(it.rewardDataList)
                    }

                    EventDispatcher.getInstance().post(
                        BlindBoxRewardEvent(
                            blindBoxRewards,
                            blindBoxRewardList
                        )
                    )
                }
                return
            }

            addToQueue(newGiftPlayModel)

            // combo 时长结束后删除
            var expireSeconds =
                newGiftPlayModel.gift.comboDuration - newGiftPlayModel.gift.trayShowDuration
            if (expireSeconds <= 0) {
                expireSeconds = minExpireSeconds
            }
            val expiryTask = Runnable { removeExpiredCombo(newGiftPlayModel) }
            // The runnable is stored by comboId so removeByComboId can cancel it.
            expiryRunnables[newGiftPlayModel.comboId] = expiryTask
            handler.postDelayed(expiryTask, expireSeconds * 1000L)
        }

        /**
         * 把礼物加入待播放队列：相同 combo 的礼物合并数量，最后按礼物等级排序
         */
        fun addGiftToQueue(model: EffectPlayModel) {
            logMessage("addGiftToQueue")
            var merged= false
            // A combo already tracked in pendingGifts is folded in: queued count 3 and new count 2
            // make the new model 5, and the tracked entry and its timer are dropped.
            for (queueElement in pendingGifts) {
                if (queueElement.comboId != model.comboId) {
                    continue
                }
                model.count += queueElement.count
                queueElement.giftComboExpire = model.giftComboExpire
                removeByComboId(queueElement.comboId, isNeedNotify = false)
                merged = true
                break
            }

            var index = -1
            if (!merged) {
                // Only when nothing was merged above is an existing queued entry from the same
                // sender and combo looked for.
                index = pendingTrajectoryModels.indexOfFirst {
                    isSameUser(it, model) && isSameCombo(it, model)
                }
            }
            if(index >= 0) {
                // The queued entry absorbs the new gift's count, seat-guest count and expiry, and
                // its comboCount is overwritten rather than summed.
                val realModel = pendingTrajectoryModels[index]
                if (model.isSelectMoreUser) {
                    realModel.mAllSeatGuestcount += model.mAllSeatGuestcount
                }
                realModel.giftComboExpire = model.giftComboExpire
                realModel.count += model.count
                realModel.comboCount = model.comboCount
            }else {
                // When the list is already over the cap, its last, lowest-ranked element is
                // removed before the append.
                if (pendingTrajectoryModels.size > maxQueueSize) {
                    pendingTrajectoryModels.removeAt(pendingTrajectoryModels.size - 1)
                }
                pendingTrajectoryModels.add(model)
            }
            // Re-sorted after every insert, so the list stays in descending level order.
            pendingTrajectoryModels.sortWith { o1, o2 ->
                compareWith(::compareGiftLevel, o1, o2)
            }
        }

        private fun isSameUser(old: EffectPlayModel?, newGift: EffectPlayModel): Boolean {
            return old?.fromUser != null && newGift.fromUser != null && TextUtils.equals(old.fromUser.userID, newGift.fromUser.userID)
        }

        private fun isSameCombo(old: EffectPlayModel?, model: EffectPlayModel): Boolean {
            // The !! cannot fail here, because isSameGift has already returned false for a null
            // old model.
            return isSameGift(old, model) && isSameComboId(old!!.comboId, model.comboId)
        }

        private fun isSameGift(old: EffectPlayModel?, giftPlayModel: EffectPlayModel?): Boolean {
            return giftPlayModel?.gift != null &&
                    old?.gift?.isSameGift(giftPlayModel.gift) == true
        }

        /**
         * Empty combo ids never match, so gifts without a comboId never merge.
         */
        private fun isSameComboId(oldComboId: String, newComboId: String): Boolean {
            return !TextUtils.isEmpty(oldComboId) && !TextUtils.isEmpty(newComboId) && newComboId == oldComboId

        }
        /**
         * 检查送出的礼物和正在显示的礼物是否相同（如果相同则需要累加数量，而不是加入队列）
         *
         * @param giftNew 送出的礼物
         */
        fun tryMergeIntoShowingGift(
            giftOld: EffectPlayModel?,
            giftNew: EffectPlayModel,
            giftAnimView: BaseGiftAnimView?
        ): Boolean {
            // Only GiftRealtimeAnimView can absorb a combo; every other view type returns false
            // and the gift is placed another way.
            if (giftAnimView is GiftRealtimeAnimView) {
                if (isSameUser(giftOld, giftNew) && isSameCombo(giftOld, giftNew)) {
                    giftAnimView.appendComboGift(giftNew)
                    // The showing view now carries the combo, so its tracked entry is dropped and
                    // its expiry cancelled.
                    removeByComboId(giftNew.comboId, isNeedNotify = false)
                    return true
                }
            }
            return false
        }

        fun pollNextGift(): EffectPlayModel? {
            // Reads the inherited nextTrajectory property.
            return nextTrajectory
        }

        /**
         * 按 combo id 从队列中移除礼物，并取消它的过期任务
         *
         * @param comboId 礼物的 combo id
         */
        fun removeByComboId(comboId: String, isNeedNotify: Boolean = true) {
            // An unknown comboId returns without changes.
            val removeComboModel = findByComboId(comboId) ?: return
            pendingGifts.remove(removeComboModel)
            expiryRunnables.remove(comboId)?.apply {
                handler.removeCallbacks(this)
            }
        }

        fun clearAll() {
            expiryRunnables.clear()
            pendingTrajectoryModels.clear()
            pendingGifts.clear()
            // Passing null clears every callback and message this handler posted, which covers all
            // expiry tasks.
            handler.removeCallbacksAndMessages(null)
        }

    }
}

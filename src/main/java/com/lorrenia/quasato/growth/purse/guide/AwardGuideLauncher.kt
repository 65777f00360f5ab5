/*
 * Fetches the mission award guide config through the app's HTTP client, with the shared
 * RxSchedulers applied, and hands the result to a subscriber that picks which reward guides to
 * show. The subscriber's disposable is added to DisposableHub right after subscribing. Queued
 * guides all receive one shared list plus their own index, so each knows its place in the queue.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import app.core.MelodiApplication
import app.session.UserPrefs
import com.lorrenia.quasato.growth.purse.PurseTaskConfig
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import ktvfollow.DisposableHub
import net.ResponseCallback
import rx.RxSchedulers

/**
 * Requests the mission award guides and shows them in queue order.
 */
class AwardGuideLauncher {

    companion object {

        fun show(context: Context) {
            requestMissionAwardGuide(context)
        }

        private fun requestMissionAwardGuide(context: Context) {
            // The region check gates the whole request, so nothing is fetched when it fails.
            if (!PurseTaskManager.isRegionAllowed()) {
                return
            }
            val subscriber = TaskGuideSubscriber(context)
            MelodiApplication.getApplicationComponent().httpClient.apiService.missionAwardGuide()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber)
            DisposableHub.add(subscriber.disposable)
        }

        private class TaskGuideSubscriber(private val context: Context) : ResponseCallback<PurseTaskConfig>() {
            override fun onSuccess(o: PurseTaskConfig?) {
                // createdOn is stored before the closed check, so a closed config still updates
                // userCreateOn, and a null response stores 0.
                UserPrefs.userCreateOn = o?.createdOn ?: 0L
                if (o?.isClosed == true) return
                // This reads userCreateOn2, not the value just written; 0 means nothing recorded
                // and skips the seven-day branch.
                val lastLoginUserId = UserPrefs.userCreateOn2

                // More than seven days (in seconds) later only the invite guide is shown
                if (lastLoginUserId != 0L && UserPrefs.userCreateOn2 + 7 * 24 * 3600 < System.currentTimeMillis() / 1000) {
                    // In this branch the stored position resets to 0 and the invite guide is shown
                    // alone, as index 0 of a one-item list.
                    UserPrefs.rewardGuideAfterLoginCurrentPosition = 0
                    val inviteList = arrayListOf(o?.guideInvite)
                    o?.guideInvite?.also { InviteRewardGuide.show(context, it, inviteList, 0) }
                    return
                }
                // The register guide is shown outside the queue, taking createdOn instead of a
                // list and position.
                o?.guideRegister?.also { RegisterRewardGuide.show(context, it, o.createdOn) }

                // position only advances for guides that are present, so indices count shown
                // guides, not list slots: with guideInvitedCode and guidePush null, the sing guide
                // gets 0 although it sits at list index 2.
                var position = 0
                // The list keeps all eight slots, nulls included, in the same order as the show
                // calls below.
                val list = arrayListOf(
                    o?.guideInvitedCode,
                    o?.guidePush,
                    o?.guideSing,
                    o?.guideView,
                    o?.guideShare,
                    o?.guideKtv,
                    o?.guideComment,
                    o?.guideInvite
                )
                o?.guideInvitedCode?.also { VerificationCodeGuide.show(context, it, list, position++) }
                o?.guidePush?.also { PushRewardGuide.show(context, it, list, position++) }
                o?.guideSing?.also { SingRewardGuide.show(context, it, list, position++) }
                o?.guideView?.also { SeeRewardGuide.show(context, it, list, position++) }
                o?.guideShare?.also { ShareRewardGuide.show(context, it, list, position++) }
                o?.guideKtv?.also { PartyRewardGuide.show(context, it, list, position++) }
                o?.guideComment?.also { CommentRewardGuide.show(context, it, list, position++) }
                o?.guideInvite?.also { InviteRewardGuide.show(context, it, list, position++) }
            }

            /**
             * API errors, network failures and completion are all ignored, so no guide is shown on
             * failure.
             */
            override fun onApiError(errorCode: Int, message: String?) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }

        }
    }
}

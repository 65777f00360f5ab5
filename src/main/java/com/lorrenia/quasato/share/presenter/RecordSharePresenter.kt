/*
 * Presents the screen shown after a recording is published. It lazily reads a PublishRecordBean
 * and a recording id from the host intent and drives a ShareTargetView through requests made with
 * ApiClient. Each request is observed on the main thread, and its disposable is handed to
 * addDispose. search loads recommended families and can fall back to resolveRecordingUser, which
 * shows the user who started the recording and fetches that user by startRecordingId when the bean
 * lacks one. loadMore sends the recording to that user as a chat message, and cancel builds a chat
 * recording card for the view.
 */
package com.lorrenia.quasato.share.presenter

import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.core.toolkit.MediaTypeChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.profile.bean.CarouselBean
import com.lorrenia.quasato.share.ShareRecordActivity
import com.lorrenia.quasato.share.model.ShareCallbackReq
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel
import rxtools.RxBus
import rxtools.RxSchedulers
import share.panel.ShareTargetPresenter
import share.panel.ShareTargetView
import app.api.ApiClient
import user.UserManager
import response.ResponseCallback
import chatbean.ChatRecordingBeanFactory
import chat.ChatShareSender
import chorus.ChorusJoinEvent
import analytics.AnalyticsTracker

class RecordSharePresenter : ShareTargetPresenter() {

    /**
     * Lazy, so the application component is looked up only when the first request is made.
     */
    private val apiService: ApiClient by lazy {
        MainApplication.getApplicationComponent().apiClient
    }

    /**
     * Read from the "bean" extra, with recordingId copied onto it from the "id" extra; it is null
     * when the intent or the extra is missing.
     */
    private val recordBean by lazy {
        intent?.getParcelableExtra<PublishRecordBean?>("bean")?.also {
            it.recordingId = recordingId
        }
    }

    private val recordingId by lazy { intent?.getStringExtra("id") }

    /**
     * Set only inside attachView; hasLatestEvent reports whether it was filled.
     */
    private var latestEvent : ChorusJoinEvent? = null

    fun hasLatestEvent(): Boolean {
        return latestEvent != null
    }

    override fun attachView(view: ShareTargetView?) {
        super.attachView(view)

        // Pick up a pending sticky chorus event, then clear it.
        val disposable = RxBus.getDefault().toObservable(ChorusJoinEvent::class.java)
            .subscribe { event: ChorusJoinEvent -> this.latestEvent = event }
        // The removal comes after subscribing, so any pending event has already been captured into
        // latestEvent. Disposing right after keeps later events from overwriting it.
        RxBus.getDefault().removeStickyEvent(ChorusJoinEvent::class.java)
        disposable.dispose()

        if(hasLatestEvent()) {
            AnalyticsTracker.instance().track("chat_sing_join_finish", null)
        }
    }

    private fun resolveRecordingUser() {
        // If the media type check fails, the view shows the empty state and no user lookup is
        // made.
        if (!MediaTypeChecker.isValidMediaType(recordBean?.mediaType)) {
            view?.showEmptyState()
            return
        }
        // A user embedded in the bean is preferred. The network lookup runs only when that user is
        // absent and a start id exists, and if both are missing nothing is shown.
        if (recordBean?.userStartRecording != null) {
            view?.showUser(recordBean?.userStartRecording)
        } else if (!recordBean?.startRecordingId.isNullOrEmpty()) {
            addDispose(
                apiService.apiService.getARecordingRx(recordBean?.startRecordingId)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(object : ResponseCallback<Recordings>() {
                        override fun onFailure(code: Int, msg: String?) {
                        }

                        override fun onSuccess(recordings: Recordings?) {
                            view?.showUser(recordings?.startRecordingUser)
                        }

                        // Unless the request was canceled, the empty state is shown here; failures
                        // and network errors are otherwise ignored.
                        override fun onFinish() {
                            if (!isCanceled) {
                                view?.showEmptyState()
                            }
                        }

                        override fun onNetError(tr: Throwable) {
                        }
                    }).disposable
            )
        }
    }

    override fun loadTargets() {
        addDispose(
            apiService.apiService.novaAfterPublish()
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(object : ResponseCallback<CarouselBean>() {
                    override fun onSuccess(t: CarouselBean?) {
                        // The carousel is shown only for a non-null result with non-empty
                        // contents; every failure path stays silent.
                        if (t != null && !t.contents.isNullOrEmpty()) {
                            view?.showCarousel(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                    }

                    override fun onFinish() {
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                }).disposable
        )
    }

    override fun search(keyword: String?) {
        addDispose(
            apiService.apiService.getRecommendFamily(keyword)
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(object : ResponseCallback<ShareRecordRecommendFamilyModel>() {

                    override fun onFailure(code: Int, msg: String?) {
                    }

                    override fun onSuccess(model: ShareRecordRecommendFamilyModel?) {
                        // With families present, they are shown together with the empty state.
                        // Otherwise the recording user is resolved, and the model, possibly null,
                        // goes to the view only when it is a ShareRecordActivity.
                        if (!model?.families.isNullOrEmpty()) {
                            view?.showRecommendedFamily(model)
                            view?.showEmptyState()
                        } else {
                            resolveRecordingUser()
                            (view as? ShareRecordActivity)?.showRecommendFamily(model)
                        }
                    }

                    override fun onFinish() {
                        // Unless canceled, onFinish also calls resolveRecordingUser, independent
                        // of the branch taken in onSuccess.
                        if (!isCanceled) {
                            resolveRecordingUser()
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                }).disposable
        )
    }

    /**
     * Reports the share to the server using the "id" extra parsed as a Long; a missing or
     * non-numeric id sends null. On success the server result goes to the view, and on failure or
     * network error a share_successful toast is shown.
     */
    override fun refresh() {
        val callback = object : ResponseCallback<ShareCallbackResp>() {
            override fun onSuccess(model: ShareCallbackResp) {
                view?.showShareResult(model)
            }

            override fun onFinish() {}

            override fun onFailure(code: Int, msg: String?) {
                showShortRes(R.string.share_successful)
            }

            override fun onNetError(tr: Throwable) {
                showShortRes(R.string.share_successful)
            }
        }
        // The callback itself is the subscriber here, so its disposable is registered only after
        // subscribe returns.
        apiService.apiService.shareSuccess(ShareCallbackReq(intent.getStringExtra("id")?.toLongOrNull()))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(callback)
        addDispose(callback.disposable)
    }

    override fun loadMore() {
        val targetView = view ?: return
        // Continues only while the view reports that it is loading.
        if (!targetView.isLoading()) return

        // Stops when the recording has no start user, or when that user's id equals the current
        // user's id, so a recording is never sent to its own sender.
        val anotherUserId = recordBean?.userStartRecording?.userID ?: return
        if (recordBean?.userStartRecording?.userID.equals(UserManager.getCurrentUserId())) {
            return
        }

        // The chat bean is derived from the whole PublishRecordBean and sent to the start user's
        // id.
        val chatRecordingBean = ChatRecordingBeanFactory.newChatRecordingBeanFrom(recordBean)
        ChatShareSender.sendRecordingToFriend(chatRecordingBean, anotherUserId)
    }

    override fun cancel() {
        // Without a bean there is nothing to show. Otherwise the card takes song and cover data
        // from the bean, and stage name and avatar from the current user.
        val recordBean = recordBean ?: return
        val chatBean = ChatRecordingBean()
        chatBean.recordingId = recordBean.recordingId
        chatBean.coverUrl = recordBean.coverImage
        chatBean.songName = recordBean.songName
        chatBean.songId = recordBean.songId
        chatBean.stageName = UserManager.getStageName()
        chatBean.avatar = UserManager.getCurrentUser()?.avatar
        chatBean.shareDesc = ResourceUtils.getString(R.string.square_singsucess3)
        chatBean.recordingId = recordBean.recordingId
        // The recording type is fixed at 1 for every card built here.
        chatBean.recordingType = 1

        view?.showChatRecording(chatBean)
    }

}

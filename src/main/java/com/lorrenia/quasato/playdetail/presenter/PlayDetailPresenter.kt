/*
 * Runs a play-detail screen: a header built from the Recordings passed in the intent, followed by
 * a paged list of joined recordings, with follow and unfollow of the post's user. loadCollabJoined
 * fills models, and buildItems puts the header in front of them before each call to showItems. The
 * loading flag, the paging cursor in callback, the inviter's isFollowed flag and the isPlaying
 * flag of each item are shared by the network callbacks and the RxBus subscriptions. attachView
 * has to run for follow and playback events to reach the list.
 */
package com.lorrenia.quasato.playdetail.presenter

import androidx.fragment.app.Fragment
import app.core.MelodiApplication as MainApplication
import bean.ContestResponse
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.RecordingJoined
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.share.ui.PlayDetailShareDialogPresenterImpl
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UserModel
import component.PlayDetailFooterComponent
import component.PlayDetailHeaderComponent
import component.PlayDetailRecordingComponent
import contract.PlayDetailBasePresenter
import contract.PlayDetailView
import event.PlayingSourceEvent
import net.ResponseCallback
import player.SongPlayer
import rx.RxBus
import rx.RxTransformers
import schedulers.RxSchedulers
import session.UserManager

class PlayDetailPresenter : PlayDetailBasePresenter() {
    private val httpClient = MainApplication.getWorkConfiguration().httpClient
    /**
     * Read on first access and asserted non-null, so the intent must carry "extra_post" before any
     * method touches the post, header or inviter.
     */
    private val postLazy = lazy { this.getIntent().getParcelableExtra<Recordings>("extra_post")!! }
    /**
     * Built once and reused, so every showItems call starts with the same header object.
     */
    private val headerLazy = lazy { PlayDetailHeaderComponent.PlayDetailHeaderItem(postLazy.value.recording.id, postLazy.value) }
    /**
     * Holds only the recording items, in load order; refresh clears it and load-more appends to
     * it.
     */
    private val models: ArrayList<Any> = arrayListOf()
    private val inviterLazy = lazy {
        postLazy.value.user
    }
    /**
     * Blocks overlapping requests; it is cleared only in onComplete.
     */
    private var loading = false
    /**
     * Paging cursor from the last response; null or empty means setHasMore(false).
     */
    private var callback: String? = null

    /**
     * Used for unfollow: on success it clears isFollowed and posts a FollowEvent, which the
     * FollowEvent subscription uses to redraw.
     */
    private inner class FollowUserCallback : ResponseCallback<ContestResponse>() {
        override fun onSuccess(model: ContestResponse) {
            getInviter().isFollowed = false
            RxBus.getDefault()
                .post(getInviter().userID?.let { FollowEvent(it, getInviter().isFollowed, PlayDetailShareDialogPresenterImpl::class.java.simpleName, false, getInviter().name, false) })
        }

        override fun onFailure(throwable: Throwable) {
            showShortRes(R.string.network_error_toast)
        }

        override fun onError(code: Int, message: String?) {
            // Null or blank server messages show no toast.
            if (!message.isNullOrBlank())
                showShort(message)
        }

        override fun onComplete() {
        }

    }

    override fun onResume4() {
        super.onResume4()
        // Queries PlayerHelper again for each recording item so the flags match the player's
        // current state before the redraw.
        models.forEach {
            if (it is PlayDetailRecordingComponent.PlayDetailRecordingItem) {
                it.isPlaying = PlayerHelper.isPlaying(it.recordings)
            }
        }
        getView()?.showItems(buildItems())
    }

    override fun attachView(view: PlayDetailView?) {
        super.attachView(view)
        subscribeEvents()
    }

    private fun loadCollabJoined(refresh: Boolean) {
        if (loading) return
        loading = true
        // The also block runs when the request is built, so a refresh empties models before the
        // response arrives; load-more sends the saved cursor instead of the recording id.
        addToAutoDisposes((if (refresh) httpClient.apiService.getCollabJoined(postLazy.value.recording.id).also {
            models.clear()
        } else {
            this.httpClient.apiService.getCollabJoinedMore(this.callback)
        }).compose(RxTransformers.applySchedulers())
                .doOnSubscribe {
                    // Redraws at subscribe time, so a refresh shows only the header while it
                    // loads.
                    getView()?.showItems(buildItems())
                }
                .subscribeWith(object : ResponseCallback<RecordingJoined>() {
                    override fun onComplete() {
                        loading = false
                        // Example: a successful page with 3 usable items shows header plus 3
                        // items; success with nothing shows header plus footer(false); any failure
                        // shows header, any kept items, and footer(true).
                        if (isSuccess && models.isNotEmpty()) {
                            getView()?.showItems(buildItems())
                        } else if (isSuccess && models.isEmpty()) {
                            getView()?.showItems(buildItems().also {
                                it.add(PlayDetailFooterComponent.PlayDetailFooterItem(false))
                            })
                        } else {
                            getView()?.showItems(buildItems().also {
                                it.add(PlayDetailFooterComponent.PlayDetailFooterItem(true))
                            })
                        }
                        getView()?.setHasMore(!callback.isNullOrEmpty())
                    }

                    override fun onSuccess(model: RecordingJoined) {
                        callback = model.callback
                        // Entries without a recording are dropped; a null recording_list adds
                        // nothing but still updates the cursor.
                        model.recording_list?.filter {
                            it.recording != null
                        }?.map {
                            PlayDetailRecordingComponent.PlayDetailRecordingItem(it.recording.id, it, PlayerHelper.isPlaying(it))
                        }?.also {
                            models.addAll(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        "$code: $message"
                    }

                    override fun onFailure(throwable: Throwable) {
                    }

                }).getDisposable())
    }

    private fun subscribeEvents() {
        addToAutoDisposes(RxBus.getDefault().observe(FollowEvent::class.java).filter {
            // Only events for this screen's inviter change its follow state.
            it.userID == getInviter().userID
        }
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    getInviter().isFollowed = it.isFollow
                    getView()?.showItems(buildItems())
                })

        addToAutoDisposes(RxBus.getDefault().observe(PlayingSourceEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Events with no mediaId are ignored; otherwise only the item whose recording
                    // id equals mediaId is marked playing and every other item is cleared.
                    val mediaId = it.source?.mediaId ?: return@subscribe
                    models.forEach { item ->
                        if (item is PlayDetailRecordingComponent.PlayDetailRecordingItem) {
                            item.isPlaying = item.recordings.recording.id == mediaId
                        }
                    }
                    getView()?.showItems(buildItems())
                })
    }

    /**
     * Returns a new list each call, so callers can append a footer without changing models.
     */
    private fun buildItems(): MutableList<Any> = mutableListOf<Any>(headerLazy.value).also { it.addAll(models) }

    override fun followUser() {
        // Does nothing if already followed, which also blocks a second request while the first is
        // pending, since doOnSubscribe sets the flag at once.
        if (getInviter().isFollowed) return
        addToAutoDisposes(UserManager.getUserBank().follow("play_detail", getInviter().userID.toString())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe {
                    // Optimistic update: shown as followed before the response; onFailure and
                    // onError undo it, and onComplete redraws the final state.
                    getInviter().isFollowed = true
                    getView()?.showItems(buildItems())
                }
                .subscribeWith(object : ResponseCallback<FollowResponseBean>() {
                    override fun onComplete() {
                        getView()?.showItems(buildItems())
                    }

                    override fun onSuccess(model: FollowResponseBean) {
                        getInviter().isFollowed = true
                    }

                    override fun onFailure(throwable: Throwable) {
                        getInviter().isFollowed = false
                        showShortRes(R.string.follow_fail)
                    }

                    override fun onError(code: Int, message: String?) {
                        getInviter().isFollowed = false
                        // Falls back to the generic follow failure text when the server gives no
                        // message.
                        showShort(message ?: ResourceUtils.getString(R.string.follow_fail))
                    }

                }).getDisposable())
    }

    override fun getInviter(): UserModel {
        return inviterLazy.value
    }

    override fun onRefresh() {
        loadCollabJoined(true)
    }

    override fun share() {
        // Uses the host activity when the view is a Fragment, otherwise the view itself; either
        // must be an SMBaseActivity or the cast throws.
        val activity = (getView() as? Fragment)?.activity ?: getView()
        val ac = activity as SMBaseActivity
        SongPlayer.play(ac, postLazy.value, 0, ac)
    }

    override fun loadMore() {
        loadCollabJoined(false)
    }

    override fun unfollowUser() {
        if (!getInviter().isFollowed) return
        val followUserCallback = FollowUserCallback()
        // Sends no request when the inviter has no userID; the flag changes only when the callback
        // succeeds.
        getInviter().userID?.let { UserManager.getUserBank().unfollow("play_detail", it) }
                ?.subscribe(followUserCallback)
        addToAutoDisposes(followUserCallback.getDisposable())
    }
}

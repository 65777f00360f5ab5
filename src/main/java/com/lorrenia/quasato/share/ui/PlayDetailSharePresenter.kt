package com.lorrenia.quasato.share.ui

import android.content.Context

import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.FavoriteBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils

import picture.PictureVisibilityEvent
import recording.RecordingVisibilityEvent
import bus.EventBus
import pin.RecordingStatusEvent
import model.ContestResponse
import top.TopRequestEvent
import okhttp3.d0_2
import callback.ResponseCallback
import chat.ChatShareSender
import analytics.AnalyticsTracker
import log.LogParams

/**
 * Hosts the callbacks for the share sheet's actions. Each success path records "result" =
 * "success" in its params map, reports it to AnalyticsTracker under an action name, shows a toast,
 * updates the cached model and asks the view to redraw. onError only toasts and logs no analytics.
 */
class PlayDetailSharePresenter : Tresenter() {

    /**
     * The action name is passed in, so the same callback serves both pin and unpin. The isPin flag
     * picks the toast text and is carried in the TopRequestEvent.
     */
    internal class PinToggleCallback(private val id: String, private val isPin: Boolean, private val timestamp: Long, private val presenter: PlayDetailSharePresenter, private val params: HashMap<String, Any>, private val action: String) : ResponseCallback<ContestResponse>() {

        override fun onSuccess(value: ContestResponse?) {
            // Only this pin path uses postSticky. The other pin callbacks use post.
            EventBus.getDefault().postSticky(TopRequestEvent(id, isPin, timestamp, presenter.pageName))
            ToastUtils.showShort(if (isPin) {
                ResourceUtils.getString(R.string.play_detail_pin_tip)
            } else {
                ResourceUtils.getString(R.string.play_detail_unpin_tip)
            })
            presenter.view?.refreshRecordingState()
            // This writes into the caller's map, since the reference is stored without a copy. A
            // later write of "result" replaces this one.
            this.params["result"] = "success"
            // presenter.context must implement LogParams, or this cast throws. A null context
            // throws too, because the cast target is non-null.
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logParams, this.params)
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.common_no_network))
        }

        override fun onFinish() {

        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logParams, this.params)
            // A null or empty server message falls back to the localized pin or unpin failure
            // text. Otherwise the server's text is shown as is.
            if (message.isNullOrEmpty()) {
                ToastUtils.showShort(if (isPin) {
                    ResourceUtils.getString(R.string.play_detail_pin_fail_tip)
                } else {
                    ResourceUtils.getString(R.string.play_detail_unpin_fail_tip)
                })
            } else {
                ToastUtils.showShort(message)
            }
        }

    }

    /**
     * Marks a recording as pinned. The action name is fixed to "pin", unlike PinToggleCallback.
     */
    internal class PinRecordingCallback(private val params: HashMap<String, Any>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {

        override fun onFinish() {

        }

        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logParams, this.params)
            // The cached flag is set before refreshRecordingState, so the redraw reads the new
            // state.
            presenter.recording?.has_pined = true
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_tip_default))
            // The event carries smId, not id, so subscribers match on smId. If the recording is
            // null, the id sent is null.
            EventBus.getDefault().post(RecordingStatusEvent(presenter.recording?.smId, true))
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_fail_tip))
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logParams, this.params)
        }
    }


    /**
     * Pins a tweet, not a recording. It sets tweet.top, and the event uses the tweetId given at
     * construction rather than a field of the cached model.
     */
    internal class PinTweetCallback(private val params: HashMap<String, Any>,
                                    private val presenter: PlayDetailSharePresenter,
                                    private val tweetId: String) : ResponseCallback<ContestResponse>() {

        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logParams, this.params)
            presenter.tweet?.top = true
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_tip_default))
            EventBus.getDefault().post(RecordingStatusEvent(tweetId, true))
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_pin_fail_tip))
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "pin", (presenter.context as LogParams).logParams, this.params)
        }

        override fun onFinish() {

        }
    }

    /**
     * When userId is null, nothing is marked blocked in ChatShareSender, but the success toast is
     * still shown.
     */
    internal class BlockUserCallback(private val isBlock: Boolean, private val userId: String?, private val presenter: PlayDetailSharePresenter, private val params: HashMap<String, Any>, private val action: String) : ResponseCallback<ContestResponse>() {
        override fun onSuccess(value: ContestResponse?) {
            if (this.isBlock) {
                if (userId != null) {
                    ChatShareSender.markUserBlocked(userId)
                }
                ToastUtils.showShortRes(R.string.block_user_success_toast)
            } else {
                ToastUtils.showShortRes(R.string.unblock_user_success_toast)
            }
            presenter.view?.refreshRecordingState()
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logParams, this.params)
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        }

        override fun onFinish() {

        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, action, (presenter.context as LogParams).logParams, this.params)
            // The server message is passed straight through, even when null, with no localized
            // fallback.
            ToastUtils.showShort(message)
        }
    }


    internal class SetRecordingPrivateCallback(private val params: HashMap<String, Any>,
                                               private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logParams, this.params)
            // This path posts no RecordingVisibilityEvent, unlike the public and picture-private
            // callbacks.
            presenter.recording?.is_public = false
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_tip))
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logParams, this.params)
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_fail_tip))
        }

        override fun onFinish() {

        }
    }

    internal class SetRecordingPublicCallback(private val params: HashMap<String, Any>,
                                              private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
        override fun onSuccess(model: ContestResponse) {
            this.params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "public", (presenter.context as LogParams).logParams, this.params)
            presenter.recording?.is_public = true
            // Subscribers are told the recording id is now public (true). The id is null if no
            // recording is cached.
            EventBus.getDefault().post(RecordingVisibilityEvent(presenter.recording?.id,true))
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_public_tip))
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String?) {
            this.params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "public", (presenter.context as LogParams).logParams, this.params)
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_public_fail_tip))
        }

        override fun onFinish() {

        }
    }

    /**
     * This reads logParams from its own context argument rather than presenter.context. That
     * argument must implement LogParams.
     */
    internal class FavoriteCallback(private val params: HashMap<String, Any>, private val presenter: PlayDetailSharePresenter, private val context: Context) : ResponseCallback<FavoriteBean>() {
        override fun onSuccess(value: FavoriteBean?) {
            params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "favorite", (context as LogParams).logParams, params)
            ToastUtils.showShortRes(R.string.favorite_success)
            presenter.recording?.has_favored = true;
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        }

        override fun onFailure(code: Int, message: String) {
            params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "favorite", (context as LogParams).logParams, params)
            // The failure path also sets has_favored to true, the same as success, but it does not
            // refresh the view.
            presenter.recording?.has_favored = true
            when (code) {
                // for these codes the server's message is shown as is
                201003,
                201004 -> {
                    ToastUtils.showShort(message)
                }
                else -> {
                    ToastUtils.showShortRes(R.string.favorite_failed)
                }
            }
        }

        override fun onFinish() {
        }
    }

    /**
     * A failure here leaves has_favored unchanged and always shows the generic unfavorite-failed
     * text.
     */
    internal class UnfavoriteCallback(private val params: HashMap<String, Any>, private val presenter: PlayDetailSharePresenter, private val context: Context) : ResponseCallback<FavoriteBean>() {
        override fun onSuccess(value: FavoriteBean?) {
            params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "unfavorite", (context as LogParams).logParams, params)
            ToastUtils.showShortRes(R.string.un_favorite_success)
            presenter.recording?.has_favored = false
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        }

        override fun onFailure(code: Int, message: String) {
            params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "unfavorite", (context as LogParams).logParams, params)
            ToastUtils.showShortRes(R.string.un_favorite_failed)
        }

        override fun onFinish() {

        }
    }

    /**
     * This works on presenter.picture rather than the recording. It logs under the same "private"
     * action as SetRecordingPrivateCallback.
     */
    internal class SetPicturePrivateCallback(private val params: HashMap<String, Any>,
                                             private val presenter: PlayDetailSharePresenter) : ResponseCallback<d0_2>() {

        override fun onSuccess(value: d0_2?) {
            params["result"] = "success"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logParams, params)
            presenter.picture?.isPublic = false
            // Subscribers are told the picture id is now private (false). This is posted after
            // isPublic is cleared.
            EventBus.getDefault().post(PictureVisibilityEvent(presenter.picture?.id,false))
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_tip))
            presenter.view?.refreshRecordingState()
        }

        override fun onError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onFailure(code: Int, message: String?) {
            params["result"] = "failed"
            AnalyticsTracker.getInstance().content(presenter.pageName, "private", (presenter.context as LogParams).logParams, params)
            ToastUtils.showShort(ResourceUtils.getString(R.string.play_detail_set_private_fail_tip))
        }

        override fun onFinish() {

        }
    }
}

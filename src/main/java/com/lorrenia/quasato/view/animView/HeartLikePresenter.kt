/*
 * Drives a heart like button for recordings, tweets and pictures. Each like method flips the heart
 * at once with animation, sends a request, and tells LikeCallback the new state through
 * updateLikeState without waiting. When the request finishes on the main thread, onFinish calls
 * setLikeState on success or revertLikeState otherwise. The views and callback are nullable, and
 * release clears them so late results touch nothing.
 */
package com.lorrenia.quasato.view.animView

import android.widget.TextView
import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.view.animView.HeartView.HeartAnimState
import schedulers.RxSchedulers
import response.ContestResponse
import like.BaseLikePresenter
import network.ResponseCallback
import retrofit2.Response

class HeartLikePresenter(private var heartView: HeartView?, private var likeNumView: TextView?, private var callback: LikeCallback?) : BaseLikePresenter() {

    /**
     * LIKE colours the count with common_base_color, and any other state uses
     * trend_feed_like_num_color.
     */
    private fun updateLikeState(state: HeartAnimState, animate: Boolean) {
        heartView?.setHeartState(state, animate)
        if (state == HeartAnimState.LIKE) {
            likeNumView?.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
        } else {
            likeNumView?.setTextColor(ResourceUtils.getColor(R.color.trend_feed_like_num_color))
        }
    }

    override fun likeRecording(bean: RecordingBean?, source: String?, location: String?) {
        if (bean == null) return
        // like holds the state before the tap. The heart is switched to the opposite state before
        // any network result.
        var like = heartView?.isLiked() == true
        updateLikeState(if (like) HeartAnimState.UNLIKE else HeartAnimState.LIKE, true)

        val responseCallback = object : ResponseCallback<Response<Void>>() {
            override fun onSuccess(response: Response<Void>?) {

            }

            override fun onError(code: Int, message: String?) {

            }

            // success comes from ResponseCallback. On failure revertLikeState gets the negation of
            // the heart's current, already flipped state, which is the pre-tap state: a heart that
            // was unliked and then tapped gives revertLikeState(false). The heart view itself is
            // not reset here.
            override fun onFinish() {
                if (success) {
                    callback?.setLikeState(heartView?.isLiked() ?: false)
                } else {
                    callback?.revertLikeState(!(heartView?.isLiked() ?: false))
                }
            }

            override fun onFailure(tr: Throwable) {

            }
        }

        // like is read again after the flip. A false value selects likeWithResponse and a true
        // value selects unlikeWithResponse.
        like = heartView?.isLiked() == true
        (if (!like) api().likeWithResponse(bean.id) else api().unlikeWithResponse(bean.id)).observeOn(RxSchedulers.mainThread()).subscribe(responseCallback)

        // This runs synchronously, before the request completes.
        callback?.updateLikeState(heartView?.isLiked() ?: false)
    }

    override fun likeTweet(model: TrendBaseTweetViewModel?, source: String?, location: String?) {
        // The tweetId of a repost takes precedence over the tweet's own id. If the model is null
        // or no id is found, the method returns before the heart changes.
        val tweetId = model?.tweetBean?.repost?.tweetId ?: model?.tweetBean?.tweetId ?: return

        var like = heartView?.isLiked() == true
        updateLikeState(if (like) HeartAnimState.UNLIKE else HeartAnimState.LIKE, true)

        val responseCallback = object : ResponseCallback<ContestResponse>() {
            override fun onStart() {

            }

            override fun onSuccess(response: ContestResponse?) {

            }

            override fun onError(code: Int, message: String?) {

            }

            override fun onFinish() {
                if (success) {
                    callback?.setLikeState(heartView?.isLiked() ?: false)
                } else {
                    callback?.revertLikeState(!(heartView?.isLiked() ?: false))
                }
            }

            override fun onFailure(tr: Throwable) {

            }
        }

        like = heartView?.isLiked() == true

        // The flag read after the flip is passed as the second argument.
        AppComponent.get().apiClient.unlikeTweet(tweetId, like)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseCallback)

        callback?.updateLikeState(heartView?.isLiked() ?: false)
    }

    override fun likePicture(model: PictureModel?, source: String?, location: String?) {
        // A null model or id returns before the heart is touched.
        val pictureId = model?.id ?: return

        var like = heartView?.isLiked() == true
        updateLikeState(if (like) HeartAnimState.UNLIKE else HeartAnimState.LIKE, true)

        val responseCallback = object : ResponseCallback<ContestResponse>() {
            override fun onStart() {

            }

            override fun onSuccess(response: ContestResponse?) {

            }

            override fun onError(code: Int, message: String?) {

            }

            override fun onFinish() {
                if (success) {
                    callback?.setLikeState(heartView?.isLiked() ?: false)
                } else {
                    callback?.revertLikeState(!(heartView?.isLiked() ?: false))
                }
            }

            override fun onFailure(tr: Throwable) {

            }
        }

        like = heartView?.isLiked() == true

        // Here the flag comes first and the id second, the reverse of unlikeTweet.
        AppComponent.get().apiClient.unlikePicture(like, pictureId)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseCallback)

        callback?.updateLikeState(heartView?.isLiked() ?: false)
    }

    /**
     * The service is fetched from AppComponent on every call.
     */
    private fun api() = AppComponent.get().apiClient.apiService

    /**
     * After this, any request still in flight finds null heartView and callback and skips them.
     * likeNumView is kept.
     */
    fun release() {
        callback = null
        heartView = null
    }

    /**
     * updateLikeState fires at tap time. setLikeState and revertLikeState fire from a request's
     * onFinish.
     */
    interface LikeCallback {
        fun updateLikeState(isLike: Boolean)
        fun revertLikeState(isLike: Boolean)
        fun setLikeState(isLike: Boolean)
    }

    interface HeartViewFunction {
        fun setHeartState(state: HeartAnimState, animate: Boolean)
        fun isLiked(): Boolean
    }
}

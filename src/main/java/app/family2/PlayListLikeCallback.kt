/*
 * Applies a successful playlist like toggle to the local model and refreshes the row through the
 * adapter; failures only show a toast.
 */
package app.family2

import apicallback.ResponseCallback
import apimodel.ContestResponse
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder2
import java.lang.ref.WeakReference
import app.trend.adapter.TrendPlayListAdapter

class PlayListLikeCallback(
     private val model: PlayListDetailModel?,
     private val holder: WeakReference<TrendTweetViewHolder2>,
     private val component: WeakReference<TrendPlayListAdapter>,
     private val item: TrendPlayListAdapter.PlayListItemModel?
): ResponseCallback<ContestResponse>() {
    override fun onSuccess(response: ContestResponse) {
        // Flips from the model's current state, matching the inverse sent by likePlayList: isLike
        // true with likeNum 5 becomes false with 4, and false with 5 becomes true with 6.
        val isLiked = model?.isLike ?: false
        var like_num = model?.likeNum ?: 0
        if(isLiked){
            like_num--
            model?.likeNum = like_num
        }else{
            like_num++
            model?.likeNum = like_num
        }
        model?.isLike = !isLiked
        // The row is updated only when the model exists and both the holder and the adapter are
        // still reachable.
        if (model != null) {
            holder.get()?.let { component.get()?.updateLikeState(it, item) }
        }
    }

    override fun onError(code: Int, message: String?) {
        // Shows the server's message, or the feed API error text when it is null.
        showShort(message ?: ResourceUtils.getString(R.string.party_feed_api_error))
    }

    override fun onFailure(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.party_feed_network_error))
    }

    override fun onFinish() {
    }

}

/*
 * Binds the load-more row below a comment thread and drives its button. On bind, the button label
 * is set from model.status and showCommentNum. A click either hands the model to the host through
 * onLoadMoreFallback or, when callBackUrl is set, fetches the next page through loadCommentsByUrl.
 * The ResponseCallback created on each bind receives that response. It relabels the button from
 * the response's callback field and always swaps the spinner back to the button when the request
 * finishes.
 */
package app.playlist.comment

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import network.ResponseCallback

class LoadMoreAdapter<T : Any>(private var callback: LoadMoreCallback<T>) :
    ViewHolderDelegate<LoadMoreViewHolder, LoadMoreAdapter.LoadMoreModel>() {

    override fun createViewHolder(parent: ViewGroup): LoadMoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_play_list_load_more, parent, false)
        return LoadMoreViewHolder(view)
    }

    override fun bindViewHolder(holder: LoadMoreViewHolder, model: LoadMoreModel) {
        // Resets the recycled holder to show the button, so no spinner survives from an earlier
        // load.
        holder.loading.visibility = View.GONE
        holder.openMore.visibility = View.VISIBLE
        // Only status 3 shows "show more" with a down arrow; any other status, including null,
        // shows "put away" with an up arrow.
        if (model.status == 3) {
            // The elvis operator binds tighter than the comparison: null becomes 0, which fails
            // the check and gives the label without a count. A value of 5 gives the label with 5
            // formatted into it.
            if (model.showCommentNum ?: 0 > 0) {
                holder.openMore.text =
                    ResourceUtils.getFormattedString(R.string.content_comment_show_more_with_num_new, model.showCommentNum)
                holder.openMore.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourceUtils.getDrawable(R.drawable.arrow_content_down),
                    null
                )
            } else {
                holder.openMore.text = ResourceUtils.getString(R.string.content_comment_show_more_common_new)
                holder.openMore.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourceUtils.getDrawable(R.drawable.arrow_content_down),
                    null
                )
            }
        } else {
            holder.openMore.text = ResourceUtils.getString(R.string.content_comment_put_away_new)
            holder.openMore.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ResourceUtils.getDrawable(R.drawable.arrow_content_up),
                null
            )
        }
        // Created once per bind and shared by every click on that binding; it captures this
        // holder.
        val subscriber = object : ResponseCallback<PagedResponse<T>>() {
            override fun onSuccess(t: PagedResponse<T>?) {
                onCallbackLoaded(holder, t?.callback)
            }

            override fun onApiError(code: Int, message: String?) {
            }

            override fun onNetError(e: Throwable) {
            }

            // Runs whatever the outcome, undoing the spinner swap made in onLoadMoreClick.
            override fun onFinish() {
                holder.loading.visibility = View.GONE
                holder.openMore.visibility = View.VISIBLE
            }
        }
        holder.openMore.setOnClickListener {
            onLoadMoreClick(model, holder, subscriber, it)
        }
    }

    private fun onLoadMoreClick(
        model: LoadMoreModel,
        holder: LoadMoreViewHolder,
        subscriber: ResponseCallback<PagedResponse<T>>,
        view: View
    ) {
        val callback = model.callBackUrl
        // With no callBackUrl the host handles the click and no spinner is shown.
        if (callback.isNullOrEmpty()) {
            this.callback.onLoadMoreFallback(model)
        } else {
            // When the network is down, the click only shows a toast, and the button stays
            // visible.
            if (!NetworkUtils2.isNetworkAvailable(MainApplication.appContext)) {
                ToastUtils.showShortRes(R.string.no_network_toast)
                return
            }
            holder.loading.visibility = View.VISIBLE
            holder.openMore.visibility = View.GONE
            this.callback.loadCommentsByUrl(callback, model, subscriber)
        }
    }

    /**
     * An empty next-page callback means nothing more to load, so the label becomes "put away" with
     * an up arrow; otherwise it offers more with a down arrow. These are the strings without the
     * _new suffix used at bind time.
     */
    private fun onCallbackLoaded(holder: LoadMoreViewHolder, callback: String?) {
        if (callback.isNullOrEmpty()) {
            holder.openMore.text = ResourceUtils.getString(R.string.content_comment_put_away)
            holder.openMore.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ResourceUtils.getDrawable(R.drawable.arrow_content_up),
                null
            )
        } else {
            holder.openMore.text = ResourceUtils.getString(R.string.content_comment_show_more_common)
            holder.openMore.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ResourceUtils.getDrawable(R.drawable.arrow_content_down),
                null
            )
        }
    }

    class LoadMoreModel(
        @JvmField var showCommentNum: Int?,
        @JvmField var callBackUrl: String?,
        @JvmField var playListRootComment: PlayListComment?,
        @JvmField var uniRootComment: UniComment?,
        @JvmField var status: Int?
    ) {
        @JvmField
        val uniqueId = hashCode()
    }

    companion object
}

/*
 * Renders the load-more row under a comment list and drives paged loading of further comments. On
 * bind it sets the button label and trailing drawable from the model, then wires a click that
 * either collapses or asks the callback to fetch the page at callBackUrl. A per-bind ApiSubscriber
 * relabels the button from the returned page and restores it in onFinish.
 */
package com.lorrenia.quasato.playlist.comment.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

import network.ApiSubscriber

class CommentLoadMoreComponent<T>(var callback: CommentLoadMoreCallback<T>) : LegoComponent<LoadMoreHolder, CommentLoadMoreComponent.LoadMoreModel>() {
    /**
     * These are the values of LoadMoreModel.status, but onBindData tests only
     * LOAD_MORE_STATUS_PUT_AWAY, so OPEN, null or any other value take the same branch.
     */
    companion object {
        const val LOAD_MORE_STATUS_PUT_AWAY = 3;
        const val LOAD_MORE_STATUS_OPEN = 4;
    }

    override fun onBindData(holder: LoadMoreHolder, model: LoadMoreModel) {
        // Holders are recycled, so every bind resets the button and loader in case an earlier
        // request left them swapped.
        holder.openMore.visibility = View.VISIBLE
        holder.loading.visibility = View.GONE
        if (model.status == LOAD_MORE_STATUS_PUT_AWAY) {
            // A null count counts as 0, so showCommentNum 5 shows the formatted count while null
            // or 0 falls back to the plain label.
            if ((model.showCommentNum ?: 0) > 0) {
                holder.openMore.text = ResourceUtils.getFormattedString(SharedR.string.cd, model.showCommentNum)
                holder.openMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.d), null)
            } else {
                holder.openMore.text = ResourceUtils.getString(SharedR.string.bd)
                holder.openMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.d), null)
            }
        } else {
            holder.openMore.text = ResourceUtils.getString(SharedR.string.Zc)
            holder.openMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.e), null)
        }
        // A new subscriber is created on each bind and captures this holder, so it updates
        // whatever row the holder shows when the response arrives.
        val subscriber = object : ApiSubscriber<PaginationModel<T>>() {
            override fun onSuccess(loadMoreModel: PaginationModel<T>) {
                refreshView(holder, loadMoreModel.callback)
            }

            // Errors leave the label unchanged; only onFinish puts the button back.
            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onFinish() {
                holder.loading.visibility = View.GONE
                holder.openMore.visibility = View.VISIBLE
            }
        }
        holder.openMore.setOnClickListener {
            // With no next page, the click collapses, and no network check or request is made.
            if (model.callBackUrl.isNullOrEmpty()) {
                callback.onCollapse(model)
            } else {
                if (!NetworkChecker.isNetworkAvailable(AppContextHolder.getContext())) {
                    ToastUtils.showToast(SharedR.string.kM)
                    return@setOnClickListener
                }

                holder.openMore.visibility = View.GONE
                holder.loading.visibility = View.VISIBLE
                callback.onLoadMore(model.callBackUrl!!, model, subscriber)
            }
        }
    }

    /**
     * An empty value from the page gives string Yc with drawable e; otherwise it uses ad with
     * drawable d.
     */
    private fun refreshView(holder: LoadMoreHolder, callbackUrl: String?) {
        if (callbackUrl.isNullOrEmpty()) {
            holder.openMore.text = ResourceUtils.getString(SharedR.string.Yc)
            holder.openMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.e), null)
        } else {
            holder.openMore.text = ResourceUtils.getString(SharedR.string.ad)
            holder.openMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.d), null)
        }
    }

    override fun getViewHolder(parent: ViewGroup): LoadMoreHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.W8, parent, false)
        return LoadMoreHolder(rootView)
    }

    /**
     * @param showCommentNum 按钮上显示的待展开评论数
     * @param callBackUrl 加载下一页评论时传给回调的参数。若此字段为空，说明已经加载完全部评论
     */
    class LoadMoreModel(@JvmField var showCommentNum: Int?,
                        @JvmField var callBackUrl: String?,
                        @JvmField var playListRootComment: PlayListComment?,
                        @JvmField var uniRootComment: UniComment?,
                        @JvmField var status: Int?,
    ) {
        /**
         * Computed once at construction from the default identity hash, so it stays fixed even
         * when the mutable fields change.
         */
        @JvmField
        val identity = hashCode();
    }
}

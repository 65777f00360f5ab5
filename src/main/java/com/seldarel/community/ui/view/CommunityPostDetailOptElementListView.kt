/*
 * Shows a post's like, comment and share counts with their buttons, sending like and unlike
 * requests itself while passing comment and share taps to a CommunityPostOptElementListener.
 * setTweet stores the post bean, the like-event flag and a disposable callback, then draws all
 * three counts. A like tap reads the like state from that same stored bean. It then checks the
 * network and a non-empty id, and waits for a Boolean from DialogBuilder. After that it calls the
 * like or unlike service, and on success changes the stored bean and redraws the like icon and
 * count from it. Values stored by setupStatus are passed to DialogBuilder, and stay null if it was
 * never called.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.format
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.user.LoginSource
import li0.GiftServiceHolder
import nk.OptElementListBinding
import r71.Disposable
import ra0.RxSchedulers
import t90.ApiSubscriber
import v31.DialogBuilder
import o90.ApiResponse

/**
 * 帖子互动按钮和列表
 *
 */
class CommunityPostDetailOptElementListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding: OptElementListBinding =
        OptElementListBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Post currently bound; like handling reads its id and like state from it and writes the new
     * count back into it, so setTweet and the request callbacks share it.
     */
    private var tweet: TweetBean? = null
    /**
     * Receives each like or unlike subscription so the owner can dispose it; it is null until
     * setTweet supplies one, and then subscriptions are not handed out.
     */
    private var disposableCallback: ((Disposable) -> Unit)? = null
    private var listener: CommunityPostOptElementListener? = null
    /**
     * Forwarded unchanged to the like and unlike service calls; it stays true until setTweet
     * overrides it.
     */
    private var sendLikeStateEvent = true
    private var loginCurrentPage: String? = null
    private var loginCurrentSource: String? = null

    init {
        // The listener is told first, so onLike fires even when the request is later skipped for
        // no network, no id or a false dialog result.
        binding.likeContainer.setOnDebouncedClick {
            listener?.onLike(tweet)
            // A missing tweet or id gives an empty id, which checkLoginAndLike treats as nothing
            // to do; the like state is captured now, at tap time.
            val tId = tweet?.tweetId ?: ""
            val isLike = tweet?.isLiked ?: false
            // 检测登录
            checkLoginAndLike(tId, isLike)
        }

        binding.commentContainer.setOnDebouncedClick {
            listener?.onComment()
        }

        binding.shareContainer.setOnDebouncedClick {
            listener?.onShare()
        }
    }

    /**
     * isLike is the current state, so true sends unlike and false sends like; for example a liked
     * post with likeNum 5 becomes unliked with likeNum 4 after a successful unlike. API and
     * network errors only show a toast and leave the bean untouched.
     */
    private fun toggleLike(tId: String, isLike: Boolean, callback: () -> Unit) {
        if (isLike) {
            GiftServiceHolder.service.unlike(tId, sendLikeStateEvent)
                .observeOn(RxSchedulers.ioScheduler())
                .subscribeWith(object : ApiSubscriber<ApiResponse>() {
                    override fun onSuccess(model: ApiResponse) {
                        // The response is dropped if no tweet is bound when it arrives.
                        val tweet = tweet ?: return
                        tweet.likeNum = tweet.likeNum - 1
                        tweet.isLiked = false
                        callback()
                    }

                    override fun onFinish() {
                    }

                    override fun onApiError(code: Int, message: String) {
                        ToastUtils.showMessage(message)
                    }

                    override fun onNetError(tr: Throwable) {
                        ToastUtils.showResource(SharedResourceR.string.OL)
                    }
                })
                .also { it.disposable?.let { disposable -> disposableCallback?.invoke(disposable) } }
        } else {
            GiftServiceHolder.service.like(tId, sendLikeStateEvent)
                .observeOn(RxSchedulers.ioScheduler())
                .subscribeWith(object : ApiSubscriber<ApiResponse>() {
                    override fun onSuccess(model: ApiResponse) {
                        val tweet = tweet ?: return
                        tweet.likeNum = tweet.likeNum + 1
                        tweet.isLiked = true
                        callback()
                    }

                    override fun onApiError(code: Int, message: String) {
                        ToastUtils.showMessage(message)
                    }

                    override fun onFinish() {
                    }

                    override fun onNetError(tr: Throwable) {
                        ToastUtils.showResource(SharedResourceR.string.OL)
                    }
                })
                .also { it.disposable?.let { disposable -> disposableCallback?.invoke(disposable) } }
        }
    }

    /**
     * Network loss shows a toast and stops, and an empty id stops silently. Otherwise toggleLike
     * runs only when the DialogBuilder observable emits true, with a redraw from the updated bean
     * as its callback.
     */
    private fun checkLoginAndLike(tId: String, isLike: Boolean) {
        // 判断网络
        if (!NetworkChecker.isConnected(AppContextHolder.instance.context())) {
            ToastUtils.showResource(SharedResourceR.string.kM)
            return
        }
        // 判断主贴id是否存在
        if (tId.isEmpty()) {
            return
        }
        DialogBuilder(context).show(
            false,
            LoginSource.POST_DETAIL,
            loginCurrentSource,
            content = loginCurrentPage
        ).subscribe {
            // 请求点赞
            if (it) {
                toggleLike(tId, isLike) {
                    tweet?.let { bean -> updateLikeView(bean.isLiked, bean.likeNum) }
                }
            }
        }
    }

    /**
     * A null isLiked counts as not liked and shows drawable f; a null likeNum shows empty text
     * rather than zero.
     */
    private fun updateLikeView(isLiked: Boolean?, likeNum: Int?) {
        // 显示点赞状态
        binding.likeImage.setImageResource(if (isLiked == true) R.drawable.g else R.drawable.f)
        // 显示点赞数量
        binding.likeText.text = likeNum?.format() ?: ""
    }

    /**
     * Both false hides the whole view. Otherwise the view is shown and the list and bottom line
     * follow their own flags, so (false, true) leaves only the bottom line visible.
     */
    fun setElementListVisible(optElementListVisible: Boolean, lineVisible: Boolean) {
        if ((!optElementListVisible) && (!lineVisible)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        binding.elementListContainer.visibility =
            if (optElementListVisible) View.VISIBLE else View.GONE
        binding.elementBottomLine.visibility =
            if (lineVisible) View.VISIBLE else View.GONE
    }

    fun setupStatus(loginCurrentPage: String?, loginCurrentSource: String?) {
        this.loginCurrentPage = loginCurrentPage
        this.loginCurrentSource = loginCurrentSource
    }

    /** [setupStatus] under the name the community list rows call. */
    fun setLoginInfo(loginCurrentPage: String?, loginCurrentSource: String?) = setupStatus(loginCurrentPage, loginCurrentSource)

    fun setCommentNum(commentNum: Int?) {
        binding.commentText.text = commentNum?.format() ?: ""
    }

    /**
     * Rebinds everything for a new post, as a reused list row needs; a null bean clears all three
     * counts to empty text and leaves commenting enabled.
     */
    fun setTweet(tweetBean: TweetBean?, isSendLikeStateEvent: Boolean, disposableCall: ((Disposable) -> Unit)?) {
        this.tweet = tweetBean
        disposableCallback = disposableCall
        this.sendLikeStateEvent = isSendLikeStateEvent
        updateLikeView(tweetBean?.isLiked, tweetBean?.likeNum)
        setCommentNum(tweetBean?.commentNum)
        binding.shareText.text = tweetBean?.shareNum?.format() ?: ""
        // Both branches set alpha and the enabled state, so a reused view never keeps the dimmed,
        // disabled look from an earlier official post.
        if (tweetBean?.isOfficialPost == true) {
            // 如果是官方帖子，禁用评论按钮，使用半透明
            binding.commentSvga.alpha = 0.4f
            binding.commentText.alpha = 0.4f
            binding.commentContainer.isEnabled = false
        } else {
            // 其他情况，启用评论按钮
            binding.commentSvga.alpha = 1f
            binding.commentText.alpha = 1f
            binding.commentContainer.isEnabled = true
        }
    }

    /** [setTweet] under the name the community list rows call. */
    fun bindTweet(tweetBean: TweetBean?, isSendLikeStateEvent: Boolean, disposableCall: ((Disposable) -> Unit)?) =
        setTweet(tweetBean, isSendLikeStateEvent, disposableCall)

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnClickCommunityPostOptElementListener(listener: CommunityPostOptElementListener) {
        this.listener = listener
    }

    fun setSpaceBottomVisible(isShow: Boolean) {
        binding.spaceBottomPlace.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}

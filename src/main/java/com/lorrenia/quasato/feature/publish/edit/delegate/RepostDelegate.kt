/*
 * Watches strings sent on event 13 and, when one starts with a known link prefix, looks the link
 * up, fetches the tweet for the returned recording id and shows it as a repost card in the edit
 * screen. The card's visibility is sent on event 14 after a load starts and finishes, after the
 * close button, and after a draft restore. repostId, repostInfo and smId are shared by the network
 * callback, the close button and the draft pair getValueMap and extractValue. A positive repostId
 * or smId stops further lookups, and a positive smId also hides the close button.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.content.Context
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import cf0.PublishEditBinding
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.shared.resource.R
import n71.Observable3
import py0.BucketViewModel
import ra0.RxSchedulers
import t90.ApiSubscriber
import x71.DisposableObserver

class RepostDelegate(
    private val context: Context,
    val binding: PublishEditBinding,
    delegateManager: DelegateManager
) : BaseDelegate(delegateManager, Companion) {
    /**
     * Zero means no repost is attached. It is set from the fetched tweet id or a restored draft,
     * and reset by the close button. Only a positive value makes getValueMap save anything.
     */
    private var repostId: Long = 0
    private var repostInfo: DraftComposer.RepostInfo? = null
    /**
     * Only set from a restored draft's "sm_id" entry. A positive value blocks new lookups and
     * keeps the card from being closed.
     */
    private var smId: Long = 0
    private val isRootVisible: Boolean
        get() = binding.repostView.root.isVisible

    companion object : DelegateManager.DelegateKey<RepostDelegate>
    private var disposable: DisposableObserver<*>? = null

    var url: String? = null

    /**
     * Set on each successful load and not cleared by the close button, so the same link sent again
     * is not loaded a second time.
     */
    var lastUrl: String? = null

    fun hasSmId(): Boolean = smId > 0

    /**
     * A null url returns false, because each safe-call comparison with true fails on null.
     */
    private fun isRepostUrl(url: String?): Boolean {
        if (url?.startsWith("https://short-link.example") == true) {
            return true
        }
        if (url?.startsWith("https://m.karaoke-app.example") == true) {
            return true
        }
        if (url?.startsWith("https://karaoke-app.link.example") == true) {
            return true
        }
        return url?.startsWith("https://m-test.karaoke-app.example") == true
    }

    /**
     * The card switches to its loading state and event 14 reports it visible before the two
     * chained requests start.
     */
    private fun loadRepostByUrl(u: String?) {
        binding.repostView.llLoading.isVisible = true
        binding.repostView.llRepostDetail.isVisible = false
        binding.repostView.root.isVisible = true
        delegateManager.sendEventWithData(14, isRootVisible)
        binding.repostView.loadingView.start()
        BucketViewModel.api.getService().loadRepostInfo(mapOf("url" to u))
            .flatMap {
                // With no recording id, the chain ends in an error here, so no tweet request is
                // made and the error handlers hide the card.
                if (it.recordingId.isNullOrEmpty()) {
                    return@flatMap Observable3.error<TweetContainerBean>(Exception("not recording"))
                }
                BucketViewModel.api.getService().getTweetByRecordingId(it.recordingId)
            }
            .observeOn(RxSchedulers.main())
            .subscribe(object : ApiSubscriber<TweetContainerBean>() {
                override fun onSuccess(model: TweetContainerBean) {
                    // Accepts only a tweet that is not itself a repost and has a recording. A
                    // missing tweetBean fails the recording check and also hides the card.
                    if (model.tweetBean?.repost == null && model.tweetBean?.recoding != null) {
                        model.tweetBean?.let {
                            binding.repostView.root.isVisible = true
                            binding.repostView.llRepostDetail.isVisible = true
                            binding.repostView.llLoading.isVisible = false
                            val repostInfo = DraftComposer.RepostInfo(it)
                            // A missing or non-numeric tweet id gives 0, so the card shows but
                            // getValueMap saves no repost.
                            repostId = it.tweetId?.toLongOrNull() ?: 0
                            url = u
                            lastUrl = u
                            renderRepostInfo(repostInfo)
                        }
                    } else {
                        binding.repostView.root.isVisible = false
                    }
                }

                override fun onApiError(code: Int, message: String) {
                    binding.repostView.root.isVisible = false
                }

                override fun onNetError(tr: Throwable) {
                    binding.repostView.root.isVisible = false
                }

                // Stops the spinner and reports the card's final visibility, after the success or
                // error handler has set it.
                override fun onFinish() {
                    binding.repostView.loadingView.stop()
                    delegateManager.sendEventWithData(14, isRootVisible)
                }
            })
    }

    init {
        observeData<String?>(13) {
            onUrlInput(it)
        }
    }

    private fun onUrlInput(it: String?) {
        // A lookup runs only when no repost or smId is set, the card is hidden, the text differs
        // from the last loaded link, and media explore is not active.
        if (repostId == 0L && smId == 0L) {
            if (!binding.repostView.root.isVisible && lastUrl != it && !delegateManager.hasMediaExploreActive()) {
                if (isRepostUrl(it)) {
                    loadRepostByUrl(it)
                }
            }
        }
    }

    /**
     * A null info returns without touching the views, so a draft without repost_info leaves the
     * card as it was.
     */
    private fun renderRepostInfo(reposInfo: DraftComposer.RepostInfo?) {
        if (reposInfo == null) return
        repostInfo = reposInfo
        binding.repostView.root.isVisible = true
        binding.repostView.llRepostDetail.isVisible = true
        binding.repostView.llLoading.isVisible = false
        if (smId > 0) {
            binding.repostView.iconClose.isVisible = false
        } else {
            binding.repostView.iconClose.isVisible = true
            // Closing clears repostId, url and repostInfo but keeps lastUrl, so the same link is
            // not offered again.
            binding.repostView.iconClose.setOnClickListener {
                binding.repostView.root.isVisible = false
                binding.repostView.llRepostDetail.isVisible = false
                binding.repostView.llLoading.isVisible = false
                repostId = 0
                url = null
                repostInfo = null
                delegateManager.sendEventWithData(14, isRootVisible)
            }
        }
        // The avatar loads only when the view's context is still valid. Otherwise the image is
        // skipped and the text fields are still filled.
        binding.repostView.ivAvatar.takeIf {
            it.context.isContextValid()
        }?.let {
            Glide.with(it)
        }?.load(reposInfo.image)
                ?.into(binding.repostView.ivAvatar)
        binding.repostView.tvTitle.text = reposInfo.title
        binding.repostView.tvGrade.text = reposInfo.grade.toString()
        // A null isCollabStyle counts as not collab, so the play count is shown.
        if (reposInfo.isCollabStyle == true) {
            binding.repostView.tvCount.text = ResourceUtils.getString(R.string.z20, reposInfo.joinCount)
        } else {
            binding.repostView.tvCount.text = ResourceUtils.getString(R.string.fh0, reposInfo.playCount)
        }
    }

    /**
     * Returns null when there is no positive repostId, so the draft carries no repost entries.
     */
    override fun getValueMap(): Map<String, Any?>? {
            return if (repostId > 0) {
                mapOf("repost_id" to repostId,
                    "repost_info" to repostInfo
                )
            } else {
                null
            }
        }

    /**
     * Missing or non-numeric entries restore as 0. Any Number type is accepted, so a decoded
     * 1000.0 becomes 1000.
     */
    override fun extractValue(map: Map<String, Any?>): Any? {
        repostId = (map["repost_id"] as? Number)?.toLong() ?: 0
        smId = (map["sm_id"] as? Number)?.toLong() ?: 0
        // The stored object is serialized back to JSON so it can be parsed as RepostInfo, whether
        // it arrives as that class or as a generic map.
        val json = JsonUtils.toJson(map["repost_info"])
        repostInfo = json?.let { JsonUtils.parseJson(it, DraftComposer.RepostInfo::class.java) }
        renderRepostInfo(repostInfo)
        delegateManager.sendEventWithData(14, isRootVisible)
        return super.extractValue(map)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }
}

/*
 * Base fragment for a billboard (ranking) page. It loads a feed through the TrendFeedAdapter built
 * in createPresenter: the adapter gets its URL from getRequestUrl, and its rank-item callback is
 * posted to the main thread to fill the "my rank" header in bindRankItem. Item clicks arrive
 * through itemListener, and header clicks through onRecordPlayClick or onGiftClick. These either
 * start muted playback and queue adapter.items, or open a GiftDialog. Visibility changes are
 * delayed 100 ms and reach the base class only while the parent TrendBillboardFragment reports
 * this page as current. Subclasses supply onPlaybackStarted and onGiftSent.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import bus.EventBus
import com.melodi.android.melodi.R
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.live.utils.RechargeDialogFactory
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.country.CountryCodes
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import gift.GiftDialog
import image.ImageLoader
import playback.MediaSourceFactory
import playing.PlayingHelper
import playercore.PlayQueueConfig as PlaySource
import schedulers.RxSchedulers
import app.trend2.TrendFeedAdapter
import trendlog.TrendLogHelper
import app.mvp.view.SimpleView

abstract class TrendBillboardBaseFragment : BasePageFragment<Any, SimpleView, TrendFeedAdapter>(), SimpleView {

    /**
     * Stays false until a visibility pass runs with reloading enabled. While it is false, a hidden
     * page is still reported as visible, so the first load happens anyway.
     */
    private var isLoaded = false
    private var isVisibleToUser = false
    protected val tvRecordTitle: TextView by bindView(R.id.tv_record_title)
    protected val tvRecordDesc: TextView by bindView(R.id.tv_record_desc)
    private val rlMyRankRecord: RelativeLayout by bindView(R.id.rl_my_rank_record)
    protected val rlNoRecordOnRank: RelativeLayout by bindView(R.id.rl_no_record_on_rank)
    protected val ivCover: EnhancedImageView by bindView(R.id.iv_cover)
    protected val trendHotTvNo: TextView by bindView(R.id.trend_hot_tv_no2)
    protected val trendHotTvNo1: TextView by bindView(R.id.trend_hot_tv_no1)
    private val tvGift: TextView by bindView(R.id.tv_gift)

    /**
     * Handed out through getItemListener, so feed items report gift and play clicks back into this
     * fragment.
     */
    private val itemListener = object : BillboardItemClickListener {
        override fun onGiftRequested(model: TrendResponseItemModel?) {
            if (model == null) {
                return
            }
            showGiftDialog(model)
        }

        override fun onRecordPlayed(tweetBean: TweetBean, position: Int) {
            setVisibleState(true)
            // A repost plays the reposted tweet's recording. If the repost exists but has no
            // recording, nothing is played; there is no fallback to the outer tweet's recording.
            val recoding = if (tweetBean.repost != null) tweetBean.repost?.recoding else tweetBean.recoding
            if (recoding != null) {
                startPlayback(
                    recoding, 0,
                    TweetTrendLogBean(
                        TrendLogHelper.buildLogSource(getClassName(), getPageSource()), getClassName(),
                        position.toString(), tweetBean.grade, tweetBean.rInfo, null
                    )
                )
                // The queue starts at the clicked position over all adapter items, so playback can
                // continue through the list.
                PlayingHelper.playQueue(PlaySource(getPageSource(), position, true), null, getPageSource(), adapter.items)
            }
            // Runs even when no recording was found and nothing started.
            onPlaybackStarted()
        }
    }

    private fun onContentLanguageChanged(content: ContentLanguageEvent) {
        refreshAndScroll()
    }

    private fun onGiftClick(model: TrendResponseItemModel, view: View) {
        showGiftDialog(model)
    }

    private fun onRecordPlayClick(model: TrendResponseItemModel, view: View) {
        // Same repost rule as the item listener. The header is logged as position "0" and queued
        // at index 0.
        val recoding = if (model.tweetBean.repost != null) model.tweetBean.repost?.recoding else model.tweetBean.recoding
        if (recoding != null) {
            startPlayback(
                recoding, 0,
                TweetTrendLogBean(
                    TrendLogHelper.buildLogSource(getClassName(), getPageSource()), getClassName(), "0",
                    model.tweetBean.grade, model.tweetBean.rInfo, null
                )
            )
            PlayingHelper.playQueue(PlaySource(getPageSource(), 0, true), null, getPageSource(), adapter.items)
        }
    }

    private fun postBindRankItem(model: TrendResponseItemModel?) {
        // bindRankItem touches views, so the adapter's callback is posted to the main thread
        // instead of being run directly.
        TaskExecutor.runOnMainThread { bindRankItem(model) }
    }

    /**
     * index becomes the play index within the recordings. A null recordings value makes this a
     * no-op.
     */
    private fun startPlayback(recordings: Recordings?, index: Int, trendLog: TweetTrendLogBean) {
        if (recordings == null) {
            return
        }
        val extras = PlayExtras.fromLogRecord(LogRecordBean.obtain(pageName, getClassName()))
        extras.setMuted(true)
        extras.setPlayIndex(index)
        extras.setTrendLog(trendLog)
        PlayerHelper.play(recordings, extras, getClassName())
    }

    // Only the page currently shown by the parent billboard passes the visibility on.
    private fun onParentVisibilityChanged(visible: Boolean) {
        val parent = parentFragment as? TrendBillboardFragment
        if (parent?.currentFragment() == this) {
            // Forwards visible || !isLoaded. For example, with isLoaded false and visible false,
            // the base class still receives true.
            super.onVisible(visible || !isLoaded)
            // isLoaded is set only when reloading is enabled, so a page with reloading disabled
            // keeps forcing true.
            if ((visible || !isLoaded) && isReloadEnabled()) {
                isLoaded = true
            }
        }
    }

    private fun showRechargeDialog(config: RechargeDialogConfig?) {
        RechargeDialogFactory.show(requireActivity(), config, 16)
    }

    override fun createPresenter(): TrendFeedAdapter {
        // The URL is passed as a lambda, so getRequestUrl runs when the adapter asks for it and
        // picks up the current country code.
        return TrendFeedAdapter({ getRequestUrl() }, { model -> postBindRankItem(model) })
    }

    fun getCountryCode(): String {
        return CountryCodes.getCountryCode()
    }

    fun getItemListener(): BillboardItemClickListener {
        return itemListener
    }

    override fun onVisible(visible: Boolean) {
        // This applies the same gate as onParentVisibilityChanged. After the 100 ms delay, the
        // parent's current page is checked as it is at that moment, and only then is
        // super.onVisible called.
        if ((visible || !isLoaded) && isReloadEnabled()) {
            mRvList.postDelayed({ onParentVisibilityChanged(visible) }, 100L)
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.trend_no_content_tips))
    }

    open fun getRequestUrl(): String {
        val country = "billboard_country=" + getCountryCode()
        // For firstUrl "/rank" and country "US" this gives
        // "/rank?page=1&page_size=19&billboard_country=US". Without the argument, the URL starts
        // at "?".
        return (arguments?.getString("firstUrl") ?: "") + "?page=1&page_size=19&" + country
    }

    fun subscribeLanguageChanges() {
        // The subscription is added to the fragment's disposables. It is called from
        // onViewCreated, so each view creation adds one. Every language event triggers
        // refreshAndScroll on the main thread.
        addDisposable(
            EventBus.getInstance().toObservable(ContentLanguageEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { onContentLanguageChanged(it) }
        )
    }

    open fun bindRankItem(model: TrendResponseItemModel?) {
        // The posted callback may run after the view is gone. Returning early keeps the bound
        // views from being read without a view.
        if (view == null) {
            return
        }
        if (model == null) {
            // A null model hides the header and lets the subclass show its own empty state through
            // showEmptyState.
            rlMyRankRecord.visibility = View.GONE
            showEmptyState()
            return
        }
        rlMyRankRecord.visibility = View.VISIBLE
        rlNoRecordOnRank.visibility = View.GONE
        ImageLoader.with(ivCover).load(model.tweetBean.recoding?.recording?.cover_image).into(ivCover)
        tvGift.setOnClickListener { onGiftClick(model, it) }
        tvRecordTitle.text = model.tweetBean.recoding?.song?.title
        tvRecordDesc.text = model.rankInfo?.desc
        // A null or empty description leaves the text at length 0, so the view is hidden.
        if (tvRecordDesc.length() > 0) {
            tvRecordDesc.visibility = View.VISIBLE
        } else {
            tvRecordDesc.visibility = View.GONE
        }
        trendHotTvNo.text = model.rankInfo?.rank
        // For rank "No.3", trendHotTvNo shows "No.3" and trendHotTvNo1 shows "3".
        trendHotTvNo1.text = model.rankInfo?.rank?.replace("No.", "")
        // Listeners are reset on every bind, so clicks always act on the latest model.
        rlMyRankRecord.setOnClickListener { onRecordPlayClick(model, it) }
    }

    override fun showError(error: String) {
        super.showError(error)
        mContentContainer.setWarningMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
    }

    override fun showNetworkError() {
        super.showNetworkError()
        mContentContainer.setWarningMessage(ResourceUtils.getString(R.string.network_error))
    }

    open fun showGiftDialog(item: TrendResponseItemModel) {
        // Unlike the play paths, this uses the tweet's own recording and ignores reposts.
        val recoding = item.tweetBean.recoding
        val mediaSource = if (recoding != null) {
            MediaSourceFactory.create(
                recoding, LogRecordBean.obtain(pageName, sourceName),
                PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS
            )
        } else {
            null
        }
        // Declared before construction so the callbacks can refer to the dialog. It is cleared on
        // dismiss, so later callbacks see null.
        var dialog: GiftDialog? = null
        val giftDialog = GiftDialog(requireActivity(), null, null, null, object : GiftDialog.SendCallback {
            override fun onSendSuccess(giftPlayModel: GiftPlayModel) {
                // On success the dialog is dismissed, a toast is shown, and then the subclass hook
                // runs, in that order.
                dialog?.dismiss()
                showShort(ResourceUtils.getString(R.string.sent_successfully))
                onGiftSent()
            }

            override fun onSendFailed(code: Int, subCode: Int, msg: String, model: GiftPlayModel?) {
            }

            override fun onStarReceived(starBean: Recordings.StarBean) {
            }
        })
        dialog = giftDialog
        giftDialog.setMediaSource(mediaSource)
        giftDialog.setLogParams(pageName, sourceName)
        giftDialog.setDismissCallback(object : GiftDialog.DismissCallback {
            override fun onDismiss() {
                // The dialog is released and then dropped, so a later dismissal finds null and
                // does nothing.
                dialog?.release()
                dialog = null
            }

            override fun onShow() {
            }
        })
        // Recharge requests from the dialog open the recharge dialog on this activity.
        dialog?.setRechargeCallback { config -> showRechargeDialog(config) }
        dialog?.showDialog()
    }

    fun setVisibleState(visible: Boolean) {
        isVisibleToUser = visible
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRvList.setBackgroundColor(ResourceUtils.getColor(R.color.common_page_bg_f7))
        val padding = ResourceUtils.dp2px(9.5f)
        // 9.5 dp of padding on the left, right and bottom, with none on top.
        mRvList.setPadding(padding, 0, padding, padding)
        subscribeLanguageChanges()
    }

    /**
     * Used both in the log source and as the play-queue source, so subclasses override it to tell
     * pages apart.
     */
    open fun getPageSource(): String {
        return ""
    }

    open fun showEmptyState() {
    }

    /**
     * Items delivered here are not used. The header is filled only through bindRankItem.
     */
    override fun showModels(items: List<Any>) {
    }

    abstract fun onPlaybackStarted()

    abstract fun onGiftSent()

    override val layoutId: Int
        get() = R.layout.fragment_billboard_event

    companion object
}

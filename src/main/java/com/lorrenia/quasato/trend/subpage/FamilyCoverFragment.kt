/*
 * Shows the family cover feed as a list screen backed by FamilyCoverPresenter and keeps it in step
 * with app-wide events. onCreate subscribes on the main thread to recording deletions, pin-state
 * events and pin requests. It acts on the last two only when their page equals this screen's class
 * name. A deletion lowers the presenter's post count and the header counter. A pin-state event
 * opens a pinning dialog, whose choices come back through onTopSelected and onShieldSelected. A
 * pin request marks the matching list item. appendItems puts a count header in front of a
 * non-empty batch when the presenter knows a positive post count.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.dial.FamilyTopingSetDialog
import com.lorrenia.quasato.trend.tabchannel.TrendDiyCategory
import analytics.AnalyticsTracker
import itembackground.ItemBackgroundConfig
import dialogs.DialogUtils
import eventbus.EventBus
import app.family2.FamilyCoverPresenter
import familytop.TopRequestEvent
import familytop.TopStateEvent
import feed.TrendFeedType
import detailevent.RecordingDeleteEvent
import schedulers.RxSchedulers

class FamilyCoverFragment : TrendSubFragment(), FamilyTopingSetDialog.OnItemClickListener {

    private var headerAdded = false
    /**
     * One header item is reused for every insertion; appendItems overwrites its totalCount, and
     * each deletion lowers it by one.
     */
    private val headerCount by lazy { MomentsHeaderCountViewModel(0) }
    private var isInFamily = false

    /**
     * Empty listener with no overrides of its own, so the registered ItemBackgroundConfig has a
     * listener to hold.
     */
    private class CoverItemListener : ItemBackgroundConfig.ItemBinderListener

    override fun getClassName(): String {
        return "family_main_cover"
    }

    override fun getFollowTabName(): String {
        return "family_main_cover"
    }

    override fun onConfigureAdapter(legoAdapter: LegoAdapter) {
        super.onConfigureAdapter(legoAdapter)
        legoAdapter.register(ItemBackgroundConfig(CoverItemListener(), 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read ahead of super.onCreate; createPresenter hands this value to FamilyCoverPresenter,
        // so it must be set before the presenter exists. Missing arguments or a missing flag give
        // false.
        isInFamily = arguments?.getBoolean(IN_FAMILY_KEY) ?: false
        super.onCreate(savedInstanceState)
        // Each subscription is kept through addDisposable3 and delivered on the main thread,
        // because the handlers touch the adapter and views.
        addDisposable3(EventBus.getInstance().toObservable(RecordingDeleteEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(::onTweetDeleted))
        addDisposable3(EventBus.getInstance().toObservable(TopStateEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(::onTopStateChanged))
        addDisposable3(EventBus.getInstance().listen(TopRequestEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(::onTopRequested))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_moment, container, false)
    }

    /**
     * Hands the list's RecyclerView to the presenter's view model once the view exists; the safe
     * cast skips this when the presenter is another type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (presenter as? FamilyCoverPresenter)?.viewModel?.attachRecyclerView(trendRecyclerView)
    }

    /**
     * Runs for any deletion event without checking which tweet it names. A post count of 5 becomes
     * 4, while null stays null. The header counter drops by one, then onRefreshComplete is called.
     */
    private fun onTweetDeleted(event: RecordingDeleteEvent) {
        (presenter as TrendListPresenter).postNum = (presenter as TrendListPresenter).postNum?.let { it - 1 }
        headerCount.totalCount--
        onRefreshComplete()
    }

    private fun onTopStateChanged(event: TopStateEvent) {
        // Only events for this page open the dialog; a null top counts as not pinned.
        if (event.page == className)
            showTopDialog(event.tweetId, event.top == true)
    }

    private fun onTopRequested(event: TopRequestEvent) {
        if (event.page != className) return
        val data = mAdapter.data
        // With an empty list the pin is tried once more after 1000 ms. That retry does not check
        // again, so if the list is still empty setTweetTop finds nothing and the request has no
        // effect.
        if (data.isNullOrEmpty()) {
            // The list is not loaded yet, so try again a little later
            TaskExecutor.postDelayed({ applyTopAfterDelay(event) }, 1000)
        } else {
            applyTopAfterDelay(event)
        }
    }

    private fun applyTopAfterDelay(event: TopRequestEvent) {
        setTweetTop(event.tweetId, event.top)
    }


    override fun appendItems(models: List<Any>, hasMore: Boolean) {
        // A null post count is treated as 0, which skips the header.
        val totalTweet = (presenter as TrendListPresenter).postNum ?: 0
        if (models.isNotEmpty() && totalTweet > 0) {
            // For example, postNum 12 and a batch of 10 models gives 11 items with the header
            // first. models must be a mutable ArrayList, because the header is inserted into the
            // caller's list in place.
            headerCount.totalCount = totalTweet
            (models as ArrayList<Any>).add(0, headerCount)
        }
        headerAdded = true
        super.appendItems(models, hasMore)
    }

    private fun showTopDialog(moment: String, isTop: Boolean) {
        // A pin-state event that arrives while the fragment is not resumed shows nothing and is
        // not queued.
        if (isResumed) {
            // Passes this fragment as the listener, so the dialog's choices come back to
            // onTopSelected and onShieldSelected.
            val dialog = FamilyTopingSetDialog(moment, isTop, this, 2)
            dialog.showSafely(childFragmentManager, className)
        }
    }

    override fun onShieldSelected(smId: String, shieldTipStr: String) {
        // Asks for confirmation only when the context is alive and there is tip text; otherwise
        // the request is dropped. Cancel just closes the dialog, while confirm logs the click and
        // asks the presenter to block the moment.
        if (ActivityUtils.isContextAlive(context) && !TextUtils.isEmpty(shieldTipStr)) {

            val haveMessageprimaryDialog = DialogUtils.createAlertDialog(context!!, "",
                shieldTipStr,
                ResourceUtils.getString(R.string.CANCEL),
                { dialogInterface, i -> dialogInterface.dismiss() },
                ResourceUtils.getString(R.string.txt_confirm),
                { dialogInterface, i ->
                    context?.let {
                        AnalyticsTracker.getInstance().logClick("family_main", "del_cover_btn", null, null)
                        (presenter as FamilyCoverPresenter).blockMoment(smId)
                    }
                })

            haveMessageprimaryDialog?.show()
        }
    }

    /**
     * Forwards the pin choice from FamilyTopingSetDialog to the presenter unchanged.
     */
    override fun onTopSelected(moment: String?, isTop: Boolean, topType: Long) {
        (presenter as FamilyCoverPresenter).toping(moment, isTop, topType)
    }

    /**
     * Every error switches to the empty view, whatever its message.
     */
    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        showEmptyView()
    }

    override fun dismissDialog() {
        contentContainer.showContent()
    }

    override fun createPresenter(): TrendBasePresenter {
        // Keys the presenter's view model to the family post feed type.
        return FamilyCoverPresenter(isInFamily, true).apply { viewModel.setFeedKey(TrendFeedType.FAMILY_POST.key) }
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        // Logs a page show on every visibility callback, whether isVisible is true or false.
        AnalyticsTracker.getInstance().logPageShow(className, null, null, null)
    }

    override fun isSkipPreload(): Boolean {
        return false
    }

    /**
     * Marks the first list item whose tweet id matches and redraws only that item; with no match
     * the list stays unchanged.
     */
    fun setTweetTop(tweetId: String?, isTop: Boolean) {
        val model = mAdapter.data.find { (it as? TrendBaseTweetViewModel)?.tweetBean?.tweetId == tweetId } as? TrendBaseTweetViewModel
        model?.let {
            it.isTop = isTop
            mAdapter.notifyModelChanged(it)
        }
    }

    companion object {
        private const val IN_FAMILY_KEY = "is_in_family"
        /**
         * Stores the channel id inside a TrendDiyCategory under "trend_tabs". The in-family flag
         * is written only when non-null, and onCreate reads a missing flag as false.
         */
        fun newInstance(channelId: String?, isInFamily: Boolean?): FamilyCoverFragment {
            return FamilyCoverFragment().apply {
                arguments = bundleOf("trend_tabs" to TrendDiyCategory().apply {
                    conversationId = channelId
                }).apply {
                    isInFamily?.let { putBoolean(IN_FAMILY_KEY, it) }
                }
            }
        }

        /**
         * Exposes the private argument key to callers outside the class.
         */
        fun getInFamilyKey() = IN_FAMILY_KEY
    }
}

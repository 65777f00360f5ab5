/*
 * Shows the family sing feed as a list screen backed by FamilySingPresenter and adds
 * FamilySingBinder to the list adapter for the tab's conversation. Subscriptions made on the main
 * thread in onCreate handle three kinds of event. A recording deletion lowers the post count. A
 * pin-state event for the page named "family_main_sing" opens the pinning dialog. A pin request
 * for that page marks the matching list item. The dialog's choices return through onTopSelected
 * and onShieldSelected to the presenter's pin and block calls.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binder.BinderAdapter
import app.trend.adapter.FamilySingBinder
import com.melodi.android.melodi.R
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
import dialogs.DialogUtils
import eventbus.EventBus
import familypresenter.FamilySingPresenter
import familytop.TopRequestEvent
import familytop.TopStateEvent
import detailevent.RecordingDeleteEvent
import schedulers.RxSchedulers

class FamilySingFragment : TrendSubFragment(), FamilyTopingSetDialog.OnItemClickListener {

    private var headerAdded = false
    private var isInFamily = false
    private val headerCount by lazy { MomentsHeaderCountViewModel(0) }

    /**
     * Builds on the base adapter and registers FamilySingBinder with the channel id from
     * tabCategory, which may be null.
     */
    override fun createListAdapter(): BinderAdapter {
        val adapter = super.createListAdapter()
        adapter.register(FamilySingBinder(tabCategory?.conversationId))
        return adapter
    }

    override fun getFollowTabName(): String {
        return "family_main_cover"
    }

    override fun getClassName(): String {
        return "family_main_sing"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing arguments or no stored flag give false; the value is read before super.onCreate
        // runs.
        isInFamily = arguments?.getBoolean(IN_FAMILY_KEY) ?: false
        super.onCreate(savedInstanceState)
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
     * Reacts to every deletion event. A non-null post count drops by one, for example from 3 to 2,
     * and the header counter drops by one; onRefreshComplete follows.
     */
    private fun onTweetDeleted(event: RecordingDeleteEvent) {
        (presenter as TrendListPresenter).postNum = (presenter as TrendListPresenter).postNum?.let { it - 1 }
        headerCount.totalCount--
        onRefreshComplete()
    }

    private fun onTopStateChanged(event: TopStateEvent) {
        // Ignores events for other pages; top == null means not pinned.
        if (event.page == className)
            showTopDialog(event.tweetId, event.top == true)
    }

    private fun onTopRequested(event: TopRequestEvent) {
        if (event.page != className) return
        val data = mAdapter.data
        // An empty list gets one retry after 1000 ms with no further check. If the list is still
        // empty, the request finds no item and does nothing.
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
        // The header is added only for a non-empty batch with a positive post count. For example,
        // postNum 7 and 4 models yields the header plus 4 items. The cast requires models to be a
        // mutable ArrayList, which is changed in place.
        val totalTweet = (presenter as TrendListPresenter).postNum ?: 0
        if (models.isNotEmpty() && totalTweet > 0) {
            headerCount.totalCount = totalTweet
            (models as ArrayList<Any>).add(0, headerCount)
        }
        headerAdded = true
        super.appendItems(models, hasMore)
    }

    private fun showTopDialog(moment: String, isTop: Boolean) {
        // The dialog is skipped, not deferred, when the fragment is not resumed.
        if (isResumed) {
            val dialog = FamilyTopingSetDialog(moment, isTop, this, 3)
            dialog.showSafely(childFragmentManager, className)
        }
    }

    override fun onShieldSelected(smId: String, shieldTipStr: String) {
        // Confirmation is shown only with a live context and non-empty tip text. Confirm blocks
        // the moment through the presenter and then logs the click; cancel only dismisses.
        if (ActivityUtils.isContextAlive(context) && !TextUtils.isEmpty(shieldTipStr)) {

            val haveMessageprimaryDialog = DialogUtils.createAlertDialog(context!!, "",
                shieldTipStr,
                ResourceUtils.getString(R.string.CANCEL),
                { dialogInterface, i -> dialogInterface.dismiss() },
                ResourceUtils.getString(R.string.txt_confirm),
                { dialogInterface, i ->
                    context?.let {
                        (presenter as FamilySingPresenter).blockFamilyMoment(smId)
                        AnalyticsTracker.getInstance().logClick("family_main", "del_cover_btn", null, null)
                    }
                })

            haveMessageprimaryDialog?.show()
        }
    }

    /**
     * Passes the dialog's pin choice straight to pinFamilyMoment.
     */
    override fun onTopSelected(moment: String?, isTop: Boolean, topType: Long) {
        (presenter as FamilySingPresenter).pinFamilyMoment(moment, isTop, topType)
    }

    /**
     * Shows the empty view for any error; the message arguments are not used.
     */
    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        showEmptyView()
    }

    override fun dismissDialog() {
        contentContainer.showContent()
    }

    override fun createPresenter(): TrendBasePresenter {
        return FamilySingPresenter()
    }

    /**
     * Logs a page show each time this is called, whatever the value of isVisible.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        AnalyticsTracker.getInstance().logPageShow(className, null, null, null)
    }

    override fun isSkipPreload(): Boolean {
        return false
    }

    /**
     * Finds the first tweet model with the given id, sets its pin flag and refreshes just that
     * model; nothing happens when no item matches.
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
         * The channel id travels in a TrendDiyCategory under "trend_tabs". A null isInFamily
         * writes no flag, which onCreate reads as false.
         */
        fun newInstance(channelId: String?, isInFamily: Boolean?): FamilySingFragment {
            return FamilySingFragment().apply {
                arguments = bundleOf("trend_tabs" to TrendDiyCategory().apply {
                    conversationId = channelId
                }).apply {
                    isInFamily?.let { putBoolean(IN_FAMILY_KEY, it) }
                }
            }
        }

        /**
         * Public accessor for the private argument key.
         */
        fun getInFamilyKey() = IN_FAMILY_KEY
    }
}

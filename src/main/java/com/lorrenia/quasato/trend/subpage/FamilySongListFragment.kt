/*
 * Shows a family's song list as a trend subpage, backed by FamilySongListPresenter, with a count
 * header row prepended. onCreate subscribes to three RxBus events. Recording deletes lower the
 * total kept by both the presenter and the header. Top requests set a tweet's isTop flag in the
 * adapter. Top-state events open FamilyTopingSetDialog, whose shield and top callbacks go back to
 * the presenter. The header model is created once and reused, so appendItems and onDeleteEvent
 * both edit the same count, and errors fall back to the empty view.
 */
package com.lorrenia.quasato.trend.subpage

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import bus.RxBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.dial.FamilyTopingSetDialog
import com.lorrenia.quasato.trend.tabchannel.TrendDiyCategory
import dialog.DialogUtils
import familysong.FamilySongListPresenter
import detailevent.RecordingDeleteEvent
import toping.TopRequestEvent
import toping.TopStateEvent
import yl0.a_2

class FamilySongListFragment : TrendSubFragment(), FamilyTopingSetDialog.OnItemClickListener {

    private var headerAdded = false

    /**
     * One header model serves every append; its starting count of 0 is replaced on the first
     * append that has a positive total.
     */
    private val headerCountLazy = lazy { MomentsHeaderCountViewModel(0) }

    override fun getFollowTabName(): String {
        return "family_main_cover"
    }

    override fun getClassName(): String {
        return "family_main_song_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDisposable3(
            RxBus.getInstance()
                .toObservable(RecordingDeleteEvent::class.java)
                .p0(a_2.a())
                .F0 {
                    onDeleteEvent(it)
                }
        )
        // A sticky subscription, so a TopRequestEvent posted before this fragment subscribed is
        // still delivered here.
        addDisposable3(
            RxBus.getInstance()
                .toStickyObservable(TopRequestEvent::class.java)
                .p0(a_2.a())
                .F0 {
                    handleTopTweetEvent(it)
                }
        )
        addDisposable3(
            RxBus.getInstance()
                .toObservable(TopStateEvent::class.java)
                .p0(a_2.a())
                .F0 {
                    handleTopToggleEvent(it)
                }
        )
    }

    private fun handleTopToggleEvent(event: TopStateEvent) {
        // Only events tagged with this page's class name are handled, so toggles from other pages
        // never open a dialog here.
        if (event.pageTag == getClassName()) {
            showTopingDialog(event.smId, event.isTop == true)
        }
    }

    private fun showTopingDialog(smId: String?, isTop: Boolean) {
        // Events that arrive while the fragment is not resumed are dropped, not queued.
        if (!isResumed) return
        val dialog = FamilyTopingSetDialog(smId, isTop, this, 4)
        dialog.safeShow(childFragmentManager, getClassName())
    }

    private fun handleTopTweetEvent(event: TopRequestEvent) {
        if (event.pageTag != getClassName()) {
            return
        }
        val items = mAdapter.data
        // True when data is null or empty. If the row is still missing after the delay,
        // updateTopStatus finds nothing and changes nothing.
        if (items?.isEmpty() != false) {
            // The list may not be loaded yet, so retry once after a delay
            TaskExecutor.postDelayed({
                delayedTopUpdate(event)
            }, 1000)
        } else {
            updateTopStatus(event.tweetId, event.isTop)
        }
    }

    private fun delayedTopUpdate(event: TopRequestEvent) {
        updateTopStatus(event.tweetId, event.isTop)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDeleteEvent(event: RecordingDeleteEvent) {
        (presenter as TrendListPresenter).let {
            // A null total stays null through the safe call rather than becoming a number.
            it.totalCount = it.totalCount?.dec()
        }
        // The header count is lowered separately from the presenter's count, for example from 5 to
        // 4.
        headerCountModel.totalCount = headerCountModel.totalCount - 1
        onRefreshComplete()
    }

    /**
     * The lazy delegate creates the model on first read, whether that read comes from appendItems
     * or from a delete event.
     */
    private val headerCountModel by headerCountLazy

    override fun appendItems(models: List<Any>, refresh: Boolean) {
        // A null total counts as 0, which suppresses the header.
        val count = (presenter as TrendListPresenter).totalCount ?: 0

        // The header goes in at index 0 only when the page has items and the total is positive.
        // For example, 12 models with a total of 30 become 13 items, with the header showing 30.
        // models must be an ArrayList at runtime, or the cast throws.
        if (models.isNotEmpty() && count > 0) {
            headerCountModel.totalCount = count
            @Suppress("UNCHECKED_CAST")
            (models as ArrayList<Any>).add(0, headerCountModel)
        }
        headerAdded = true
        super.appendItems(models, refresh)
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        // The page view is logged under getClassName whatever the value of isVisible.
        AnalyticsTracker.getInstance().logPageView(getClassName(), null, null, null)
    }

    override fun createPresenter(): TrendBasePresenter {
        return FamilySongListPresenter()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun deleteDuetConfirm(smId: String, dialog: DialogInterface, which: Int) {
        // When the fragment has no context, neither the click is logged nor the delete sent.
        if (context != null) {
            AnalyticsTracker.getInstance().logClick("family_main", "del_duet_btn", null, null)
            (presenter as FamilySongListPresenter).deleteDuet(smId)
        }
    }

    override fun onShieldSelected(smId: String, shieldTipStr: String) {
        // Needs a live activity and a non-empty tip. Confirm deletes the duet through the
        // presenter; cancel only dismisses.
        if (ActivityUtils.isActivityAlive(context) && !TextUtils.isEmpty(shieldTipStr)) {
            val shieldConfirmDialog = DialogUtils.createAlertDialog(context!!, "", shieldTipStr,
                    ResourceUtils.getString(R.string.CANCEL),
                    { dialog, which -> dismissDialog(dialog, which) },
                    ResourceUtils.getString(R.string.txt_confirm),
                    { dialog, which -> deleteDuetConfirm(smId, dialog, which) })
            // show is skipped when createAlertDialog returns null.
            shieldConfirmDialog?.show()
        }
    }

    override fun onTopSelected(smId: String, isCancel: Boolean, tag: Long) {
        (presenter as FamilySongListPresenter).setTop(smId, isCancel, tag)
    }

    fun updateTopStatus(smId: String?, isTop: Boolean) {
        val items = mAdapter.data
        // Matches by tweet id among tweet view models only, so the header row is skipped. Only the
        // first match is updated.
        val target = items.find { it is TrendBaseTweetViewModel && it.tweetBean?.getTweetId() == smId }
        if (target != null) {
            (target as TrendBaseTweetViewModel).isTop = isTop
            // Only the matched row is refreshed, not the whole list.
            mAdapter.notifyModelChanged(target)
        }
    }

    override fun isSkipPreload(): Boolean = false

    override fun showEmptyView() {
        super.showEmptyView()
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.family_duet_no_content))
    }

    /**
     * Every error, whatever its message, ends in the empty view with the family-specific text.
     */
    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        showEmptyView()
    }

    /**
     * Here dismissDialog shows the content container instead of closing any dialog.
     */
    override fun dismissDialog() {
        contentContainer.showContent()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_moment, parent, false)
    }

    companion object Factory {

        /**
         * The family id, null included, is stored inside a TrendDiyCategory under "trend_tabs" for
         * the fragment to read from its arguments.
         */
        fun createWithFamilyId(familyId: String?): FamilySongListFragment {
            return FamilySongListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("trend_tabs", TrendDiyCategory().apply {
                        setFamilyId(familyId)
                    })
                }
            }
        }
    }
}

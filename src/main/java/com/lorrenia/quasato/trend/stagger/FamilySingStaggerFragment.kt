/*
 * Shows a family's sung posts as a staggered grid on top of TrendStaggerBaseFragment, with a
 * FamilySingFragment set to the family-post feed as its presenter. appendItems puts a header with
 * the post count in front of each non-empty batch, and the deletion handler lowers that count.
 * Three EventBus subscriptions made in onCreate handle deletions, pin-state changes that open the
 * pin dialog, and sticky pin requests that update an item's pin flag. The shield and pin choices
 * from the dialogs go back to the presenter to block or pin a moment. Events are matched to this
 * page by comparing their pageName with getClassName.
 */
package com.lorrenia.quasato.trend.stagger

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.bean.FamilySingItemCard
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.dial.FamilyTopingSetDialog
import com.lorrenia.quasato.trend.tabchannel.TrendDiyCategory
import recordingevent.RecordingDeleteEvent
import feedtype.TrendFeedType
import eventbus.EventBus
import itembackground.ItemBackgroundConfig
import app.trend.adapter.FamilySingBinder
import topevent.TopRequestEvent
import topevent.TopStateEvent
import app.family2.FamilySingFragment
import analytics.AnalyticsTracker
import schedulers.RxSchedulers
import dialogutils.DialogUtils
import com.quavarex.lego.LegoAdapter

class FamilySingStaggerFragment : TrendStaggerBaseFragment(), FamilyTopingSetDialog.OnItemClickListener {

    /**
     * Read from the arguments in onCreate; false when the argument was not set.
     */
    private var isInFamily = false
    /**
     * One header instance is reused for every batch, so decrements after a delete show on the same
     * item.
     */
    private val headerCountModel: MomentsHeaderCountViewModel by lazy { MomentsHeaderCountViewModel(0) }
    private var isDataLoaded = false

    override fun createPresenter(): TrendBasePresenter {
        // The feed key is set as soon as the presenter is made, before it loads anything.
        return FamilySingFragment(true).also {
            it.viewModel.update(TrendFeedType.FAMILY_POST.key)
        }
    }

    override fun getCustomParams() = mapOf("page_class_name" to FamilySingStaggerFragment::class.java.simpleName)

    override fun isSkipPreload(): Boolean {
        return false
    }

    override fun getFollowTabName(): String {
        return "family_main_cover"
    }

    /**
     * Overrides the base hook by showing the content; the private two-argument overload only
     * closes a dialog.
     */
    override fun dismissDialog() {
        contentContainer.showContent()
    }

    /**
     * Serves as the event page name, the analytics page and the dialog tag.
     */
    override fun getClassName(): String {
        return "family_main_sing"
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    private fun deleteCover(smId: String, dialog: DialogInterface, id: Int) {
        if (context != null) {
            // The cast relies on createPresenter always returning a FamilySingFragment.
            val presenter = presenter as FamilySingFragment
            presenter.blockFamilyMoment(smId)
            AnalyticsTracker.getInstance().logClick("family_main", "del_cover_btn", null, null)
        }
    }

    private fun onTweetDeleted(event: RecordingDeleteEvent) {
        // postNum drops by one only when it is not null; the header count drops in every case.
        val post_num = (presenter as TrendListPresenter).postNum
        (presenter as TrendListPresenter).postNum = post_num?.minus(1)
        headerCountModel.totalCount = headerCountModel.totalCount - 1
        onRefreshComplete()
    }

    private fun onTopToggled(event: TopStateEvent) {
        // Pin-state events for other pages are ignored.
        if (event.pageName == getClassName()) {
            showTopDialog(event.momentId, event.isTop == true)
        }
    }

    private fun onTopRequested(event: TopRequestEvent) {
        if (event.pageName != getClassName()) return
        val data = mAdapter.data
        // Retry later when the list has not been loaded yet.
        if (data == null || data.isEmpty()) {
            // Retries once after 1000 ms; if the list is still empty then, no item matches and
            // nothing changes.
            TaskExecutor.postDelayed(Runnable { delayedTop(event) }, 1000L)
        } else {
            updateTopState(event.momentId, event.isTop)
        }
    }

    private fun delayedTop(event: TopRequestEvent) {
        updateTopState(event.momentId, event.isTop)
    }

    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        this.showEmptyView()
    }

    private fun showTopDialog(moment_id: String, istop: Boolean) {
        // While the fragment is not resumed the event is dropped and no dialog opens.
        if (!this.isResumed()) {
            return
        }

        // This fragment is the listener, so the dialog's choices return to onShieldSelected and
        // onTopSelected.
        val framgent = FamilyTopingSetDialog(moment_id, istop, this, 3)
        showDialogFragment(framgent, this.childFragmentManager, getClassName())
    }

    fun updateTopState(moment_id: String, isTop: Boolean) {
        // Only the first tweet with a matching id is updated; with no match nothing happens.
        val data = mAdapter.data.firstOrNull { o -> o is TrendBaseTweetViewModel && o.tweetBean?.tweetId == moment_id }
        if (data != null) {
            (data as TrendBaseTweetViewModel).isTop = isTop
            mAdapter.A(data)
        }
    }

    override fun onConfigureAdapter(legoAdapter: LegoAdapter) {
        legoAdapter.B(FamilySingBinder(tabCategory?.id))
        legoAdapter.B(ItemBackgroundConfig(object : ItemBackgroundConfig.ItemBinderListener {}, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is set before the base class starts its setup.
        isInFamily = arguments?.getBoolean(ARG_IS_IN_FAMILY) ?: false
        super.onCreate(savedInstanceState)
        // Each subscription is tied to the fragment through addDisposable and delivers on the main
        // thread, where views can be changed.
        this.addDisposable(EventBus.getDefault().toObservable(RecordingDeleteEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { this.onTweetDeleted(it) })
        this.addDisposable(EventBus.getDefault().toObservable(TopStateEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { this.onTopToggled(it) })
        // Sticky, so a pin request posted before this fragment subscribed is still delivered.
        this.addDisposable(EventBus.getDefault().toStickyObservable(TopRequestEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { this.onTopRequested(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.melodi.android.melodi.R.layout.fragment_profile_moment, container, false)
    }

    override fun shouldSkipModel(model: Any) = model is FamilySingItemCard

    override fun appendItems(models: List<Any>, isInsert: Boolean) {
        var post_num = (presenter as TrendListPresenter).postNum
        if (post_num == null) {
            post_num = 0
        }
        // With postNum 12 and 5 models, the header is put at index 0 of the passed list, which
        // then holds 6 items.
        if (models.isNotEmpty() && post_num > 0) {
            headerCountModel.totalCount = post_num
            (models as ArrayList<Any>).add(0, headerCountModel)
        }
        isDataLoaded = true
        super.appendItems(models, isInsert)
    }

    override fun onShieldSelected(smId: String, shieldTipStr: String) {
        // The confirm dialog opens only with a valid context and non-empty tip text.
        if (ActivityUtils.isContextValid(context) && !TextUtils.isEmpty(shieldTipStr)) {
            val context = this.context!!
            DialogUtils.createAlertDialog(context, "", shieldTipStr, ResourceUtils.getString(com.melodi.android.melodi.R.string.CANCEL), { dialog, i -> dismissDialog(dialog, i) },
                ResourceUtils.getString(com.melodi.android.melodi.R.string.txt_confirm), { dialog, i -> deleteCover(smId, dialog, i) })?.show()
        }
    }

    override fun onTopSelected(moment_id: String, isTop: Boolean, enableTime: Long) {
        val presenter = presenter as FamilySingFragment
        // The expiry time chosen in the dialog is passed on unchanged.
        presenter.pinFamilyMoment(moment_id, isTop, enableTime)
    }

    companion object {

        private const val ARG_IS_IN_FAMILY = "is_in_family"

        fun getInFamilyKey() = ARG_IS_IN_FAMILY

        /**
         * The family id goes into a TrendDiyCategory under "trend_tabs"; a null isInFamily writes
         * no flag, so onCreate reads false.
         */
        fun newInstance(familyId: String?, isInFamily: Boolean?): FamilySingStaggerFragment {
            val fragment = FamilySingStaggerFragment()

            val tabs = TrendDiyCategory()
            tabs.id = familyId

            val args = Bundle()
            args.putParcelable("trend_tabs", tabs)
            isInFamily?.let {
                args.putBoolean(getInFamilyKey(), it)
            }
            fragment.arguments = args
            return fragment
        }

    }

    override fun onVisible(away: Boolean) {
        super.onVisible(away)
        // Logs a page visit each time the tab becomes visible.
        AnalyticsTracker.getInstance().logVisit(getClassName(), null, null, null)
    }

}

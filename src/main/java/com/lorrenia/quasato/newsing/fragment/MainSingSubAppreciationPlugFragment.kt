/*
 * Shows a list of playlist cards. It turns each loaded bean into a view model that carries its
 * recordings, then passes the list to the base class. The visibility callbacks switch a back-press
 * callback on and off, so only the visible page pops the back stack, and they also log show
 * events. onPrime asks the loader to refresh on the first prime, or on any prime until loading is
 * marked done. About 50 ms later it marks loading done and enables presenter loading, but only if
 * the fragment is still resumed.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import animator.ListItemAnimator
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar
import com.lorrenia.quasato.general.bean.tweet.TweetAppreciationPlugViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
import com.lorrenia.quasato.newsing.adapter.MainSingAppreciationPlugAdapter
import com.lorrenia.quasato.newsing.bean.AppreciationPlugBean
import com.lorrenia.quasato.newsing.presenter.AppreciationPlugItemPresenter
import com.lorrenia.quasato.newsing.presenter.MainSingSubAppreciationPlugPresenter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.view.common.CommonLegoAdapter
import com.lorrenia.starmakerapp.R as AppR

class MainSingSubAppreciationPlugFragment : TrendSubFragment() {
    /**
     * Stays false until the delayed check in onPrime runs while the fragment is resumed; until
     * then every onPrime call triggers another refresh.
     */
    private var hasLoaded = false
    private val ivBack: View? by bindView(AppR.id.Df)
    /**
     * Starts enabled; onInvisible disables it and onResumeVisible enables it again, so a hidden
     * page does not take back presses meant for another page.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }
    private val mTopbar: QMUITranslucentTopBar? by bindView(AppR.id.EC)
    private val title: TextView? by bindView(AppR.id.rC)

    override fun onInvisible() {
        super.onInvisible()
        backPressCallback.isEnabled = false
    }

    override fun onResumeVisible(firstVisible: Boolean) {
        super.onResumeVisible(firstVisible)
        backPressCallback.isEnabled = true
        if (shouldReportShow()) {
            AnalyticsTracker2.logEvent("sing_singhomepage_playlistpage_show")
        }
    }

    override fun onPrime(isFirstPrime: Boolean) {
        if (isFirstPrime || !hasLoaded) {
            loader.refresh()
            // Trace: on the first pass hasLoaded is false, so the early return is skipped and, if
            // resumed, hasLoaded becomes true. If the fragment is not resumed, hasLoaded stays
            // false and the next onPrime refreshes again.
            recyclerView.postDelayed({
                // Once loaded, skip reloading while data is present or the network is down
                if (hasLoaded && (!dataSource.items.isNullOrEmpty()
                        || !NetworkUtils.isNetworkAvailable(context))) {
                    return@postDelayed
                }
                if (isResumed) {
                    hasLoaded = true
                    presenter.isLoadEnabled = true
                }
            }, 50)
        }
        // The talents show event is logged only on repeat primes, never on the first.
        if (!isFirstPrime) {
            AnalyticsTracker2.logEvent("social_squareinfluencerpage_talents_show")
        }
    }

    override fun getSourceName(): String {
        return ""
    }

    override fun onPageEnd() {
        // The event is logged only when the page has content, and it is logged before the base
        // class runs its page-end handling.
        if (!isEmptyPage) {
            AnalyticsTracker2.logEventWithParams("momendarenpage", null)
        }
        super.onPageEnd()
    }

    override fun supportsRefresh(): Boolean {
        return false
    }

    override fun createAdapter(): CommonLegoAdapter {
        return MainSingAppreciationPlugAdapter(AppreciationPlugItemPresenter(false), pageParam)
    }

    override fun onSetupHeader() {
    }

    override fun getLayoutResId(): Int {
        return AppR.layout.T5
    }

    override fun eventPageName(): String {
        return "squareinfluencerpage"
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        title?.text = ResourceUtils.getString(R.string.z0)
        // Registering against viewLifecycleOwner removes the callback when the view is destroyed,
        // while the fragment itself may live on.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)
        mTopbar?.updatePadding()
        recyclerView.itemAnimator = ListItemAnimator()
        ivBack?.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    override fun showModels(models: List<Any>, anim: Boolean) {
        val list = ArrayList<Any>()
        models.forEach {
            // An item that is not an AppreciationPlugBean still yields a view model, with ids 0, a
            // null cover and title, and no records, so the output list is always the same size as
            // the input list.
            val bean = it as? AppreciationPlugBean
            val vm = TweetAppreciationPlugViewModel()
            vm.playListId = bean?.playListId ?: 0
            vm.activityId = bean?.activityId ?: 0
            vm.cover = bean?.cover
            vm.containerTitle = bean?.name
            val records = ArrayList<TweetUserMusicViewModel>()
            bean?.smList?.forEach {
                val m = TweetUserMusicViewModel()
                m.toUserRecordingModel(it.tweetBean.recoding)
                // Inside this loop bean is known to be non-null; the ids are copied onto each
                // recording as strings, so a playListId of 42 becomes "42".
                m.playListId = bean.playListId.toString()
                m.activityId = bean.activityId.toString()
                records.add(m)
            }
            vm.records = records
            list.add(vm)
        }
        // The base class receives view models, not the beans the presenter delivered.
        super.showModels(list, anim)
    }

    override fun createPresenter(): MainSingSubAppreciationPlugPresenter {
        return MainSingSubAppreciationPlugPresenter()
    }

    companion object
}

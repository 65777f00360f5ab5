/*
 * Shows a list of talent users on a trend sub-page and drops any incoming model type the page
 * cannot render before handing the list to the base class. Loading starts from onPrime, which
 * shows the loading state and, 50 ms later, calls refreshIfNeeded. That method issues the first
 * load only while the fragment is resumed, and both methods share the hasLoadedOnce flag. Back
 * presses go through a dispatcher callback that is enabled only while the fragment is visible.
 * Per-user actions in the adapter use a lazily built TalentStarPresenter that takes its page and
 * source names from the load presenter.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import animator.ItemAnimatorNoOp
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.newsing.adapter.MainSingTalentUserAdapter
import com.lorrenia.quasato.newsing.component.TalentStarHeaderComponent
import com.lorrenia.quasato.newsing.presenter.TalentStarListPresenter
import com.lorrenia.quasato.newsing.presenter.TalentStarPresenter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendCommonRuleComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter
import com.lorrenia.starmakerapp.R
import provider.ServiceProvider

class MainSingSubTalentStarFragment : TrendSubFragment() {

    companion object {
    }

    /**
     * Set only when a load is actually requested, so a refresh skipped because the fragment was
     * not resumed is retried on a later onPrime.
     */
    private var hasLoadedOnce: Boolean = false

    private val ivBack: View? by bindOptionalView(R.id.Df)

    /**
     * Starts enabled. onFragmentVisible and onFragmentInvisible toggle it, so a hidden fragment
     * does not consume back presses. It is registered with viewLifecycleOwner, so it is dropped
     * when the view is destroyed.
     */
    private val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }

    private val mTopbar: QMUITranslucentTopBar? by bindOptionalView(R.id.EC)

    /**
     * First read by createAdapter, so loadPresenter() must already be usable when the adapter is
     * created.
     */
    private val userPresenter: TalentStarPresenter by lazy(initializer = this::createUserPresenter)

    override fun eventPageName(): String = "squareinfluencerpage"

    /**
     * Models of other types are silently dropped, and the remaining ones keep their order.
     */
    override fun showModels(models: List<Any>, anim: Boolean) {
        val newModels: MutableList<Any> = mutableListOf<Any>()
        // Keep only the item types this page can render.
        val supportedModels: MutableList<Any> = models.filterTo(
            destination = mutableListOf<Any>(),
            predicate = { model ->
                (model is TweetUserViewModel) ||
                (model is TalentStarHeaderComponent.HeaderData) ||
                (model is LoadingItemComponent.LoadingItemModel) ||
                (model is NoMoreDataComponent.NoMoreDataModel) ||
                (model is TrendCommonRuleComponent.RuleModel)
            },
        )
        newModels.addAll(elements = supportedModels)
        super.showModels(newModels, anim)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)
        mTopbar?.updatePadding()
        recyclerView.itemAnimator = ItemAnimatorNoOp()
        ivBack?.setOnClickListener(::onBackClicked)
    }

    private fun refreshIfNeeded() {
        // The fragment stays idle when an earlier load already filled the adapter, or when it
        // loaded before and the network is now down. On the very first call hasLoadedOnce is
        // false, so it always falls through to the resumed check.
        val hasData: Boolean = hasLoadedOnce && !adapter.data.isNullOrEmpty()
        if (hasData || (hasLoadedOnce && !NetworkUtils.isNetworkAvailable(context))) {
            return
        }

        if (isResumed) {
            hasLoadedOnce = true
            loadPresenter().loadData(true)
        }
    }

    private fun onBackClicked(v: View) {
        parentFragmentManager.popBackStack()
    }

    /**
     * Passing userPresenter here triggers its lazy creation.
     */
    override fun createAdapter(): CommonLegoAdapter = MainSingTalentUserAdapter(userPresenter, scope)

    // Intentionally empty: skips the base implementation.
    override fun createPool() {}

    override fun createLoadPresenter(): TalentStarListPresenter = TalentStarListPresenter()

    private fun createUserPresenter(): TalentStarPresenter = TalentStarPresenter(
        loadPresenter().getCurrentPageName(),
        loadPresenter().getSourceName(),
        loadPresenter().getEventExtras(),
        ServiceProvider.get(),
        fragmentManager,
    )

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        backPressCallback.isEnabled = false
    }

    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        backPressCallback.isEnabled = true
    }

    override fun onPrime(isFirstPrime: Boolean) {
        // Only the first prime, or a later one before any load was requested, shows the loading
        // state and schedules a refresh. Once loaded, later primes only log the show event.
        if (isFirstPrime || !hasLoadedOnce) {
            emptyStateHelper.showLoadingIfHidden()
            recyclerView.postDelayed({ refreshIfNeeded() }, 50L)
        }
        if (!isFirstPrime) {
            AnalyticsTracker2.logEvent("social_squareinfluencerpage_talents_show")
        }
    }

    override fun getLayoutResource(): Int = R.layout.T5

    /**
     * Returns an empty string.
     */
    override fun getCurrentTrendFrom(): String = ""

    // Near the bottom and the last item is the loading placeholder.
    override fun shouldLoadMore(): Boolean {
        // With 20 items, a last visible position of 15 meets 15 >= 15 and loads more only if the
        // final item is the loading placeholder. Position 14 returns false. A negative position
        // means nothing is visible.
        val lastVisibleItem: Int = findLastVisibleItemPosition()
        return when {
            (lastVisibleItem < 0) -> false
            (lastVisibleItem >= (adapter.data.size - 5)) -> (adapter.data.lastOrNull() is LoadingItemComponent.LoadingItemModel)
            else -> false
        }
    }

    override fun trackPageShow() {
        // The page-show event is logged here only when this fragment is not a sub-page, and it is
        // logged before the base tracking runs.
        if (!isSubPage()) {
            AnalyticsTracker2.logPageShow("momendarenpage", null)
        }
        super.trackPageShow()
    }

}

/*
 * A tabbed sub-list of the family square that shows either recommended families or a ranking,
 * depending on the TabBean passed in its arguments. newInstance packs the tab, the rules, the page
 * name and the source name into the arguments; onCreate then copies the page and source names into
 * fields before anything reads them. The presenter wraps each loaded info in a recommend model or
 * a ranking model according to the tab key, and showData adds an invite placeholder in front of
 * the list for the EXPERIENCE tab. Clicks, first-time shows and joins are routed back here through
 * the adapters' listener interfaces.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showToast
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import launcher.FamilyPageLauncher
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyRankingAdapter
import com.lorrenia.quasato.familylib.component.FamilyRecommendDelegate
import com.lorrenia.quasato.familylib.component.InviteAdapter
import com.lorrenia.quasato.familylib.presenter.FamilyListPresenter
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.lorrenia.quasato.shared.models.bean.TabType
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.tourist.LoginGuard
import ei0.DisposableHub
import com.quavarex.lego.LegoAdapter as StickyHeaderAdapter
import sticky.StickyHeaderHelper
import family.FamilyTabView
import o30.DialogUtils
import ty.ActivityLauncher
import tracking.PageTracker
import yx.LogParams

/**
 * 家族广场的子列表
 */
class FamilySquareSubFragment : BasePageFragment<FamilyInfoBean, FamilyTabView, FamilyListPresenter>(), FamilyTabView, LogParams,
    InviteAdapter.TipListener, FamilyRecommendDelegate.FamilyClickListener,
    FamilyRankingAdapter.FamilyRankingInteraction {

    /**
     * Lazy, so the arguments are read on first use; the value is null if the fragment was built
     * without them.
     */
    private val tabLazy = lazy { arguments?.getParcelable<TabBean>(TAB) }
    private val rulesLazy = lazy { arguments?.getStringArrayList(RULES) }

    private val tab
        get() = tabLazy.value
    private val rules
        get() = rulesLazy.value
    /**
     * sourceName3 stays null until onCreate, so this returns an empty string before then.
     */
    override fun getSourceName(): String {
        return sourceName3 ?: ""
    }

    private var pageName2: String? = null
    private var sourceName3: String? = null
    /**
     * Ids already reported as shown, so each family logs its show event at most once per fragment
     * instance.
     */
    private val trackedKeys: MutableSet<String> = mutableSetOf()


    companion object {
        private const val PAGE = "PAGE"
        private const val SOURCE = "SOURCE"
        private const val TAB = "extra_tab"
        private const val RULES = "extra_rules"

        // Everything goes into the arguments Bundle; rules, the page name and the source name may
        // be null.
        fun newInstance(
            tab: TabBean,
            rules: ArrayList<String>?,
            currentPageName: String?,
            sourceName: String?
        ) = FamilySquareSubFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE, currentPageName)
                putString(SOURCE, sourceName)
                putParcelable(TAB, tab)
                putStringArrayList(RULES, rules)
            }
        }

    }

    override val layoutId: Int get() = R.layout.E1


    fun refresh() {
        presenter.loadData(true)
    }

    override fun showData(items: List<Any>, hasMore: Boolean) {
        // For example, on the EXPERIENCE tab with 3 loaded items the list becomes 4, with the
        // InviteAdapter placeholder at index 0. Every other tab passes the items through
        // unchanged.
        val list = if (tab?.key == TabType.EXPERIENCE) {
            ArrayList<Any>().apply {
                add(InviteAdapter.PlaceholderModel())
                addAll(items)
            }
        } else {
            items
        }
        super.showData(list, hasMore)

    }

    override fun onFail(message: String) {
        message.showToast()
    }

    /**
     * The family page is opened only while a context is attached, but the click is logged either
     * way.
     */
    override fun onFamilyClick(id: String?) {
        context?.let { FamilyPageLauncher.launchFamilyPage(id) }
        //家族广场页 点击家族并进入到家族主页的事件
        ActivityLauncher.logFamilyClick(getPageTitle())
    }

    override fun onFamilyHidden(id: String?) {
        // Null ids are ignored, and a repeated id is skipped, so the show event fires once per id.
        if (id != null && id !in trackedKeys) {
            trackedKeys.add(id)
            ActivityLauncher.logFamilyShow(getPageTitle())
        }
    }

    /**
     * RECOMMEND items become FamilyItemModel. Every other key, including EXPERIENCE and a null
     * tab, becomes FamilyRankingModel.
     */
    override fun createPresenter(): FamilyListPresenter = FamilyListPresenter(tab) { info ->
        if (tab?.key == TabType.RECOMMEND) {
            FamilyRecommendDelegate.FamilyItemModel(info)
        } else {
            FamilyRankingAdapter.FamilyRankingModel(info)
        }
    }


    override fun getSource(): String {
        return sourceName3 ?: ""
    }

    /**
     * The title used by the click and show logs; an unknown tab gives an empty string.
     */
    override fun getPageTitle(): String {
        return when (tab?.key) {
            TabType.RECOMMEND -> "squarefamilyfeedrecommend"
            TabType.EXPERIENCE -> "squarefamilyfeedranking"
            else -> ""
        }
    }

    /**
     * For example, page name "square" on the RECOMMEND tab gives "square:recommend". A null page
     * name on an unknown tab gives just ":".
     */
    override fun getPageName(): String {
        return "${pageName2.orEmpty()}:${when (tab?.key) {
            TabType.RECOMMEND -> {
                "recommend"
            }
            TabType.EXPERIENCE -> {
                "ranking"
            }
            else -> ""
        }}"
    }

    override fun onJoinFamily(id: String?) {
        // Joins only when the login check emits true; DisposableHub.onDialogDismissed runs on
        // every emission, whatever the value.
        LoginGuard(activity).checkLogin(false, null).subscribe { value ->
            DisposableHub.onDialogDismissed()
            if (value) {
                presenter.joinFamily(id, true)
            }
        }
    }

    override fun onTipClick() {
        // The rules are shown one per line, joined with CRLF; if there are no rules, the message
        // is null.
        DialogUtils.showAlertDialog(
            activity,
            ResourceUtils.getString(R.string.R0),
            rules?.joinToString("\r\n"),
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.C3),
            { _, _ -> })?.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // These are filled before super.onCreate and before the show events below read them
        // through getPageName and the tracker.
        pageName2 = arguments?.getString(PAGE)
        sourceName3 = arguments?.getString(SOURCE)
        super.onCreate(savedInstanceState)
        // page_type carries the composed page name, for example "square:ranking".
        AnalyticsTracker.track("community_familylistpage_show", AnalyticsTracker.AnalyticsEventBuilder().also {
            it.put("page_type", getPageName())
        })
        PageTracker.getInstance().trackPageShow(pageName2, sourceName3, null, null)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.l1))
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles, the sticky header update waits 300 ms and then runs
                // against the same list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    this@FamilySquareSubFragment.mRvList.postDelayed({ scrollToSticky() }, 300)
                }
            }

            private fun scrollToSticky() {
                StickyHeaderHelper.update(this@FamilySquareSubFragment.mRvList)
            }
        })
    }

    /**
     * The recommend delegate takes pageName2 as it is when the adapter is built, or an empty
     * string if it is null.
     */
    override fun createAdapter(): LegoAdapter = StickyHeaderAdapter().also { adapter ->
        adapter.B(InviteAdapter(this))
        adapter.B(FamilyRecommendDelegate(this, this, pageName2.orEmpty()))
        adapter.B(FamilyRankingAdapter(this, this))
    }

}

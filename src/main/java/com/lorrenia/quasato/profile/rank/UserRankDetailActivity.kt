/*
 * Shows a user's ranking records as a paged list, with a share button and a card that recommends a
 * family to join. setContentView in onCreate triggers onContentChanged, which wires the listeners.
 * onCreate then registers the list's adapters and asks the presenter to fetch. The presenter
 * reports back through showUserRank, showRecords, showError, showLoading, hideLoading and
 * showEmpty. The last response and its share info are kept in fields, which the share and family
 * click handlers read later. The next page is requested only when the loading footer is the last
 * visible row, checked on each downward scroll and once after a short delay in showEmpty.
 */
package com.lorrenia.quasato.profile.rank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.profile.UserProfileHelper
import com.lorrenia.quasato.profile.bean.RankShareInfo
import com.lorrenia.quasato.profile.bean.UserRankRspBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareItemProvider.ShareItemFactory
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest
import com.lorrenia.quasato.share.model.ShareRecommendFamilyModel
import app.session.UserManager
import app.session.UserPrefs
import fz.RxSchedulers
import familynav.FamilyNavigator
import animator.SlideItemAnimator
import vl0.o_2
import vx.AnalyticsTracker
import yl.ImageLoader
import java.util.concurrent.TimeUnit

class UserRankDetailActivity : MVPActivity<BaseUserRankPresenter, UserRankView>(), UserRankView,
    View.OnClickListener {

    private val dataSource by lazy {
        // Read once, on first access. It is null when the extra was never set, which happens when
        // start gets a null or empty source.
        intent?.getStringExtra("key_data_source")
    }

    private val toolBar by bindView<Toolbar>(R.id.tool_bar)
    private val mIvShare by bindView<ImageView>(R.id.iv_share)
    private val mContentContainer by bindView<ContentContainer>(R.id.container)
    private val mRecyclerView by bindView<RecyclerView>(R.id.contentcontainer_content)
    private val lytRecommendFamily by bindView<ViewAnimator>(R.id.lyt_recommend_family)
    private val txtFamilyReason by bindView<TextView>(R.id.txt_family_reason)
    private val imgFamilyCover by bindView<ImageView>(R.id.img_family_cover)
    private val imgFamilyLevel by bindView<ImageView>(R.id.img_family_level)
    private val txtFamilyPrimary by bindView<TextView>(R.id.txt_family_primary)
    private val txtFamilySummary by bindView<TextView>(R.id.txt_family_summary)
    private val btnFamilyApply1 by bindView<TextView>(R.id.btn_family_apply_1)

    /**
     * Holds the mixed item list: header, records, loading footer and no-more footer models.
     * isLoadMoreVisible inspects its items to find the footer.
     */
    private val mLegoAdapter = LegoAdapter()
    /**
     * Set only through updateShareInfo. While it is null, a tap on the share icon does nothing.
     */
    private var shareInfo: RankShareInfo? = null
    /**
     * Last non-null rank response. onClick reads the recommended family's id from it when joining
     * or opening that family.
     */
    private var rankResponse: UserRankRspBean? = null

    /**
     * The presenter receives the launching intent to read its own arguments (the activity's: inside apply, a bare
     * intent is the presenter's own, still unset).
     */
    override fun createPresenter() = UserRankPresenter().apply {
        setIntent(this@UserRankDetailActivity.intent)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        mContentContainer.showContentState()
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        mIvShare.setOnClickListener {
            // The dialog is built from the current shareInfo at tap time, so it reflects the
            // latest response.
            shareInfo?.let { info ->
                RankReportHelper.reportShareClick()
                ShareDialogHelper.showShareDialog(
                    ShareParams(title = info.title, content = info.content).apply {
                        imageUrl = info.pic
                        link = info.link
                    },
                    ShareItemFactory.getSupportedShareItems()
                )
            }
        }
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.no_content_tips))
        mContentContainer.setWarningButtonText(ResourceUtils.getString(R.string.retry))
        // Retry re-runs the initial fetch rather than loading the next page.
        mContentContainer.setWarningClickListener {
            presenter.fetchRankData()
        }
        mRecyclerView.adapter = mLegoAdapter
        mRecyclerView.setNestedScrollingEnabled(false)
        mRecyclerView.itemAnimator = SlideItemAnimator()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward or horizontal-only scrolls (dy <= 0) never request more data.
                if (dy <= 0) return
                loadMoreIfVisible()
            }
        })
        findViewById<View>(R.id.imb_family_close_0).setOnClickListener(this)
        findViewById<View>(R.id.imb_family_close_1).setOnClickListener(this)
        findViewById<View>(R.id.btn_family_apply_0).setOnClickListener(this)
        findViewById<View>(R.id.btn_family_apply_1).setOnClickListener(this)
        findViewById<View>(R.id.lyt_recommend_family_1).setOnClickListener(this)
    }

    private fun loadMoreIfVisible() {
        if (isLoadMoreVisible) {
            presenter.loadMore()
        }
    }

    // True when the loading footer is the last visible item.
    private val isLoadMoreVisible: Boolean
        get() {
            // findLastVisibleItemPosition returns -1 when nothing is visible, hence the position
            // >= 0 check. getOrNull also returns null for a position past the end of the item
            // list.
            if (mRecyclerView.layoutManager is LinearLayoutManager) {
                val position =
                    (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (position >= 0 && mLegoAdapter.items.getOrNull(position) is LoadingAdapter.LoadingModel) {
                    return true
                }
            }
            return false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_rank)
        val userId = intent?.getStringExtra("userId")
        // A missing userId becomes "" before the comparison with the current user.
        UserProfileHelper.setViewingOwnProfile(UserManager.isCurrentUser(userId.orEmpty()))
        mLegoAdapter.O(true)
        mLegoAdapter.B(UserRankHeaderAdapter())
        mLegoAdapter.B(UserRankRecordingAdapter(dataSource.orEmpty()))
        mLegoAdapter.B(LoadingAdapter())
        mLegoAdapter.B(NoMoreAdapter())
        // Fetching starts only after the list setup above.
        presenter.fetchRankData()
    }

    override fun getPageName(): String = "ranking_records"

    override fun showRecords(list: List<Any>?) {
        // A null list ends loading through hideLoading, which shows the empty state and hides
        // sharing. A non-null list is passed to the adapter.
        if (list == null) {
            hideLoading()
        } else {
            mLegoAdapter.u(list)
        }
    }

    override fun showUserRank(bean: UserRankRspBean?) {
        // A null response is handled like an empty result: the empty state is shown and the share
        // icon is hidden.
        if (bean == null) {
            hideLoading()
            return
        }
        rankResponse = bean
        // updateShareInfo on the next line overrides this when the response has no shareInfo. For
        // example, a bean whose shareInfo is null ends with the icon gone.
        setShareVisible(true)
        updateShareInfo(rankResponse?.shareInfo)
        bindRecommendFamily(bean.recommendFamily)
        mContentContainer.showContentState()
    }

    override fun showError(msg: String, isApiError: Boolean?) {
        setShareVisible(false)
        // Null and false both take the icon variant. Only an explicit true shows the plain warning
        // message.
        if (isApiError == true) {
            mContentContainer.showWarningMessage(msg)
        } else {
            mContentContainer.showWarningWithIcon(msg)
        }
    }

    override fun showLoading() {
        mContentContainer.showLoadingIfHidden()
    }

    override fun hideLoading() {
        // Besides ending loading, this switches the container to its empty state and removes
        // sharing.
        setShareVisible(false)
        mContentContainer.showEmptyState()
    }

    // Re-checks the loading footer shortly after data is shown.
    override fun showEmpty() {
        // onScrolled fires only on actual scrolling, so a short list that fits on screen would
        // never reach its footer that way. After 300 ms this check runs loadMoreIfVisible
        // directly. The subscription is passed to addDisposable.
        addDisposable(
            o_2.timer(300L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe {
                    loadMoreIfVisible()
                }
        )
    }

    /**
     * With no pairs, the result is an empty map, as in the join click.
     */
    private fun buildParams(vararg pairs: Pair<String, Any>): Map<String, Any> = mapOf(*pairs)

    private fun bindRecommendFamily(recommendFamily: ShareRecommendFamilyModel?) {
        val familyInfo = UserManager.getCurrentUser()?.family
        val familyId = familyInfo?.familyId

        // The card is hidden if the user already has a family id, if there is no recommendation,
        // or if the stored close time is within 24 hours (86,400,000 ms). For example, a close 10
        // hours ago gives 36,000,000 <= 86,400,000, so the card stays hidden.
        if (!familyId.isNullOrEmpty()
            || recommendFamily == null
            || System.currentTimeMillis() - UserPrefs.getLastUserRankCloseFamilyRecommend2() <= 24 * 60 * 60 * 1000
        ) {
            lytRecommendFamily.visibility = View.GONE
            return
        }

        lytRecommendFamily.visibility = View.VISIBLE
        // Child 0 shows only the recommendation reason. It is used when the recommended family has
        // no id; child 1 shows that family's details. The guards skip setting displayedChild when
        // it already shows the right child.
        if (recommendFamily.family?.id.isNullOrEmpty()) {
            if (lytRecommendFamily.displayedChild != 0)
                lytRecommendFamily.displayedChild = 0
            // The reason text is treated as HTML markup, not as plain text.
            txtFamilyReason.text = Html.fromHtml(recommendFamily.recommendReason)
            AnalyticsTracker.getInstance().recordShow(
                getPageName(),
                "family",
                source,
                buildParams("index" to 1)
            )
        } else {
            if (lytRecommendFamily.displayedChild != 1)
                lytRecommendFamily.displayedChild = 1
            ImageLoader.with(imgFamilyCover).load(recommendFamily.family?.coverUrl).into(imgFamilyCover)
            ImageLoader.with(imgFamilyLevel).load(recommendFamily.family?.level?.icon).into(imgFamilyLevel)
            txtFamilyPrimary.text = recommendFamily.family?.name
            txtFamilySummary.text = Html.fromHtml(recommendFamily.recommendReason)
            val btnFamilyApply = btnFamilyApply1
            // Button states: a member sees no button, and a pending application shows a disabled
            // "applied" label. If the family is full, meaning totalCount equals maxCount (for
            // example 50 and 50), the button is hidden. Any other case shows an enabled join
            // button.
            if (recommendFamily.family?.isInFamily() == true) {
                btnFamilyApply.visibility = View.GONE
            } else {
                if (recommendFamily.family?.isApplying() == true) {
                    btnFamilyApply.visibility = View.VISIBLE
                    btnFamilyApply.text = ResourceUtils.getString(R.string.family_home_operate_applied)
                    btnFamilyApply.isEnabled = false
                } else {
                    // If both counts are null they compare equal, so the button is hidden.
                    if (recommendFamily.family?.totalCount == recommendFamily.family?.maxCount) {
                        btnFamilyApply.visibility = View.GONE
                    } else {
                        btnFamilyApply.visibility = View.VISIBLE
                        btnFamilyApply.text = ResourceUtils.getString(R.string.join)
                        btnFamilyApply.isEnabled = true
                    }
                }
            }
            AnalyticsTracker.getInstance().recordShow(
                getPageName(),
                "family",
                source,
                buildParams("index" to 1)
            )
        }
    }

    override fun onClick(view: View) {
        val remark: Map<String, Any>
        // remark is assigned once in each branch. Clicks from views not listed here do nothing.
        when (view.id) {
            // Opens the general family page, not a specific family; it serves the variant that has
            // no family id.
            R.id.btn_family_apply_0 -> {
                FamilyNavigator.openFamilyPage(this)
                remark = buildParams("index" to 1)
                AnalyticsTracker.getInstance().recordClick(
                    getPageName(),
                    "family",
                    source,
                    remark
                )
            }
            R.id.btn_family_apply_1 -> {
                val result = FamilyNavigator.joinFamilies(
                    PatchJoinFamilyRequest().apply {
                        // The id is parsed to Int. A missing or non-numeric id (for example "abc")
                        // gives an empty list, while "123" gives [123].
                        familyIds = listOfNotNull(rankResponse?.recommendFamily?.family?.id?.toIntOrNull())
                    },
                    true,
                    {
                        (view as Button).apply {
                            isEnabled = false
                            text = ResourceUtils.getString(R.string.family_home_operate_applied)
                        }
                    },
                    null,
                    getPageName(),
                    null
                )
                if (result is zl0.b_2) {
                    addDisposable(result)
                }
                remark = buildParams()
                AnalyticsTracker.getInstance().recordClick(
                    getPageName(),
                    "join",
                    source,
                    remark
                )
            }
            R.id.imb_family_close_0 -> {
                // Both close buttons store the current time and hide the card. They differ only in
                // the analytics index: 1 for variant 0 and 2 for variant 1.
                UserPrefs.setLastUserRankCloseFamilyRecommend(System.currentTimeMillis())
                lytRecommendFamily.visibility = View.GONE
                remark = buildParams("index" to 1)
                AnalyticsTracker.getInstance().recordClick(
                    getPageName(),
                    "close",
                    source,
                    remark
                )
            }
            R.id.imb_family_close_1 -> {
                UserPrefs.setLastUserRankCloseFamilyRecommend(System.currentTimeMillis())
                lytRecommendFamily.visibility = View.GONE
                remark = buildParams("index" to 2)
                AnalyticsTracker.getInstance().recordClick(
                    getPageName(),
                    "close",
                    source,
                    remark
                )
            }
            R.id.lyt_recommend_family_1 -> {
                // The id comes from the stored response. It is null if no response has arrived or
                // it carries no family.
                FamilyNavigator.openFamily(
                    rankResponse?.recommendFamily?.family?.id,
                    false, {}, null, getPageName()
                )
                remark = buildParams("index" to 1)
                AnalyticsTracker.getInstance().recordClick(
                    getPageName(),
                    "family",
                    source,
                    remark
                )
            }
        }
    }

    private fun updateShareInfo(info: RankShareInfo?) {
        shareInfo = info
        // The share icon's visibility follows whether share info is present.
        setShareVisible(info != null)
    }

    private fun setShareVisible(visible: Boolean) {
        if (visible) mIvShare.visibility = View.VISIBLE else mIvShare.visibility = View.GONE
    }

    companion object Launcher {

        fun start(ctx: Context, userId: String?, source: String?) {
            val intent = Intent(ctx, UserRankDetailActivity::class.java)
            // userId is always stored, even when null. source is stored only when non-empty, so
            // dataSource stays null otherwise.
            intent.putExtra("userId", userId)
            if (!source.isNullOrEmpty()) {
                intent.putExtra("key_data_source", source)
            }
            ctx.startActivity(intent)
        }
    }
}

/*
 * Shows one user's ranking records page. It reads userId and the data source from the intent and
 * asks UserRankDetailViewModel to load the records. Its LiveData observers switch contentContainer
 * between the loading, content, empty and warning states, and fill the list, the share button and
 * the family recommendation card. Paging goes through updateKey from two places: downward scrolls
 * and callbackLiveData. It saves the page key and requests the next page only when the last
 * visible row is the loading row. The rankResponse and shareInfo fields carry the latest response
 * to the click handlers wired in onContentChanged.
 */
package com.lorrenia.quasato.profile.rank.user

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.SlideItemAnimator
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setClickListener
import com.lorrenia.quasato.profile.UserProfileHelper
import com.lorrenia.quasato.profile.bean.RankShareInfo
import com.lorrenia.quasato.profile.bean.UserRankRspBean
import com.lorrenia.quasato.profile.rank.RankReportHelper
import com.lorrenia.quasato.profile.rank.UserRankHeaderAdapter
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.model.ShareRecommendFamilyModel
import databinding.UserRankDetailBinding
import imageloader.ImageLoader
import log.LogRecorder
import navigation.FamilyNavigator
import session.UserManager
import app.session.UserPrefs

class MvvmUserRankDetailActivity : BaseActivity<UserRankDetailBinding>() {

    /**
     * The string template turns a missing extra into the text "null", so dataSource is never null
     * or empty.
     */
    private val dataSource by lazy { "${intent?.getStringExtra("key_data_source")}" }
    /**
     * A missing extra also becomes "null" here. The ifEmpty branch, which shows the empty state
     * and yields "", runs only for an extra that is present but empty. That happens on first
     * access, so binding must exist by then.
     */
    private val userId by lazy { "${intent?.getStringExtra("userId")}".ifEmpty { binding.contentContainer.showEmptyState(); "" } }
    private val legoAdapter = LegoAdapter()

    private val viewModel: UserRankDetailViewModel by lazy { ViewModelProvider(this).get(UserRankDetailViewModel::class.java) }

    /**
     * Holds the last successful response, so the family buttons can read the family id when
     * clicked.
     */
    private var rankResponse: UserRankRspBean? = null
    private var shareInfo: RankShareInfo? = null
    /**
     * The last page key received, which the scroll listener sends again.
     */
    private var pageKey: String = ""

    override fun createBinding(): UserRankDetailBinding {
        return UserRankDetailBinding.inflate(layoutInflater)
    }

    override fun loadData() {
        // With no userId no request is made. The retry button calls loadData again and ends up
        // here once more.
        if (userId.isEmpty()) {
            binding.contentContainer.showWarning(ResourceUtils.getString(R.string.network_error_tips))
        } else {
            viewModel.loadUserRankRecords(userId)
        }
    }

    override fun initAdapter(savedInstanceState: Bundle?) {
        // Marks the profile as the current user's own when userId belongs to the signed-in user.
        UserProfileHelper.setSelfProfile(UserManager.isMe(userId))
        legoAdapter.O(true)
        legoAdapter.B(UserRankHeaderAdapter())
        legoAdapter.B(UserRankRecordingAdapter(dataSource))
        legoAdapter.B(LoadingAdapter())
        legoAdapter.B(NoMoreAdapter())
    }

    override fun observeViewModel() {
        // Only the "start" status changes the container. Other status values leave it as it is.
        viewModel.statusLiveData.observe(this) { status ->
            if (status == "start") {
                binding.contentContainer.showLoading()
            }
        }
        // A non-empty first value shows second as an empty-state message. An empty first value
        // shows second as a warning with the retry button. The share button is hidden in both
        // cases.
        viewModel.pairLiveData.observe(this) {
            setShareVisible(false)
            if (it.first.isNotEmpty()) {
                binding.contentContainer.showEmptyMessage(it.second)
            } else {
                binding.contentContainer.showWarning(it.second)
            }
        }
        viewModel.rankLiveData.observe(this) {
            if (it == null) {
                showError()
            } else {
                // setShareVisible(true) runs first, and bindShareInfo then hides the button again
                // if the response carries no share info.
                rankResponse = it
                setShareVisible(true)
                bindShareInfo(rankResponse?.shareInfo)
                bindRecommendFamily(it.recommendFamily)
                binding.contentContainer.showContent()
            }
        }
        viewModel.listLiveData.observe(this) {
            if (it == null) {
                showError()
            } else {
                // A null list means a failed load and shows the error state.
                legoAdapter.u(it)
            }
        }
        viewModel.callbackLiveData.observe(this) {
            // Empty keys are ignored. A non-empty key reaches the next-page request only if the
            // loading row is already visible.
            if (it.isNotEmpty()) {
                updateKey(it)
            }
        }
    }

    fun showError() {
        setShareVisible(false)
        binding.contentContainer.showEmptyState()
    }

    /**
     * All listeners here read rankResponse, shareInfo and pageKey when they fire. Values that
     * observers set later therefore take effect without rewiring.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        binding.contentContainer.showContent()
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.btnShare.setOnClickListener {
            // Taps do nothing until a response with non-null share info has arrived.
            if (shareInfo != null) {
                RankReportHelper.reportShareClick()
                ShareDialogHelper.share(shareInfo?.title, shareInfo?.content, shareInfo?.pic, shareInfo?.link)
            }
        }
        binding.contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.no_content_tips))
        binding.contentContainer.setWarningButtonText(ResourceUtils.getString(R.string.retry))
        binding.contentContainer.setWarningClickListener {
            loadData()
        }
        binding.recyclerView.adapter = legoAdapter
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.itemAnimator = SlideItemAnimator()
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward or zero scrolls are skipped. Each downward scroll sends the stored
                // pageKey again, even while it is still "".
                if (dy <= 0) return
                updateKey(pageKey)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

        })
        binding.imbFamilyClose0.setClickListener {
            // The time saved here is what bindRecommendFamily checks to keep the card hidden for a
            // day. Both close buttons behave the same way and differ only in the logged index, 1
            // or 2.
            UserPrefs.setLastUserRankCloseFamilyRecommend(System.currentTimeMillis())
            binding.lytRecommendFamily.visibility = View.GONE
            LogRecorder.getInstance().logClick(getPageName(), "close", getSourceName(), buildParams("index" to 1))
        }
        binding.imbFamilyClose1.setClickListener {
            UserPrefs.setLastUserRankCloseFamilyRecommend(System.currentTimeMillis())
            binding.lytRecommendFamily.visibility = View.GONE
            LogRecorder.getInstance().logClick(getPageName(), "close", getSourceName(), buildParams("index" to 2))
        }
        binding.btnFamilyApply0.setClickListener {
            FamilyNavigator.launchFamilyHome(this)
            LogRecorder.getInstance().logClick(getPageName(), "family", getSourceName(), buildParams("index" to 1))
        }
        binding.btnFamilyApply1.setClickListener {
            // The lambda marks the button as applied and disables it, which stops a second
            // application from this screen.
            FamilyNavigator.applyJoinFamily(rankResponse?.recommendFamily?.family?.id, true, {
                binding.btnFamilyApply1.isEnabled = false
                binding.btnFamilyApply1.text = ResourceUtils.getString(R.string.home_operate_applied)
            }, getPageName(), null)
            LogRecorder.getInstance().logClick(getPageName(), "join", getSourceName(), buildParams())
        }
        binding.lytRecommendFamily1.setClickListener {
            FamilyNavigator.openFamilyDetail(this, rankResponse?.recommendFamily?.family?.id)
            LogRecorder.getInstance().logClick(getPageName(), "family", getSourceName(), buildParams("index" to 1))
        }
    }

    override fun getPageName(): String = "ranking_records"

    private fun updateKey(key: String) {
        pageKey = key
        if (isTrailingItemVisible()) {
            viewModel.loadNextPage(userId, key)
        }
    }

    private fun buildParams(vararg pairs: Pair<String, Any>): Map<String, Any> = mapOf(*pairs)

    /**
     * Returns true only when the layout manager is a LinearLayoutManager and the last visible
     * position holds a LoadingModel. A position of -1 (nothing visible) gives false, and so does
     * an index beyond the data, through getOrNull.
     */
    private fun isTrailingItemVisible(): Boolean {
        val layoutManager = binding.recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val trailingIndex = layoutManager.findLastVisibleItemPosition()
            if (trailingIndex >= 0) {
                val items = legoAdapter.data
                val model = items.getOrNull(trailingIndex)
                return model is LoadingAdapter.LoadingModel
            }
        }
        return false
    }

    private fun bindRecommendFamily(recommendFamily: ShareRecommendFamilyModel?) {
        // Shown only to users without a family, and not within a day of closing it
        if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty() && recommendFamily != null && System.currentTimeMillis() - UserPrefs.getLastUserRankCloseFamilyRecommend() > 1000 * 60 * 60 * 24) {
            binding.lytRecommendFamily.visibility = View.VISIBLE
            // Without a family id, child 0 shows only the reason text. With one, child 1 shows
            // cover, level, name and the join button. The child is set only when it differs.
            if (recommendFamily.family?.id.isNullOrEmpty()) {
                if (binding.lytRecommendFamily.displayedChild != 0) {
                    binding.lytRecommendFamily.displayedChild = 0
                }
                binding.tvRecommendReason0.text = Html.fromHtml(recommendFamily.recommendReason)
                LogRecorder.getInstance().logShow(getPageName(), "family", getSourceName(), buildParams("index" to 1))
            } else {
                if (binding.lytRecommendFamily.displayedChild != 1) {
                    binding.lytRecommendFamily.displayedChild = 1
                }
                ImageLoader.load(binding.imgFamilyCover, recommendFamily.family?.coverUrl)
                ImageLoader.load(binding.imgFamilyLevel, recommendFamily.family?.level?.icon)
                binding.tvFamilyName.text = recommendFamily.family?.name
                binding.tvRecommendReason1.text = Html.fromHtml(recommendFamily.recommendReason)
                // The checks run in order: already a member hides the button, a pending
                // application shows it as disabled "applied", and a full family hides it.
                // totalCount equal to maxCount counts as full, and so do both being null.
                // Otherwise an enabled Join button shows.
                if (recommendFamily.family?.isInFamily == true) {
                    binding.btnFamilyApply1.visibility = View.GONE
                } else if (recommendFamily.family?.isApplying == true) {
                    binding.btnFamilyApply1.visibility = View.VISIBLE
                    binding.btnFamilyApply1.text = ResourceUtils.getString(R.string.home_operate_applied)
                    binding.btnFamilyApply1.isEnabled = false
                } else if (recommendFamily.family?.totalCount == recommendFamily.family?.maxCount) {
                    binding.btnFamilyApply1.visibility = View.GONE
                } else {
                    binding.btnFamilyApply1.visibility = View.VISIBLE
                    binding.btnFamilyApply1.text = ResourceUtils.getString(R.string.join)
                    binding.btnFamilyApply1.isEnabled = true
                }
                LogRecorder.getInstance().logShow(getPageName(), "family", getSourceName(), buildParams("index" to 1))
            }
        } else {
            binding.lytRecommendFamily.visibility = View.GONE
        }
    }

    /**
     * Stores the info for the share button and shows the button only when the info is non-null.
     */
    private fun bindShareInfo(shareInfo: RankShareInfo?) {
        this.shareInfo = shareInfo
        if (shareInfo == null) {
            binding.btnShare.visibility = View.GONE
        } else {
            binding.btnShare.visibility = View.VISIBLE
        }
    }

    /**
     * Sets visibility without looking at shareInfo. On success, bindShareInfo runs right after and
     * corrects it.
     */
    private fun setShareVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.btnShare.visibility = View.VISIBLE
        } else {
            binding.btnShare.visibility = View.GONE
        }
    }
}

/*
 * Shows a family's ranking summary and intimacy card inside a parent pager. Arguments set by
 * newInstance are read lazily into familyId, isInFamily and scrollHeight. loadData asks
 * FamilyHomeRankNewVM for data, and its success or failure callback switches between the empty
 * view and the content container on lifecycleScope. bindRankData stores the top user ID of each of
 * the three lists, which the debounced click handlers later use to open a profile. Drags on the
 * list are reported as ViewPager scroll states to the nearest ancestor fragment implementing
 * RankListener, which onAttach finds.
 */
package com.lorrenia.quasato.familylib.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familyinterface.bean.FamilyIntimacyBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeRankNewBean
import com.lorrenia.quasato.familylib.home.viewmodel.FamilyHomeRankNewVM
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.EventBuilder
import ec0.FamilyHomeRankNewBinding
import ic0.RankListener
import ih0.AlmeLinPage
import ik0.ReportHelper
import kotlinx.coroutines.launch
import lk0.IntentFactory

class FamilyHomeRankNewFragment : BaseFragment<FamilyHomeRankNewBinding>(), AlmeLinPage {
    companion object {
        /**
         * A null isInFamily is stored as false, so a fragment built here always carries a Boolean
         * under that key.
         */
        fun newInstance(id: String?, isInFamily: Boolean?, scrollHeight: Int): Fragment {
            return FamilyHomeRankNewFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                    putBoolean("is_in_family", isInFamily ?: false)
                    putInt("scroll_height", scrollHeight)
                }
            }
        }
    }

    private val viewModel by viewModels<FamilyHomeRankNewVM>()
    private val familyId: String by lazy {
        arguments?.getString("id").orEmpty()
    }
    private val isInFamily by lazy {
        // Receives the message for an argument of unexpected type; it is not reported anywhere
        val onError: (String) -> Unit = {}
        // Accepts a Boolean or the exact strings "true" and "false"; any other string, such as
        // "TRUE", yields false.
        when (val value = arguments?.get("is_in_family")) {
            null -> false
            is String -> value.toBooleanStrictOrNull() ?: false
            is Boolean -> value
            else -> {
                onError("Error origin type: ${value::class.java.name}")
                false
            }
        }
    }
    private val scrollHeight by lazy {
        // getInt yields 0 for a missing key, so the screen default is used only when there are no
        // arguments at all.
        arguments?.getInt("scroll_height") ?: ScreenUtils.getDefaultScrollHeight()
    }

    private var listener: RankListener? = null

    /**
     * Reloads on every page selection as well as once when the view is made (BaseFragment's loadData).
     */
    override fun onPageSelected(isIndicatorVisible: Boolean) {
        loadData()
    }

    override fun onInitViews() {
        super.onInitViews()
        binding.rankNsContainer.setBottomMarginPx(scrollHeight)
        binding.ranksEmpty.setBackgroundColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.K1))
        // The empty view fills the space left below the pager header. For example, a 2000px
        // screen, a scrollHeight of 600, a 100px dimension and 44dp at density 3 (132px) give
        // 1168px.
        binding.ranksEmpty.setLayoutHeight(
            ScreenUtils.getScreenHeight() - scrollHeight - ResourceUtils.getDimensionPx(com.lorrenia.quasato.core.toolkit.R.dimen.b).toInt() - 44.dpToPx()
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // Each tile opens its page only after data has filled the matching user ID.
        binding.rankHeader.setOnDebouncedClick {
            openRankPage()
        }
        binding.familyEleGifter.setOnDebouncedClick {
            openGifterProfile()
        }
        binding.familyEleStarer.setOnDebouncedClick {
            openStarerProfile()
        }
        binding.familyEleCoster.setOnDebouncedClick {
            openCosterProfile()
        }
        // The listener captures state, so one drag fires a single DRAGGING callback however many
        // MOVE events arrive, and UP or CANCEL then fires IDLE only once.
        var state = ViewPager.SCROLL_STATE_IDLE
        binding.rankList.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (state != ViewPager.SCROLL_STATE_DRAGGING) {
                        state = ViewPager.SCROLL_STATE_DRAGGING
                        listener?.onTouchStateChanged(state, getPageName())
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        state = ViewPager.SCROLL_STATE_IDLE
                        listener?.onTouchStateChanged(state, getPageName())
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the list still scrolls.
            return@setOnTouchListener false
        }
    }



    override fun getPageName(): String = "family_home_rank"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FamilyHomeRankNewBinding {
        return FamilyHomeRankNewBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Walks up the parent chain and keeps the nearest ancestor implementing RankListener. If
        // none does, listener stays null and touch states are not reported.
        var parent = parentFragment
        while (parent != null) {
            if (parent is RankListener) {
                listener = parent
                break
            }
            parent = parent.parentFragment
        }
    }

    /**
     * 从接口获取排行榜数据并更新列表
     */
    override fun loadData() {
        // Both callbacks go through lifecycleScope.launch, so the view updates run on the main
        // thread and are dropped once the fragment lifecycle is destroyed.
        viewModel.loadFamilyHomeRank(
            familyId = familyId,
            loadSuccess = {
                onRanksLoaded(it)
            },
            loadFailure = { code, message ->
                onLoadError(code, message)
            }
        )
    }

    /**
     * 显示排行列表
     *
     * @param data 排行榜数据
     */
    private fun onRanksLoaded(data: FamilyHomeRankNewBean) {
        lifecycleScope.launch {
            val existRank = !data.gifters.isNullOrEmpty() && !data.starers.isNullOrEmpty() && !data.costers.isNullOrEmpty()
            // The empty view is shown only when the rank lists are incomplete and there is also no
            // intimacy card. For example, full lists with a null card, or an empty starers list
            // with a card, both show the content container.
            if (!existRank && data.initmacyCard == null) {
                binding.ranksEmpty.isVisible = true
                binding.rankContentContainer.isVisible = false
            } else {
                binding.ranksEmpty.isVisible = false
                binding.rankContentContainer.isVisible = true
            }
            // Binds even when the empty view is showing, so rankView and the intimacy view always
            // reflect the latest response.
            bindRankData(data)
            // 显示亲密度
            showIntimacyCard(data.initmacyCard)

        }
    }

    /**
     * 加载数据产生异常
     *
     * @param code 错误码
     * @param message 错误信息
     */
    private fun onLoadError(code: String, message: String) {
        lifecycleScope.launch {
            binding.ranksEmpty.isVisible = true
            binding.rankContentContainer.isVisible = false
            // The toast joins code and message with a comma, for example "500,timeout".
            ToastUtils.show("$code,$message")
        }
    }

    private fun showIntimacyCard(family: FamilyIntimacyBean?) {
        binding.intimacyView.bind(family, familyId)
    }

    /**
     * Set by bindRankData from the first entry of each list and read by the open*Profile handlers.
     * They stay null until a response with all three lists filled arrives.
     */
    private var gifterUserId: String? = null
    private var starerUserId: String? = null
    private var costerUserId: String? = null
    /**
     * 绑定排行榜数据
     *
     * @param data 排行榜数据
     */
    private fun bindRankData(data: FamilyHomeRankNewBean) {
        val gifters = data.gifters
        val starers = data.starers
        val costers = data.costers

        // The header shows entries only when every list has at least one; otherwise rankView is
        // hidden.
        if (!gifters.isNullOrEmpty() && !starers.isNullOrEmpty() && !costers.isNullOrEmpty()) {
            binding.rankHeader.setBackgroundResource(R.drawable.h)
            binding.rankView.isVisible = true

            gifterUserId = gifters[0].userID
            starerUserId = starers[0].userID
            costerUserId = costers[0].userID
            binding.familyEleGifter.setData(gifters[0])
            binding.familyEleStarer.setData(starers[0])
            binding.familyEleCoster.setData(costers[0])
            return
        }
        binding.rankView.isVisible = false
    }

    /**
     * 打开排行榜
     */
    private fun openRankPage() {
        context?.let { FamilyHomeRankActivity.start(it, familyId) }
    }

    private fun openGifterProfile() {
        gifterUserId?.let {
            // A missing or empty ID, or a detached fragment, makes the click do nothing. The
            // context check keeps requireContext from throwing.
            if (context != null && it.isNotEmpty()) {
                ReportHelper.ReportDispatcher.dispatch(IntentFactory.USER_PROFILE, requireContext(), it)
            }
        }
    }

    private fun openStarerProfile() {
        starerUserId?.let {
            if (context != null && it.isNotEmpty()) {
                ReportHelper.ReportDispatcher.dispatch(IntentFactory.USER_PROFILE, requireContext(), it)
            }
        }
    }

    private fun openCosterProfile() {
        costerUserId?.let {
            if (context != null && it.isNotEmpty()) {
                ReportHelper.ReportDispatcher.dispatch(IntentFactory.USER_PROFILE, requireContext(), it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends familyId with status 1 for a family member and 0 otherwise.
        AnalyticsTracker.track("community_familyhomepage_ranking_show",
            EventBuilder().put("family_id", familyId).put("status", if (isInFamily) 1 else 0))
    }
}

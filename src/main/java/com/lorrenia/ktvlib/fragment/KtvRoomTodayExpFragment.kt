/*
 * Shows a KTV room's experience for today: a progress bar and counters built from a summary
 * object, plus two paged lists of free and gold experience entries. onFirstLoad reads the room id
 * from the arguments, stores it on the view model and requests both lists. initObserver routes the
 * view model's LiveData into handlers that switch each list between its content container, a
 * no-content text and loading or warning states. Scrolling near the end of a list asks for more,
 * and the warning view's click asks again without the load-more flag. The last successful summary
 * is kept so the gift icon can open a reward dialog.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.KtvRoomTodayExpComponent as TodayExpDetailBinder
import com.lorrenia.ktvlib.dialog.RoomExpRewardDialog
import com.lorrenia.ktvlib.viewmodel.RoomTodayExpViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import databinding.KtvRoomTodayExpBinding

class KtvRoomTodayExpFragment : BaseFragment<KtvRoomTodayExpBinding>() {

    companion object {
        /**
         * A null roomId is stored as a null bundle entry, which the getLong calls below read back
         * as the 0L default.
         */
        fun newInstance(roomId: Long?): KtvRoomTodayExpFragment {
            val instance = KtvRoomTodayExpFragment()
            val args = bundleOf(
                    "roomId" to roomId
            )
            instance.arguments = args
            return instance
        }
    }

    /**
     * Created lazily through ViewModelProvider scoped to this fragment, so the same instance and
     * its paging state outlive configuration changes.
     */
    private val viewModel: RoomTodayExpViewModel by lazy {
        ViewModelProvider(this).get(RoomTodayExpViewModel::class.java)
    }

    /**
     * Both adapters register the same binder type and differ only in its flag: false for the free
     * list, true for the gold list.
     */
    private val freeExpAdapter by lazy {
        LegoAdapter().apply {
            register(TodayExpDetailBinder(false))
        }
    }

    private val goldExpAdapter by lazy {
        LegoAdapter().apply {
            register(TodayExpDetailBinder(true))
        }
    }

    /**
     * Null until expInfoState delivers a SUCCESS whose data is a KtvRoomTodayExpInfoBean, so until
     * then the gift click does nothing.
     */
    private var todayExpInfo: KtvRoomTodayExpInfoBean? = null

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.ivGift.onClick {
            todayExpInfo?.apply {
                // Passes the rewards of the last stored summary, not fresh data.
                val dialog = RoomExpRewardDialog(rewards)
                dialog.showDialog(childFragmentManager, "RoomExpRewardDialog")
            }
        }

        // init free exp list layout
        binding.ccFree.apply {
            // The warning view shown on first-page failures doubles as the retry button.
            setWarningMessage(ResourceUtils.getString(com.lorrenia.common.R.string.common_click_retry))
            setWarningClickListener { onFreeRetryClick(it) }
        }
        binding.rvFreeExpList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = freeExpAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val manager = binding.rvFreeExpList.layoutManager as LinearLayoutManager
                    // Example: with 20 items and item 17 last visible, 20 <= 17 + 3 holds and more
                    // is requested; the condition stays true near the end, so each further scroll
                    // event calls loadFreeExp(true) again.
                    if (manager.itemCount <= manager.findLastVisibleItemPosition() + 3) {
                        // 加载更多
                        loadFreeExp(true)
                    }
                }
            })
        }

        // init gold exp list layout
        binding.ccGold.apply {
            setWarningMessage(ResourceUtils.getString(com.lorrenia.common.R.string.common_click_retry))
            setWarningClickListener { onGoldRetryClick(it) }
        }
        binding.rvGoldExpList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = goldExpAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val manager = binding.rvGoldExpList.layoutManager as LinearLayoutManager
                    // Same three-item threshold as the free list, driving loadGoldExp(true).
                    if (manager.itemCount <= manager.findLastVisibleItemPosition() + 3) {
                        // 加载更多
                        loadGoldExp(true)
                    }
                }
            })
        }
    }

    private fun applyExpInfo(info: ReqStatusBean?) {
        // A null status or data of another type returns early, leaving todayExpInfo and the views
        // as they were.
        val expInfo = info?.data as? KtvRoomTodayExpInfoBean ?: return
        todayExpInfo = expInfo
        expInfo.exp?.let {
            binding.frbFreeExpProgress.max = it.total
            binding.frbFreeExpProgress.progress = it.free
            // Example: total 100, free 30, cost 20 gives progress 30, secondary progress 50 and
            // the text "50/100", so the gold part is drawn after the free part.
            binding.frbFreeExpProgress.secondaryProgress = it.free + it.cost
            binding.tvExpProgress.text = "${it.free+it.cost}/${it.total}"
            binding.eveGrowthSource.setText(it.desc)
            binding.eveFreeExp.setCenterText(ResourceUtils.getString(R.string.ktv_free_exp_of_today, it.free, it.freeLimit))
            binding.eveGoldExp.setCenterText(ResourceUtils.getString(R.string.ktv_gold_exp_of_today, it.cost, it.costLimit))
        }
    }

    private fun onFreeRetryClick(view: View) {
        // Called with loadMore false, unlike the scroll listener.
        loadFreeExp()
    }

    private fun onGoldRetryClick(view: View) {
        loadGoldExp()
    }

    /**
     * Bound to viewLifecycleOwner so the handlers stop when the view is destroyed and never touch
     * a released binding.
     */
    override fun initObserver() {
        viewModel.expInfoState.observe(viewLifecycleOwner) {
            onExpInfoChanged(it)
        }
        viewModel.freeExpState.observe(viewLifecycleOwner) {
            onFreeExpStateChanged(it)
        }
        viewModel.freeExpList.observe(viewLifecycleOwner) {
            onFreeExpListChanged(it)
        }
        viewModel.goldExpState.observe(viewLifecycleOwner) {
            onGoldExpStateChanged(it)
        }
        viewModel.goldExpList.observe(viewLifecycleOwner) {
            onGoldExpListChanged(it)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): KtvRoomTodayExpBinding {
        return KtvRoomTodayExpBinding.inflate(layoutInflater)
    }

    private fun onExpInfoChanged(info: ReqStatusBean) {
        // Only SUCCESS and FAIL are acted on; every other state is ignored here.
        when (info.state) {
            ReqState.SUCCESS -> applyExpInfo(info)
            ReqState.FAIL -> {
                if (!StringUtils.isEmpty(info.message)) {
                    showShort(info.message)
                }
            }
            else -> {
            }
        }
    }

    private fun onFreeExpStateChanged(state: ReqStatusBean) {
        when (state.state) {
            ReqState.FAIL -> {
                // A failure on the first page has no list to keep, so the container shows the
                // retry warning; on later pages the loaded items stay and only a non-empty message
                // is toasted.
                if (viewModel.freePage == 1) {
                    binding.tvFreeExpNoContent.visibility = View.GONE
                    binding.cvFreeExp.visibility = View.VISIBLE
                    binding.ccFree.showWarningOnly()
                } else if (!StringUtils.isEmpty(state.message)) {
                    showShort(state.message)
                }
            }
            ReqState.LOADING -> {
                binding.tvFreeExpNoContent.visibility = View.GONE
                binding.cvFreeExp.visibility = View.VISIBLE
                // Makes the container visible first so the loading state replaces the no-content
                // text.
                binding.ccFree.showLoadingIfHidden()
            }
            else -> {
            }
        }
    }

    private fun onFreeExpListChanged(list: List<*>) {
        "今日免费经验数目 size: ${list.size}"
        // An empty list hides the container and shows the no-content text.
        if (list.isEmpty()) {
            binding.cvFreeExp.visibility = View.GONE
            binding.tvFreeExpNoContent.visibility = View.VISIBLE
        } else {
            binding.cvFreeExp.visibility = View.VISIBLE
            // Leaves the loading or warning state before the adapter receives the items.
            binding.ccFree.showContentState()
            binding.tvFreeExpNoContent.visibility = View.GONE
            freeExpAdapter.u(list)
        }
    }

    private fun onGoldExpStateChanged(state: ReqStatusBean) {
        when (state.state) {
            ReqState.FAIL -> {
                // Mirrors the free-list failure handling, keyed on goldPage.
                if (viewModel.goldPage == 1) {
                    binding.tvGoldExpNoContent.visibility = View.GONE
                    binding.cvGoldExp.visibility = View.VISIBLE
                    binding.ccGold.showWarningOnly()
                } else if (!StringUtils.isEmpty(state.message)) {
                    showShort(state.message)
                }
            }
            ReqState.LOADING -> {
                binding.tvGoldExpNoContent.visibility = View.GONE
                binding.cvGoldExp.visibility = View.VISIBLE
                // Same loading handling as the free list, on the gold views.
                binding.ccGold.showLoadingIfHidden()
            }
            else -> {
            }
        }
    }

    private fun onGoldExpListChanged(list: List<*>) {
        "今日黄金经验数目 size: ${list.size}"
        // Same empty and non-empty handling as the free list.
        if (list.isEmpty()) {
            binding.cvGoldExp.visibility = View.GONE
            binding.tvGoldExpNoContent.visibility = View.VISIBLE
        } else {
            binding.cvGoldExp.visibility = View.VISIBLE
            binding.ccGold.showContentState()
            binding.tvGoldExpNoContent.visibility = View.GONE
            goldExpAdapter.u(list)
        }
    }

    /************************* Request *****************************/
    private fun loadFreeExp(loadMore: Boolean = false) {
        // Reads the id from the arguments on each call: 0L when the key is missing or holds null,
        // null when the fragment has no arguments.
        val roomId = arguments?.getLong("roomId", 0L)
        viewModel.loadFreeExp(roomId, loadMore)
    }

    private fun loadGoldExp(loadMore: Boolean = false) {
        val roomId = arguments?.getLong("roomId", 0L)
        viewModel.loadGoldExp(roomId, loadMore)
    }

    override fun onFirstLoad() {
        // Stored on the view model before either list is requested.
        val roomId = arguments?.getLong("roomId", 0L)
        viewModel.roomId = roomId
        loadFreeExp()
        loadGoldExp()
    }
}

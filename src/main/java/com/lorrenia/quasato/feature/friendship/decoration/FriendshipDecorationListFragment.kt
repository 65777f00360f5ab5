/*
 * Shows one tab of friendship decoration tools in a three-column grid and connects it to a shared
 * event bus. onFragmentCreated reads the tab and user id from the arguments, builds the grid and
 * subscribes to buy events. loadData then fetches the tab's list from its callback URL, and
 * observeData pushes non-empty lists into the adapter. Tapping a tool posts two events with it and
 * selects it in the view model, and tools emitted by toolLiveData post the same two events. Each
 * time the fragment becomes visible, the view model refreshes and a tab with a red dot is
 * reloaded.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipDecorationRepository.TabItemModel
import fd0.FriendshipDecorationListBinding
import hd0.BucketViewModel
import events.FriendRelationFormatter
import events.IntimacyToolEvent as SvgaCallback
import ra0.EventBus

class FriendshipDecorationListFragment : BaseFragment<FriendshipDecorationListBinding>() {
    private val adapter by lazy {
        LegoAdapter().apply {
            register(
                ItemFriendShipDecorationComponent { it ->
                    EventBus.getDefault()
                        .post(SvgaCallback(it.tool))
                    EventBus.getDefault()
                        .post(FriendRelationFormatter(it.tool))
                    // Selection needs an id, so a tool without one still posts both events but is
                    // not selected.
                    it.tool.id?.let {
                        viewModel.select(it.toLong())
                    }
                }
            )
        }
    }
    private var tabItem: TabItemModel? = null
    private val viewModel by lazy { ViewModelProvider(this)[FriendshipDecorationViewModel::class.java] }
    private var userId = ""
    private var hasBeenVisible = false
    /**
     * Refreshes on every call whatever firstVisible is, and reloads the tab only while its red dot
     * flag is true.
     */
    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        hasBeenVisible = true
        viewModel.refresh()
        if (tabItem?.isShowRedDot == true) {
            viewModel.loadTab(userId, tabItem?.key ?: "")
        }
    }

    companion object {
        /**
         * The tab is stored as a Parcelable under "tab_item", so TabItemModel must be Parcelable.
         * Both keys are read back in onFragmentCreated.
         */
        fun newInstance(item: TabItemModel?, userId: String): FriendshipDecorationListFragment {
            val bundle = Bundle()
            bundle.putParcelable("tab_item", item)
            bundle.putString("user_id", userId)
            return FriendshipDecorationListFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Nothing is requested when the tab or its callback is null.
     */
    override fun loadData() {
        super.loadData()
        tabItem?.callback?.let {
            viewModel.loadUrl(it)
        }
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        tabItem = arguments?.getParcelable("tab_item")

        userId = arguments?.getString("user_id") ?: ""
        setupRecyclerView()
        observeBuyEvents()
    }

    override fun observeData() {
        super.observeData()
        // An empty list is ignored, so the grid keeps whatever it showed before.
        viewModel.listLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty())
                adapter.q(list)
        }
        viewModel.toolLiveData.observe(viewLifecycleOwner) {
            EventBus.getDefault()
                .run {
                    post(SvgaCallback(it))
                    post(FriendRelationFormatter(it))
                }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Buy requests arrive as BucketViewModel events on the bus. Events without a tool id are
     * dropped, and otherwise the id is converted to Long and passed to buyTool with the event's
     * source.
     */
    private fun observeBuyEvents() {
        addDisposable(
            EventBus.getDefault().toObservable(BucketViewModel::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    it.tool?.id?.let { id ->
                        viewModel.buyTool(id.toLong(), it.source)
                    }
                }
        )
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FriendshipDecorationListBinding {
        return FriendshipDecorationListBinding.inflate(layoutInflater)
    }
}

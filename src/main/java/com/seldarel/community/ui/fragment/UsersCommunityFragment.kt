/*
 * Shows the current user's community records, either the communities they own or their
 * applications, as chosen by the "record_sort" argument that newInstance stores. initView wires
 * the recycler view, adapter and load-more helper. initData picks the endpoint, sends the first
 * request through the view model and sets the title. bindViewModel pushes the view model's
 * components into the adapter and updates loading and paging state.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.ui.component.CommunityRecordComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.seldarel.community.viewmodel.CommunityRecordViewModel
import com.therouter.TheRouter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import refresh.LoadMoreHelper
import nk.UsersCommunityBinding

class UsersCommunityFragment : BaseFragment<UsersCommunityBinding>() {

    /**
     * Created on first use; when it asks for more items, the listener set in initView calls
     * viewModel.loadMore.
     */
    private val loadMoreHelper by lazy {
        LoadMoreHelper()
    }

    private val adapter by lazy { LegoAdapter() }

    private val viewModel: CommunityRecordViewModel by viewModels()

    /**
     * Starts as the own-communities endpoint and is replaced in initData only when record_sort
     * matches a known type; the empty-state retry sends whatever value this holds.
     */
    private var requestUrl = "/api/v17/android/{flavor}/{language}/phone/{density}/community/user-community-list"

    /**
     * Read lazily from the arguments stored by newInstance; null when the fragment was created
     * without them.
     */
    private val recordSort by lazy { arguments?.getString("record_sort") }

    private fun initAdapter() {
        adapter.D(true)
        adapter.A(true)
        // The retry callback shows the loading view again and repeats the request with the current
        // user id and requestUrl.
        adapter.x(EmptyComponent {
            binding.loading.setVisible()
            viewModel.getUsersCommunity(
                UserManager.instance.userId(),
                requestUrl
            )
        })
        // recordSort is passed along so record rows can differ by list type.
        adapter.x(CommunityRecordComponent(recordSort))
    }

    override fun initData() {
        super.initData()
        binding.loading.setVisible()
        // Pick the list endpoint for the requested record type
        val url = when (recordSort) {
            "community_own" -> {
                "/api/v17/android/{flavor}/{language}/phone/{density}/community/user-community-list"
            }
            "community_application" -> {
                "/api/v17/android/{flavor}/{language}/phone/{density}/community/user-apply-list"
            }
            else -> {
                // An unknown or missing record_sort yields null, so no request is sent and the
                // loading view set just above stays visible.
                null
            }
        }
        // For example, "community_application" gives the apply-list URL, which is stored in
        // requestUrl and then requested; a null URL skips both steps.
        if (url.isNullOrEmpty().not()) {
            requestUrl = url!!
            viewModel.getUsersCommunity(
                UserManager.instance.userId(),
                requestUrl
            )
        }
        // The title depends only on recordSort: "community_application" gets qb and every other
        // value, null included, gets Ac.
        binding.tvTitle.text = if (recordSort == "community_application") {
            ResourceUtils.getString(R.string.qb)
        } else {
            ResourceUtils.getString(R.string.Ac)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UsersCommunityBinding {
        return UsersCommunityBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Pull-to-refresh is turned off, which matches the empty onRefresh below.
        binding.refreshLayout.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        initAdapter()
        binding.recyclerView.adapter = adapter
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper.LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {

            }
        })

        binding.ivApplication.setOnDebouncedClick {
            TheRouter.build("sm://community/application").navigation(context)
            AnalyticsTracker2.logEvent(
                "community_mycommunity_list_click",
                AnalyticsTracker2.EventBuilder()
                    .put("type", "record")
            )
        }
        binding.ivBack.setOnDebouncedClick {
            this.activity?.finish()
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Both observers use viewLifecycleOwner, so updates stop once the fragment's view is
        // destroyed.
        viewModel.getComponents().observe(viewLifecycleOwner) {
            adapter.q(it)
        }
        viewModel.getLoading().observe(viewLifecycleOwner) {
            // Load finished: hide the indicator and update the paging state
            if (it){
                binding.loading.setGone()
                loadMoreHelper.hideLoadingItem()
                // Further pages load only while the view model reports that a next page exists.
                loadMoreHelper.setLoadMoreEnabled(viewModel.hasNextPage())
            }
        }
    }

    companion object {
        /**
         * recordLabel is stored as record_sort; initData sends a request only for "community_own"
         * or "community_application".
         */
        fun newInstance(recordLabel: String): UsersCommunityFragment {
            return UsersCommunityFragment().apply {
                val bundle = Bundle()
                bundle.putString("record_sort", recordLabel)
                arguments = bundle
            }
        }
    }
}

/*
 * Shows a paged list of users for one social type, driven by a BucketViewModel scoped to this
 * fragment. newInstance stores the type in the arguments, and the type falls back to "history"
 * when missing. The first visible pass while attached triggers a refresh. The observers then turn
 * the view model's integer page states and load-more states into container states and
 * LoadMoreHelper calls, and pass item lists to adapter.q. Both user components get a callback that
 * dismisses a parent DialogFragment, if there is one.
 */
package com.lorrenia.quasato.feature.party.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.party.component.PartySocialUserComponent
import com.lorrenia.quasato.feature.party.component.PartySocialUserNewComponent
import com.lorrenia.quasato.feature.party.component.PartySocialUserTitleComponent
import com.lorrenia.quasato.feature.party.viewmodel.BucketViewModel
import com.lorrenia.quasato.shared.resource.R
import refresh.LoadMoreHelper as LoadMoreHelper2
import we0.AtUserModel

class HomePartySocialTypeFragment : BaseFragment<AtUserModel>() {

    companion object {

        fun newInstance(socialType: String, socialPointIndex: String): HomePartySocialTypeFragment =
            HomePartySocialTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("social_type", socialType)
                    putString("social_point_index", socialPointIndex)
                }
            }
    }
    private val loadMoreHelper: LoadMoreHelper2 by lazy { LoadMoreHelper2() }
    /**
     * Created lazily, so setSocialType runs on first access with the lazily read socialType. That
     * first access comes from initObserver or onVisible.
     */
    private val viewModel: BucketViewModel by lazy {
        ViewModelProvider(this).get(BucketViewModel::class.java).apply {  setSocialType(socialType) }
    }
    private val socialType: String by lazy {
        // The "history" fallback also decides which user component initView uses.
        arguments?.getString("social_type") ?: "history"
    }
    private val socialPointIndex: String by lazy {
        arguments?.getString("social_point_index") ?:""
    }

    private var adapter: LegoAdapter = LegoAdapter()

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        // Refreshes only on the first visible pass. Later visible passes keep the loaded data
        // until a retry or load-more.
        if (firstVisible && isAdded) {
            viewModel.refresh()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.run {
            this.d.layoutManager = LinearLayoutManager(context)
            adapter.x(PartySocialUserTitleComponent())
            // "history" gets PartySocialUserComponent and every other type gets
            // PartySocialUserNewComponent. Both get the same dismiss callback.
            if (socialType == "history") {
                adapter.x(PartySocialUserComponent(socialType) {
                    (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
                })
            } else {
                adapter.x(PartySocialUserNewComponent(socialType) {
                    (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
                })
            }
            this.d.adapter = adapter
            loadMoreHelper.attachRecyclerView(this.d)
            // A retry from the warning shows loading first, then asks the view model for a fresh
            // first page.
            this.b.setWarningClickListener {
                this.b.showLoadingIfHidden()
                viewModel.refresh()
            }
        }
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            // Left empty: refreshes come from onVisible and the warning click, not from the
            // helper.
            override fun onRefresh() {
            }
        })
    }

    override fun initObserver() {
        super.initObserver()
        // Page states are 0 loading, 1 empty, 2 warning and 3 content. Only state 3 turns
        // load-more back on, and any other value is ignored.
        viewModel.getPageState().observe(viewLifecycleOwner, Observer {
            when (it) {
                0 -> {
                    binding.b.showLoadingIfHidden()
                }
                1 -> {
                    binding.b.showEmptyState()
                }
                2 -> {
                    binding.b.showWarningMessage(ResourceUtils.getString(R.string.ML))
                }
                3 -> {
                    binding.b.showContentState()
                    loadMoreHelper.setLoadMoreEnabled(true)
                }
            }
        })
        // Load-more states are 0 start loading, 1 disable, 2 hide the loading item and disable,
        // and 3 re-enable and hide it. Any other value is ignored.
        viewModel.getLoadMoreState().observe(viewLifecycleOwner, Observer {
            when (it) {
                1 -> {
                    loadMoreHelper.setLoadMoreEnabled(false)
                }
                2 -> {
                    loadMoreHelper.hideLoadingItem()
                    loadMoreHelper.setLoadMoreEnabled(false)
                }
                0 -> {
                    loadMoreHelper.startLoadMore()
                }
                3 -> {
                    loadMoreHelper.setLoadMoreEnabled(true)
                    loadMoreHelper.hideLoadingItem()
                }
            }
        })
        viewModel.getItems().observe(viewLifecycleOwner, Observer {
            adapter.q(it)
        })
        viewModel.getEmptyMessage().observe(viewLifecycleOwner, Observer {
            binding.b.setEmptyViewMsg(it)
        })
    }

    override fun eventPageName(): String {
        // Maps the type to an event page name. "meet" and "playmate" reuse "fans"'s
        // "friendsfanspage", and an unknown type gives an empty string.
        return when (socialType) {
            "history" -> {
                "friendshistorypage"
            }
            "fans" -> {
                "friendsfanspage"
            }
            "friend" -> {
                "friendsfollowingpage"
            }
            "family" -> {
                "friendsfamilypage"
            }
            "meet" -> {
                "friendsfanspage"
            }
            "playmate" -> {
                "friendsfanspage"
            }
            else -> {
                ""
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the list
        // before the view is torn down.
        binding.d.adapter = null
        super.onDestroyView()
    }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AtUserModel {
        // Inflated without attaching to the container; attaching is left to the fragment
        // framework.
        return AtUserModel.inflate(inflater, container, false)
    }
}

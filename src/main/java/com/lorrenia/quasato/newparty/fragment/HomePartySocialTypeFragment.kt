/*
 * Shows one list of social entries for a type passed in arguments, loading it through
 * HomePartySocialViewModel and paging it with RefreshStateHelper. newInstance stores the type and
 * point index. The view model receives the type on first access, and each time the fragment
 * becomes visible it is refreshed and then given the point index. Numeric viewState codes choose
 * the state layout screen, refreshState codes drive the paging helper, and socialList values go to
 * the adapter. Two of the items passed to adapter.B take a callback that reaches the parent
 * fragment only when it is a c_2.
 */
package com.lorrenia.quasato.newparty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.c_2
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import binding.FragmentHomePartySocialTypeBinding
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newparty.viewmodel.HomePartySocialViewModel
import quickgame.ActivityStack
import quickgame.GuideHelper
import quickgame.MatchGameViewModel
import refresh.RefreshStateHelper

class HomePartySocialTypeFragment : BaseFragment<FragmentHomePartySocialTypeBinding>() {
    //社交类型 历史/好友/粉丝/认识的人
    private val socialType: String by lazy {
        // Missing arguments fall back to history, which also decides the item type and the page
        // name below.
        arguments?.getString(ARG_SOCIAL_TYPE_KEY) ?: "history"
    }

    private val socialPointIndex: String by lazy {
        // Empty when absent; passed to the view model on every visible change.
        arguments?.getString(ARG_SOCIAL_POINT_INDEX) ?: ""
    }

    /**
     * Scoped to this fragment; the type is set once, when the lazy value is first read, so it
     * matches the argument for the fragment's life.
     */
    private val viewModel: HomePartySocialViewModel by lazy {
        ViewModelProvider(this).get(HomePartySocialViewModel::class.java).apply {
            this.setSocialType(socialType)
        }
    }

    private var adapter: LegoAdapter = LegoAdapter()

    /**
     * Created on first use in onInitView, where it is attached to the list.
     */
    private val socialManager: RefreshStateHelper by lazy {
        RefreshStateHelper()
    }

    override fun getPageName(): String {
        // friend maps to the following page, playmate, fans and meet all share the fans page name,
        // and unknown types give an empty name.
        return when (socialType) {
            "history" -> "friendshistorypage"
            "family" -> "friendsfamilypage"
            "friend" -> "friendsfollowingpage"
            "playmate" -> "friendsfanspage"
            "fans" -> "friendsfanspage"
            "meet" -> "friendsfanspage"
            else -> ""
        }
    }

    companion object {

        private const val ARG_SOCIAL_TYPE_KEY = "social_type"

        private const val ARG_SOCIAL_POINT_INDEX = "social_point_index"

        /**
         * Both values go into arguments so the lazy properties can read them back.
         */
        fun newInstance(socialType: String, socialPointIndex: String) = HomePartySocialTypeFragment().apply {
            arguments = Bundle().also {
                it.putString(ARG_SOCIAL_TYPE_KEY, socialType)
                it.putString(ARG_SOCIAL_POINT_INDEX, socialPointIndex)
            }
        }

    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            // Refresh only runs while the fragment is attached, and it is issued before the point
            // index is set.
            if (isAdded) {
                viewModel.refresh()
                viewModel.setSocialPointIndex(socialPointIndex)
            }
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            kotlin.run {
                // Every type first passes a MatchGameViewModel to adapter.B. Then history adds an
                // ActivityStack and any other type a GuideHelper, both built with the type and a
                // callback that calls S3 on the parent only when the parent is a c_2.
                adapter.B(MatchGameViewModel())
                if (socialType == "history") {
                    adapter.B(
                        ActivityStack(socialType) {
                            (parentFragment as? c_2)?.S3()
                        }
                    )
                } else {
                    adapter.B(
                        GuideHelper(socialType) {
                            (parentFragment as? c_2)?.S3()
                        }
                    )
                }
            }
            recyclerView.adapter = adapter

            socialManager.attachRecyclerView(recyclerView)
            // The retry click shows loading at once, before viewState reports anything new.
            stateLayout.setWarningClickListener {
                binding.stateLayout.showLoading()
                viewModel.refresh()
            }
        }

        // Load-more requests go to the view model, while onRefresh takes no action.
        socialManager.setStateListener(object : RefreshStateHelper.StateListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {

            }
        })
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Codes: 0 shows loading, 1 shows empty, 2 shows an error with the network_error text, and
        // 3 shows content and also makes the paging loader visible. Other values change nothing.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                0 -> {
                    binding.stateLayout.showLoading()
                }
                2 -> {
                    binding.stateLayout.showError(ResourceUtils.getString(R.string.network_error))
                }
                1 -> {
                    binding.stateLayout.showEmpty()
                }
                3 -> {
                    binding.stateLayout.showContent()
                    socialManager.setLoadingVisible(true)
                }
            }
        })


        // 0 calls onLoadMore on the helper, 1 hides the loader, 2 marks no more data and hides the
        // loader, and 3 shows the loader and resets it.
        viewModel.refreshState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                0 -> {
                    socialManager.onLoadMore()
                }
                1 -> {
                    socialManager.setLoadingVisible(false)
                }
                2 -> {
                    socialManager.showNoMore()
                    socialManager.setLoadingVisible(false)
                }
                3 -> {
                    socialManager.setLoadingVisible(true)
                    socialManager.resetLoading()
                }
            }
        })

        // Each emitted list is passed whole to adapter.u.
        viewModel.socialList.observe(viewLifecycleOwner) {
            adapter.u(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomePartySocialTypeBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentHomePartySocialTypeBinding.inflate(inflater, container, false)
    }
}

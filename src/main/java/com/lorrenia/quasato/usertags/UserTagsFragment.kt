/*
 * Lists the user's tags in a wrapping flex layout with close and edit actions. When the view is
 * created, a tag extra from the host activity's intent is decoded and passed to the view model,
 * whose tagsLiveData feeds the adapter through the observer; the recycler is then given a flexbox
 * layout manager. Close finishes the activity, and edit routes a deep link chosen from
 * reportLiveData.
 */
package com.lorrenia.quasato.usertags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.quavarex.lego.b_2
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.DecodeUtils.decode
import app.binding.FragmentUserTagsBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

class UserTagsFragment : BaseFragment<FragmentUserTagsBinding>() {
    /**
     * Lazy, so setupRecycler and the observer share one adapter instance.
     */
    private val tagsAdapter by lazy { createTagsAdapter() }
    private val viewModel by lazy { ViewModelProvider(this).get(UserTagsViewModel::class.java) }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUserTagsBinding =
        FragmentUserTagsBinding.inflate(layoutInflater)

    private fun createTagsAdapter() = b_2().apply {
        B(TagAdapter { _, _ ->
        })
    }

    private fun setupRecycler() {
        // Rows fill left to right, wrap onto a new line when full, and are centred vertically
        // within each line.
        val layoutManager = FlexboxLayoutManager(activity).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.CENTER
            justifyContent = JustifyContent.FLEX_START
        }
        binding.tagsRecycler.layoutManager = layoutManager
        binding.tagsRecycler.adapter = tagsAdapter
    }

    override fun observeData() {
        super.observeData()
        // Empty lists are ignored, so the adapter keeps its earlier content when no tags arrive.
        viewModel.tagsLiveData.observe(viewLifecycleOwner) { t ->
            if (t.isNotEmpty()) {
                tagsAdapter.u(t)
            }
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        (activity?.getIntent()?.getStringExtra("keyUserTags"))?.let { extra ->
            if (extra.isNotEmpty()) {
                val tag = decode(extra)
                viewModel.loadTags(tag)
            }
        }
        setupRecycler()
        activity?.let {
            binding.tvClose.onClick {
                it.finish()
            }
        }
        binding.tvEdit.onClick {
            // The edit link is used only when reportLiveData holds a value; otherwise the router
            // receives null.
            activity?.let { activity ->
                DeeplinkRouter.route(
                    activity,
                    if (viewModel.reportLiveData.value != null) {
                        DeepLinks.getEditUserTagsUrl()
                    } else {
                        null
                    }
                )
            }
        }
    }
}

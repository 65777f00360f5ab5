/*
 * Shows one official category's tags as a flexbox of toggleable chips inside the edit screen's
 * pager. The tag list arrives as JSON in the arguments, is parsed into TagFilterViewModel, and is
 * rendered from itemsLiveData. Taps update the local view model and post TagToggleEvent to the
 * edit screen. TagSelectedEvent from that screen keeps the chips in step, and TagCountEvent
 * supplies the selected count used for the limit of 20.
 */
package com.lorrenia.quasato.usertags.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import databinding.FragmentSelectUserTagsBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.showShort
import events.TagCountEvent
import events.TagSelectedEvent
import events.TagToggleEvent
import eventbus.EventBus

class SelectUserTagsFragment : BaseFragment<FragmentSelectUserTagsBinding>() {

    private val viewModel by lazy { ViewModelProvider(this).get(TagFilterViewModel::class.java) }
    private val tagAdapter by lazy { createAdapter() }

    private fun createAdapter(): LegoAdapter {
        // The return inside apply exits createAdapter with the configured adapter.
        LegoAdapter().apply {
            addComponent(OfficialTagAdapter { model ->
                if (viewModel.selectedIndex >= 20 && !model.currentTag.isSelect) {
                    showShort(ResourceUtils.getString(R.string.select_you_can_only_choose_up_to, 20))
                } else {
                    // Both calls pass the toggled state, the opposite of the chip's current
                    // isSelect.
                    viewModel.updateTagSelection(model.currentTag.tagName, !model.currentTag.isSelect)
                    EventBus.getDefault().post(TagToggleEvent(model.currentTag.tagName, !model.currentTag.isSelect))
                }
            })
            return this
        }
    }


    private fun initRecyclerView() {
        binding.rvTags.run {
            // flexbox layout options
            layoutManager = FlexboxLayoutManager(activity).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                alignItems = AlignItems.CENTER
                justifyContent = JustifyContent.FLEX_START
            }
            this.adapter = tagAdapter
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // With no tag_list key, which happens when newInstance got null, setTags is skipped; a
        // null parse result falls back to an empty list.
        arguments?.getString("tag_list")?.let {
            val list = GsonUtils.parseList(it, EditUserTagsRepository.ItemTagModel::class.java) ?: arrayListOf()
            viewModel.setTags(list)
        }
        EventBus.getDefault().observe(TagSelectedEvent::class.java).subscribe {
            viewModel.updateTagSelection(it.tag, it.selected)
        }
        // Keeps the count sent by the edit screen, which posts it after each update of its own
        // list.
        EventBus.getDefault().observe(TagCountEvent::class.java).subscribe {
            viewModel.selectedIndex = it.count
        }

        initRecyclerView()
    }

    override fun observeData() {
        super.observeData()
        viewModel.itemsLiveData.observe(viewLifecycleOwner) {
            // Empty lists are not pushed to the adapter, so the chips shown stay as they were.
            if (it.isNotEmpty()) {
                tagAdapter.u(it)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSelectUserTagsBinding {
        return FragmentSelectUserTagsBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Serializes the tags to JSON under tag_list in the arguments Bundle; a null list leaves
         * the key out.
         */
        fun newInstance(tagItem: List<EditUserTagsRepository.ItemTagModel>?): SelectUserTagsFragment {
            return SelectUserTagsFragment().apply {
                arguments = Bundle().apply {
                    if (tagItem != null) {
                        putString("tag_list", GsonUtils.toJson(tagItem))
                    }
                }
            }
        }

    }
}

/*
 * Lets the user type a tag, shows suggestions, and hands a chosen or created tag to other screens
 * through the event bus. Each text change is trimmed and sent to the view model's search. The view
 * model's items, createdTag and creating LiveData then drive the list, the counter and confirm
 * button, and the exit. Picking a suggestion posts a TagSelectedEvent at once. A created-tag row
 * or the confirm button goes through viewModel.createTags, and the screen closes only when
 * creating reports true.
 */
package com.lorrenia.quasato.usertags.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentCreateUserTagsBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import util.KeyboardUtils
import event.TagSelectedEvent
import bus.EventBus

class CreateUserTagsFragment : BaseFragment<FragmentCreateUserTagsBinding>() {
    /**
     * Both are created on first use; ViewModelProvider(this) scopes the view model to this
     * fragment, so it survives configuration changes.
     */
    private val adapterLazy = lazy { createAdapter() }
    private val viewModelLazy = lazy { ViewModelProvider(this).get(CreateUserTagsViewModel::class.java) }

    private val adapter get() = adapterLazy.value
    private val viewModel get() = viewModelLazy.value

    private fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        adapter.B(SearchResultAdapter { tag ->
            tag.tagName?.let {
                EventBus.getInstance().post(TagSelectedEvent(it, false))
            }
            activity?.finish()
        })
        // Tapping a created-tag row asks the view model to create that tag rather than returning
        // it directly.
        adapter.B(TagAdapter { tag -> viewModel.createTags(tag) })
        adapter.B(EmptyStateAdapter())
        return adapter
    }

    private fun setupRecyclerView() {
        vb.recyclerView.layoutManager = LinearLayoutManager(context)
        vb.recyclerView.adapter = adapter
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        KeyboardUtils.showKeyboard(vb.input)
        setupRecyclerView()
        vb.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Every edit triggers a search with the trimmed text, so typing " ab " searches for
            // "ab".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.searchUserTagsListForKeyWord(s.toString().trim())
            }

        })
        vb.confirmTv.run {
            // Starts disabled; onInputChanged enables it once createdTag holds a non-empty string.
            isEnabled = false
            setOnClick {
                val current = viewModel.createdTag.value
                if (current != null) {
                    viewModel.createTags(current)
                }
            }
        }
        vb.deleteIv.run {
            setOnClick {
                vb.input.text.clear()
            }
        }
        vb.tvBack.run {
            setOnClick {
                activity?.finish()
            }
        }
    }

    private fun onTagsChanged(items: List<Any>) {
        // An empty list is ignored, so the items already shown stay on screen.
        if (items.isNotEmpty()) {
            adapter.u(items)
        }
    }

    private fun onInputChanged(tag: String) {
        if (tag.isNotEmpty()) {
            vb.countText.visibility = View.VISIBLE
            vb.deleteIv.visibility = View.VISIBLE
            // For "abc" the counter reads "3/12".
            vb.countText.text = tag.length.toString() + "/12"
            vb.confirmTv.isEnabled = true
            return
        }
        vb.countText.visibility = View.GONE
        vb.deleteIv.visibility = View.GONE
        vb.confirmTv.isEnabled = false
    }

    private fun onCreateFinished(finished: Boolean) {
        if (finished) {
            // The event is built from whatever createdTag holds at the moment creating turns true.
            EventBus.getInstance().post(viewModel.createdTag.value?.let { TagSelectedEvent(it, false) })
            activity?.finish()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed.
        viewModel.items.observe(viewLifecycleOwner, ::onTagsChanged)
        viewModel.createdTag.observe(viewLifecycleOwner, ::onInputChanged)
        viewModel.creating.observe(viewLifecycleOwner, ::onCreateFinished)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentCreateUserTagsBinding.inflate(layoutInflater)
}

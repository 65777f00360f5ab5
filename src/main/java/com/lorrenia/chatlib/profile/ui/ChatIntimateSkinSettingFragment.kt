/*
 * Shows a grid of chat bubble skins and chat backgrounds for one friend, and applies the one the
 * user confirms in a dialog. The view model is loaded with the Long stored under "key_target_id"
 * in the fragment arguments: at start, on pull-to-refresh and on a tap of the warning state. Its
 * loading, error and content LiveData drive the state layout, the refresh spinner, toasts and the
 * list rebuilt in renderResult. Both item listeners take the friend's avatar and name from the
 * current content and, once the user confirms, call setSkin with the same target id.
 */
package com.lorrenia.chatlib.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.profile.ChatSkinSetEnsureDialog
import com.lorrenia.chatlib.profile.component.ChatIntimateBackgroundComponent
import com.lorrenia.chatlib.profile.component.ChatIntimateSkinComponent
import com.lorrenia.chatlib.profile.component.ChatIntimateTitleComponent
import com.lorrenia.chatlib.profile.repository.ChatIntimateSkinSettingRepository
import com.lorrenia.chatlib.profile.viewmodel.ChatIntimateSkinViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.ChatIntimateSkinSettingBinding

class ChatIntimateSkinSettingFragment : BaseFragment<ChatIntimateSkinSettingBinding>() {
    companion object {
        fun newInstance() = ChatIntimateSkinSettingFragment()
    }

    override fun getPageName(): String = "ChatIntimateSkinSettingFragment"

    private val viewModel by viewModels<ChatIntimateSkinViewModel>()

    /**
     * A tap only opens the confirmation dialog; setSkin runs from the dialog's callback, and only
     * when arguments exist. If content has not loaded yet, the dialog gets a null avatar and a
     * null name.
     */
    private var skinListener =
        object : ChatIntimateSkinComponent.ChatIntimateSkinInteraction {
            override fun onItemClick(model: ChatIntimateSkinComponent.ChatIntimateSkinModel) {
                val contentValue = viewModel.content.value
                val headImg = contentValue?.friend?.avatar
                val nickname = contentValue?.friend?.name
                ChatSkinSetEnsureDialog.newInstance(headImg, nickname, model.bean.useLimit(), model.bean.skinName(), model.bean.category(), model.bean.skinTag()) {
                    arguments?.run {
                        // Bundle.getLong returns 0 when the key is absent, so a missing target id
                        // reaches setSkin as 0.
                        viewModel.setSkin(model.bean, getLong("key_target_id"))
                    }
                }.show(
                    requireActivity().supportFragmentManager,
                    "ChatIntimateSkinSettingFragment"
                )
            }
        }

    /**
     * Same flow as skinListener, but for background items, whose bean exposes the same values
     * passed to the dialog.
     */
    private var backgroundListener =
        object :
            ChatIntimateBackgroundComponent.ChatIntimateBackgroundInteraction {
            override fun onItemClick(model: ChatIntimateBackgroundComponent.ChatIntimateBackgroundModel) {
                val contentValue = viewModel.content.value
                val headImg = contentValue?.friend?.avatar
                val nickname = contentValue?.friend?.name
                ChatSkinSetEnsureDialog.newInstance(headImg, nickname, model.bean.useLimit(), model.bean.skinName(), model.bean.category(), model.bean.skinTag()) {
                    arguments?.run {
                        viewModel.setSkin(model.bean, getLong("key_target_id"))
                    }
                }.show(
                    requireActivity().supportFragmentManager,
                    "ChatIntimateSkinSettingFragment"
                )
            }
        }

    /**
     * Declared after the listeners because property initializers run top to bottom, and each
     * component needs its listener at construction.
     */
    private val skinComponent = ChatIntimateSkinComponent(skinListener)

    private val backgroundComponent = ChatIntimateBackgroundComponent(backgroundListener)

    private val adapter: LegoAdapter =
        LegoAdapter().apply {
            x(ChatIntimateTitleComponent())
            x(skinComponent)
            x(backgroundComponent)
        }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.stateLayout.setWarningClickListener(this::onWarningClick)
        binding.refreshLayout.setOnRefreshListener(this::onRefresh)

        binding.recyclerView.adapter = adapter
        // The cast relies on the layout giving the RecyclerView a GridLayoutManager; any other
        // manager throws here.
        val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // Title rows take the full width and every other item takes one cell. With a span
                // count of 3, a title fills its own row and the skins below it sit three to a row.
                override fun getSpanSize(position: Int): Int =
                    when (adapter.u()[position]) {
                        is ChatIntimateTitleComponent.ChatIntimateTitleModel -> layoutManager.spanCount
                        else -> 1
                    }
            }

        // Kept hidden until renderResult has content to describe.
        binding.tipView.visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner, this::onLoadingChanged)
        viewModel.error.observe(viewLifecycleOwner, this::onErrorChanged)
        viewModel.content.observe(viewLifecycleOwner, this::onContentChanged)
        arguments?.run {
            viewModel.load(getLong("key_target_id"))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ChatIntimateSkinSettingBinding.inflate(layoutInflater)

    /**
     * Each section adds a title followed by its items, and a null or empty section adds nothing,
     * not even its title. For example, 2 bubbles and no backgrounds give 3 rows: the bubble title
     * and 2 skin models. The tip names the friend and receives null if the response has no friend.
     */
    private fun renderResult(bean: ChatIntimateSkinSettingRepository.Rsp) {
        val list = mutableListOf<Any>()
        bean.chatBubble?.let { bubbleBean ->
            bubbleBean.bubbles?.takeIf { it.isNotEmpty() }?.let { bubbles ->
                list += ChatIntimateTitleComponent.ChatIntimateTitleModel(ResourceUtils.getString(R.string.chat_intimate_bubble_title))
                list.addAll(bubbles.map { ChatIntimateSkinComponent.ChatIntimateSkinModel(it) })
            }
        }
        bean.chatBackground?.let { bgBean ->
            bgBean.backgrounds?.takeIf { it.isNotEmpty() }?.let { backgrounds ->
                list += ChatIntimateTitleComponent.ChatIntimateTitleModel(ResourceUtils.getString(R.string.chat_intimate_background_title))
                list.addAll(backgrounds.map { ChatIntimateBackgroundComponent.ChatIntimateBackgroundModel(it) })
            }
        }
        binding.tipView.visibility = View.VISIBLE
        binding.tipView.text = ResourceUtils.getFormattedString(R.string.chat_intimate_skin_tip, bean.friend?.name)
        adapter.q(list)
    }

    private fun onWarningClick(view: View) {
        arguments?.run {
            viewModel.load(getLong("key_target_id"))
        }
    }

    private fun onRefresh() {
        arguments?.run {
            viewModel.load(getLong("key_target_id"))
        }
    }

    private fun onLoadingChanged(loading: Boolean) {
        // The full-screen loading state appears only before any content exists, so a refresh keeps
        // the current list on screen.
        if (loading && viewModel.content.value == null) {
            showLoading()
        }

        if (!loading) {
            // The spinner is cleared on every finished load, whether it succeeded or failed.
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * The second element of the pair is the message. Before any content exists, the error fills
     * the screen with a retry warning; afterwards it is only a toast, so the loaded list stays
     * visible.
     */
    private fun onErrorChanged(error: Pair<String, String>?) {
        error?.also {
            if (viewModel.content.value == null) {
                showApiError(it.second)
            } else {
                ToastUtils.showToast(it.second)
            }
        }
    }

    private fun onContentChanged(content: ChatIntimateSkinSettingRepository.Rsp?) {
        content?.also {
            // The list is filled before the state layout switches to content, so the grid never
            // shows empty first.
            renderResult(it)
            showContent()
        }
    }

    private fun showApiError(message: String?) {
        // A null message falls back to the generic API error string.
        binding.stateLayout.showWarningMessage(message ?: ResourceUtils.getString(R.string.default_api_error))
    }

    private fun showContent() {
        binding.stateLayout.showContentState()
    }

    private fun showLoading() {
        binding.stateLayout.showLoadingIfHidden()
    }
}

/*
 * Shows a full-screen bottom dialog for building a team under a topic, backed by a
 * TeamCreateViewModel it shares with the host activity. The ViewModel loads tabs into the
 * adapter's list, and the next button checks and reads that list back into a createTeam request.
 * Loading and error LiveData drive the loading layout and the warning view. The warning view's
 * retry and click both refetch. Clicks on the root dismiss the dialog, while clicks on the main
 * content are consumed so they do not.
 */
package com.lorrenia.quasato.contentclassify.topic.game.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageTextInputAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.TabAdapter
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.contentclassify.topic.game.viewmodel.TeamCreateViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClickListener
import com.lorrenia.quasato.core.toolkit.showShortRes
import databinding.RechargeView
import keyboard.KeyboardUtils

class TeamCreateBottomDialog : MVVMBaseDialogFragment<RechargeView>() {

    interface OnSuccessListener {
        fun success()
    }

    /**
     * Kept only in memory by newInstance, not in the arguments bundle, and called after a
     * successful create just before dismiss.
     */
    private var listener: OnSuccessListener? = null
    private val viewModel: TeamCreateViewModel by activityViewModels()
    /**
     * Lazy, so the first access in setupRecyclerView builds it once with the help-link dialog
     * callback, and later item reads use the same instance.
     */
    private val adapter: LegoAdapter by lazy {
        LegoAdapter().apply {
            B(ImageTextInputAdapter {
                CreateTeamLinkHelpDialog
                    .newInstance(it.helpUrl)
                    .show(
                        parentFragmentManager,
                        "CreateTeamLinkHelpDialog"
                    )
            })
            B(TabAdapter())
        }
    }

    /**
     * Copies the topic id into the ViewModel here, so it is set before any fetch this dialog
     * triggers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTopicId()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RechargeView {
        return RechargeView.inflate(inflater, container, false)
    }

    override fun initData() {
        super.initData()
        reloadData()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setupRecyclerView()
        setupNextButton()
        setupNavigationClick()
        setupRootDismiss()
        setupMainTouchConsume()
        bindWarningClicks()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.tabs.observe(viewLifecycleOwner) { onTabsChanged(it) }
        viewModel.loading.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        viewModel.errorTip.observe(viewLifecycleOwner) { onWarningChanged(it) }
    }

    /**
     * Hides the keyboard on every dismissal, whether from the back arrow, a root click or a
     * successful create.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    /**
     * The dialog window is only configured here, once the dialog exists, so the layout can take
     * the full screen.
     */
    override fun onStart() {
        super.onStart()
        configureWindow()
    }

    private fun loadTopicId() {
        viewModel.topicId = arguments?.getString("topic_id") ?: ""
    }

    private fun reloadData() {
        viewModel.fetchTabs(true)
    }

    private fun setupRecyclerView() {
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().recyclerView.adapter = adapter
    }

    /**
     * Checks run in this order: no blank text input and no tab without a chosen item, then at
     * least two leading text inputs, then no request already loading.
     */
    private fun setupNextButton() {
        requireBinding().btnNext.setOnSafeClickListener {
            val verifyFailed = adapter.items.any { item ->
                when (item) {
                    is ImageTextInputAdapter.ImageTextInputModel -> item.text.isBlank()
                    is PlayerTabConfig.Tab -> !item.hasChosenItem()
                    else -> false
                }
            }
            if (verifyFailed) {
                showShortRes(R.string.create_team_verify_not_filled_tip)
                return@setOnSafeClickListener
            }
            val teamName = getTeamNamePair()
            if (teamName == null) {
                showShortRes(R.string.create_team_verify_not_filled_tip)
                return@setOnSafeClickListener
            }
            if (viewModel.loading.value == true) {
                return@setOnSafeClickListener
            }
            // Passes the text of item 1 before the text of item 0, the reverse of the pair's
            // order.
            viewModel.createTeam(teamName.second, teamName.first, collectTabs()) {
                showShortRes(R.string.create_team_success)
                listener?.success()
                dismiss()
            }
        }
    }

    private fun setupNavigationClick() {
        requireBinding().btnNavigation.setOnSafeClickListener {
            dismiss()
        }
    }

    private fun setupRootDismiss() {
        requireBinding().root.setOnSafeClickListener {
            dismiss()
        }
    }

    /**
     * The root is full-screen, so without this consumer a click on the content would also close
     * the dialog.
     */
    private fun setupMainTouchConsume() {
        // Consumes clicks on the content so they don't reach the root's dismiss handler.
        requireBinding().main.setOnSafeClickListener {
        }
    }

    private fun configureWindow() {
        // Returns if no dialog is attached; the window and its attributes may also be null, so
        // each step is null-guarded.
        val dialog = this.dialog ?: return
        val window = dialog.window
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Returns null unless items 0 and 1 are both ImageTextInputModel, for example when tabs come
     * first or the list is still empty.
     */
    private fun getTeamNamePair(): Pair<String, String>? {
        if (adapter.items.size < 2) {
            return null
        }
        val teamNameItem = adapter.items[0] as? ImageTextInputAdapter.ImageTextInputModel
            ?: return null
        val teamSloganItem = adapter.items[1] as? ImageTextInputAdapter.ImageTextInputModel
            ?: return null
        return teamNameItem.text to teamSloganItem.text
    }

    /**
     * Keeps only PlayerTabConfig.Tab items, in list order. For example, a tab with key 3 whose
     * items are chosen id 7, unchosen, and chosen with a null id becomes Tab("3", [TabItem(7),
     * TabItem(0)]).
     */
    private fun collectTabs(): List<TeamCreateViewModel.TeamCreateRepository.Tab> {
        return adapter.items.mapNotNull {
            if (it !is PlayerTabConfig.Tab) {
                null
            } else {
                val tabItems = collectChosenItems(it).toList()
                TeamCreateViewModel.TeamCreateRepository.Tab(it.key.toString(), tabItems)
            }
        }
    }

    /**
     * A null item list yields an empty list rather than dropping the tab, and a chosen item with a
     * null id is sent as 0.
     */
    private fun collectChosenItems(tab: PlayerTabConfig.Tab): List<TeamCreateViewModel.TeamCreateRepository.TabItem> {
        return tab.items?.mapNotNull {
            if (it.isChoose) {
                TeamCreateViewModel.TeamCreateRepository.TabItem(it.id ?: 0)
            } else {
                null
            }
        } ?: listOf()
    }

    /**
     * Replaces the whole list, so text typed into inputs is kept only if the new items carry it.
     */
    private fun onTabsChanged(tabs: List<Any>?) {
        adapter.submitItems(tabs)
    }

    private fun onLoadingChanged(loading: Boolean) {
        requireBinding().loadingLayout.container.setVisibility(if (loading) View.VISIBLE else View.GONE)
    }

    /**
     * A null or empty message restores the content state. Any other message replaces the content
     * with the warning.
     */
    private fun onWarningChanged(warning: String?) {
        if (warning.isNullOrEmpty()) {
            hideWarning()
        } else {
            showWarning(warning)
        }
    }

    private fun showWarning(message: String) {
        requireBinding().warningView.showWarningMessage(message)
    }

    private fun hideWarning() {
        requireBinding().warningView.showContentState()
    }

    /**
     * Both the warning body and its retry button call the same fetch, so either one reloads the
     * tabs.
     */
    private fun bindWarningClicks() {
        requireBinding().warningView.setWarningClickListener(::onWarningClick)
        requireBinding().warningView.setRetryButton(null, ::onRetryClick)
    }

    private fun onWarningClick(@Suppress("UNUSED_PARAMETER") view: View) {
        reloadData()
    }

    private fun onRetryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        reloadData()
    }

    /**
     * A tab whose item list is null counts as having nothing chosen, so it fails the next-button
     * check.
     */
    private fun PlayerTabConfig.Tab.hasChosenItem(): Boolean {
        return items?.any { item -> item.isChoose } == true
    }

    companion object {
        /**
         * The topic id travels in the arguments under "topic_id", the key that loadTopicId reads.
         */
        fun newInstance(topicId: String, listener: OnSuccessListener): TeamCreateBottomDialog {
            return TeamCreateBottomDialog().apply {
                arguments = bundleOf(
                    "topic_id" to topicId
                )
                this.listener = listener
            }
        }
    }

}

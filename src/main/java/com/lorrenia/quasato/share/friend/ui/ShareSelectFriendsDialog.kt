/*
 * Shows a full-screen dialog that lists friends, lets the user search them and pick one to share
 * with. The companion show puts a gender-query flag into the arguments and keeps the pick callback
 * on the instance. initViews passes that flag to the view model and wires the list, paging and
 * search field. Results come back through the view model's status LiveData, and onRequestState
 * sends them to showModels or showError. Picking a row calls the callback and then dismisses the
 * dialog.
 */
package com.lorrenia.quasato.share.friend.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.share.component.ShareSelectFriendCategoryComponent
import com.lorrenia.quasato.share.component.ShareSelectFriendComponent
import com.lorrenia.quasato.share.viewmodel.FriendSelectViewModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as ViewR
import databinding.DialogShareSelectFriendsBinding
import friend.ShareFriendModel
import keyboard.KeyboardHelper
import refresh.LoadMoreHelper
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * Implements LoadMoreListener so the helper attached in initViews can call onLoadMore when the
 * list scrolls toward its end.
 */
class ShareSelectFriendsDialog : MVVMBaseDialogFragment<DialogShareSelectFriendsBinding>(), LoadMoreHelper.LoadMoreListener {
    val viewModel: FriendSelectViewModel by viewModels()
    private val adapter: LegoAdapter = LegoAdapter()
    private val loadMoreHelper: LoadMoreHelper = LoadMoreHelper()
    /**
     * Set by show. If it is null, picking a friend just dismisses the dialog.
     */
    private var onFriendSelect: ((ShareFriendModel) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogShareSelectFriendsBinding.inflate(inflater, container, false)

    /**
     * Paging is left to the view model, and its result comes back through the same status stream
     * as the first page.
     */
    override fun onLoadMore() {
        viewModel.loadMore()
    }

    /**
     * Asks for the first page. The data arrives through statusLiveData, which observeData
     * subscribes to.
     */
    override fun loadData() {
        super.loadData()
        viewModel.loadFriends()
    }

    override fun onRefresh() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // A missing arguments bundle or a missing key both become false.
        viewModel.setQueryAvatarGender(arguments?.getBoolean(KEY_QUERY_AVATAR_GENDER, false) ?: false)
        // The friend component gets onFriendPicked, so a tapped row calls back into this dialog.
        adapter.x(ShareSelectFriendComponent(::onFriendPicked))
        adapter.x(ShareSelectFriendCategoryComponent())
        binding.recyclerView.adapter = adapter
        binding.ivBack.setOnDebouncedClick { onBackClick() }
        loadMoreHelper.setLoadMoreListener(this)
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is skipped. Every other change goes to the view model, including
                // clearing the field to empty.
                s ?: return
                viewModel.onSearchTextChanged(s.toString())
            }

        })
        // The keyboard's search key is handled apart from the live text watcher above.
        binding.etSearch.setOnEditorActionListener(::onEditorAction)
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
        viewModel.statusLiveData().observe(viewLifecycleOwner, ::onRequestState)
    }

    private fun onRequestState(statusBean: RequestStatusBean<List<Any>>) {
        // Any other state is ignored.
        when (statusBean.state) {
            ReqState.LOADING -> binding.statusView.showLoadingIfHidden()
            ReqState.FAIL -> showError(statusBean.code, statusBean.message)
            ReqState.SUCCESS -> showModels(statusBean.data, statusBean.code)
            else -> {
            }
        }
    }

    /**
     * With null or empty models, the empty warning is shown and paging is turned off. Otherwise
     * the content is shown, the models go to adapter.q, and paging is turned on. For example, a
     * non-empty list with code 1001 shows its rows, but hasMore becomes false.
     */
    fun showModels(models: List<Any>?, code: Int?) {
        val empty = models.isEmptyOrNull()
        val enableLoadMore = if (empty) {
            showEmpty()
            binding.statusView.showWarningOnly()
            false
        } else {
            binding.statusView.showContentState()
            adapter.q(models)
            true
        }
        // A 1001 code turns load-more off
        val hasMore = if (code != 1001) enableLoadMore else false
        // The loading footer is hidden on both paths before the paging flag is updated.
        loadMoreHelper.hideLoadingItem()
        loadMoreHelper.setLoadMoreEnabled(hasMore)
    }

    private fun showEmpty() {
        binding.statusView.setWarningMessage(ResourceUtils.getString(R.string.share_friends_empty_message))
        binding.statusView.setWarningButtonText(ResourceUtils.getString(R.string.share_friends_empty_button))
        // The button on the empty state opens the friends page rather than reloading.
        binding.statusView.setWarningClickListener(::onEmptyRetry)
    }

    private fun onEmptyRetry(view: View) {
        // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the state
        // has been saved.
        DeepLinkRouter.open(context, CommunityRouter.friendsPageUrl())
        dismissAllowingStateLoss()
    }

    /**
     * Code 1002 does not touch statusView. If adapter.u() is empty, a full-page warning with a
     * retry button is shown. Otherwise the rows already loaded stay visible and the error appears
     * as a toast.
     */
    fun showError(code: Int?, message: String?) {
        // A 1002 code only shows the message as a toast
        if (code == 1002) {
            if (!message.isNullOrBlank()) ToastUtils.show(message)
        } else if (adapter.u().isEmpty()) {
            binding.statusView.setWarningMessage(message)
            binding.statusView.setWarningButtonText(ResourceUtils.getString(R.string.retry))
            binding.statusView.setWarningClickListener(::onErrorRetry)
            binding.statusView.showWarningOnly()
        } else {
            // A null message is skipped, but unlike the 1002 branch a blank message is still shown
            // as a toast.
            if (message != null) ToastUtils.show(message)
            binding.statusView.showContentState()
        }
    }

    private fun onErrorRetry(view: View) {
        // The loader is shown at once, before any LOADING state arrives, and then the first page
        // is requested again.
        binding.statusView.showLoadingIfHidden()
        viewModel.loadFriends()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before onCreateDialog builds the window.
        setStyle(STYLE_NORMAL, ViewR.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // Removing the translucent flag and allowing the window to draw the system bar
                // backgrounds is what lets the white statusBarColor take effect.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.WHITE
                setBackgroundDrawable(ColorDrawable(Color.WHITE))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private fun onBackClick() {
        dismissAllowingStateLoss()
    }

    private fun onFriendPicked(model: ShareFriendModel) {
        // The callback runs before the dismiss, while the dialog is still attached.
        onFriendSelect?.invoke(model)
        dismissAllowingStateLoss()
    }

    private fun onEditorAction(tv: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The action is consumed only for the search key with non-empty text. Returning false lets
        // the system handle every other action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!binding.etSearch.text.isNullOrEmpty()) {
                viewModel.search(binding.etSearch.text.toString())
                KeyboardHelper.hideKeyboard(binding.etSearch)
                return true
            }
        }
        return false
    }

    companion object {
        private const val KEY_QUERY_AVATAR_GENDER = "query_avatar_gender"

        /**
         * The callback is stored on the instance and not in the arguments bundle. The fixed tag
         * names the fragment in the manager.
         */
        fun show(fragmentManager: FragmentManager, queryAvatarGender: Boolean = false, onFriendSelect: (ShareFriendModel) -> Unit) {
            ShareSelectFriendsDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_QUERY_AVATAR_GENDER, queryAvatarGender)
                }
                this.onFriendSelect = onFriendSelect
            }.showSafely(fragmentManager, "ShareSelectFriendsDialog")
        }
    }
}

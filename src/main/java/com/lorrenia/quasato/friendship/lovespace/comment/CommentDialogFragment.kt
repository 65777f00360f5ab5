/*
 * Shows a bottom sheet that lists the comments between a user and a friend, and lets the viewer
 * post comments or replies, like them and delete them. onCreate reads the two ids from the
 * arguments first. onViewReady sizes the sheet and wires the send bar, the list and the setting
 * button. onFirstShow starts the first load. Loaded pages flow from the view model's callbacks
 * into the shared comments list, which is handed to the adapter; sends, deletes and like toggles
 * then change that list in place, and the canComment flag from the first page gates every send
 * dialog.
 */
package com.lorrenia.quasato.friendship.lovespace.comment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import viewbinding.CommentDialogBinding
import app.session.UserPrefs
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.ext.setClickListener
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.friendship.FriendShipTracker
import com.lorrenia.quasato.friendship.lovespace.actiondialog.LoveSpaceMoreActionDialogFragment
import com.lorrenia.quasato.friendship.lovespace.bean.CommentInfo
import com.lorrenia.quasato.friendship.lovespace.component.CommentComponent
import com.lorrenia.quasato.friendship.lovespace.repo.CommentRepo
import com.lorrenia.quasato.friendship.lovespace.utils.RecyclerViewSupportHelper
import com.lorrenia.quasato.util.ActivityUtils
import com.quavarex.lego.b_2
import refresh.RefreshStateHelper
import androidx.core.os.bundleOf

class CommentDialogFragment : MVVMBaseDialogFragment<CommentDialogBinding>() {
    companion object {
        /**
         * Stores both ids under the keys that readArguments reads back, so the two places must use
         * the same key strings.
         */
        fun newInstance(userId: String, friendId: String) = CommentDialogFragment().also {
            it.arguments = bundleOf(
                "userId" to userId,
                "friendId" to friendId
            )
        }
    }

    private var loadingDialog: LoadingDialog? = null
    /**
     * Set only from a reset response in fetchComments; it stays false until the first page
     * arrives, so send taps before then do nothing.
     */
    private var canComment = false
    private var userId = ""
    private var friendId = ""
    private val viewModel by viewModels<CommentViewModel>()
    private val supportHelper by lazy { RecyclerViewSupportHelper() }
    private val refreshHelper by lazy { RefreshStateHelper() }
    /**
     * Only CommentComponent.Model items are added here; the list is cleared on a reset page and
     * passed whole to the adapter after each page.
     */
    private val comments = mutableListOf<Any>()
    /**
     * Each row callback routes to a method of this fragment: like taps go to toggleLike, reply
     * taps open a send dialog of type reply, and the copy callback opens the action sheet.
     */
    private val adapter by lazy {
        b_2().apply {
            B(
                CommentComponent(
                    onAvatarClick = {
                        ActivityUtils.copyText(requireContext(), it)
                    },
                    onLikeClick = { id, position ->
                        toggleLike(id, position)
                    },
                    onReplyClick = { commentId, commentUserId, commentUserName ->
                        showSendDialog(commentId, commentUserId, commentUserName, "reply")
                    },
                    onCopyClick = { commentId, commentUserId, commentUserName ->
                        showCommentActions(commentId, commentUserId, commentUserName)
                    }
                )
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommentDialogBinding =
        CommentDialogBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.FriendShipBottomDialogTheme)

    override fun onFirstShow() {
        super.onFirstShow()
        showEmptyView()
        fetchComments()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        adjustSheetHeight()
        setupSendBar()
        setupCommentList()
        setupSettingButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so userId and friendId are already set when
        // the base class runs its own setup.
        readArguments(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a loading dialog that a send may have left showing, since that dialog was
        // built on this fragment's context.
        loadingDialog?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the dialog and its window have been created.
        fixDialogBackground()
    }

    /**
     * Sizes the sheet to 65% of the screen height and opens it fully expanded; for a 2000 px
     * screen, both the container height and the peek height become 1300. If the sheet container
     * isn't found, it returns without touching the behavior.
     */
    private fun adjustSheetHeight() {
        val screenHeight = ScreenUtils.getScreenHeight()
        val height = (screenHeight * 0.65f).toInt()
        val parentView = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        parentView.layoutParams.height = height
        (dialog as BottomSheetDialog).behavior.apply {
            peekHeight = height
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Used both for the first page and for load-more, with the view model's isReset flag telling
     * which. Only a reset response refreshes canComment and the empty view. A failed later page
     * shows the no-more footer instead of the warning.
     */
    private fun fetchComments() {
        viewModel.fetchData(
            userId,
            friendId,
            { rsp, isReset, show ->
                if (isReset) {
                    canComment = rsp?.canComment ?: false
                }
                updateEmptyView(rsp, null, isReset, false)
                showComments(rsp?.data, isReset, show)
            },
            { isReset, msg ->
                updateEmptyView(null, msg, isReset, true)
                if (!isReset) {
                    refreshHelper.showNoMore()
                }
            },
            {

            }
        )
    }

    /**
     * Acts only on reset loads. On error, it shows the warning with a retry that puts the view
     * back into loading and fetches again. On success, it shows the empty state, and hides the
     * whole view when the page has items.
     */
    private fun updateEmptyView(rsp: CommentRepo.Rsp?, msg: String?, isReset: Boolean, isError: Boolean) {
        if (isReset.not()) return
        binding.emptyView.apply {
            if (isError) {
                setVisibility(View.VISIBLE)
                showWarning(msg)
                setWarningClickListener {
                    showEmptyView()
                    fetchComments()
                }
            } else {
                if (rsp?.data.isNullOrEmptyList()) {
                    showEmpty()
                } else {
                    showEmpty()
                    setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Each CommentInfo is wrapped in a CommentComponent.Model and appended, so a page of 20 after
     * 40 existing items gives 60, while a reset page of 20 gives 20. A null list only clears on
     * reset before the adapter is refreshed. The show flag sets the loading footer's visibility.
     */
    private fun showComments(comments: List<CommentInfo>?, isReset: Boolean, show: Boolean) {
        if (isReset) {
            this.comments.clear()
        }
        comments?.forEach {
            this.comments.add(CommentComponent.Model(it))
        }
        adapter.u(this.comments)
        refreshHelper.setLoadingVisible(show)
        refreshHelper.resetLoading()
    }

    /**
     * Missing arguments fall back to empty strings; savedInstanceState is not used, so the values
     * come only from the arguments bundle.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        userId = arguments?.getString("userId") ?: ""
        friendId = arguments?.getString("friendId") ?: ""
    }

    private fun setupCommentList() {
        supportHelper.attachTo(viewLifecycleOwner, binding.commentList)
        binding.commentList.adapter = adapter
        refreshHelper.attachRecyclerView(binding.commentList)
        refreshHelper.setStateListener(object : RefreshStateHelper.StateListener {
            override fun onRefresh() {

            }

            // fetchComments passes no page value, so the paging state for load-more is kept by the
            // view model.
            override fun onLoadMore() {
                fetchComments()
            }
        })
    }

    private fun setupSendBar() {
        // Tapping the bar opens the send dialog as a top-level blessing with no target comment.
        binding.sendCommentContainer.setClickListener {
            showSendDialog(
                commentId = null,
                commentUserId = null,
                commentUserName = null,
                sendType = "blessing"
            )
        }
        // The avatar shown next to the bar is the current user's, read from UserPrefs.
        Glide.with(binding.avatarView).asBitmap().e()
            .load(UserPrefs.userModel?.avatar)
            .into(binding.avatarView)
    }

    private fun setupSettingButton() {
        // The setting button is visible only when the current user is the userId from the
        // arguments.
        checkOwner(
            onOwner = {
                binding.settingBtn.visibility = View.VISIBLE
            },
            onOther = {
                binding.settingBtn.visibility = View.GONE
            }
        )
        binding.settingBtn.setClickListener {
            LoveSpaceMoreActionDialogFragment.newInstance("commentConfig") { _, which ->
                when (which) {
                    1 -> viewModel.loadReplyConfig(friendId, "all")
                    2 -> viewModel.loadReplyConfig(friendId, "friend")
                }
            }.also {
                it.showDialog(
                    parentFragmentManager,
                    LoveSpaceMoreActionDialogFragment::class.java.name
                )
            }
        }
    }

    private fun showSendDialog(
        commentId: String?,
        commentUserId: String?,
        commentUserName: String?,
        sendType: String
    ) {
        // Every send path passes through here, so nothing opens until a reset page has allowed
        // commenting.
        if (canComment.not()) return
        SendCommentDialogFragment.newInstance(
            commentId,
            commentUserId,
            commentUserName,
            sendType
        ) { id, replyUserId, text ->
            loadingDialog?.dismiss()
            // A blocking loading dialog replaces any earlier one; it is dismissed by the view
            // model's last callback.
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(false)
                show()
            }
            // The callback supplies the target comment id, the user being replied to and the text,
            // which are passed on with this space's two ids.
            viewModel.sendComment(
                userId,
                friendId,
                text,
                replyUserId,
                id,
                {
                    FriendShipTracker.logMessagesClick()
                    // A returned comment is inserted at the top of both the local list and the
                    // adapter's list, and the empty view is hidden. The success toast shows even
                    // when no comment comes back.
                    it?.let {
                        val model = CommentComponent.Model(it)
                        comments.add(0, model)
                        adapter.y().add(0, model)
                        adapter.notifyDataSetChanged()
                        if (binding.emptyView.visibility != View.GONE) {
                            binding.emptyView.visibility = View.GONE
                        }
                    }
                    showShortRes(R.string.new_detail_comment_successful)
                },
                { },
                {
                    loadingDialog?.dismiss()
                }
            )
        }.also {
            it.showDialog(parentFragmentManager, SendCommentDialogFragment::class.java.name)
        }
    }

    private fun checkOwner(onOwner: () -> Unit, onOther: () -> Unit) {
        // The viewer counts as the owner when the current user id equals the userId from the
        // arguments.
        return if (UserPrefs.currentUserId == userId) {
            onOwner.invoke()
        } else {
            onOther.invoke()
        }
    }

    /**
     * Flips the like state before the request is sent: an unliked comment with 5 likes becomes
     * liked with 6, and its row updates at once. If the view model reports an undo, the given
     * state is restored and the count moves one step back; for example, liked and then undone with
     * false goes from 6 back to 5.
     */
    private fun toggleLike(commentId: String, position: Int) {
        val commentInfo =
            comments.find { it is CommentComponent.Model && it.data.id == commentId }
                    as CommentComponent.Model
        val isLike = commentInfo.data.isLike.not()
        commentInfo.data.isLike = isLike
        if (isLike) {
            commentInfo.data.likeCount++
        } else {
            commentInfo.data.likeCount--
        }
        adapter.A(commentInfo)
        viewModel.likeComment(
            userId,
            friendId,
            commentId,
            position,
            isLike,
            { },
            { isLikeUndo ->
                commentInfo.data.isLike = isLikeUndo
                if (isLikeUndo) {
                    commentInfo.data.likeCount++
                } else {
                    commentInfo.data.likeCount--
                }
                adapter.A(commentInfo)
            }
        )
    }

    private fun fixDialogBackground() {
        dialog?.window?.let {
            // The window check only makes sure the dialog is set up. The parent of this fragment's
            // view then gets a transparent background, so the layout's own background shows.
            val bgView = view?.parent as? ViewGroup
            bgView?.setBackgroundResource(android.R.color.transparent)
        }
    }

    private fun showEmptyView() {
        // Puts the empty view in its loading state; this is used before the first fetch and before
        // a retry.
        binding.emptyView.apply {
            visibility = View.VISIBLE
            showLoading()
        }
    }

    fun showCommentActions(commentId: String, commentUserId: String, commentUserName: String) {
        // When neither the comment's author nor the space's userId is the current user, the
        // commentAction set is used; otherwise it is commentActionMe.
        val actions = if (commentUserId != UserPrefs.currentUserId &&
            userId != UserPrefs.currentUserId
        ) {
            "commentAction"
        } else {
            "commentActionMe"
        }
        LoveSpaceMoreActionDialogFragment.newInstance(actions) { _, which ->
            when (which) {
                // Choice 1 opens a reply to this comment, and choice 2 deletes it.
                1 -> {
                    showSendDialog(commentId, commentUserId, commentUserName, "reply")
                }

                2 -> {
                    // After a delete, the item is removed from both lists. The empty state returns
                    // when the adapter list is empty or holds only the no-more marker.
                    viewModel.deleteComment(userId, friendId, commentId) {
                        val item =
                            comments.find { it is CommentComponent.Model && it.data.id == commentId }
                        comments.remove(item)
                        adapter.y().remove(item)
                        adapter.notifyDataSetChanged()
                        if (adapter.y().size == 0) {
                            binding.emptyView.visibility = View.VISIBLE
                            binding.emptyView.showEmpty()
                        } else if (adapter.y().size == 1 && (adapter.y()[0] is NoMoreAdapter.NoMoreModel)) {
                            binding.emptyView.visibility = View.VISIBLE
                            binding.emptyView.showEmpty()
                        }
                    }
                }
            }
        }.also {
            it.showDialog(parentFragmentManager, LoveSpaceMoreActionDialogFragment::class.java.name)
        }
    }
}

/*
 * Screen for choosing group members to remove. Each checked row reports through clickCheckUser to
 * the presenter. Tapping done asks for confirmation, then calls removeFamilyMembers or
 * removeMembers according to the family flag read from the arguments. The presenter is built from
 * the group id and that flag, and the overrides of ChatRemoveMemberView handle the done button,
 * the loading dialog and closing the activity.
 */
package com.lorrenia.chatlib.group.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.create.ChatUserIntroWithCheckComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.LoadingDialog
import hq.ChatRemoveMemberPresenter
import hq.ChatRemoveMemberPresenterImpl
import hq.ChatRemoveMemberView
import qz0.DialogHelper

class ChatRemoveMemberFragment : BasePageFragment<Any, ChatRemoveMemberView, ChatRemoveMemberPresenter>(),
    ChatRemoveMemberView, ChatUserIntroWithCheckComponent.CheckListener {

    companion object {
        /**
         * Stores the id and flag under the same keys the lazy properties below read back.
         */
        fun newInstance(groupId: String?, isFamilyGroup: Boolean): ChatRemoveMemberFragment {
            return ChatRemoveMemberFragment().apply {
                arguments = bundleOf(
                    "group_id" to groupId,
                    "is_family_group" to isFamilyGroup
                )
            }
        }
    }

    private val mToolbar: Toolbar by bindView(R.id.Yb)
    private val mTvDone: TextView by bindView(R.id.cd)
    private val loadingView by lazy {
        LoadingDialog(context)
    }
    // the flag may be stored either as a Boolean or as its string form
    private val isFamilyGroup by lazy {
        // toBooleanStrictOrNull accepts only exactly "true" or "false", so "TRUE" or "yes" falls
        // back to false, as does a missing argument.
        when (val value = arguments?.get("is_family_group")) {
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull() ?: false
            else -> false
        }
    }
    private val groupId by lazy {
        // A missing id becomes an empty string rather than null before it reaches the presenter.
        arguments?.getString("group_id") ?: ""
    }

    override fun getLayoutResId(): Int {
        return R.layout.R
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        mToolbar.setNavigationOnClickListener {
            close()
        }
        mTvDone.setOnClickListener {
            val dialog = DialogHelper.createAlertDialog(
                context,
                getString(string.j7),
                getString(string.g7),
                getString(string.B3),
                { dialog: DialogInterface?, _: Int ->
                    if (isFamilyGroup) {
                        presenter().removeFamilyMembers()
                    } else {
                        presenter().removeMembers()
                    }
                },
                getString(string.Y3),
                { v: DialogInterface, _: Int -> v.dismiss() }
            )
            // The safe call skips showing when no dialog is returned.
            dialog?.show()
        }
        // Done starts disabled; only setDoneEnabled(true) turns it back on.
        setDoneEnabled(false)
        getContentContainer().setEmptyViewMsg(ResourceUtils.getString(string.d6))
    }

    override fun hideLoading() {
        loadingView.dismiss()
    }

    override fun showLoading() {
        loadingView.show(false, false)
    }

    /**
     * Each row uses the check component with this fragment as its CheckListener, so checkbox
     * changes arrive in clickCheckUser.
     */
    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            D(false)
            x(ChatUserIntroWithCheckComponent(this@ChatRemoveMemberFragment))
        }
    }

    override fun close() {
        activity?.finish()
    }

    /**
     * The disabled state is also shown through opacity: alpha 0.5 when false and 1 when true.
     */
    override fun setDoneEnabled(isEnabled: Boolean) {
        mTvDone.isEnabled = isEnabled
        if (isEnabled) {
            mTvDone.alpha = 1f
        } else {
            mTvDone.alpha = 0.5f
        }
    }

    override fun clickCheckUser(userId: String, isChecked: Boolean) {
        presenter().selectUser(userId, isChecked)
    }

    /**
     * Forces both lazy arguments, so the arguments bundle must be set before the presenter is
     * first created.
     */
    override fun createPresenter(): ChatRemoveMemberPresenter = ChatRemoveMemberPresenterImpl(groupId, isFamilyGroup)
}

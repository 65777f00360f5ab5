/*
 * Collects a comment or a reply in a full-screen dialog and hands the text back through a
 * callback. newInstance puts the ids, user name and send type into the arguments and keeps the
 * callback in a field. onCreate reads the arguments before onViewCreated builds the hint, counter,
 * avatar and click handlers. The dialog window is a CommentInputDialog that fills the screen and
 * resizes for the keyboard, and onStart dims it. Send or a tap on the outer container hides the
 * keyboard and dismisses, but only send calls the callback.
 */
package com.lorrenia.quasato.friendship.lovespace.comment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.e
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import keyboard.KeyboardUtils
import com.lorrenia.quasato.feature.publish.screenshot.n
import kotlinx.coroutines.delay
import app.session.UserPrefs
import app.binding.TweetExhibitAdapter

class SendCommentDialogFragment : MVVMBaseDialogFragment<TweetExhibitAdapter>() {

    companion object {

        fun newInstance(
            commentId: String?,
            userId: String?,
            userName: String?,
            type: String,
            callback: (String?, String?, String) -> Unit
        ) = SendCommentDialogFragment().apply {
            // Only the strings go into the bundle; the callback lambda is assigned as a plain
            // field.
            arguments = bundleOf(
                "commentId" to commentId,
                "userId" to userId,
                "userName" to userName,
                "sendType" to type
            )
            this.callback = callback
        }
    }
    private var commentId: String? = null
    private var userId: String? = null
    private var userName: String? = null

    /**
     * "blessing" is the only value checked by name. Any other type is treated as a reply and uses
     * userName in the hint.
     */
    private var sendType: String = "blessing"
    private var callback: (String?, String?, String) -> Unit = { _, _, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currentContext = context
        val hostActivity = activity as Context
        // Uses the fragment's context when present, otherwise the host activity.
        val ctx = currentContext ?: hostActivity
        return CommentInputDialog(ctx).apply {
            window?.let { window ->
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        setupKeyboard()
        setupEditText()
        loadAvatar()
        setupSendButton()
        setupMainClickListener()
    }

    @SuppressLint("SetTextI18n")
    private fun setupEditText() {
        // Send stays disabled until the text watcher sees between 1 and 1000 trimmed characters.
        binding.sendBtn.isEnabled = false
        binding.edit.hint = when (sendType) {
            "blessing" -> {
                ResourceUtils.getString(R.string.friend_ship_love_space_comment_as, UserPrefs.instance.userModel?.name)
            }
            else -> {
                ResourceUtils.getString(R.string.friend_ship_love_space_comment_reply, userName)
            }
        }
        binding.edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Length is measured after trimming, so "  hi " counts as 2 and whitespace-only
                // input counts as 0. For example, 1001 characters turns the counter pink, shows
                // "1001/1000" and disables send.
                val length = s?.trim()?.length ?: 0
                if (length > 1000) {
                    binding.count.setTextColor(ResourceUtils.getColor(R.color.st_pink))
                } else {
                    binding.count.setTextColor(Color.parseColor("#989898"))
                }
                binding.count.text = "$length/1000"
                binding.sendBtn.isEnabled = length in 1..1000
            }
        })
    }

    private fun loadAvatar() {
        Glide.with(binding.avatar).asBitmap().e().load(UserPrefs.instance.userModel?.avatar).into(binding.avatar)
    }

    private fun setupKeyboard() {
        // The block waits 200 ms before asking for the keyboard on the edit field.
        viewLifecycleOwner.lifecycleScope.n {
            delay(200)
            KeyboardUtils.showKeyboard(binding.edit)
        }
        // Content clicks go to the empty handler below.
        binding.content.setOnClickListener(::onCommentClick)
    }

    // Consumes clicks on the content so they do not reach the outer container, which dismisses the dialog.
    private fun onCommentClick(it: View) {

    }

    private fun setupSendButton() {
        binding.sendBtn.onClick {
            dialog?.window?.let {
                KeyboardUtils.hideKeyboard(it.currentFocus?.windowToken)
            }
            // Passes userId first, then commentId, which is the reverse of newInstance's order.
            // The text is sent untrimmed.
            callback(userId, commentId, binding.edit.text.toString())
            dismiss()
        }
    }

    private fun setupMainClickListener() {
        // main is the outer container, so a tap anywhere outside the content closes the dialog
        // without sending.
        binding.main.onClick {
            dialog?.window?.let {
                KeyboardUtils.hideKeyboard(it.currentFocus?.windowToken)
            }
            dismiss()
        }
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        this.arguments?.let {
            commentId = it.getString("commentId")
            userId = it.getString("userId")
            userName = it.getString("userName")
            // A missing or null sendType falls back to the blessing hint.
            sendType = it.getString("sendType") ?: "blessing"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because setupEditText reads sendType to choose the
        // hint.
        readArguments(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Dims the area behind the content and clears the container's background so the dim shows
        // through.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(R.color.black_40)
            (view?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TweetExhibitAdapter {
        return TweetExhibitAdapter.inflate(inflater, container, false)
    }

    /**
     * Styled with CommentInputDialogTheme and forced to full size, so the outer main view covers
     * the whole screen.
     */
    class CommentInputDialog(context: Context) : AppCompatDialog(context, R.style.CommentInputDialogTheme) {


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            fillScreen()
        }

        private fun fillScreen() {
            // Match-parent width and height make taps outside the content reach main.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}

/*
 * Shows a chat message and its sender's name in a transparent full-screen dialog where the user
 * can translate the message, reply to it or close it. create stores the sender name, the from
 * value and the message text as arguments. It keeps the original CharSequence and the reply
 * callback in fields, then shows the fragment. onViewCreated first renders any result that
 * TranslateCache already holds for the message text, then wires the buttons. The translate button
 * sends a request whose outcome reaches TranslateCallback, which updates the views and writes the
 * result back to the cache. TranslateCache.isActive is true from onViewCreated until onDismiss.
 */
package com.lorrenia.quasato.online.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import reply.ReplyFunction
import api.TranslateApi
import translate.TranslateCache
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.general.bean.TranslateReqInfo
import com.lorrenia.quasato.general.bean.TranslateResp
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.R as UserR
import databinding.DialogTranslateMsgBinding
import network.ApiSubscriber

class TranslateMsgDialog : MVVMBaseDialogFragment<DialogTranslateMsgBinding>() {

    /**
     * A single callback instance is reused for every translate click, and its disposable is
     * registered each time.
     */
    private val callback by lazy { TranslateCallback(this) }

    private val from: String? by lazy { arguments?.getString("from") }
    /**
     * Falls back to "" when the argument is missing; this string is also the TranslateCache key.
     */
    private val msg: String by lazy { arguments?.getString("msg") ?: "" }
    private val userName: String? by lazy { arguments?.getString("username") }
    /**
     * Holds the CharSequence passed to create, which the arguments keep only as a String. It is
     * null when the fragment is rebuilt from its arguments alone, and in that case msg is shown
     * and sent instead.
     */
    private var message: CharSequence? = null

    private var replyFunction: ReplyFunction? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTranslateMsgBinding {
        return DialogTranslateMsgBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        TranslateCache.isActive = true
        binding.tvUserName.text = userName
        binding.tvContent.text = message ?: msg
        // show a translation result already cached for this message
        TranslateCache.instance.get(msg)?.apply {
            when (status) {
                1 -> {
                    binding.tvTranslate.text = getString(R.string.Wf0)
                    binding.tvContent.text = translatedText
                    binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    binding.tvTranslate.isEnabled = false
                }
                2 -> {
                    binding.tvTranslate.text = getString(R.string.P1)
                    binding.tvContent.text = getString(R.string.Xf0)
                    binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.d1, 0, 0, 0)
                }
                3 -> {
                    binding.tvTranslate.text = getString(R.string.Wf0)
                    binding.tvContent.text = getString(R.string.Zf0)
                    binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.d1, 0, 0, 0)
                    binding.tvTranslate.isEnabled = false
                }
                else -> {}
            }
        }
        // A tap on the root view or on the close icon dismisses the dialog.
        binding.clRoot.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        binding.icClose.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        binding.tvReply.setOnDebouncedClick {
            // The reply callback runs before dismissal; with no callback the tap only dismisses.
            replyFunction?.onReply()
            dismissAllowingStateLoss()
        }
        binding.tvTranslate.setOnDebouncedClick {
            // The button text is cleared while the spinner shows, and onFinish hides the spinner
            // again.
            binding.tvTranslate.text = ""
            binding.ivLoading.setVisible()
            binding.ivLoading.rotateContinuously(2000)
            // Sends a one-element array holding the displayed message text together with the from
            // value.
            TranslateApi.translate(TranslateReqInfo(from, arrayOf(message ?: msg)))
                .observeOn(q71.a_2.a())
                .subscribe(callback)
            addDisposable(callback.disposable)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops the spinner, marks the cache inactive and drops the reply callback before the base
        // class finishes dismissal.
        binding.ivLoading.cancelAnimations()
        TranslateCache.isActive = false
        replyFunction = null
        super.onDismiss(dialog)
    }

    private class TranslateCallback(private val dialog: TranslateMsgDialog) : ApiSubscriber<TranslateResp>() {
        override fun onSuccess(resp: TranslateResp) {
            // Only the first entry of the response data is used; null or empty data leaves both
            // the views and the cache unchanged.
            resp.data?.firstOrNull()?.apply {
                when (status) {
                    1 -> {
                        dialog.binding.tvTranslate.text = dialog.getString(R.string.Wf0)
                        dialog.binding.tvContent.text = translatedText
                        dialog.binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        dialog.binding.tvTranslate.isEnabled = false
                    }
                    2 -> {
                        dialog.binding.tvTranslate.text = dialog.getString(R.string.P1)
                        // Unlike the cached path, status 2 here restores the original message text
                        // without a drawable, and the button stays enabled.
                        dialog.binding.tvContent.text = dialog.message ?: dialog.msg
                        dialog.binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    3 -> {
                        dialog.binding.tvTranslate.text = dialog.getString(R.string.Wf0)
                        dialog.binding.tvContent.text = dialog.getString(R.string.Zf0)
                        dialog.binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.d1, 0, 0, 0)
                        dialog.binding.tvTranslate.isEnabled = false
                    }
                    else -> {}
                }
                // The entry is cached under the plain message string whatever its status, so
                // reopening the dialog for the same text replays it in onViewCreated.
                TranslateCache.instance.put(dialog.msg, this)
            }
        }

        /**
         * An API error shows the server's message with drawable d1, restores the button text to
         * P1, leaves the button enabled and caches nothing.
         */
        override fun onApiError(code: Int, message: String) {
            dialog.binding.tvTranslate.text = dialog.getString(R.string.P1)
            dialog.binding.tvContent.text = message
            dialog.binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.d1, 0, 0, 0)
        }

        override fun onNetError(tr: Throwable) {
            dialog.binding.tvTranslate.text = dialog.getString(R.string.P1)
            // A network error shows string NL instead of any server text; nothing is cached.
            dialog.binding.tvContent.text = ResourceUtils.getString(R.string.NL)
            dialog.binding.tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.d1, 0, 0, 0)
        }

        override fun onFinish() {
            dialog.binding.ivLoading.cancelAnimations()
            dialog.binding.ivLoading.setGone()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window gets a transparent background, no dimming and full-screen size, and it draws
        // the system bar backgrounds itself.
        dialog?.window?.also { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.attributes = window.attributes?.apply {
                dimAmount = 0f
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    companion object {
        fun create(
            fragmentManager: FragmentManager,
            from: String,
            userName: String?,
            msg: CharSequence?,
            replyFunction: ReplyFunction?
        ): TranslateMsgDialog {
            return TranslateMsgDialog().apply {
                // msg.toString() on a null CharSequence gives the text "null", which then becomes
                // the shown text and the cache key.
                arguments = bundleOf(
                    "username" to userName,
                    "from" to from,
                    "msg" to msg.toString()
                )
                this.message = msg
                this.replyFunction = replyFunction
                // The fields are set before showFragment, so they are in place when onViewCreated
                // reads them.
                showFragment(fragmentManager, "TranslateMsgDialog")
            }
        }
    }
}

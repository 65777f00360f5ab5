/*
 * Shows a full-screen confirmation dialog before a skin is applied. newInstance stores the display
 * values and the confirm callback in plain properties, and onViewCreated fills the views from
 * them. The message uses one of two string resources, chosen by cancelable, and both are formatted
 * with category and skinName. Confirm dismisses and then runs the callback, while cancel only
 * dismisses.
 */
package com.lorrenia.chatlib.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.DialogChatSkinSetEnsureBinding

class ChatSkinSetEnsureDialog : BaseFullScreenDialogFragment() {

    var avatar: String? = null
    var nickName: String? = null
    var category: String? = null
    var skinName: String? = null
    var useLimit: String? = null
    /**
     * Only true selects the cancel wording; false and null both fall through to the regular
     * content string.
     */
    var cancelable: Boolean? = null
    /**
     * Must be assigned before the confirm button is tapped, otherwise invoking it throws;
     * newInstance always assigns it.
     */
    lateinit var ensureCallback: () -> Unit
    lateinit var binding: DialogChatSkinSetEnsureBinding

    companion object ChatSkinSetEnsureDialogFactory {

        fun newInstance(
            avatar: String?,
            nickName: String?,
            isCancel: Boolean,
            category: String?,
            skinName: String?,
            useLimit: String?,
            ensureCallback: () -> Unit
        ): ChatSkinSetEnsureDialog {
            return ChatSkinSetEnsureDialog().apply {
                this.avatar = avatar
                this.nickName = nickName
                this.category = category
                this.skinName = skinName
                this.cancelable = isCancel
                this.useLimit = useLimit
                this.ensureCallback = ensureCallback
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogChatSkinSetEnsureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        // dismiss() is requested first, so the callback runs after the dialog has been asked to
        // close.
        binding.btnEnsure.setOnClickListener {
            dismiss()
            ensureCallback.invoke()
        }
        if (cancelable == true) {
            binding.tvContent.text = ResourceUtils.getString(R.string.chat_skin_set_ensure_cancel_content, category, skinName)
        } else {
            binding.tvContent.text = ResourceUtils.getString(R.string.chat_skin_set_ensure_content, category, skinName)
        }
        // A null or empty limit hides the row; any other value makes it visible and shows the text
        // exactly as given.
        if (useLimit.isNullOrEmpty()) {
            binding.tvUseLimit.isGone = true
        } else {
            binding.tvUseLimit.isVisible = true
            binding.tvUseLimit.text = useLimit
        }
        // Glide is requested only when the avatar view's context is valid; otherwise the
        // expression yields null, the safe calls skip load and into, and no image is requested.
        with(binding.ivAvatar) {
            if (context.isContextValid()) {
                Glide.with(this)
            } else {
                null
            }
        }?.load(avatar)?.into(binding.ivAvatar)
        binding.tvNickname.text = nickName
    }
}

/*
 * Shows a welcome dialog after a user joins a family, filled from a parcelable bean passed in the
 * arguments. onCreate reads the bean and registers with PopupManager, initView fills the title,
 * creator, content and confirm button, and initData dismisses the dialog when no bean was found.
 * onStart makes the container and window transparent and sizes the card; onDestroyView balances
 * the PopupManager registration.
 */
package com.lorrenia.quasato.profile.family

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.profile.bean.UserJoinFamilyDialogBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.DialogUserJoinFamilyBinding
import popup.PopupManager
import familynav.openFamilyPage

class UserJoinFamilyDialog : MVVMBaseDialogFragment<DialogUserJoinFamilyBinding>() {

    private var bean: UserJoinFamilyDialogBean? = null

    companion object {
        /**
         * The key "bean" must match the one read back in onCreate.
         */
        fun newInstance(data: UserJoinFamilyDialogBean) = UserJoinFamilyDialog().apply {
            arguments = bundleOf("bean" to data)
        }
    }

    /**
     * Runs after onCreate has read the bean, and each bind call tolerates a null bean.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        bindTitle()
        setupCloseButton()
        bindCreator()
        bindContent()
        bindConfirmButton()
    }

    private fun setupCloseButton() {
        vb.ivClose.setOnDebouncedClick {
            dismiss()
        }
    }

    private fun bindConfirmButton() {
        vb.confirm.text = bean?.dialogInfo?.btnName
        vb.confirm.setOnDebouncedClick {
            // Logs the click before navigating; the family id may be null and is passed through as
            // it is.
            AnalyticsTracker2.logEvent("social_personalpage_familywelcomepopup_click")
            openFamilyPage(requireContext(), bean?.family?.id)
            dismiss()
        }
    }

    private fun bindContent() {
        val builder = StringBuilder()
        bean?.dialogInfo?.content?.forEach {
            // Each content entry is followed by a blank-line gap, so entries "A" and "B" give
            // "A\r\n \r\nB\r\n \r\n"; an empty or null list leaves the text empty.
            builder.append("$it" + "\r\n \r\n")
        }
        vb.content.text = builder.toString()
    }

    private fun bindTitle() {
        vb.title.text = bean?.dialogInfo?.title
    }

    private fun bindCreator() {
        // The slogan is set inside this block, so it stays unset when the family has no creator;
        // missing verification and pendant data fall back to 0 and "".
        bean?.family?.creator?.let {
            vb.creatorName.text = it.stageName
            vb.avatarView.bindAvatar(
                it.avatar,
                it.verifiedInfo?.verifiedType ?: 0,
                it.portraitPendantInfo?.url ?: "",
                it.portraitPendantInfo?.type ?: 0
            )

            vb.familyLight.text = bean?.family?.slogan
        }
    }

    override fun onStart() {
        super.onStart()

        (view?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        (view?.parent as? ViewGroup)?.layoutParams?.width =
            ScreenUtils.screenWidth() - dp(96)
        // The card width is the screen width minus dp(96); for example, a 1080 px screen where
        // dp(96) yields 288 gives 792 px.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker2.logEvent("social_personalpage_familywelcomepopup_show")

        bean = arguments?.getParcelable("bean") as? UserJoinFamilyDialogBean

        // Paired with onDialogDestroy in onDestroyView.
        PopupManager.onDialogCreate()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogUserJoinFamilyBinding {
        return DialogUserJoinFamilyBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        super.initData()

        dismissIfNoBean()
    }

    private fun dismissIfNoBean() {
        if (bean == null) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        PopupManager.onDialogDestroy()
        super.onDestroyView()
    }

}

/*
 * Shows a centered invite card with a user's avatar, name, title, content, an action button and
 * optional tail lights. `show` stores the invite bean in the fragment arguments and keeps the two
 * callbacks as plain fields, then shows the dialog. `onViewCreated` reads the bean back and
 * dismisses at once if it is missing. Otherwise it fills the views, builds level and family tail
 * lights and wires the action and close buttons. The close button and cancelling both report to
 * `closeListener`. The action button only reports the dialog to `actionClickListener`.
 * `onCreateDialog` sizes the window to the screen width minus 40dp on each side.
 */
package com.lorrenia.ktvlib.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.lorrenia.ktvlib.bean.KtvRoomSeatOrSingInviteBean
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.user.model.Family
import databinding.DialogKtvRoomSeatOrSingInviteBinding

class KtvRoomSeatOrSingInviteDialog : MVVMBaseDialogFragment<DialogKtvRoomSeatOrSingInviteBinding>() {
    /**
     * Receives this dialog instance, so the caller decides whether to dismiss. Like
     * `closeListener`, it is not saved in arguments and is null after recreation.
     */
    private var actionClickListener: ((KtvRoomSeatOrSingInviteDialog) -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            inviteDate: KtvRoomSeatOrSingInviteBean,
            actionClickListener: ((KtvRoomSeatOrSingInviteDialog) -> Unit)?,
            closeListener: (() -> Unit)?
        ): KtvRoomSeatOrSingInviteDialog {
            return KtvRoomSeatOrSingInviteDialog().apply {
                this.actionClickListener = actionClickListener
                this.closeListener = closeListener
                // The bean is stored as a Parcelable under "invite_data"; `onViewCreated` reads it
                // back with the same key.
                arguments = bundleOf("invite_data" to inviteDate)
            }.also {
                it.showSafely(fragmentManager, "KtvRoomSeatOrSingInviteDialog")
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogKtvRoomSeatOrSingInviteBinding {
        return DialogKtvRoomSeatOrSingInviteBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val inMicInfo =
            arguments?.getParcelable<KtvRoomSeatOrSingInviteBean>("invite_data")
        // A missing bean, for example when no arguments were set, closes the dialog before any
        // view is filled.
        if (inMicInfo == null) {
            dismissAllowingStateLoss()
            return
        }

        inMicInfo.run {
            binding.tvUserName.text = userName
            binding.tvContent.text = content
            binding.tvTitle.text = title
            binding.tvAction.text = btnStr
            binding.ivAvatar.run {
                // When the context is no longer alive the chain yields null, and the safe calls
                // skip the whole image load.
                if (context.isContextAlive()) {
                    Glide.with(this)
                } else {
                    null
                }
            }?.load(userProfile)
                ?.p0(R.drawable.H2)
                ?.into(binding.ivAvatar)

            // Lights are added in order, level first and then family. A builder that returns null
            // is simply left out, so the list holds zero to two items.
            val tailLights = mutableListOf<taillights.LiveStatusRenderer>()
            TailLightFactory.buildLevelTailLight(userLevel)?.let { tailLights.add(it) }
            // Only slogan, icon, background and id come from the bean; every other constructor
            // position is passed null.
            TailLightFactory.buildFamilyTailLight(
                Family(
                    familySlogan,
                    familyIcon,
                    null,
                    familyBackground,
                    familyId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )?.let { tailLights.add(it) }
            // If neither light was built, the view is hidden instead of being left empty.
            if (tailLights.isNullOrEmptyList()) {
                binding.tailLightView.setGone()
            } else {
                binding.tailLightView.setVisible()
                binding.tailLightView.setTailLights(tailLights)
            }
        }

        binding.tvAction.setOnDebouncedClick {
            // Does not dismiss here; closing is left to the listener, which receives this dialog.
            actionClickListener?.invoke(this)
        }
        binding.ivClose.setOnDebouncedClick {
            // Dismissing does not trigger `onCancel`, so `closeListener` is invoked once here and
            // not a second time through `onCancel`.
            dismissAllowingStateLoss()
            closeListener?.invoke()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Covers closing by back press or an outside touch, which cancel the dialog without going
        // through the close button.
        closeListener?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                decorView.setMarginsPx(
                    ResourceUtils.dpToPx(40),
                    0,
                    ResourceUtils.dpToPx(40),
                    0
                )
                setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                // The width matches the two 40dp margins. For example, with a 1080px screen and
                // density 3, 80dp is 240px, so the width is 840px.
                attributes = attributes.apply {
                    width = Resources.getSystem().displayMetrics.widthPixels - ResourceUtils.dpToPx(
                        80
                    )
                }
            }
        }
    }
}

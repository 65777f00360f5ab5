/*
 * Shows a dialog with the current user's avatar, a "+" rebate amount and a gold icon for a blind
 * box rebate. show() stores the rebate info and room id in the fragment arguments. onViewCreated
 * styles the views and fills them from those arguments. Every dismissal posts a ColorUtils event
 * carrying the room id to the default EventBus.
 */
package com.lorrenia.quasato.online.feature.blindbox

import account.CurrentUserIdProvider
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import binding.SvgaCallback
import com.bumptech.glide.Glide
import com.lorrenia.live.model.BlindBoxRebateInfo
import com.lorrenia.quasato.core.toolkit.ext.isActivityFinished
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment
import common.ColorUtils
import dialog.CommonDialog
import eventbus.EventBus
import image.ImageLoader
import skin.SkinManager

/**
 * 盲盒奖励对话框
 */

class OnlineBlindBoxRewardDialogFragment : CommonBaseDialogFragment() {

    /**
     * Set in onCreateView; every apply block on it does nothing while it is null.
     */
    private var binding: SvgaCallback? = null
    /**
     * Read lazily from the arguments, first on dismissal, and 0 when no id was passed.
     */
    private val roomId: Long by lazy { roomId() }
    /**
     * Its d() is called in onDestroyView.
     */
    private val disposables: r71.a_2 = r71.a_2()

    @SuppressLint("SetTextI18n")
    private fun showRebate(rebateInfo: BlindBoxRebateInfo) {
        // For a rebateGold of 50 the text is "+50". The gold icon loads through Glide only while
        // the context is valid; otherwise the null-safe chain skips it.
        binding?.apply {
            avatar.load(CurrentUserIdProvider.currentUser().userAvatar)
            rebate.text = "+${rebateInfo.rebateGold}"
            (if (isContextValid(context)) Glide.with(this@OnlineBlindBoxRewardDialogFragment) else null)
                ?.load(rebateInfo.goldIcon)?.into(
                    gold
                )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CommonDialog(requireContext()).apply {
            // Window animations come from the shared view module's style resource.
            window?.setWindowAnimations(R.style.l)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return SvgaCallback.inflate(inflater, container, false).apply { binding = this }.root
    }

    override fun onDestroyView() {
        // Runs d() before the base class tears down the view.
        disposables.d()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted after the base dismissal, so it fires however the dialog closes.
        EventBus.getDefault().post(ColorUtils(roomId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Gives the avatar a 2.0-wide border in the colour #FFED64.
            avatar.setBorder(Color.parseColor("#FFED64"), 2.0f)
            tapToDismiss.setOnClickListener { dismissOnClick(it) }
            ImageLoader.loadBackground(dialogBg, SkinManager.instance.dialogBackground())
        }
        // Without a parcelable under KEY_DATA the rebate views stay unfilled.
        arguments?.getParcelable<BlindBoxRebateInfo>(KEY_DATA)?.let(this::showRebate)
    }

    companion object {
        private const val KEY_DATA = "key_data"
        private const val KEY_ID = "key_id"

        fun show(activity: FragmentActivity, boxRebateInfo: BlindBoxRebateInfo, roomId: Long) {
            // A finished activity gets no dialog at all.
            if (isActivityFinished(activity)) return

            // The fixed tag is passed with the fragment to showDialogFragment.
            showDialogFragment(OnlineBlindBoxRewardDialogFragment().apply {
                arguments = bundleOf(KEY_DATA to boxRebateInfo, KEY_ID to roomId)
            }, activity.supportFragmentManager, "OnlineBlindBoxRewardDialogFragment")
        }

        /**
         * Returns 0 when there are no arguments or no KEY_ID entry.
         */
        private fun OnlineBlindBoxRewardDialogFragment.roomId(): Long =
            arguments?.getLong(KEY_ID, 0L) ?: 0L

        private fun OnlineBlindBoxRewardDialogFragment.dismissOnClick(view: View) {
            // Allowing state loss keeps a tap that lands after the host saved its state from
            // throwing.
            dismissAllowingStateLoss()
        }
    }
}

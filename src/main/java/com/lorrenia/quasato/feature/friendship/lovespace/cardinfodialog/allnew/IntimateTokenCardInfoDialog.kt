/*
 * Shows the details of one owned intimate token and, when the caller allows it, offers one action
 * on that token. newInstance stores the token info, the canOperate flag and an optional listener.
 * initView fills in the description, icon, conditions note and name. When canOperate is true, it
 * also relabels the ok button according to inUse. With canOperate, a click on ok passes the info
 * to the listener and then dismisses the dialog; without it, the click only dismisses.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.cardinfodialog.allnew

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.lovespace.bean.OwnedIntimateTokenInfo
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogIntimateTokenCardInfoBinding

class IntimateTokenCardInfoDialog : MVVMBaseDialogFragment<DialogIntimateTokenCardInfoBinding>() {
    private var info: OwnedIntimateTokenInfo? = null
    private var canOperate = false
    private var operateListener: OperateListener? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The description appears only when describe is non-null and non-empty; otherwise the
        // layout's visibility stays as it is.
        info?.intimateTokenModel?.describe?.let {
            if (it.isNotEmpty()) {
                viewBinding.desc.visibility = View.VISIBLE
                viewBinding.desc.text = it
            }
        }
        val iconIv = viewBinding.iconIv
        val iconRequestManager = if (iconIv.context.isContextValid()) Glide.with(iconIv) else null
        iconRequestManager?.load(info?.intimateTokenModel?.icon)?.into(viewBinding.iconIv)
        viewBinding.noteTv.text = info?.intimateTokenModel?.getConditions
        viewBinding.tokenNameTv.text = info?.intimateTokenModel?.name

        // When canOperate is false, the button keeps the text from its layout.
        if (canOperate) {
            // A null inUse counts as not in use, so the button gets the xl0 string.
            viewBinding.ok.text = if (info?.inUse == true) {
                ResourceUtils.getString(R.string.f2)
            } else {
                ResourceUtils.getString(R.string.xl0)
            }
        }

        viewBinding.ok.setOnDebouncedClick {
            if (canOperate) {
                // The listener runs before the dismiss call; if it is null, the click only closes
                // the dialog.
                operateListener?.onOperate(info)
                dismissAllowingStateLoss()
            } else {
                dismissAllowingStateLoss()
            }

        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogIntimateTokenCardInfoBinding {
        return DialogIntimateTokenCardInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        fun newInstance(
            data: OwnedIntimateTokenInfo,
            isCanOperate: Boolean,
            operateListener: OperateListener?
        ): IntimateTokenCardInfoDialog {
            return IntimateTokenCardInfoDialog().apply {
                this.info = data
                this.canOperate = isCanOperate
                this.operateListener = operateListener
            }
        }
    }

    interface OperateListener {

        /**
         * Receives the info that was given to newInstance.
         */
        fun onOperate(data: OwnedIntimateTokenInfo?)
    }
}

/*
 * Shows the state of a pro recording application as a ConstraintLayout built from
 * PersonalProApplyStateBinding. setApplyState picks the status text, or hides the view when the
 * state is not to be shown. Tapping the root routes the state's deep link, and the close button
 * notifies whichever ApplyStateAction is set when it is tapped.
 */
package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.getString
import com.lorrenia.quasato.general.bean.ProRecordingApplyStateInfo
import com.lorrenia.quasato.shared.resource.R

import databinding.PersonalProApplyStateBinding

import router.DeepLinkRouter

// 专业记录申请状态
class PersonalProApplyStateElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: PersonalProApplyStateBinding

    init {
        // Passing true attaches the inflated layout to this view, so binding.root is part of this
        // ConstraintLayout.
        binding = PersonalProApplyStateBinding.inflate(LayoutInflater.from(context), this, true)
        // The close click goes through dispatchAction; with no action set it does nothing.
        binding.btnClose.setOnDebouncedClick {
            dispatchAction()
        }
    }

    private fun dispatchAction() {
        iProApplyStateAction?.onAction()
    }

    var iProApplyStateAction: ApplyStateAction? = null

    fun setApplyState(stateInfo: ProRecordingApplyStateInfo) {
        // When isShow is false, the method calls setGone and returns before the text and click
        // handler are set, so both keep any earlier values.
        if (!stateInfo.isShow) {
            setGone()
            return
        }
        // applyState 1 shows string T00; every other value, including 0 or negatives, shows S00.
        if (stateInfo.applyState == 1) {
            binding.tvApplyState.text = getString(R.string.T00)
        } else {
            binding.tvApplyState.text = getString(R.string.S00)
        }
        binding.root.setOnDebouncedClick {
            // A null deepLink leaves the click with nothing to route.
            stateInfo.deepLink?.let {
                DeepLinkRouter.route(context, it)
            }
        }
    }

    interface ApplyStateAction {
        fun onAction()
    }
}

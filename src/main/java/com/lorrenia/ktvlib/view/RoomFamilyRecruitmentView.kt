/*
 * Turns a recruitment status into visible state. The close control shows only when editing is
 * allowed and recruiting is active. While recruiting, tvRecruiting is shown and viewRecruit is
 * hidden; otherwise the reverse holds. Clicks on flClose go to iRecruitmentInteraction, if one is
 * set.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.lorrenia.quasato.ktv.bean.RoomFamilyRecruitmentStatus

import databinding.RoomFamilyRecruitmentBinding

class RoomFamilyRecruitmentView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = RoomFamilyRecruitmentBinding.inflate(LayoutInflater.from(context), this, true)

    var iRecruitmentInteraction: RecruitmentInteraction? = null

    interface RecruitmentInteraction {
        fun onPrimaryAction()
    }

    init {
        binding.flClose.setOnClickListener {
            iRecruitmentInteraction?.onPrimaryAction()
        }
    }

    fun updateStatus(status: RoomFamilyRecruitmentStatus) {
        // Comparing with true makes a null isCanEditRecruitment count as false.
        binding.flClose.isVisible = status.isCanEditRecruitment == true && status.isRecruiting()
        if (status.isRecruiting()) {
            showExpandedPanel()
        } else {
            // INVISIBLE rather than GONE, so tvRecruiting keeps its space in the layout.
            binding.tvRecruiting.visibility = View.INVISIBLE
            binding.viewRecruit.isVisible = true
        }
    }

    private fun showExpandedPanel() {
        binding.tvRecruiting.apply {
            // post defers the work until after layout, so width is measured. A width of 0 skips
            // the shrink; a width of 200px becomes 190px.
            post {
                if (width > 0) {
                    setWidth((0.95 * width).toInt())
                }
                isVisible = true
                binding.viewRecruit.visibility = View.INVISIBLE
            }
        }
    }

}

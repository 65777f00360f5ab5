/*
 * Shows a reward result card filled from a RewardResultPopupConfig and reports its dismissal once.
 * show fills the title, icon, value row, name, description and button text, then makes the view
 * visible. The confirm and close buttons both go to hide, which clears the config, hides the view
 * and notifies the listener. The listener is set to null after it is notified, so a caller must
 * set it again before each show to hear the next dismissal.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.ColorUtils.parseColor as toColorInt
import com.lorrenia.quasato.online.bean.RewardResultPopupConfig
import databinding.RoomRewardContentBinding
import imageloader.loadImage

class RoomRewardContentView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding: RoomRewardContentBinding = RoomRewardContentBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: RewardListener? = null
    private var rewardConfig: RewardResultPopupConfig? = null

    init {
        // Starts hidden; only show with a non-null config makes it visible.
        visibility = View.INVISIBLE
        binding.confirmButton.setOnClickListener { requestDismiss() }
        binding.closeButton.setOnClickListener { requestDismiss() }
    }

    private fun requestDismiss() {
        hide()
    }

    fun hide() {
        rewardConfig = null
        visibility = View.INVISIBLE
        listener?.onDismiss()
        listener = null
    }

    fun show(rewardContent: RewardResultPopupConfig?) {
        rewardConfig = rewardContent

        // A null config counts as a dismissal: hide runs and the listener is notified, just as
        // when the user closes the card.
        if (rewardContent == null) {
            hide()
            return
        }

        visibility = View.VISIBLE
        binding.partyTaskCompleteLayout.visibility = View.VISIBLE
        binding.rewardTitle.text = rewardContent.title
        binding.rewardIcon.loadImage(rewardContent.rewardImage)

        // 奖励数值
        if (!TextUtils.isEmpty(rewardContent.rewardValue)) {
            binding.rewardValueNumber.text = rewardContent.rewardValue
            binding.rewardValueNumber.setTextColor(toColorInt(rewardContent.rewardValueColor))
            val valueImage = rewardContent.rewardValueImage
            if (!TextUtils.isEmpty(valueImage)) {
                binding.rewardValueIcon.loadImage(rewardContent.rewardValueImage)
                binding.rewardValueIcon.visibility = View.VISIBLE
            } else {
                binding.rewardValueIcon.visibility = View.GONE
            }
            binding.rewardValueNumberLay.visibility = View.VISIBLE
        } else {
            binding.rewardValueNumberLay.visibility = View.GONE
        }
        binding.rewardName.text = rewardContent.rewardName
        // A blank description such as "  " hides the text view, although its text is still set.
        binding.rewardDesc.visibility = if (rewardContent.description.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.rewardDesc.text = rewardContent.description
        binding.confirmButton.text = rewardContent.confirmButtonText
    }

    interface RewardListener {
        fun onDismiss()
    }
}

/*
 * Inflates its layout into itself; showVoucher switches to the voucher look by hiding the icon and
 * the switch line through setInvisible and recolouring the label to T.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.ProGiftChorusVoucherBinding
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.shared.resource.R

class ProGiftChorusVoucherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ProGiftChorusVoucherBinding.inflate(LayoutInflater.from(context), this, true)

    fun showVoucher() {
        binding.ivIcon.setInvisible()
        binding.tvLabel.setTextColor(ResourceUtils.getColor(R.color.T))
        binding.switchLine.setInvisible()
    }
}

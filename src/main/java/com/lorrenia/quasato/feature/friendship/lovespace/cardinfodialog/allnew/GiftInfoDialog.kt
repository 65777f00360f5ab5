/*
 * Shows a dialog with the details of one LoveSpaceGift: its description, name, static icon, an
 * optional SVGA animation and an unlock price row. The gift is set only through newInstance, and
 * initView reads it to fill the binding that createViewBinding inflates. The SVGA parse callback
 * switches between the animated view and the static icon, and it makes those view changes inside
 * lifecycleScope. onCreateDialog makes the window background transparent, and the ok button closes
 * the dialog.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.cardinfodialog.allnew

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceGift
import databinding.DialogGiftInfoBinding
import svga.SvgaFileLoader as AtUserModel
import svga.SvgaParseCallback

class GiftInfoDialog : MVVMBaseDialogFragment<DialogGiftInfoBinding>() {
    private var gift: LoveSpaceGift? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The description view keeps its layout visibility unless desc is non-null, and even an
        // empty string makes it visible.
        gift?.desc?.let {
            viewBinding.giftDescTv.visibility = View.VISIBLE
            viewBinding.giftDescTv.text = it
        }
        val svgaView = viewBinding.svga
        val giftIconIv = viewBinding.giftIconIv
        // Glide.with is only called when the view's context passes isContextValid; otherwise the
        // request manager is null and the icon load is skipped entirely.
        val giftIconRequestManager = if (giftIconIv.context.isContextValid()) Glide.with(giftIconIv) else null
        giftIconRequestManager?.load(gift?.giftImg)?.into(viewBinding.giftIconIv)

        // Show the animated icon once parsed; fall back to the static icon on failure.
        gift?.dynaimcIcon?.let { animation ->
            AtUserModel.loadSvgaFile(animation, object : SvgaParseCallback(animation) {

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view changes run in the fragment's lifecycleScope, which uses the main
                    // dispatcher and is cancelled when the fragment is destroyed.
                    lifecycleScope.launch {
                        svgaView.visibility = View.VISIBLE
                        svgaView.setVideoItem(videoItem)
                        svgaView.loops = -1
                        svgaView.startAnimation()
                        // INVISIBLE rather than GONE keeps the static icon's space in the layout,
                        // so showing the animation does not shift the other views.
                        viewBinding.giftIconIv.visibility = View.INVISIBLE
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    lifecycleScope.launch {
                        viewBinding.giftIconIv.visibility = View.VISIBLE
                        // GONE removes the animated view from the layout, and the static icon,
                        // which already holds the Glide image, takes its place.
                        svgaView.visibility = View.GONE
                    }
                }
            })
        }
        viewBinding.giftNameTv.text = gift?.name
        // Price is a string, and a null or non-numeric value counts as 0: "0" or "abc" hides the
        // unlock row, while "30" loads the unlock icon and shows the text "30".
        if ((gift?.price?.toIntOrNull() ?: 0) > 0) {
            val unlockIconIv = viewBinding.unlockIconIv
            val unlockIconRequestManager = if (unlockIconIv.context.isContextValid()) Glide.with(unlockIconIv) else null
            unlockIconRequestManager?.load(gift?.unlockIcon)?.into(viewBinding.unlockIconIv)
            viewBinding.unlockTv.text = gift?.price
        } else {
            viewBinding.unlockLayout.visibility = View.GONE
            viewBinding.unlockIconIv.visibility = View.GONE
            viewBinding.unlockTv.visibility = View.GONE
        }
        viewBinding.ok.setOnDebouncedClick {
            // dismissAllowingStateLoss lets the dialog close even if the fragment's state has
            // already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGiftInfoBinding {
        return DialogGiftInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        fun newInstance(data: LoveSpaceGift): GiftInfoDialog {
            return GiftInfoDialog().apply {
                this.gift = data
            }
        }
    }


}

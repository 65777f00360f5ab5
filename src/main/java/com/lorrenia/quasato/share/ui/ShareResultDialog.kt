/*
 * Full-screen dialog shown after a share, with a title, HTML content, up to three award images
 * with labels, and an action button. Creating the dialog already shows it and sets its layout, so
 * bind() is called afterwards to fill the views and attach listeners. The button dismisses and
 * then either opens the response's deeplink or, when there is none, hands shareSmId to the
 * callback. Tapping the background or the close icon just dismisses.
 */
package com.lorrenia.quasato.share.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindDialogView
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.model.TopShareShareTipResp
import app.deeplink.DeeplinkRouter
import imageloader.ImageLoader

class ShareResultDialog(context: Context) : AlertDialog(context) {

    private val flContent by bindDialogView<View>(R.id.fl_content)
    private val flCard by bindDialogView<View>(R.id.fl_card)
    private val ivClose by bindDialogView<View>(R.id.iv_close)
    private val tvTitle by bindDialogView<TextView>(R.id.tv_title)
    private val tvContent by bindDialogView<TextView>(R.id.tv_content)
    private val ivGift1 by bindDialogView<ImageView>(R.id.iv_gift1)
    private val tvGift1 by bindDialogView<TextView>(R.id.tv_gift1)
    private val ivGift2 by bindDialogView<ImageView>(R.id.iv_gift2)
    private val tvGift2 by bindDialogView<TextView>(R.id.tv_gift2)
    private val ivGift3 by bindDialogView<ImageView>(R.id.iv_gift3)
    private val tvGift3 by bindDialogView<TextView>(R.id.tv_gift3)
    private val tvButton by bindDialogView<TextView>(R.id.tv_button)

    private var callBack: ShareResultCallback? = null

    /**
     * Dismiss runs first so the dialog is closed before any navigation or callback work.
     */
    private fun onButtonClick(shareData: ShareCallbackResp, view: View) {
        dismiss()
        // With an empty link and no callback set, the tap only dismisses.
        if (shareData.link.isNullOrEmpty()) {
            callBack?.onResult(this, shareData.shareSmId)
        } else {
            DeeplinkRouter.open(context, shareData.link)
        }
    }

    interface ShareResultCallback {
        fun onResult(dialog: DialogInterface, data: Any?)
    }

    /**
     * Built lazily so the views are read only once the layout is in place; index order matches the
     * award order.
     */
    private val textViews by lazy { arrayListOf(tvGift1, tvGift2, tvGift3) }
    private val imageViews by lazy { arrayListOf(ivGift1, ivGift2, ivGift3) }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown here, before its layout is set, so callers never need to call show()
        // themselves.
        this.show();
        val window: Window? = window

        if (window != null) {
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.CENTER)
            //去掉dialog默认的padding
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setContentView(R.layout.dialog_share_result)
            //设置宽高
            val lp = window.attributes
            // Filling the whole screen lets fl_content act as the dismissible backdrop around the
            // card.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
    }

    fun setCallBack(callBack: ShareResultCallback) {
        this.callBack = callBack
    }

    fun bind(shareData: ShareCallbackResp): ShareResultDialog {
        // The success toast is skipped for TopShareShareTipResp responses.
        if (shareData !is TopShareShareTipResp) {
            showShortRes(R.string.share_successful)
        }
        flContent.setOnClickListener {
            this.dismiss()
        }
        // The empty listener makes the card clickable, so its taps are consumed instead of
        // reaching a dismissing parent.
        flCard.setOnClickListener {
        }
        ivClose.setOnClickListener {
            this.dismiss()
        }
        tvTitle.text = shareData.title
        // Content is parsed as HTML, so markup in the response is rendered as styled text.
        tvContent.text = Html.fromHtml(shareData.content)
        tvButton.text = shareData.buttonTitle
        // Slots are filled by index: with two awards, slots 1 and 2 get images and text while slot
        // 3 keeps its layout defaults; extra awards are ignored, and null awards leave all three
        // untouched.
        imageViews.forEachIndexed { index, imageView ->
            textViews.getOrNull(index)?.let { textView ->
                shareData.awards?.getOrNull(index)?.let { award ->

                    ImageLoader.with(context).load(award.imageUrl).transform(RoundedCorners(DensityUtils.dp2px(2f))).placeholder(R.drawable.song_place_holder).error(R.drawable.song_place_holder).dontAnimate().into(imageView)
                    textView.text = award.text


                }
            }


        }
        // Each bind() call replaces the previous listeners, so the button always acts on the
        // latest shareData.
        tvButton.setOnClickListener {
            onButtonClick(shareData, it)
        }
        return this;
    }
}

/*
 * Shows a confirmation dialog for a noble upgrade, with its text taken from the NoblePopInfo
 * passed in the arguments and a looping PAG animation that plays once its file and two icon
 * bitmaps have all loaded and the bitmaps have been swapped into it. The companion show builds the
 * dialog, keeps the positive callback in a field and writes the info under "noble_upgrade_info",
 * which bindArguments reads back and passes to loadAndPlayPag. The combined load is delivered on
 * the main thread, and its subscription goes to addDisposable. onDestroyView stops the animation
 * and releases it before the base class tears the view down.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.lorrenia.shoplib.data.NoblePopInfo
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

import databinding.DialogShopNobleUpgradeConfirmBinding

import n71.o_2
import n71.p_2

import org.libpag.PAGFile
import org.libpag.PAGImage

import pag.PagFileLoader

import rxutil.RxSchedulers

class ShopNobleUpgradeConfirmDialog : MVVMBaseDialogFragment<DialogShopNobleUpgradeConfirmBinding>() {

    /**
     * Set only by show and not kept in the arguments, so on a dialog the system recreates it is
     * null and Upgrade then only dismisses.
     */
    private var actionPositive: (() -> Unit)? = null

    override fun bindArguments() {
        super.bindArguments()
        // The key must match the one show writes; a missing info leaves the text unset and skips
        // the animation.
        val info = arguments?.getParcelable<NoblePopInfo>("noble_upgrade_info")
        binding.txtContent.text = info?.text
        loadAndPlayPag(info)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.txtCancel.setOnDebouncedClick {
            onCancelClick()
        }
        binding.txtUpgrade.setOnDebouncedClick {
            onUpgradeClick()
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogShopNobleUpgradeConfirmBinding {
        return DialogShopNobleUpgradeConfirmBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        if (window != null) {
            // The 50dp side margins pair with the 100dp subtracted from the width below; on a
            // 1080px-wide screen at density 3 the width becomes 1080 - 300 = 780px.
            window.decorView.setMarginsPx(
                ResourceUtils.dpToPx(50),
                0,
                ResourceUtils.dpToPx(50),
                0
            )
            // Transparent so only the layout's own background is drawn around the content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = (Resources.getSystem().displayMetrics.widthPixels) - ResourceUtils.dpToPx(100)
            window.attributes = lp
        }
        return dialog
    }

    override fun onDestroyView() {
        // Runs before super so the binding is still reachable while the animation is stopped and
        // its composition and cache are dropped.
        binding.pagView.stop()
        binding.pagView.setComposition(null)
        binding.pagView.freeCache()
        super.onDestroyView()
    }

    /**
     * Returns without loading when info or context is missing, leaving the PAG view as laid out.
     */
    private fun loadAndPlayPag(noblePopInfo: NoblePopInfo?) {
        noblePopInfo ?: return
        val ctx = context ?: return
        // Waits for the PAG file and both noble icons, then swaps the icons into the animation
        val combine = o_2.zip(
            PagFileLoader.load(
                ctx,
                "pag/pag_noble_upgrade.pag"
            ), loadBitmapObservable(ctx, noblePopInfo.upgradeNobleIcon),
            loadBitmapObservable(ctx, noblePopInfo.currentNobleIcon)
        ) { pag: PAGFile, upgrade: Bitmap, current: Bitmap ->
            replaceImages(pag, upgrade, current)
        }
            .compose(RxSchedulers.observeOnMain())
            .subscribe({
                // Reached only after all three loads succeeded and both icons were swapped in.
                playComposition(it)
            }, {
                // A failure in any of the three loads hides the animation; the text and buttons
                // stay usable.
                hidePagView(it)
            })
        // combine may be null, in which case nothing is registered.
        combine?.let { addDisposable(it) }
    }

    /**
     * The load runs on the scheduler given to subscribeOn rather than the subscribing thread,
     * which emitBitmap needs because Glide's submit().get() blocks until the image is ready.
     */
    private fun loadBitmapObservable(context: Context, url: String?) = o_2
        .create<Bitmap> { emitBitmap(context, url, it) }.subscribeOn(z71.a_2.b())

    private fun playComposition(pagFile: PAGFile) {
        binding.pagView.setComposition(pagFile)
        binding.pagView.setRepeatCount(-1)
        binding.pagView.play()
    }

    private fun hidePagView(throwable: Throwable) {
        binding.pagView.visibility = View.GONE
    }

    private fun onCancelClick() {
        dismissAllowingStateLoss()
    }

    private fun onUpgradeClick() {
        // The callback runs before dismissal, while the dialog is still attached.
        actionPositive?.invoke()
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            noblePopInfo: NoblePopInfo?,
            actionPositive: (() -> Unit)?
        ) {
            val dialog = ShopNobleUpgradeConfirmDialog()
            dialog.actionPositive = actionPositive
            dialog.arguments = bundleOf("noble_upgrade_info" to noblePopInfo)
            dialog.safeShow(fragmentManager, "ShopNobleUpgradeConfirmDialog")
        }

        /**
         * Blocks the calling thread until Glide returns, then emits one bitmap and completes; a
         * null or invalid context, or a null result, ends in an error instead.
         */
        private fun emitBitmap(context: Context?, url: String?, emitter: p_2<Bitmap>) {
            try {
                val bm = if (context != null && context.isValidContext()) {
                    Glide.with(context)
                } else {
                    null
                }
                    ?.asBitmap()
                    ?.load(url)
                    ?.submit()
                    ?.get()
                if (bm != null) {
                    emitter.onNext(bm)
                    emitter.onComplete()
                } else {
                    // The error is only sent while the emitter is still live.
                    if (!emitter.isDisposed) {
                        emitter.onError(NullPointerException("load bitmap $url failed"))
                    }
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

        private fun replaceImages(
            pagFile: PAGFile,
            upgrade: Bitmap,
            current: Bitmap
        ): PAGFile {
            // Editable image index 1 takes the upgrade icon and index 2 the current one; swapping
            // the arguments would swap which icon appears where in the animation.
            pagFile.replaceImage(1, PAGImage.FromBitmap(upgrade))
            pagFile.replaceImage(2, PAGImage.FromBitmap(current))
            return pagFile
        }
    }
}

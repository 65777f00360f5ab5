/*
 * Full-screen dialog showing a turntable game result taken from a GameTurntableRewardMsg in its
 * arguments. When the view is created it renders the result, posts TurntableRewardShownEvent and
 * starts a five-second auto-dismiss timer. If the win or lose PAG file exists on disk it plays
 * that animation, writing the win amount into text layer 0 and two Glide-loaded images into image
 * layers 0 and 1. Otherwise it falls back to a styled text line with a gold icon for a win, or a
 * bet tip for a loss. The winner ranking is filled in on every path.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.ktvlib.game.bean.GameTurntableRewardMsg
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.DialogTurntableRewardBinding
import event.TurntableRewardShownEvent
import java.io.File
import java.util.concurrent.TimeUnit
import n71.o_2
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGImageView
import org.libpag.PAGView
import r71.a_2
import resource.TurntableRewardResource
import rx.AppEventBus
import rx.RxSchedulers
import span.DrawableSpan

class GameTurntableRewardDialogFragment : BaseFullScreenDialogFragment() {
    companion object {
        fun newInstance(data: GameTurntableRewardMsg) = GameTurntableRewardDialogFragment().apply {
            arguments = Bundle().also {
                it.putParcelable("key_data", data)
            }
        }
    }

    /**
     * Set in onCreateView; while it is null, showReward only records the message and draws
     * nothing.
     */
    private var binding: DialogTurntableRewardBinding? = null
    private var rewardMsg: GameTurntableRewardMsg? = null
    /**
     * Held in a field so Glide callbacks that finish after playback starts can still swap images
     * into the current composition.
     */
    private var pagFile: PAGFile? = null
    /**
     * Holds the auto-dismiss timer subscription, which onDestroyView disposes.
     */
    private val disposables = a_2()

    /**
     * A win needs the win file and a loss needs the lose file; a missing file sends showReward to
     * the text fallback.
     */
    private fun isResourceReady(win: Boolean) = if (win) {
        FileUtils.isFileExist(File(TurntableRewardResource.getWinPagPath()))
    } else {
        FileUtils.isFileExist(File(TurntableRewardResource.getLosePagPath()))
    }

    /**
     * x is passed straight to replaceImage as the image index in pagFile.
     */
    private fun loadImageIntoPag(url: String?, x: Int) {
        // Skips the load entirely when the context is not valid, so Glide is never started on a
        // detached fragment.
        if (!context.isValidContext()) return
        Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            // Runs asynchronously and writes into whichever pagFile is current at that moment, or
            // nowhere if it is null.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                pagFile?.replaceImage(x, PAGImage.FromBitmap(resource))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun showRewardAnimation(win: Boolean, isBet: Boolean, isUsePagImgPlayAnim: Boolean) {
        val pagPath = if (win) {
            TurntableRewardResource.getWinPagPath()
        } else {
            TurntableRewardResource.getLosePagPath()
        }
        binding?.let {
            it.defaultRewardTip.isInvisible = true
            // PAGImageView is chosen only when the message requests it and the device is MTK;
            // every other case uses PAGView.
            val pagView = if (isUsePagImgPlayAnim && ScreenUtils2.isMtkDevice()) it.pagImg else it.pag
            pagView.isVisible = true
            // Load can return null, which leaves pagFile null, discards both image loads and
            // passes a null composition to the view.
            pagFile = PAGFile.Load(pagPath)?.also { file ->
                if (win) {
                    // Text layer 0 receives the win amount; a null winGold shows "0".
                    val textData = file.getTextData(0)
                    textData.text = (rewardMsg?.winGold ?: 0).toString()
                    file.replaceText(0, textData)
                }
            }
            // Requested after pagFile is assigned so the callbacks replace images in this
            // composition: colorImg goes to index 1, numImg to index 0.
            loadImageIntoPag(rewardMsg?.colorImg, 1)
            loadImageIntoPag(rewardMsg?.numImg, 0)
            // The two view types are handled separately because setComposition and play are called
            // on each concrete class.
            when (pagView) {
                is PAGImageView -> {
                    pagView.setComposition(pagFile)
                    pagView.play()
                }

                is PAGView -> {
                    pagView.setComposition(pagFile)
                    pagView.play()
                }
            }
            // A loss also shows the bet tip over the animation, while a win shows only the
            // animation.
            if (!win) {
                it.betTip.text = if (isBet) {
                    ResourceUtils.getString(R.string.lx)
                } else {
                    ResourceUtils.getString(R.string.kx)
                }
                it.betTip.isVisible = true
            }
        }
    }

    /**
     * Dismisses five seconds after the view is created, however long the animation runs; disposing
     * in onDestroyView cancels a timer that has not fired.
     */
    private fun startAutoDismiss() {
        disposables.add(
            o_2.timer(5L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe {
                    dismissAllowingStateLoss()
                }
        )
    }

    /**
     * A null message or a winGold of 0 or less counts as a loss, and a null isBet counts as not
     * bet.
     */
    fun showReward(msg: GameTurntableRewardMsg?) {
        rewardMsg = msg
        binding?.let {
            val win = (msg?.winGold ?: 0) > 0
            val bet = rewardMsg?.isBet ?: false
            val androidMtk = msg?.androidMtk ?: false
            // Both the win and loss outcomes have a text fallback, used whenever the needed
            // animation file is absent.
            if (isResourceReady(win)) {
                showRewardAnimation(win, bet, androidMtk)
            } else {
                if (win) {
                    it.pag.isInvisible = true

                    // For a winGold of 250 this builds "<label>: {gold_icon}250", then colors the
                    // "250" and sets its text size to 18.
                    val winGold = rewardMsg?.winGold ?: 0
                    val goldStr = SpannableStringBuilder(
                        ResourceUtils.getString(R.string.Yp) + ": {gold_icon}" + "$winGold"
                    )
                    NumberFormatUtils.setColorSpan(goldStr, winGold.toString(), com.lorrenia.ktvlib.R.color.c)
                    NumberFormatUtils.setTextSizeSpan(goldStr, "$winGold", 18, true)
                    val icon = ResourceUtils.getDrawable(com.lorrenia.live.R.drawable.C0)
                    // The icon is 18dp square, the same number used for the amount's text size.
                    val iconSize = 18.dp2px()
                    icon.setBounds(0, 0, iconSize, iconSize)
                    // the icon replaces the 11-character "{gold_icon}" placeholder
                    val iconIndex = goldStr.indexOf("{gold_icon}")
                    goldStr.setSpan(DrawableSpan(icon, 2), iconIndex, iconIndex + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    it.defaultRewardTip.text = goldStr
                    it.defaultRewardTip.isVisible = true
                } else {
                    it.betTip.text = if (bet) {
                        ResourceUtils.getString(R.string.lx)
                    } else {
                        ResourceUtils.getString(R.string.kx)
                    }
                    it.betTip.isVisible = true
                }
            }
            // Runs on every path, with an empty list when there are no winners.
            it.rankView.setWinners(rewardMsg?.winnerUser ?: arrayListOf())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            // requestFeature throws once content has been added, so the failure is swallowed and
            // the remaining window setup still runs.
            runCatching {
                it.requestFeature(Window.FEATURE_NO_TITLE)
            }
            it.setWindowAnimations(android.R.style.Animation_Dialog)
            // A transparent window background lets the layout draw its own backdrop.
            it.setBackgroundDrawable(ColorDrawable(0))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is stored for showReward, which onViewCreated calls right after this
        // returns.
        return DialogTurntableRewardBinding.inflate(LayoutInflater.from(context), container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rendering happens first, then the shown event is posted, then the dismiss countdown
        // starts.
        showReward(arguments?.getParcelable("key_data"))
        AppEventBus.getInstance().post(TurntableRewardShownEvent())
        startAutoDismiss()
    }
}

/*
 * A full-screen dialog runs a 15-second countdown before singing starts, showing the target score
 * and a tips line with inline icons. onViewCreated finds the views, wires the two buttons, loads
 * nine-patch backgrounds, starts the Rx ticker and listens for DismissCountDownEvent. Start posts
 * ChorusStartSingEvent or StartSingEvent(true). Cancel, or the ticker finishing, posts
 * StartSingEvent(false) through cancel(). The countdownDisposable is shared by startCountDown, the
 * two click paths and onDestroyView. Callers build the dialog with newInstance, which fills the
 * room fields before it is shown.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import singevent.ChorusStartSingEvent
import singevent.StartSingEvent
import java.util.concurrent.TimeUnit
import reactive.Observable
import disposable.Disposable
import eventbus.EventBus
import track.TrackParams
import scheduler.AndroidSchedulers
import roomevent.DismissCountDownEvent
import span.ImageSpan2
import logger.FragmentFactory

class SingingKingCountDownDialog : BaseFullScreenDialogFragment() {
    /**
     * Serves as both the tick count of the interval and the base for the remaining seconds shown.
     */
    private val totalSeconds = 15L

    private lateinit var bgContent: View
    private lateinit var tvCountDownDesc: TextView
    private lateinit var tvTargetScore: TextView
    private lateinit var tvTips: TextView
    private lateinit var tvBtnCancel: TextView
    private lateinit var tvBtnStart: TextView

    /**
     * Handle of the running ticker; cleared before a restart, on either button, and when the view
     * is destroyed, so no tick writes to a released view.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * These four are set only by newInstance, which turns null inputs into 0 or false.
     */
    private var roomId = 0L
    private var singingId = 0L
    private var chorus = false
    private var score = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.ktv_dialog_singing_king_count_down, container, false)
        // With cancel and outside-touch disabled, the dialog closes only through the buttons, the
        // back key, the ticker or the dismiss event.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Back dismisses without posting the stop event or analytics that cancel() sends;
        // returning true consumes the key, and other keys pass through.
        dialog?.setOnKeyListener { contentDialog: DialogInterface, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss()
                return@setOnKeyListener true
            }
            false
        }
        return rootView
    }

    override fun onDestroyView() {
        // Stops the ticker first, because its onNext writes to tvCountDownDesc.
        disposeCountDown()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bgContent = view.findViewById(R.id.v_bg_content)
        tvCountDownDesc = view.findViewById(R.id.tv_count_down_desc)
        tvTargetScore = view.findViewById(R.id.tv_target_score)
        tvTips = view.findViewById(R.id.tv_tips)
        tvBtnCancel = view.findViewById(R.id.tv_btn_cancel)
        tvBtnStart = view.findViewById(R.id.tv_btn_start)

        tvBtnCancel.setOnDebouncedClick {
            onCancelClicked()
        }
        tvBtnStart.setOnDebouncedClick {
            onStartClicked()
        }
        // The countdown starts inside bindViewContent, so it only begins once every view reference
        // is assigned.
        bindViewContent()
        subscribeStartEvent()
    }

    /**
     * Used by the cancel button and by countdown completion; disposing first stops any further
     * tick or completion from firing during the dismissal.
     */
    private fun cancel() {
        disposeCountDown()
        publishStopEvent()
        dismissAllowingStateLoss()
    }

    private fun publishStopEvent() {
        // The false flag reports that singing was declined, and analytics status 0 pairs with
        // status 1 in startSing.
        EventBus.getDefault().post(StartSingEvent(roomId, singingId, false))
        AnalyticsTracker.killCountTag("voice_voiceroom_startsing_click", TrackParams.setRoomId(roomId).putTrackParams("status", 0))
    }

    /**
     * time is the tick value from 1 to 15, so the text shows 15 - time: tick 1 arrives at once and
     * shows 14, and tick 15 shows 0 just before completion.
     */
    private fun buildCountDownText(time: Long): SpannableString {
        val desc = ResourceUtils.getFormattedString(ResourceR.string.ktv_singing_king_countdown_desc, (totalSeconds - time).toString())
        // Because the placeholder is prefixed, indexOf finds it at 0 and the timer icon replaces
        // characters 0 to 6.
        val spannableString = SpannableString("{icon}$desc")
        val placeholder = "{icon}"
        val startIndex = spannableString.indexOf(placeholder)
        val endIndex = startIndex + placeholder.length
        if (startIndex >= 0 && endIndex <= spannableString.length) {
            spannableString.setSpan(createIconSpan(R.drawable.ktv_icon_timer, 30f), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * The drawable gets square bounds of sizeDp converted to pixels, so 30f gives a 30dp by 30dp
     * icon.
     */
    private fun createIconSpan(drawableRes: Int, sizeDp: Float): ImageSpan {
        val icon = ResourceUtils.getDrawable(drawableRes).apply {
            val iconSize = DensityUtils.dpToPx(sizeDp)
            setBounds(0, 0, iconSize, iconSize)
        }
        return ImageSpan2(icon, -1)
    }

    /**
     * Only the first "{icon}" in the resource string becomes the target icon; without one, the
     * tips text is shown as is.
     */
    private fun buildTipsText(): SpannableString {
        val tipsText = ResourceUtils.getString(ResourceR.string.ktv_singing_king_countdown_tips)
        return SpannableString(tipsText).apply {
            val placeholder = "{icon}"
            val startIndex = indexOf(placeholder)
            val endIndex = startIndex + placeholder.length
            if (startIndex >= 0 && endIndex <= length) {
                setSpan(createIconSpan(R.drawable.ktv_icon_target, 20f), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindViewContent() {
        // Each image loads only if the view's context is still alive and is applied through a
        // NinePatchTransformation target bound to that view.
        bgContent.context?.takeIf { it.isAlive() }?.let { context ->
            Glide.with(context).asBitmap()?.load(R.drawable.img_singing_king_bg_count_down)?.into(NinePatchTransformation(context, bgContent))
        }
        tvBtnCancel.context?.takeIf { it.isAlive() }?.let { context ->
            Glide.with(context).asBitmap()?.load(R.drawable.ktv_singing_king_count_down_btn_cancel)?.into(NinePatchTransformation(context, tvBtnCancel))
        }
        tvBtnStart.context?.takeIf { it.isAlive() }?.let { context ->
            Glide.with(context).asBitmap()?.load(R.drawable.ktv_singing_king_count_down_btn_start)?.into(NinePatchTransformation(context, tvBtnStart))
        }
        // score is 0 when newInstance received null.
        tvTargetScore.text = " $score "
        tvTips.text = buildTipsText()
        startCountDown()
    }

    private fun subscribeStartEvent() {
        // Other code can close the dialog by posting DismissCountDownEvent; that path posts no
        // StartSingEvent.
        addDispose(
            EventBus.getDefault().toObservable(DismissCountDownEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                dismissAllowingStateLoss()
            }
        )
    }

    private fun onCancelClicked() {
        cancel()
    }

    private fun onStartClicked() {
        // Disposing first keeps the countdown completion from running cancel() after the user
        // chose to start.
        disposeCountDown()
        startSing()
    }

    private fun startSing() {
        FragmentFactory.log("SingingKingCountDownDialog startSing singingId:$singingId")
        // chorus picks which event starts singing; the solo event carries true where cancel()
        // sends false.
        if (chorus) {
            EventBus.getDefault().post(ChorusStartSingEvent(roomId, singingId))
        } else {
            EventBus.getDefault().post(StartSingEvent(roomId, singingId, true))
        }
        AnalyticsTracker.killCountTag("voice_voiceroom_startsing_click", TrackParams.setRoomId(roomId).putTrackParams("status", 1))
        dismissAllowingStateLoss()
    }

    private fun startCountDown() {
        disposeCountDown()
        // intervalRange(1, 15, 0, 1 s) emits 1..15 with no initial delay, observed on the main
        // thread because the callback updates a view. Errors are ignored, and completion is
        // treated as nobody registering: a toast, then cancel().
        countDownDisposable = Observable.intervalRange(1, totalSeconds, 0, 1, TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            tvCountDownDesc.text = buildCountDownText(it)
        }, {}, {
            ToastUtils.show(ResourceR.string.ktv_singing_king_no_one_register)
            cancel()
        })
    }

    private fun disposeCountDown() {
        countDownDisposable?.dispose()
    }

    companion object {
        fun newInstance(
            roomId: Long?,
            singingId: Long?,
            isChorus: Boolean?,
            score: Int?,
        ): SingingKingCountDownDialog {
            // Null arguments become 0, 0, false and 0.
            return SingingKingCountDownDialog().apply {
                this.roomId = roomId ?: 0L
                this.singingId = singingId ?: 0L
                this.chorus = isChorus ?: false
                this.score = score ?: 0
            }
        }
    }
}

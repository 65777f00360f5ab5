/*
 * Shows a bottom-anchored dialog where the user writes a message and picks one of two audience
 * types (1 or 2), then sends a summon through the presenter. onViewCreated wires the views,
 * restores the saved draft and asks the presenter for the remaining summon count and the help
 * tips; the presenter answers through showSummonTimes and showTips. showSummonTimes turns each
 * type's cooldown into an absolute end time. selectType compares that end time with the clock and
 * either enables the send button or runs a one-second countdown on its label. A send passes local
 * checks and a confirmation dialog before presenter.sendSummon, and whatever text remains when the
 * dialog closes is stored as the draft.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.livelib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import com.lorrenia.livelib.bean.LiveSummonTimes
import com.lorrenia.livelib.bean.LiveSummonTips
import com.lorrenia.livelib.room.presenter.LiveSummonDialogPresenterImpl
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.textLength
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import rxbus.RxEventBus
import prefs.SummonDraft
import lp0.RoomRefreshEvent
import java.util.concurrent.TimeUnit
import dialogs.DialogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import summon.LiveSummonPresenter
import summon.LiveSummonView
import zl0.b_2

class LiveSummonDialogFragment : MVPDialogFragment<LiveSummonPresenter, LiveSummonView>(),
    LiveSummonView {
    private lateinit var ivHelp: ImageView
    private lateinit var edtContent: EditText
    private lateinit var tvContentLimit: TextView
    private lateinit var tvCountTip: TextView
    private lateinit var llytTypeGifers: LinearLayout
    private lateinit var llytTypeFans: LinearLayout
    private lateinit var btnSend: Button
    /**
     * Holds the subscription made by startCountdown. It is disposed whenever a type is reselected
     * and when the view is destroyed, so only one countdown writes to the button.
     */
    private var countdownTimer: b_2? = null

    /**
     * 0 means no type has been chosen yet, and the send click rejects it; selectType stores 1 or
     * 2.
     */
    private var summonType: Int = 0
    private var summonTimes: LiveSummonTimes? = null
    private var tips: LiveSummonTips? = null
    /**
     * Absolute wall-clock millisecond times at which each type's cooldown ends, set in
     * showSummonTimes.
     */
    private var gifterEndTime: Long = 0
    private var fansEndTime: Long = 0

    /**
     * 更新召唤按钮状态
     */
    private fun updateSendButton(enable: Boolean, timer: String? = null) {
        // While enabled, the button shows the fixed label. While disabled, it shows the countdown
        // text if one is given, otherwise the same fixed label.
        if (enable) {
            btnSend.isEnabled = true
            btnSend.text = ResourceUtils.getString(OnlineLibR.string.w2)
        } else {
            btnSend.isEnabled = false
            btnSend.text = if (timer.isNullOrEmpty()) {
                ResourceUtils.getString(OnlineLibR.string.w2)
            } else {
                timer
            }
        }
    }

    /**
     * 显示召唤确认弹框
     */
    private fun showConfirmDialog() {
        // The message shows the count minus one, the number left after this summon: times 3 shows
        // 2, and with no loaded data it shows -1. Confirming calls presenter.sendSummon with the
        // current text and type; the other listener does nothing.
        val dialog = DialogUtils.showConfirm(context, null,
                ResourceUtils.getStringFormat(R.string.I5, (summonTimes?.times ?: 0) - 1),
                ResourceUtils.getString(GeneralR.string.D3),
                DialogInterface.OnClickListener { _, _ ->
                    presenter.sendSummon(edtContent.text.toString(), summonType)
                }, ResourceUtils.getString(GeneralR.string.x),
                DialogInterface.OnClickListener { _, _ -> }, null)

        // The dialog is shown only when the device is connected and DialogUtils returned a dialog.
        if (ActivityUtils.isConnected(context) && dialog != null) {
            dialog.show()
        }
    }

    /**
     * 显示帮助弹框
     */
    private fun showTipsDialog() {
        tips?.let {
            // Help appears only after showTips has delivered tips with non-empty text; otherwise
            // the click does nothing.
            if (!it.tips.isNullOrEmpty()) {
                val dialog = DialogUtils.showDialog(context, it.title, it.tips,
                        ResourceUtils.getString(GeneralR.string.D3),
                        DialogInterface.OnClickListener { _, _ -> })

                if (ActivityUtils.isConnected(context) && dialog != null) {
                    dialog.show()
                }
            }
        }
    }

    /**
     * 开启倒计时
     */
    private fun startCountdown(seconds: Int) {
        // intervalRange emits 0..seconds, one value per second, starting at once. With seconds 3,
        // the ticks 0, 1, 2 and 3 give labels formatted from 3000, 2000, 1000 and 0 ms, and
        // completion then re-enables the button.
        countdownTimer = Observable.intervalRange(0, seconds.toLong() + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    updateSendButton(false, DateFormatter.format(1000L * (seconds - it)))
                }
                .doOnComplete { updateSendButton(true) }
                .subscribe()

        // Also registered with the base class's addDisposable, besides being kept in
        // countdownTimer.
        countdownTimer?.let { addDisposable(it) }
    }

    /**
     * 订阅事件
     */
    private fun subscribeToEvents() {
        // Any RoomRefreshEvent on the bus closes this dialog.
        addDisposable(RxEventBus.getDefault().toObservable(RoomRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The dismiss only runs while the fragment is still added.
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                })
    }

    /**
     * 选择召唤类型
     */
    private fun selectType(type: Int) {
        // Any type other than 1 is handled as type 2.
        if (type == 1) {
            llytTypeGifers.isSelected = true
            llytTypeFans.isSelected = false
        } else {
            llytTypeGifers.isSelected = false
            llytTypeFans.isSelected = true
        }

        summonType = type
        // timeOut becomes the remaining cooldown in ms for the chosen type; it is zero or negative
        // once the cooldown has passed.
        var timeOut = System.currentTimeMillis()
        timeOut = if (summonType == 1) {
            gifterEndTime - timeOut
        } else {
            fansEndTime - timeOut
        }

        // The running countdown is cancelled before deciding, so the previous type's timer cannot
        // overwrite the label.
        countdownTimer?.dispose()
        // With no summons left, the button stays disabled whatever the cooldown.
        if (summonTimes?.times == 0) {
            updateSendButton(false)
        } else {
            if (timeOut > 0) {
                // Integer division drops the fraction. 2500 ms gives a 2-second countdown, and 900
                // ms gives startCountdown(0), which shows one tick and then enables the button.
                startCountdown((timeOut / 1000).toInt())
            } else {
                updateSendButton(true)
            }
        }
    }

    override fun showSummonTimes(data: LiveSummonTimes?) {
        data?.let {
            summonTimes = it
            // gifterTime and fansTime are seconds counted from now; for example, fansTime 60 ends
            // 60000 ms after this call.
            gifterEndTime = System.currentTimeMillis() + it.gifterTime * 1000
            fansEndTime = System.currentTimeMillis() + it.fansTime * 1000

            val tip = ResourceUtils.getStringFormat(R.string.G5, it.times)
            val style = SpannableStringBuilder(tip)
            val colorSpan = ForegroundColorSpan(ResourceUtils.getColor(CommonR.color.s))
            // Highlights the first occurrence of the count's digits in the formatted text.
            val index = tip.indexOf(it.times.toString())
            style.setSpan(colorSpan, index, index + it.times.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvCountTip.text = style

            if (it.times == 0) {
                updateSendButton(false)
            }

            // Type 1 is preselected each time data arrives, which also runs its cooldown check.
            selectType(1)
        }
    }

    override fun showTips(data: LiveSummonTips?) {
        this.tips = data
    }

    override fun onSummonSuccess() {
        R.string.J5.showShortRes()
        // Clearing the field before dismissing makes onDismiss save an empty draft instead of the
        // sent text.
        edtContent.setText("")
        dismissAllowingStateLoss()
    }

    override fun onError(errorMessage: String?, errorCode: Int?) {
        errorMessage.showShort()
    }

    override fun createPresenter(): LiveSummonPresenter {
        return LiveSummonDialogPresenterImpl()
    }

    companion object {

        @JvmStatic
        fun newInstance(): LiveSummonDialogFragment {
            return LiveSummonDialogFragment()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_summon_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivHelp = view.findViewById(R.id.c4)
        edtContent = view.findViewById(R.id.P0)
        tvContentLimit = view.findViewById(R.id.bf)
        tvCountTip = view.findViewById(R.id.cf)
        llytTypeGifers = view.findViewById(R.id.J9)
        llytTypeFans = view.findViewById(R.id.I9)
        btnSend = view.findViewById(R.id.Q)

        // Type clicks are ignored until showSummonTimes has stored data, because selectType needs
        // the end times.
        llytTypeGifers.setOnClickListener { summonTimes?.let { selectType(1) } }
        llytTypeFans.setOnClickListener { summonTimes?.let { selectType(2) } }
        // The checks run in order: a type chosen, non-empty text, then at most 100 as counted by
        // textLength. Each failure shows a short message and stops before the confirmation dialog.
        btnSend.setOnClickListener {
            if (summonType == 0) {
                R.string.H5.showShortRes()
                return@setOnClickListener
            }

            val content = edtContent.text
            if (content == null || content.isEmpty()) {
                R.string.E5.showShortRes()
                return@setOnClickListener
            }

            val count = content.toString().textLength()
            if (count > 100) {
                R.string.F5.showShortRes()
                return@setOnClickListener
            }
            showConfirmDialog()
        }
        // The button starts disabled until showSummonTimes and selectType decide its state.
        updateSendButton(false)

        edtContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Rewrites the count-of-100 counter on every edit and switches its colour once the
            // count passes 100.
            override fun afterTextChanged(s: Editable?) {
                val count = s.toString().textLength()
                tvContentLimit.text = getString(GeneralR.string.T0, count, 100)
                if (count > 100) {
                    tvContentLimit.setTextColorRes(CommonR.color.Y)
                } else {
                    tvContentLimit.setTextColorRes(CommonR.color.y)
                }
            }
        })
        // Loaded after the watcher is attached, so the counter reflects the restored draft; the
        // cursor is then placed at its end.
        edtContent.setText(SummonDraft.load())
        edtContent.setSelection(edtContent.text?.length ?: 0)

        ivHelp.setOnClickListener {
            showTipsDialog()
        }

        // The results arrive through showSummonTimes and showTips.
        presenter.loadSummonTimes()
        presenter.loadSummonTips()
        subscribeToEvents()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                val layoutParams = attributes
                // Zero dim leaves the content behind the dialog undimmed. The width is then set to
                // the full screen width, on top of the window settings made in onCreateDialog.
                layoutParams.dimAmount = 0f
                attributes = layoutParams
                setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Anchors the window to the bottom with a transparent background. SOFT_INPUT_ADJUST_RESIZE
        // resizes it when the keyboard opens.
        dialog.window?.run {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            attributes = params

            setWindowAnimations(R.style.a)
            setBackgroundDrawableResource(android.R.color.transparent)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }

    override fun onDestroyView() {
        // Stops the countdown so no tick updates the button after the view is gone.
        countdownTimer?.dispose()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Saves the trimmed text, or an empty string, as the draft on every dismissal, including
        // after a successful send.
        val draft = edtContent.text?.toString()?.trim() ?: ""
        SummonDraft.save(draft)
        super.onDismiss(dialog)
    }
}

package com.lorrenia.ktvlib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import singevent.ChorusStartSingEvent
import singevent.StartSingEvent
import java.util.concurrent.TimeUnit

/**
 * The KTV room's count-down before the user's own song (the singing-king challenge has its own,
 * SingingKingCountDownDialog): it counts the seconds down, and the song starts when the user taps
 * Sing or when the count ends; Give up gives the song up. A chorus's start goes to the chorus
 * starter's partner picker instead (ChorusStartSingEvent).
 */
class SingCountDownDialogFragment : BaseFullScreenDialogFragment() {

    private var roomId = 0L
    private var singingId = 0L
    private var chorus = false
    private var countDown: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.ktv_dialog_sing_count_down, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val desc = view.findViewById<TextView>(R.id.sing_count_down_desc)
        view.findViewById<View>(R.id.sing_count_down_cancel).setOnDebouncedClick { answer(false) }
        view.findViewById<View>(R.id.sing_count_down_start).setOnDebouncedClick { answer(true) }
        countDown = Observable.intervalRange(0, TOTAL_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ desc.text = getString(R.string.sing_count_down_desc, TOTAL_SECONDS - it) }, {}, { answer(true) })
    }

    override fun onDestroyView() {
        countDown?.dispose()
        super.onDestroyView()
    }

    private fun answer(start: Boolean) {
        countDown?.dispose()
        if (start && chorus) {
            EventBus.getDefault().post(ChorusStartSingEvent(roomId, singingId))
        } else {
            EventBus.getDefault().post(StartSingEvent(roomId, singingId, start))
        }
        dismissAllowingStateLoss()
    }

    companion object {
        private const val TOTAL_SECONDS = 5L

        @JvmStatic
        fun newInstance(roomId: Long, singingId: Long, isChorus: Boolean): SingCountDownDialogFragment =
            SingCountDownDialogFragment().apply {
                this.roomId = roomId
                this.singingId = singingId
                this.chorus = isChorus
            }
    }
}

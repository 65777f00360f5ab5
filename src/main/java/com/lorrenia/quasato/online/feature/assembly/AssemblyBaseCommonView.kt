/*
 * Shows an assembly module entry with an icon, a red-dot count capped at 99+, and a marquee line
 * holding either static text or a countdown to the module's end time. bindData stores the module
 * and fills the views. The countdown is an Rx one-second interval observed on the main thread. It
 * is disposed on detach and rebuilt from the stored module on reattach, so it is recomputed from
 * the server clock on each bind. Subclasses only supply the layout.
 */
package com.lorrenia.quasato.online.feature.assembly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.ktv.bean.AssemblyModuleData
import com.lorrenia.quasato.ktv.bean.AssemblyRoomModule
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R as sr
import com.lorrenia.quasato.shared.view.ContinuousValueAnimatorMarqueeTextView
import dateformat.DateFormatUtil
import imageloader.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class AssemblyBaseCommonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), AssemblyItem {

    companion object {}
    override var exposures: Boolean = false
    override var dataCache: Any? = null
    var moduleData: AssemblyModuleData? = null
        private set
    var endViewTime: Long? = null
        private set
    private val tvMarquee: ContinuousValueAnimatorMarqueeTextView? by bindOptionalView(R.id.tv_marquee)
    private val tvTotal: TextView? by bindOptionalView(R.id.tv_total)
    private val ivIcon: ImageView? by bindOptionalView(R.id.iv_icon)
    private var assemblyRoomModule: AssemblyRoomModule? = null

    var module: String? = null
        private set

    private var disposable: Disposable? = null

    override var view: View = this

    override var priority: Int = -1

    override var unique: String? = module

    @get:LayoutRes
    abstract val layoutId: Int
    override var penetrateData: String? = assemblyRoomModule?.penetrateData

    /**
     * This runs inside the superclass constructor chain before subclass fields exist, so layoutId
     * must not depend on subclass state. The optional views bound below are looked up in this
     * inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        tvMarquee?.setText(moduleData?.text)
    }

    private fun showStaticTime(timeStyle: Int) {
        val text =
            if (timeStyle == 0) DateFormatUtil.formatDuration(
                0L
            ) else ResourceUtils.getFormattedString(sr.string.assembly_countdown_seconds, 0)
        tvMarquee?.setText(text)
    }

    private fun startCountdown(
        countDownTime: Long,
        timeStyle: Int
    ) {
        // The work is posted to run later on the UI thread. Any running timer is disposed first,
        // so only one countdown writes to the marquee.
        post {
            disposable?.dispose()
            // This emits 0 through countDownTime, so with 3 the text shows 3, 2, 1, 0, and on
            // completion the static zero text is written again. Style 0 formats milliseconds as a
            // duration; any other style uses the seconds string.
            disposable =
                Observable.intervalRange(0, countDownTime + 1, 0L, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ time ->
                        val text =
                            if (timeStyle == 0) DateFormatUtil.formatDuration(
                                (countDownTime - time) * 1000
                            ) else ResourceUtils.getFormattedString(
                                sr.string.assembly_countdown_seconds,
                                (countDownTime - time)
                            )
                        tvMarquee?.setText(text)
                    }, {
                        // errors are ignored
                    }) {
                        showStaticTime(timeStyle)
                    }
        }
    }

    private fun disposeTimer() {
        disposable?.dispose()
    }


    open fun bindData(data: AssemblyRoomModule) {
        // Without module data nothing is stored, so the view keeps showing its previous binding.
        if (data.moduleData == null) {
            return
        }
        dataCache = data
        module = data.module
        endViewTime = data.endTime
        moduleData = data.moduleData
        assemblyRoomModule = data
        penetrateData = data.penetrateData
        ivIcon?.let { ImageLoader.load(it, data.moduleData?.icon) }

        if (data.moduleData?.redDotNumber == null) {
            tvTotal?.visibility = View.GONE
        } else {
            tvTotal?.visibility = View.VISIBLE
            tvTotal?.let {
                val num = data.moduleData?.redDotNumber ?: 0
                // For example, 98 shows as 98, while 99 or more shows as 99+.
                it.text = if (num < 99) {
                    data.moduleData?.redDotNumber.toString()
                } else {
                    "99+"
                }
            }
        }

        if (data.moduleData?.endTime == null) {
            tvMarquee?.text = data.moduleData?.text ?: ""
            disposeTimer()
        } else {
            // endTime is compared with the clock value divided by 1000. With endTime 1000 and a
            // clock of 940000, 60 seconds remain.
            val remainingSeconds = (data.moduleData?.endTime ?: 0L) - ServerClock.now() / 1000
            if (remainingSeconds > 0) {
                startCountdown(remainingSeconds, data.moduleData?.countdownFormat ?: 0)
            } else {
                tvMarquee?.text =
                    if (data.moduleData?.countdownFormat == 0) DateFormatUtil.formatDuration(
                        0L
                    ) else ResourceUtils.getFormattedString(sr.string.assembly_countdown_seconds, 0)
                disposeTimer()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebinding restarts the countdown that was disposed on detach, using the current server
        // time.
        assemblyRoomModule?.let { bindData(it) }
    }

    override fun onDetachedFromWindow() {
        disposeTimer()
        super.onDetachedFromWindow()
    }
}

/*
 * Renders the random PK card in the PK initiate list: it binds the title, description and button
 * text, picks the background drawable by layout direction, and wires the button to
 * pkRandomListener. When the bean carries a future season start time, it also shows a countdown
 * that refreshes once a second against server time and calls seasonPkStart when it reaches zero.
 * The running CountDownTimer is stored on the ViewHolder so onDetached can cancel it. onDetached
 * also clears seasonPkStart, so any timer that finishes later invokes nothing unless the callback
 * is assigned again.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.SvgaCallback
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.drawable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R.string
import databinding.ItemKtvRoomPkInitiateAllPkBinding
import format.CurrentUserIdProvider

class KtvRoomPkInitiateAllPkComponent(
        val pkRandomListener: SvgaCallback? = null,
        var seasonPkStart: (() -> Unit)? = null
) :
    LegoComponent<KtvRoomPkInitiateAllPkComponent.ViewHolder, KtvRoomPkInitiateAllPkComponent.AllPkBean>() {

    class AllPkBean {
        @JvmField var title: String? = null
        @JvmField var desc: String? = null
        @JvmField var subtitle: String? = null
        @JvmField var buttonText: String? = null
        /**
         * Absolute start time in milliseconds, compared with ServerClock.currentTimeMillis(). When
         * null, the countdown step is skipped.
         */
        @JvmField var seasonPkStartTime: Long? = null
        @JvmField var timeLeft: Long = 0L
    }

    class ViewHolder(
            val binding: ItemKtvRoomPkInitiateAllPkBinding,
            view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Kept here so onDetached can cancel the timer that handlerSeasonStartCountdown started
         * for this holder.
         */
        var countDownTimer: CountDownTimer? = null
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemKtvRoomPkInitiateAllPkBinding.inflate(LayoutInflater.from(container.context),container, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(vh: ViewHolder, bean: AllPkBean) {
        vh.binding.run {
            llBackground.background = if (ResourceUtils.isRtl()) ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_all_pk_rtl)
            else ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_all_pk)
            tvTitle.text = bean.title
            tvDesc.text = bean.desc
            tvBtn.text = bean.buttonText
            // The random PK is started with a null argument, so no PK settings are passed from
            // this card.
            tvBtn.setOnDebouncedClick {
                pkRandomListener?.onStartRandomPk(null)
            }
            // Runs after the text bindings and sets up only the countdown part of the card.
            handlerSeasonStartCountdown(bean.seasonPkStartTime, vh)
        }
    }

    /**
     * 初始化竞技赛倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun handlerSeasonStartCountdown(seasonPkStartTime: Long?, holder: ViewHolder) {
        // A null start time leaves tvCountDown exactly as it was.
        seasonPkStartTime?.let { stopTime ->
            val remains = stopTime - ServerClock.currentTimeMillis()
            // A start time that is now or already past shows no countdown, and tvCountDown
            // visibility is left unchanged.
            if (remains <= 0) {
                return
            }
            holder.binding.tvCountDown.visibility = View.VISIBLE
            val upcoming = ResourceUtils.getString(string.ktv_pk_season_start_in)
            // The label is read once and reused in every tick. For example, a start 90,000 ms
            // ahead gives a 90,000 ms timer whose text is rebuilt from millisUntilFinished each
            // second.
            holder.binding.tvCountDown.text = "$upcoming: ${CurrentUserIdProvider.formatDuration(remains)}"
            val countDownTimer = object : CountDownTimer(remains, 1000L) {

                override fun onFinish() {
                    // seasonPkStart is read when the timer finishes, so a callback cleared in
                    // onDetached is not invoked.
                    seasonPkStart?.invoke()
                }

                override fun onTick(millisUntilFinished: Long) {
                    holder.binding.tvCountDown.text = "$upcoming: ${CurrentUserIdProvider.formatDuration(millisUntilFinished)}"
                }
            }.start()
            holder.countDownTimer = countDownTimer
        }
    }

    /**
     * Cancels and drops the holder's timer so it stops writing to the recycled views, and clears
     * the start callback for this component.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.countDownTimer?.cancel()
        holder?.countDownTimer = null
        this.seasonPkStart = null
    }

}

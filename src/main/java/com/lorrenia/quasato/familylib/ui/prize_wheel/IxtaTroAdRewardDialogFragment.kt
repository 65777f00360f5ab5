/*
 * A dialog that claims a watched ad's reward through AdIxtaTroPresenter, then lets the user spin.
 * show copies the launch values onto a new instance for createPresenter; onViewCreated binds the
 * views and starts the claim, showAdReward fills the title, spins left and prizes, and each Spin
 * tap draws again with showWheel updating count and result.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ixtatro.AdIxtaTroPresenter
import app.ixtatro.AdWheelBasePresenter
import app.ixtatro.AdWheelView
import app.ixtatro.BaseResponse
import app.ixtatro.IxtaTroData
import app.ixtatro.IxtaTroDraw
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.R
import reward.RewardListener

/**
 * The prize wheel that a watched ad gives spins on (the task pages' ads in the wheel's A/B group): it claims the
 * ad's spins (AdIxtaTroPresenter), shows the wheel, and Spin draws on the ad's wheel; the caller's listener hears
 * the reward when it closes.
 */
class IxtaTroAdRewardDialogFragment : MVPDialogFragment<AdWheelBasePresenter, AdWheelView>(), AdWheelView {

    /**
     * Launch values set by show before the dialog is shown; they live only in these fields, so a
     * restored dialog has them all null.
     */
    private var type: String? = null
    private var songId: String? = null
    private var adSource: String? = null
    private var listener: RewardListener? = null
    private var params: Map<String, Any?>? = null
    private var remaining: TextView? = null
    private var result: TextView? = null
    private var prizes: LinearLayout? = null
    private var title: TextView? = null

    /**
     * Only string values under "dialog_style" and "key" are passed; any other type, or a missing
     * map, gives null.
     */
    override fun createPresenter(): AdWheelBasePresenter =
        AdIxtaTroPresenter(type, songId, adSource, params?.get("dialog_style") as? String, params?.get("key") as? String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_prize_wheel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.prize_wheel_title)
        remaining = view.findViewById(R.id.prize_wheel_remaining)
        result = view.findViewById(R.id.prize_wheel_result)
        prizes = view.findViewById(R.id.prize_wheel_prizes)
        view.findViewById<View>(R.id.prize_wheel_spin).setOnClickListener { presenter.loadAdWheel() }
        // Closes even when the state is already saved, where a plain dismiss would throw.
        view.findViewById<View>(R.id.prize_wheel_close).setOnClickListener { dismissAllowingStateLoss() }
        // Views are bound before the claim starts, so its answer finds them.
        presenter.claimAdReward()
    }

    override fun showAdReward(data: IxtaTroData?) {
        title?.text = data?.title
        // A missing count shows as 0.
        remaining?.text = (data?.remainingTimes ?: 0).toString()
        // Each prize is appended as a text row, e.g. num 5 shows "+5".
        data?.reward?.forEach { prize -> prizes?.addView(TextView(requireContext()).apply { text = "+${prize.num}" }) }
    }

    override fun showWheel(data: BaseResponse<IxtaTroDraw>?) {
        // A null answer, or one without data, leaves the wheel as it is.
        val draw = data?.data ?: return
        remaining?.text = (draw.remainingTimes ?: 0).toString()
        draw.reward?.let { result?.text = "+${it.num}" }
    }

    override fun onError(code: Int, msg: String?) {
        // The error code is not used; only a non-null message is shown.
        msg?.let { showShort(it) }
    }

    override fun showLoading() {}
    override fun dismissLoading() {}
    override fun onRequestFinished() {}
    override fun refreshOnLogin() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, whether or not a spin happened, and is cleared so it runs once.
        listener?.onRewarded()
        listener = null
    }

    companion object {
        fun show(
            activity: FragmentActivity?, type: String?, songId: String? = null, adSource: String? = null,
            listener: RewardListener? = null, params: Map<String, Any?>? = null
        ) {
            activity ?: return
            IxtaTroAdRewardDialogFragment().apply {
                this.type = type
                this.songId = songId
                this.adSource = adSource
                this.listener = listener
                this.params = params
            }.showSafely(activity.supportFragmentManager, IxtaTroAdRewardDialogFragment::class.java.name)
        }
    }
}

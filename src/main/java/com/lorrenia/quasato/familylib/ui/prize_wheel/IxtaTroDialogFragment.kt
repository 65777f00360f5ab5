package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.ixtatro.BaseResponse
import app.ixtatro.IxtaTroData
import app.ixtatro.IxtaTroDraw
import app.ixtatro.IxtaTroDrawPresenter
import app.ixtatro.IxtaTroDrawView
import app.ixtatro.WheelBasePresenter
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean

/**
 * The prize wheel: its title, the user's spins left and its prizes (the data it is given, else the wheel's own
 * from the server), and Spin, which draws a prize on the server (IxtaTroDrawPresenter) and shows it; the user's
 * new balances go to the bank listener and to a host that listens (IxtaTroDialogListener), and the prizes won to
 * that host when the wheel closes.
 */
class IxtaTroDialogFragment : MVPDialogFragment<WheelBasePresenter, IxtaTroDrawView>(), IxtaTroDrawView {

    /** Told of the user's balances after each spin. */
    interface OnBankUpdateListener {
        fun onBankUpdate(bean: FamilyUserBankBean)
    }

    /** A host of the wheel (its own page). */
    interface IxtaTroDialogListener {
        fun onPrizeChanged(bean: FamilyUserBankBean)
        fun onPrizeDismiss(prizeGiftResults: List<IxtaTroGifts>)
    }

    private var data: IxtaTroData? = null
    private var bankListener: OnBankUpdateListener? = null
    private var dismissListener: ((DialogInterface) -> Unit)? = null
    private val won = ArrayList<IxtaTroGifts>()
    private var remaining: TextView? = null
    private var result: TextView? = null

    fun setData(data: IxtaTroData?) {
        this.data = data
    }

    fun setOnBankUpdateListener(listener: OnBankUpdateListener?) {
        bankListener = listener
    }

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        dismissListener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String?) = showSafely(manager, tag)

    override fun createPresenter(): WheelBasePresenter = IxtaTroDrawPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_prize_wheel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        remaining = view.findViewById(R.id.prize_wheel_remaining)
        result = view.findViewById(R.id.prize_wheel_result)
        val data = data
        view.findViewById<TextView>(R.id.prize_wheel_title).text = data?.title
        remaining?.text = (data?.remainingTimes ?: 0).toString()
        val prizes = view.findViewById<LinearLayout>(R.id.prize_wheel_prizes)
        data?.reward?.forEach { prize ->
            prizes.addView(TextView(view.context).apply { text = "+${prize.num}" })
        }
        view.findViewById<View>(R.id.prize_wheel_spin).setOnClickListener { presenter.loadIxtaTro() }
        view.findViewById<View>(R.id.prize_wheel_close).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun showWheel(data: BaseResponse<IxtaTroDraw>?) {
        val draw = data?.data ?: return
        remaining?.text = (draw.remainingTimes ?: 0).toString()
        draw.reward?.let { prize ->
            result?.text = "+${prize.num}"
            won.add(IxtaTroGifts(prize.id, prize.icon, prize.num, null, null))
        }
        draw.userBank?.let { bank ->
            bankListener?.onBankUpdate(bank)
            (activity as? IxtaTroDialogListener)?.onPrizeChanged(bank)
        }
    }

    override fun dismissLoading() {}

    /** The shown wheel stays: the next spin is asked for as the signed-in user. */
    override fun refreshOnLogin() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
        (activity as? IxtaTroDialogListener)?.onPrizeDismiss(won)
    }

    companion object {
        /** The wheel on its own page (IxtaTroActivity): the server's wheel. */
        fun show(manager: FragmentManager) {
            IxtaTroDialogFragment().showDialog(manager, IxtaTroDialogFragment::class.java.name)
        }
    }
}

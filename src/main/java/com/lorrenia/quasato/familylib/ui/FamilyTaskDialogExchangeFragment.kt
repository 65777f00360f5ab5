/*
 * Shows a check-in exchange dialog whose title and reward rows come from a
 * FamilyTaskCheckInDialogDataBean handed in before display. The companion show stores the bean and
 * listener in fields and then adds the fragment under its class name. After that, onCreateView
 * styles the window, onStart sizes it, and onViewCreated fills the title and inflates one reward
 * row per reward into llMoney. Outside touches are switched off, so the button is the way out
 * shown here: it calls the listener's onConfirm and then dismisses.
 */
package com.lorrenia.quasato.familylib.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import reward.RewardItemHolder

import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.presenter.FamilyTaskDialogExchangePresenter

class FamilyTaskDialogExchangeFragment : MVPDialogFragment<FamilyTaskDialogExchangePresenter, MvpView>(),
    MvpView {
    /**
     * Set only through setData before the dialog is shown; if it is null here, onViewCreated
     * dismisses at once.
     */
    private var data: FamilyTaskCheckInDialogDataBean? = null
    private lateinit var tvTitle: TextView
    private lateinit var rlGuideBtn: TextView
    private lateinit var llMoney: LinearLayout
    /**
     * Assigned by show and may be null, in which case the button only dismisses.
     */
    private var dialogListener: FamilyTaskDialogListener? = null


    override fun createPresenter(): FamilyTaskDialogExchangePresenter {
        return FamilyTaskDialogExchangePresenter()
    }


    fun setData(data: FamilyTaskCheckInDialogDataBean?) {
        this.data = data
    }

    private fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//设置背景透明
        dialog?.window?.setWindowAnimations(R.style.DialogWindowAnim)
        return inflater.inflate(R.layout.fragment_family_task_dialog_exchange, container, false)
    }

    override fun onStart() {
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Width is the display width less dp2px(84), and height is the full display height; if
        // dp2px(84) returned 252 on a 1080-pixel display, the dialog would be 828 pixels wide. The
        // size is set before super.onStart, which shows the dialog.
        dialog?.window?.setLayout(dm.widthPixels - ResourceUtils.dp2px(84), dm.heightPixels)//这里可以设置弹窗宽高
        super.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById<TextView>(R.id.tv_title)
        rlGuideBtn = view.findViewById<TextView>(R.id.rl_guide_btn)
        llMoney = view.findViewById<LinearLayout>(R.id.ll_money)

        // Data and listener live only in fields, not in arguments, so a fragment recreated by the
        // system arrives here with null data; dismiss() is then called and no view is filled.
        if (data == null) {
            dismiss()
            return
        }

        data?.apply {
            tvTitle.text = this.title
            // Each reward item is changed in place. Inside forEach, this is still the bean from
            // apply, so ratio is copied from the outer bean, and icon becomes baseUrl followed by
            // the item's own icon path.
            this.reward?.forEach { dataBean ->
                dataBean.ratio = this.ratio
                dataBean.icon = "${this.baseUrl}${dataBean.icon}"
                // Inflated with attachToRoot false so the row gets llMoney's layout params; it is
                // then bound with a background and added by hand.
                LayoutInflater.from(context).inflate(R.layout.item_family_task_reward, llMoney, false).let {
                    RewardItemHolder(it).rewardView().bind(dataBean, showBg = true)
                    llMoney.addView(it)
                }
            }
        }

        // Taps outside the dialog no longer close it.
        dialog?.setCanceledOnTouchOutside(false)



        rlGuideBtn.setOnClickListener {
            // onConfirm runs before dismiss().
            dialogListener?.onConfirm()
            dismiss()
        }

    }

    companion object {
        fun newInstance(): FamilyTaskDialogExchangeFragment {
            return FamilyTaskDialogExchangeFragment()
        }

        @SuppressLint("CheckResult")
        fun show(
            activity: FragmentActivity?,
            data: FamilyTaskCheckInDialogDataBean,
            listener: FamilyTaskDialogListener?
        ) {
            // A null activity returns without showing anything or calling the listener.
            if (activity == null) return
            val fragment = FamilyTaskDialogExchangeFragment.newInstance()
            // Data and listener are set on the instance before showSafely, because onViewCreated
            // reads them and dismisses when data is missing.
            fragment.setData(data)
            fragment.dialogListener = listener
            fragment.showSafely(
                activity.supportFragmentManager,
                FamilyTaskDialogExchangeFragment::class.java.name
            )
        }
    }
}

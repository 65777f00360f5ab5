/*
 * Hosts the prize-wheel dialog: initView shows IxtaTroDialogFragment, and the activity, acting as
 * its listener, closes itself when the dialog reports it was dismissed.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean
import databinding.ActivityPrizeWheelBinding

class IxtaTroActivity : BaseActivity<ActivityPrizeWheelBinding>(), IxtaTroDialogFragment.IxtaTroDialogListener {

    override fun pageId(): String = "IxtaTro"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        IxtaTroDialogFragment.show(supportFragmentManager)
    }

    /**
     * Left empty, so bank updates from the dialog have no effect here.
     */
    override fun onPrizeChanged(bean: FamilyUserBankBean) {
    }

    /**
     * The prize results are ignored; dismissal only finishes the activity.
     */
    override fun onPrizeDismiss(prizeGiftResults: List<IxtaTroGifts>) {
        finish()
    }

    override fun getLayout(): ActivityPrizeWheelBinding = ActivityPrizeWheelBinding.inflate(layoutInflater)
}

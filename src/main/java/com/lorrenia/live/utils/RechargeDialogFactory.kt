package com.lorrenia.live.utils

import android.content.Context
import com.lorrenia.live.model.RechargeDialogConfig
import recharge.RechargeDialog

/** Makes the recharge offer of a scene from its config; with no config there is no offer. */
object RechargeDialogFactory {
    fun create(context: Context?, config: RechargeDialogConfig?, scene: Int): RechargeDialog? {
        if (context == null || config == null) return null
        return RechargeDialog(context, config, scene)
    }

    fun show(context: Context?, config: RechargeDialogConfig?, scene: Int): RechargeDialog? =
        create(context, config, scene)?.apply { show() }
}

package com.lorrenia.quasato.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.LoginAccount
import com.melodi.android.melodi.R

/**
 * The VIP trial offer that the main screen shows once after login when the account may try VIP.
 * Its button opens the VIP recharge page (a VIP member renews there); it is shown only once.
 */
class VipTrialRechargeActivity : AppCompatActivity() {

    companion object {
        private const val KEY_IS_VIP = "is_vip"

        @JvmStatic
        fun launch(context: Context, isVip: Boolean) {
            context.startActivity(Intent(context, VipTrialRechargeActivity::class.java).putExtra(KEY_IS_VIP, isVip))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_trial_recharge)
        LoginAccount.isShowVipTrial = false
        val isVip = intent.getBooleanExtra(KEY_IS_VIP, false)
        val start = findViewById<TextView>(R.id.tv_vip_trial_start)
        start.setText(if (isVip) R.string.vip_trial_renew else R.string.vip_trial_start)
        start.setOnClickListener {
            DeeplinkRouter.open(this, DeepLinks.getVipRechargeSourceUrl("vip_trial"))
            finish()
        }
        findViewById<TextView>(R.id.tv_vip_trial_close).setOnClickListener { finish() }
    }
}

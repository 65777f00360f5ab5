package recharge

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.lorrenia.live.R
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/**
 * The recharge offer of a scene, as the server's recharge config gives it: its title, its
 * description (the format with its argument), and a button that opens the recharge page it names.
 */
class RechargeDialog(context: Context, private val config: RechargeDialogConfig, private val scene: Int) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recharge)
        val title = findViewById<TextView>(R.id.recharge_title)
        config.title?.let { title.text = it }
        val desc = findViewById<TextView>(R.id.recharge_desc)
        val format = config.getDescFormat()
        desc.text = if (config.descArgs != null && format.contains("%")) String.format(format, config.descArgs) else format
        val button = findViewById<TextView>(R.id.recharge_button)
        if (!TextUtils.isEmpty(config.buttonText)) button.text = config.buttonText
        button.setOnClickListener { onRechargeClick() }
        findViewById<View>(R.id.recharge_close).setOnClickListener { dismiss() }
    }

    private fun onRechargeClick() {
        AnalyticsTracker.track("recharge_popup_click", AnalyticsTracker.Params().putString("scene", scene))
        DeeplinkRouter.open(context, config.deeplink)
        dismiss()
    }
}

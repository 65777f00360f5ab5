/*
 * Shows a share prompt built from a ShareModel. onCreate sets the untitled layout, fills the
 * title, description and button text, then wires the buttons. The confirm button opens the model's
 * action as a deeplink and records that a share happened. Each dismissal sends an analytics event
 * carrying that result, and showing the dialog clears the userShowPurchaseVipDialog preference.
 */
package galratec

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import app.session.UserPrefs
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.user.R
import analytics.AnalyticsTracker
import account.AccountManager

/**
 * 分享弹窗
 */
class GalraTecDialog(context: Context, val model: ShareModel) : Dialog(context) {

    /**
     * Becomes true only when confirm opened a non-empty action; dismiss reports it.
     */
    private var resultShared = false
    private val mBtnConfirm: QuasaToButton by viewBinding(R.id.d)
    private val mImgClose: ImageView by viewBinding(R.id.G0)
    private val mTvTitle: TextView by viewBinding(R.id.R4)
    private val mTvDesc: TextView by viewBinding(R.id.B3)

    private fun bindData() {
        // Null fields leave the layout's own text in place.
        model.title?.let {
            mTvTitle.text = it
        }
        model.desc?.let {
            mTvDesc.text = it
        }
        model.actionTitle?.let {
            mBtnConfirm.setText(it)
        }
    }

    private fun bindListeners() {
        mBtnConfirm.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                if (!model.action.isNullOrEmpty()) {
                    DeeplinkRouter.openUrl(context, model.action)
                    resultShared = true
                }
                dismiss()
            }
        })
        mImgClose.setOnClickListener { dismiss() }
    }

    /**
     * Every dismiss call, whether from confirm, close or elsewhere, sends the share event with the
     * current resultShared.
     */
    override fun dismiss() {
        super.dismiss()
        AnalyticsTracker.getInstance().trackEvent("library", "click", "vip_share", AccountManager.getInstance().userId, MapUtils.of("result", resultShared))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, as Window.requestFeature requires.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.b0)
        bindData()
        bindListeners()
    }

    override fun show() {
        super.show()
        UserPrefs.userShowPurchaseVipDialog = false
    }
}

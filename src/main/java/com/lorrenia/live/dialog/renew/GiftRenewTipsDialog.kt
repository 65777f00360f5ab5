/*
 * Shows a full-screen dialog with gift renewal tips taken from a GiftRenewTipsBean. onCreateView
 * inflates the layout and sets the cancel and back-key behaviour. onViewCreated looks up the
 * views, wires the clicks and the vertical list, then calls bindData to fill them from the bean.
 * Tapping the backdrop dismisses the dialog. The button opens the bean's link, dismisses and logs
 * a click. Each bind with a popup id reports the popup through the ViewModel and logs a show
 * event.
 */
package com.lorrenia.live.dialog.renew

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.bean.GiftRenewTipsBean
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import image.loadImage
import image.loadRoundImage
import router.DeepLinkRouter

/**
 * tipsBean may be null. In that case bindData fills nothing, and the button passes a null link to
 * the router.
 */
class GiftRenewTipsDialog(private val tipsBean: GiftRenewTipsBean? = null) :
    BaseFullScreenDialogFragment() {
    companion object {
        private fun createAdapter(): LegoAdapter {
            val adapter = LegoAdapter()
            adapter.x(GiftRenewTipsComponent())
            return adapter
        }
    }

    private val adapter: LegoAdapter by lazy { createAdapter() }
    /**
     * The ViewModel is scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel: GiftRenewTipsViewModel by lazy {
        ViewModelProvider(this).get(
            GiftRenewTipsViewModel::class.java
        )
    }
    private lateinit var vRoot: View
    private lateinit var clContent: View
    private lateinit var ivBg: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSummary: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var clDesTitle: View
    private lateinit var tvDesTitle: TextView
    private lateinit var rvDes: RecyclerView
    private lateinit var tvBtn: TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.g, container, false).apply {
        dialog?.apply {
            setCancelable(true); setCanceledOnTouchOutside(true)
            // For the back key the listener dismisses and returns true to consume the event. Other
            // keys return false and keep their default handling.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vRoot = view.findViewById(R.id.h4)
        // The root covers the whole screen, so a tap anywhere outside the content view dismisses
        // the dialog.
        vRoot.setOnDebouncedClick { dismissAllowingStateLoss() }
        clContent = view.findViewById(R.id.s)
        // Consumes clicks on the content so they do not reach the root and close the dialog
        clContent.setOnDebouncedClick { }
        ivBg = view.findViewById(R.id.X1)
        tvTitle = view.findViewById(R.id.k5)
        tvSummary = view.findViewById(R.id.i5)
        ivIcon = view.findViewById(R.id.g2)
        clDesTitle = view.findViewById(R.id.t)
        tvDesTitle = view.findViewById(R.id.S4)
        rvDes = view.findViewById(R.id.l4)
        tvBtn = view.findViewById(R.id.P4)
        // The click opens the link, dismisses, then logs. popup_id falls back to 0 when the bean
        // or its popupId is null.
        tvBtn.setOnDebouncedClick {
            DeepLinkRouter.openLink(context, tipsBean?.link)
            dismissAllowingStateLoss()
            AnalyticsTracker.logEvent(
                "gift_popup_click",
                AnalyticsTracker.EventBuilder().param("popup_id", tipsBean?.popupId?.toInt() ?: 0)
            )
        }
        rvDes.layoutManager = LinearLayoutManager(rvDes.context, RecyclerView.VERTICAL, false)
        rvDes.adapter = adapter
        // bindData must run after every lateinit view is assigned and the adapter is attached,
        // because it writes to those views.
        bindData()
    }

    private fun bindData() {
        tipsBean ?: return
        // The bean's background image is loaded with a corner radius of 12, and the same drawable
        // is used as both placeholder and error image.
        ivBg.loadRoundImage(
            tipsBean?.bgImg,
            12f,
            placeholder = R.drawable.d,
            error = R.drawable.d
        )
        tvTitle.text = tipsBean?.title
        // The summary is hidden when it is null or empty. For example, "" gives GONE.
        tvSummary.visibility = if (tipsBean?.summary.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        tvSummary.text = tipsBean?.summary
        ivIcon.loadImage(tipsBean?.icon)
        clDesTitle.visibility = if (tipsBean?.desTitle.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        tvDesTitle.text = tipsBean?.desTitle
        // rvDes is only ever switched to VISIBLE. When desc is null or empty, the list keeps
        // whatever visibility the layout gives it.
        tipsBean?.desc?.takeIf { it.isNotEmpty() }?.let {
            rvDes.visibility = View.VISIBLE
            adapter.q(it)
        }
        tvBtn.text = tipsBean?.btn

        // The show report and the analytics event fire only when popupId is non-null. They fire
        // each time bindData runs, so a recreated view reports again.
        tipsBean?.popupId?.let { popupId ->
            viewModel.reportPopupShow(popupId.toInt())
            AnalyticsTracker.logEvent(
                "gift_popup_show",
                AnalyticsTracker.EventBuilder().param("popup_id", popupId.toInt())
            )
        }
    }
}

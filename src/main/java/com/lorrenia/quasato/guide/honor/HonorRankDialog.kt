/*
 * Shows a full-screen dialog with a family cover, a ranking list and a row of tail-light or
 * portrait items, all taken from a RankingPopupData stored in the fragment arguments. show()
 * builds and displays the dialog only when data is given and keeps the dismiss callback on the
 * instance. initView sets up two adapters and hides each section whose list is null or empty. The
 * close and action buttons dismiss the dialog and log analytics, and the action button first opens
 * the deeplink. Teardown tells PopupManager the popup is gone and calls the dismiss callback.
 */
package com.lorrenia.quasato.guide.honor

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.guide.honor.component.HonorRankListComponent
import com.lorrenia.quasato.guide.honor.component.HonorRankPortraitComponent
import com.lorrenia.quasato.guide.honor.component.HonorTailLightListComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.bean.RankingPopupData
import com.lorrenia.starmakerapp.R
import databinding.HonorRankDialogBinding
import deeplink.DeepLinkRouter
import popup.PopupManager

class HonorRankDialog : MVVMBaseDialogFragment<HonorRankDialogBinding>() {
    /**
     * Read once, on first use, from the arguments set in show(); it is null if no arguments were
     * set.
     */
    private val popupData by lazy { arguments?.getParcelable<RankingPopupData>(DATA_KEY) }

    private var rankListAdapter: LegoAdapter? = null
    private var tailLightAdapter: LegoAdapter? = null
    /**
     * Held only on this instance and not in the arguments Bundle.
     */
    private var dismissListener: (() -> Unit)? = null

    companion object {
        private const val DATA_KEY = "data"

        /**
         * Returns null and shows nothing when bean is null; otherwise it returns the dialog it has
         * just shown.
         */
        fun show(fragmentManager: FragmentManager, bean: RankingPopupData?, dismissListener: (() -> Unit)?): HonorRankDialog? {
            if (bean == null) return null
            return HonorRankDialog().apply {
                arguments = bundleOf(DATA_KEY to bean)
                this.dismissListener = dismissListener
            }.also {
                it.showDialog(fragmentManager, "HonorRankDialog")
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().apply {
            ivClose.setOnDebouncedClick {
                onCloseClick()
            }
            tvBtn.setOnDebouncedClick {
                onButtonClick()
            }
            rankListAdapter = LegoAdapter().apply {
                x(HonorRankListComponent())
            }
            // Both components get the same span from getTailLightSpan because items of either
            // model are placed in this one horizontal list.
            tailLightAdapter = LegoAdapter().apply {
                x(HonorTailLightListComponent(getTailLightSpan()))
                x(HonorRankPortraitComponent(getTailLightSpan()))
            }

            rvRankList.layoutManager = LinearLayoutManager(rvRankList.context, RecyclerView.VERTICAL, false)
            rvRankList.adapter = rankListAdapter
            rvTaillightList.layoutManager = LinearLayoutManager(rvTaillightList.context, RecyclerView.HORIZONTAL, false)
            rvTaillightList.adapter = tailLightAdapter

            familyCoverView.setFamily(popupData?.family?.coverUrl, popupData?.family?.portraitUrl)

            // A null or empty ranking list hides the whole section instead of showing an empty
            // list.
            popupData?.onRankingList?.takeIf { it.isNotEmpty() }?.let {
                clRankList.visibility = View.VISIBLE
                rankListAdapter?.q(it.map {
                    HonorRankListComponent.TextModel(it)
                })
            } ?: kotlin.run {
                clRankList.visibility = View.GONE
            }

            tvTaillightExplain.text = popupData?.tailLightExplain

            popupData?.tailLightList?.takeIf { it.isNotEmpty() }?.let {
                clTaillightList.visibility = View.VISIBLE
                tailLightAdapter?.q(it.map {
                    // A portrait model is used only for the subtypes "family_portrait" or
                    // "virtual_avatar" with a non-empty icon, and only "virtual_avatar" gets the
                    // badge drawable while 0 means none. A "virtual_avatar" item with an empty
                    // icon falls back to TailLightModel.
                    if ((it.subType == "family_portrait" || it.subType == "virtual_avatar") && !it.tailLight?.icon.isNullOrEmpty()) {
                        HonorRankPortraitComponent.PortraitModel(it.tailLight?.icon ?: "", if (it.subType == "virtual_avatar") R.drawable.ic_virtual_avatar else 0)
                    } else {
                        HonorTailLightListComponent.TailLightModel(it)
                    }
                })
            } ?: run {
                clTaillightList.visibility = View.GONE
            }

            AnalyticsTracker.logEvent("common_push_rankingpopup_show",
                AnalyticsTracker.EventBuilder().put("type", popupData?.popupType))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HonorRankDialogBinding {
        return HonorRankDialogBinding.inflate(inflater, container, false)
    }

    /**
     * This tells PopupManager the popup has closed whenever the view is destroyed. The dismiss
     * callback is also called from onDismiss below.
     */
    override fun onDestroyView() {
        PopupManager.onPopupClosed()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // The window gets a transparent background, a 0.5 dim behind it and a MATCH_PARENT (-1)
        // size in both directions, and it draws behind the system bars, so the layout fills the
        // whole screen.
        dialog?.window?.run {
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                dimAmount = 0.5f
            }
            this.setLayout(-1, -1)
        }
    }

    private fun onCloseClick() {
        // The AllowingStateLoss form still dismisses if the host's state has already been saved.
        this@HonorRankDialog.dismissAllowingStateLoss()
        AnalyticsTracker.logEvent("common_push_rankingpopupclose_click",
            AnalyticsTracker.EventBuilder().put("type", popupData?.popupType))
    }

    private fun onButtonClick() {
        // The deeplink is opened only when it is non-empty, but the dialog is dismissed and the
        // click is logged either way.
        popupData?.deeplink?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkRouter.open(this@HonorRankDialog.context, it)
        }
        this@HonorRankDialog.dismissAllowingStateLoss()
        AnalyticsTracker.logEvent("common_push_rankingpopupgobtn_click",
            AnalyticsTracker.EventBuilder().put("type", popupData?.popupType))
    }

    /**
     * Maps the tail-light count to a span: 0 or 1 gives 1f, 2 gives 2f, 3 gives 3f and more than 3
     * gives 3.5f, so 5 items give 3.5f. A missing list counts as 0.
     */
    private fun getTailLightSpan(): Float {
        return when (popupData?.tailLightList?.size ?: 0) {
            3 -> 3f
            2 -> 2f
            else -> if (popupData?.tailLightList?.size ?: 0 > 3) 3.5f else 1f
        }
    }
}

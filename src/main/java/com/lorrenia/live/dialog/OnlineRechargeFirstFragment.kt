/*
 * Renders the first pager page: a highlighted description and a list of recharge options, both
 * built from the RechargeDialogConfig passed in through the fragment's arguments. The Factory
 * stores the config in a Bundle under a private key. setupViews reads it back and fills the
 * binding's description text and list. Each list item gets equal padding on all four sides through
 * SpacingItemDecoration.
 */
package com.lorrenia.live.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.live.adapter.OnlineRechargeAdapter
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.shared.resource.R
import ky.ButtonKeyOrBuilder

class OnlineRechargeFirstFragment : BaseFragment<ButtonKeyOrBuilder>() {

    private var config : RechargeDialogConfig? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        // This is null when no arguments were set; the description and the list are then left
        // unbound.
        config = arguments?.getParcelable(KEY_RECHARGE_DIALOG_CONFIG)
        this.config?.let {
            // A null descArgs is passed as an empty string, and the highlight colour comes from
            // the shared resource R.
            val descText = NumberFormatUtils.formatWithHighlight(it.getDescFormat(), it.descArgs ?: "", R.color.text_highlight)
            getBinding().rechargeDesc.text = descText
        }
        // A null list means no adapter and no decoration are installed.
        config?.list?.let {
            with(getBinding().rechargeList) {
                adapter = OnlineRechargeAdapter(requireContext(), it)
                // A spacing of 2.5dp becomes about 5px on a density-2 screen.
                val spacing = DensityUtils.dpToPx(2.5f)
                addItemDecoration(SpacingItemDecoration(spacing))
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container : ViewGroup?) : ButtonKeyOrBuilder {
        return ButtonKeyOrBuilder.inflate(inflater, container, false)
    }

    companion object Factory {

        private const val KEY_RECHARGE_DIALOG_CONFIG = "key_recharge_dialog_config"

        fun newInstance(dialogConfig : RechargeDialogConfig) : OnlineRechargeFirstFragment {
            val fragment = OnlineRechargeFirstFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_RECHARGE_DIALOG_CONFIG, dialogConfig)
            fragment.arguments = bundle
            return fragment
        }
    }

    // ItemDecoration 实现 item 之间添加边距的需求
    inner class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each side gets the full spacing, so neighbouring items sit 2 × spacing apart (about
            // 5dp), while the outer edges get a single spacing.
            outRect.left = spacing
            outRect.right = spacing
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }
}

/*
 * Shows a noble membership offer: a title, a background, a cover badge, first-time price and
 * rebate lines, and a horizontal list of privileges. bindNobleGoods fills everything from the
 * goods' nobleInfo, and hideNobleGoods hides the whole view. The privilege list is set up once in
 * init, which forces the lazy adapter to be created during construction, while the view model is
 * looked up lazily from the hosting activity.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.ui.component.ShopNoblePrivilegeComponent
import com.lorrenia.shoplib.viewmodel.ShopViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils as SpanUtils
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.feature.shop.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import f50.NobleGoodsPreviewer
import lr.loadImage
import wf0.ShopNobleGoodsPreviewBinding

open class ShopNobleGoodsPreviewView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), NobleGoodsPreviewer {

    private val binding =
        ShopNobleGoodsPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Resolved through the activity's ViewModelProvider, so the hosting activity must be a
     * ViewModelStoreOwner or the cast fails on first access.
     */
    private val shopViewModel: ShopViewModel by lazy { createShopViewModel(context) }
    private val privilegeAdapter: LegoAdapter by lazy { createPrivilegeAdapter() }

    init {
        binding.rvPrivileges.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        privilegeAdapter.x(ShopNoblePrivilegeComponent())
        binding.rvPrivileges.adapter = privilegeAdapter
    }

    private fun createPrivilegeAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    // 创建ShopViewModel
    private fun createShopViewModel(context: Context): ShopViewModel {
        val activity = context.getActivity()
        return ViewModelProvider(activity as ViewModelStoreOwner).get(ShopViewModel::class.java)
    }

    override fun hideNobleGoods() {
        visibility = GONE
    }

    override fun bindNobleGoods(goods: ShopGoodsBean) {
        // Visibility is set before the null check, so goods without nobleInfo leave the view
        // visible with its earlier content.
        visibility = VISIBLE

        val nobleInfo = goods.nobleInfo
            ?: return

        val privileges = nobleInfo.privileges

        binding.apply {
            // 贵族开通标题文案
            tvTitle.text = goods.name
            // 贵族开通背景
            ivNobleBackground.loadImage(nobleInfo.bgImage, R.drawable.l)
            // 贵族头标
            ivNobleCover?.takeIf { it.context.isContextAlive() }
                ?.let { Glide.with(it) }?.load(goods.coverImg)?.into(this.ivNobleCover)
            // 设置首次开通价格
            if (nobleInfo.firstPrice > 0) {
                // Reached only for a positive firstPrice; e.g. 30 is formatted into the string
                // resource, and the text 30 inside the result is then coloured.
                val firstPrice = ResourceUtils.getString(SharedR.string.za0, nobleInfo.firstPrice)

                val priceString = nobleInfo.firstPrice.toString()
                val highlightedPriceText = SpanUtils.replaceWordToSpanTextWithColor(
                    SpannableStringBuilder(firstPrice), priceString, priceString, 0, -1, null, R.color.a)

                tvFirstPrice.text = highlightedPriceText
                tvFirstPrice.isVisible = true
            } else {
                tvFirstPrice.isGone = true
            }

            // The rebate line follows the same rule: a positive value is shown highlighted, and
            // zero or below hides the line.
            if (nobleInfo.firstRebate > 0) {
                // 设置首次开通返币
                val firstRebate = ResourceUtils.getString(SharedR.string.Aa0, nobleInfo.firstRebate)
                val rebateString = nobleInfo.firstRebate.toString()
                val highlightedPriceText = SpanUtils.replaceWordToSpanTextWithColor(
                    SpannableStringBuilder(firstRebate), rebateString, rebateString, 0, -1, null, R.color.a)
                tvFirstRebate.text = highlightedPriceText
                tvFirstRebate.isVisible = true
            } else {
                tvFirstRebate.isGone = true
            }

            // 设置画廊中的特权列表
            privileges?.map {
                // Each privilege is wrapped together with the list's total size; a null list
                // leaves the adapter and the scroll position untouched.
                ShopNoblePrivilegeComponent.NoblePrivilegeModel(
                    it, privileges.size)
            }?.apply {
                // Once the new models are handed over, the list scrolls back to its first item, so
                // a rebind starts from the beginning.
                privilegeAdapter.q(this)
                // 将视图滚动到第一个位置
                binding.rvPrivileges.smoothScrollToPosition(0)
            }
        }
    }
}

/*
 * Renders one product row in a RecyclerView list. getViewHolder inflates R.layout.d into a
 * ViewHolder, whose views are looked up lazily by id through bindView. onBindData copies the
 * model's icon, bonus and money strings into text views and sends row taps to the constructor
 * callback. When showActivityTips is set, it also shows the tips layout and loops a sliding
 * animation on the light image. ProductModel holds the display strings together with the goods
 * bean, the optional SkuDetails and the purchase price.
 */
package com.lorrenia.quasato.purchase.activity.google

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails as k_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.purchase.R
import com.lorrenia.quasato.purchase.network.model.response.ProductResponse

/**
 * Called with the tapped row's holder and its current model; no other code path invokes it.
 */
class GoogleProductComponent(
        private val loadMoreListener: ((GoogleProductComponent.ViewHolder, GoogleProductComponent.ProductModel) -> Unit))
    : LegoComponent<GoogleProductComponent.ViewHolder, GoogleProductComponent.ProductModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.d, viewGroup, false)
        return ViewHolder(rootView)
    }

    override fun onBindData(holder: ViewHolder, model: ProductModel) {
        holder.iconView.text = model.icon
        holder.bonusView.text = model.bonus
        holder.moneyView.text = model.money
        // The listener is set again on every bind, so a recycled holder reports the model it was
        // last bound to.
        holder.itemView.setOnClickListener { v ->

            loadMoreListener.invoke(holder, model)
        }
        if (model.showActivityTips) {
            holder.tipsLayout.visibility = View.VISIBLE
            // The layout has only just been made visible and may not be laid out yet, so it is
            // measured with UNSPECIFIED specs to get its natural width.
            holder.tipsLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val width = holder.tipsLayout.measuredWidth
            // For example, a measured width of 200 px moves the image from offset 0 to 200 px over
            // 1500 ms, then it jumps back to 0 and repeats without end.
            val animation = TranslateAnimation(0f, width.toFloat(), 0f, 0f).apply {
                duration = 1500
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }
            holder.lightView.startAnimation(animation)
        } else {
            holder.tipsLayout.visibility = View.GONE
        }

    }

    /**
     * The view properties are delegated, so each id is resolved against itemView only when first
     * read.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView by bindView<TextView>(R.id.r)
        val bonusView by bindView<TextView>(R.id.p)
        val moneyView by bindView<TextView>(R.id.t)
        val tipsView by bindView<TextView>(R.id.q)
        val lightView by bindView<ImageView>(R.id.o)
        val tipsLayout by bindView<RelativeLayout>(R.id.s)
    }

    data class ProductModel(
        var icon: String?,
        var bonus: String?,
        var money: String?,
        var showActivityTips: Boolean,//是否显示活动角标
        var bean: ProductResponse.DataBean.GoodsBean,
        var product: k_2?,
        var purchasePrice: Double //购买金额
    ) {
        override fun toString(): String =
            "Model(icon=$icon, bonus=$bonus, money=$money, showActivityTips=$showActivityTips, bean=$bean" +
                ", product=$product, purchasePrice=$purchasePrice)"
    }
}

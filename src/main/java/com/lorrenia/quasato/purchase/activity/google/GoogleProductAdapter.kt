/*
 * Binds one purchasable product row per model into a RecyclerView item inflated from item_product.
 * The row is clickable, and it can show an animated activity badge. Each click hands both the
 * holder and the model to the listener given to the constructor, so the caller decides what a tap
 * does. Models carry display strings plus the server goods entry and optional store SkuDetails, so
 * a purchase can be built later from the same object.
 */
package com.lorrenia.quasato.purchase.activity.google

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.purchase.R
import com.lorrenia.quasato.purchase.network.model.response.ProductResponse

class GoogleProductAdapter(private val loadMoreListener: (ProductViewHolder, Model) -> Unit) :
    ViewHolderDelegate<GoogleProductAdapter.ProductViewHolder, GoogleProductAdapter.Model>() {

    public override fun createViewHolder(viewGroup: ViewGroup): ProductViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_product, viewGroup, false)
        return ProductViewHolder(view)
    }

    /**
     * The click listener is set again on every bind, so a recycled holder always reports the model
     * it currently shows.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, model: Model) {
        holder.icon.text = model.icon
        holder.bonus.text = model.bonus
        holder.money.text = model.money
        holder.itemView.setOnClickListener {
            loadMoreListener(holder, model)
        }

        if (model.showActivityTips) {
            holder.tipsRL.visibility = View.VISIBLE

            // Measuring with both specs 0 (unspecified) gives the badge's natural width before
            // layout, which sets how far the light travels.
            holder.tipsRL.measure(0, 0)
            val width = holder.tipsRL.measuredWidth
            // Moves the light horizontally from its start to the badge's measured width; a
            // repeatCount of -1 loops forever, and RESTART jumps back to the start each cycle.
            val ta = TranslateAnimation(0f, width.toFloat(), 0f, 0.0f)
            ta.duration = 1500
            ta.repeatCount = -1
            ta.repeatMode = Animation.RESTART
            holder.light.startAnimation(ta)
        } else {
            holder.tipsRL.visibility = View.GONE
        }
    }

    /**
     * Display strings are shown as given. purchasePrice is the server's numeric price, kept apart
     * from the store's formatted price text in money.
     */
    data class Model(
        var icon: String?,
        var bonus: String?,
        var money: String?,
        var showActivityTips: Boolean,
        var bean: ProductResponse.DataBean.GoodsBean,
        var product: SkuDetails?,
        var purchasePrice: Double
    )

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon : TextView by viewById(this, R.id.tv_icon)
        val bonus : TextView by viewById(this, R.id.tv_bonus)
        val money : TextView by viewById(this, R.id.tv_money)
        private val tips : TextView by viewById(this, R.id.tv_tips)
        val light: ImageView by viewById(this, R.id.iv_light)
        val tipsRL: RelativeLayout by viewById(this, R.id.rl_tips)
    }
}

/*
 * Shows one coin-exchange option in a list, with its silver and gold amounts, and reports taps
 * back to the caller. The component creates a ViewHolder from the item layout and hands each
 * ExchangeModel to ViewHolder.bind, passing along the click callback it received at construction.
 * The callback gets the tapped model and its adapter position.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeExchangeConfigBean
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * The click lambda is held for the life of the component and shared by every row it binds.
 */
class ExchangeItemComponent(private val onItemClick: (model: ExchangeModel, position: Int) -> Unit) :
    LegoComponent<ExchangeItemComponent.ViewHolder, ExchangeItemComponent.ExchangeModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the list adds the row itself; the parent is still passed
        // so the layout's params are applied.
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_exchange_coin, viewGroup, false))
    }

    override fun onBindData(vh: ViewHolder, model: ExchangeModel) {
        vh.bind(model, onItemClick)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val silver: TextView by bindView(R.id.tv_silver)
        private val gold: TextView by bindView(R.id.tv_gold)
        private val main: View by bindView(R.id.layout_main)

        @SuppressLint("NotifyDataSetChanged")
        fun bind(model: ExchangeModel, onItemClick: (model: ExchangeModel, position: Int) -> Unit) {
            silver.text = model.data.silver.toString()
            gold.text = model.data.gold.toString()
            main.setOnClickListener {
                // The position is read when the tap happens, not when the row is bound, so it
                // stays right after items move; it can be RecyclerView.NO_POSITION (-1) if the row
                // is no longer bound.
                onItemClick.invoke(model, bindingAdapterPosition)
            }
        }
    }

    data class ExchangeModel(val data: RechargeExchangeConfigBean.CoinExchangeBean) {
        /**
         * Only toString is replaced; equality and hashing still come from data alone.
         */
        override fun toString(): String = "Model(data=$data)"
    }
}

/*
 * Renders one purchasable item in a recharge list. The component inflates the item layout. On bind
 * it shows the item's diamond count and money text. Taps on the root view go back to the caller
 * with the item and its adapter position.
 */
package com.lorrenia.recorder.recorderlib.recharge.recharge.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.purchase.bean.PurchaseGood

/**
 * The host supplies this handler once, and every bind passes it along, so all holders report taps
 * to it.
 */
class RecordRechargeItemComponent(private val onItemClick: (Model, Int) -> Unit) :
    LegoComponent<RecordRechargeItemComponent.ViewHolder, RecordRechargeItemComponent.Model>() {

    data class Model(
        val data: PurchaseGood
    )

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val gold: TextView by bindView(R.id.Q1)
        private val price: TextView by bindView(R.id.X5)
        private val main: View by bindView(R.id.r5)

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        fun bind(item: Model, onItemClick: (Model, Int) -> Unit) {
            gold.text = item.data.bean.diamonds.toString()
            price.text = item.data.money
            main.setOnClickListener {
                // The position is read at tap time, not at bind time, and can be
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                onItemClick(item, bindingAdapterPosition)
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.x0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: Model) {
        vh.bind(model, onItemClick)
    }
}

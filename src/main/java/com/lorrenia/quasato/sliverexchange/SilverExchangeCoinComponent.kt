/*
 * Binds coin exchange options into recycler rows showing gold and silver amounts. A tap on a row
 * passes that row's bean to the optional selection listener.
 */
package com.lorrenia.quasato.sliverexchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.sliverexchange.bean.ExchangeConfigBean
import com.lorrenia.starmakerapp.R

class SilverExchangeCoinComponent(
    private var listener: OnCoinSelectedListener? = null
) : LegoComponent<SilverExchangeCoinComponent.ViewHolder, ExchangeConfigBean.CoinExchangeBean>() {
    interface OnCoinSelectedListener {
        fun onCoinSelected(item: ExchangeConfigBean.CoinExchangeBean)
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(container.context)
                .inflate(R.layout.xa, container, false)
        )
    }

    /**
     * Rebinding replaces the click handler, so a recycled row always reports the bean it currently
     * shows.
     */
    override fun onBindData(viewHolder: ViewHolder, bean: ExchangeConfigBean.CoinExchangeBean) {
        viewHolder.ivGoldNum.text = bean.gold.toString()
        viewHolder.ivSilverNum.text = bean.silver.toString()
        // Debounced, so rapid repeated taps do not fire the selection several times; with no
        // listener a tap does nothing.
        viewHolder.itemView.setOnDebouncedClick {
            listener?.onCoinSelected(bean)
        }
    }

    /**
     * Views are resolved lazily by id on first access.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivGoldNum: TextView by bindView(R.id.PG)

        val ivSilverNum: TextView by bindView(R.id.sL)
    }
}

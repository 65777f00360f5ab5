/*
 * Shows the number bomb's remaining numbers in a grid and passes a tapped number to the view
 * model. setupViews attaches the adapter with the number component. onDataRefresh and onNotify
 * both feed the latest notify bean's number list to that adapter.
 */
package com.lorrenia.ktvlib.feature.numberbomb

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.numberbomb.component.NumberBombNumberComponent
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNumberBean

/** The number bomb's running game (notify type 3 on): the numbers left, of which a tapped one is the player's pick. */
class NumberBoomGameStartFragment : NumberBoomGameBaseFragment(), NumberBombNumberComponent.OnNumberClickListener {

    private val adapter = LegoAdapter()

    override val layoutId: Int
        get() = R.layout.number_boom_start

    override fun setupViews() {
        adapter.x(NumberBombNumberComponent(this))
        view?.findViewById<RecyclerView>(R.id.number_rv)?.also { list ->
            list.layoutManager = GridLayoutManager(list.context, 5)
            list.adapter = adapter
        }
    }

    override fun onDataRefresh() {
        // Replays the view model's current notify value so the grid matches the state without
        // waiting for the next notify.
        onNotify(viewModel.notifyData().value)
    }

    override fun onNotify(bean: NumberBombNotifyBean?) {
        // A null bean or number list leaves the grid as it was; an empty list still replaces it.
        val numbers = bean?.numberList ?: return
        adapter.q(numbers.map { NumberBombNumberComponent.NumberModel(it) })
    }

    override fun onNumberClick(number: NumberBombNumberBean) {
        // Only the number's value goes to the view model.
        viewModel.selectNumber(number.number)
    }
}

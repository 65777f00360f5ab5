/*
 * A LegoComponent base whose subclasses must also handle a holder and its model becoming visible.
 */
package com.lorrenia.quasato.shared.view.recyclerview.trace

import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

abstract class TraceLegoComponent<V : RecyclerView.ViewHolder, M> : LegoComponent<V, M>() {

    abstract fun onViewVisible(holder: V, model: M)
}

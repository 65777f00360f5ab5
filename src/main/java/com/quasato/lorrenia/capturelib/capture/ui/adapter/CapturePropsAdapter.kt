/*
 * Adapter for props rows that registers a single CapturePropsComponent and relays its item clicks
 * to a listener field on the adapter. The component's callback reads that field when a click
 * happens, so setListener can be called at any time after construction, and a null listener drops
 * the click.
 */
package com.quasato.lorrenia.capturelib.capture.ui.adapter

import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent

class CapturePropsAdapter : LegoAdapter() {
    private var listener: CapturePropsComponent.PropClickListener? = null

    init {
        CapturePropsComponent().apply {
            listener = object : CapturePropsComponent.PropClickListener {
                override fun onItemClick(id: Int, position: Int, name: String?) {
                    this@CapturePropsAdapter.listener?.onItemClick(id, position, name)
                }
            }
            x(this)
        }
    }

    fun getListener(): CapturePropsComponent.PropClickListener? {
        return listener
    }

    fun setListener(value: CapturePropsComponent.PropClickListener?) {
        listener = value
    }

    /** The props' rows, as the props dialog hands them (a typed list). */
    @JvmName("submitProps")
    fun submitItems(items: List<CapturePropsComponent.Model>) = super.submitItems(items)
}

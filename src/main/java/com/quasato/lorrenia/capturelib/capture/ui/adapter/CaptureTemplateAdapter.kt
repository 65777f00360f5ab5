/*
 * Adapter for template rows that registers a single CaptureTemplateComponent. Its clicks, carrying
 * a Long id, the position and a string, go to whatever listener the adapter holds at the moment of
 * the click, and are ignored when that listener is null.
 */
package com.quasato.lorrenia.capturelib.capture.ui.adapter

import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent

class CaptureTemplateAdapter : LegoAdapter() {
    private var listener: CaptureTemplateComponent.ItemClickListener? = null

    init {
        CaptureTemplateComponent().apply {
            listener = object : CaptureTemplateComponent.ItemClickListener {
                override fun onItemClick(id: Long, position: Int, model: String?) {
                    this@CaptureTemplateAdapter.listener?.onItemClick(id, position, model)
                }
            }
            x(this)
        }
    }

    fun getListener(): CaptureTemplateComponent.ItemClickListener? {
        return listener
    }

    fun setListener(value: CaptureTemplateComponent.ItemClickListener?) {
        listener = value
    }
}

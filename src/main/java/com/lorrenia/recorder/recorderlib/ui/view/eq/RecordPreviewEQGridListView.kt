/*
 * Hosts one page of effect cells as a four-column grid whose adapter uses
 * RecordPreviewEQComponent. A click travels from a cell to the component's listener and then to
 * the listener set on this view. Lookup and removal match models by eqType.
 */
package com.lorrenia.recorder.recorderlib.ui.view.eq

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import databinding.RecordPreviewEQGridBinding
import itemanimator.GridItemAnimator

class RecordPreviewEQGridListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: RecordPreviewEQGridBinding = RecordPreviewEQGridBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = LegoAdapter()
    private var listener: RecordPreviewEQListener? = null

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.itemAnimator = GridItemAnimator()
        // The component gets a fixed forwarding object, so a listener set later still receives
        // clicks, and clicks before then are dropped.
        adapter.x(RecordPreviewEQComponent(object : RecordPreviewEQListener {
            override fun onEQSelected(model: RecordPreviewEQComponent.EQModel) {
                listener?.onEQSelected(model)
            }
        }))
        binding.recyclerView.adapter = adapter
    }

    fun setEQData(eqModelList: List<RecordPreviewEQComponent.EQModel>?) {
        adapter.q(eqModelList)
    }

    fun findEQModel(eqType: String): RecordPreviewEQComponent.EQModel? {
        // Returns null when the adapter yields no list or no model has the type.
        return adapter.u()?.firstOrNull { it is RecordPreviewEQComponent.EQModel && it.eqType == eqType } as? RecordPreviewEQComponent.EQModel
    }

    fun removeEQModel(model: RecordPreviewEQComponent.EQModel): Boolean {
        // Matches by eqType but hands the passed instance to the adapter; returns false when no
        // type matches.
        return adapter.u()?.find { it is RecordPreviewEQComponent.EQModel && it.eqType == model.eqType }?.let {
            adapter.w(model)
            true
        } ?: false
    }

    fun setOnClickRecordPreviewEQListener(listener: RecordPreviewEQListener) {
        this.listener = listener
    }

}

/*
 * Wraps a four-column RecyclerView grid of audio effects in a FrameLayout. A LegoAdapter with one
 * RecordPreviewEffectComponent renders the items. Callers load the list with setEffectData and can
 * update an entry matched by effect type. They can also fetch the custom effect's model or its
 * on-screen view. Clicks travel from the component through a fixed inner listener to whichever
 * outer listener is set at that moment.
 */
package com.lorrenia.recorder.recorderlib.ui.view.effect

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import databinding.RecordPreviewEffectGridBinding
import animator.EffectItemAnimator

class RecordPreviewEffectGridListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: RecordPreviewEffectGridBinding = RecordPreviewEffectGridBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter: LegoAdapter = LegoAdapter()

    private var listener: RecordPreviewEffectListener? = null

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.itemAnimator = EffectItemAnimator()
        // The inner listener reads the field when a click happens, so the outer listener may be
        // set after init. Until one is set, clicks are ignored.
        adapter.x(RecordPreviewEffectComponent(object : RecordPreviewEffectListener {
            override fun onEffectSelected(model: RecordPreviewEffectComponent.AudioEffect) {
                listener?.onEffectSelected(model)
            }
        }))
        binding.recyclerView.adapter = adapter
    }

    fun refresh() {
        // Rebinds every item, for example after AudioEffect fields were changed in place.
        adapter.notifyDataSetChanged()
    }

    fun updateEffect(model: RecordPreviewEffectComponent.AudioEffect) : Boolean {
        // Matches on the bean's effectType() against the model's effectType. Returns false when
        // the adapter list is null or nothing matches.
        adapter.u()?.firstOrNull { it is RecordPreviewEffectComponent.AudioEffect && it.effectBean.effectType() == model.effectType }?.let {
            adapter.w(model)
            return true
        }
        return false
    }

    fun getCustomEffectModel(): RecordPreviewEffectComponent.AudioEffect? {
        // Returns null when there is no list or no custom entry, because casting null to the
        // nullable type yields null.
        return adapter.u()?.firstOrNull { it is RecordPreviewEffectComponent.AudioEffect && it.effectType == AudioEffectManager.EFFECT_TYPE_CUSTOM } as RecordPreviewEffectComponent.AudioEffect?
    }

    fun getCustomEffectView(): View? {
        // A null list falls back to -1, the same value indexOfFirst gives when nothing matches.
        val index = adapter.u()?.indexOfFirst { it is RecordPreviewEffectComponent.AudioEffect && it.effectType == AudioEffectManager.EFFECT_TYPE_CUSTOM } ?: -1
        if (index != -1) {
            // Returns null when the custom item is not currently laid out, for example when it is
            // scrolled off screen.
            return binding.recyclerView.findViewHolderForAdapterPosition(index)?.itemView
        }
        return null
    }

    fun setEffectData(effects: List<RecordPreviewEffectComponent.AudioEffect>?) {
        adapter.q(effects)
    }

    fun setOnRecordPreviewEffectGridListListener(listener: RecordPreviewEffectListener) {
        this.listener = listener
    }
}

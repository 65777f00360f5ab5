/*
 * Lists share options from RecordShareItemProvider in a RecyclerView and keeps at most one
 * selected. loadItems builds the models, installs a click handler that toggles the tapped item and
 * clears the rest, reports the initial choice through onItemSelectedChanged, and then hands the
 * list to the adapter. getSelectedItem later reads the choice from the same models.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.utils.RecordShareItemProvider
import com.lorrenia.quasato.shared.models.RecordShareItemModel

class ShareSelectorView(
    context: Context, attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    /**
     * Resolved lazily because the child exists only after init inflates the layout.
     */
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val adapter = LegoAdapter()

    var onItemSelectedChanged: (RecordShareItemModel?, Boolean) -> Unit = { _, _ -> }

    init {
        inflate(context, R.layout.view_share_selector, this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadItems(showVideoShare: Boolean,
                  selectTypeId: Int,
                  isMustSelected: Boolean) {
        // An item starts selected when its shareTypeId equals selectTypeId. Video types are
        // dropped unless showVideoShare is true, so a selected video type can be filtered out and
        // leave nothing selected.
        val items = RecordShareItemProvider.getShareItems().map {
            ShareItemComponent.Model(it, it.shareTypeId == selectTypeId)
        }.filter {
            showVideoShare || !it.model.isShareVideoType()
        }

        adapter.x(ShareItemComponent {
            // The tapped model is one of the items, so matching it flips its own flag and reports
            // the new state; every other item is cleared without a callback.
            items.forEach { inner ->
                if (it.model.shareTypeId == inner.model.shareTypeId) {
                    inner.selected = !it.selected
                    onItemSelectedChanged(it.model, inner.selected)
                } else {
                    inner.selected = false
                }
            }
            adapter.notifyDataSetChanged()
        })

        var selected = items.firstOrNull { it.selected }
        // Example: with isMustSelected true and no type matching selectTypeId, the first visible
        // item is selected and reported.
        if (isMustSelected && items.isNotEmpty() && selected == null) {
            items[0].selected = true
            selected = items[0]
        }
        // The listener always receives the initial state, and gets (null, false) when nothing is
        // selected.
        selected?.let {
            onItemSelectedChanged(it.model, it.selected)
        } ?: onItemSelectedChanged(null, false)

        rv.adapter = adapter
        adapter.q(items)
    }

    fun getSelectedItem(): RecordShareItemModel? {
        val item = adapter.data.firstOrNull {
            it is ShareItemComponent.Model && it.selected
        } as? ShareItemComponent.Model
        return item?.model
    }

}

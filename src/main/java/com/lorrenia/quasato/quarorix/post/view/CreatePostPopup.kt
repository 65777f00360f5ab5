/*
 * Builds a focusable popup whose content is a vertical RecyclerView driven by one LegoAdapter
 * holding a single entrance component. Tapping an entrance closes the popup before the model is
 * passed to the optional listener. setItems replaces the entries shown.
 */
package com.lorrenia.quasato.quarorix.post.view

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.quavarex.lego.LegoAdapter

/** A popup listing the create entrances (sing, video, post, ...); a tap hands the entry on and closes it. */
class CreatePostPopup(context: Context, listener: CreateEntranceComponent.Listener? = null) : PopupWindow(context) {
    private val adapter = LegoAdapter()

    init {
        adapter.addComponent(CreateEntranceComponent(true).apply {
            setListener(object : CreateEntranceComponent.Listener {
                override fun onEntranceClick(model: CreateEntranceComponent.Model) {
                    // Dismissed first, so the listener runs with the popup already closed; with no
                    // listener, the tap only closes it.
                    dismiss()
                    listener?.onEntranceClick(model)
                }
            })
        })
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified reference picks the popup's adapter, not the RecyclerView's own
            // adapter property being set inside apply.
            adapter = this@CreatePostPopup.adapter
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        isFocusable = true
    }

    fun setItems(items: List<CreateEntranceComponent.Model>) {
        // The items are copied into a new list, so the adapter does not hold the caller's list.
        adapter.submitItems(ArrayList<Any>(items))
    }
}

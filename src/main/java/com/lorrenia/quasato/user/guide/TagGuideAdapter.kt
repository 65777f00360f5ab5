/*
 * Tag guide adapter with load-more turned on and the empty view turned off. It registers a
 * TagGroupModel and a FriendItemModel and routes selection events from both to the same
 * tagSelectListener, so a listener cannot tell which model sent an event.
 */
package com.lorrenia.quasato.user.guide

import adapter.ComponentAdapter
import com.lorrenia.quasato.user.component.FriendItemModel
import com.lorrenia.quasato.user.component.TagGroupModel

class TagGuideAdapter(private val page: String) : ComponentAdapter() {

    var tagSelectListener: OnTagSelectedListener? = null

    init {
        isLoadMoreEnabled = true
        isEmptyEnabled = false
        B(TagGroupModel(this, page, object : TagGroupModel.TagSelectListener {
            override fun onTagSelected(model: FriendItemModel.FriendItem, selected: Boolean) {
                tagSelectListener?.onTagSelected(model, selected)
            }

        }))
        B(FriendItemModel().apply {
            listener = object : FriendItemModel.ItemSelectListener {
                override fun onItemSelected(model: FriendItemModel.FriendItem, selected: Boolean) {
                    tagSelectListener?.onTagSelected(model, selected)
                    // Only friend item selections refresh the whole list here, after the listener
                    // has been told; tag group selections are passed on without a refresh.
                    notifyDataSetChanged()
                }
            }
        })
    }


    interface OnTagSelectedListener {
        fun onTagSelected(tagModel: FriendItemModel.FriendItem, selected: Boolean)
    }
}

/*
 * Handles a tap on a tag item. It flips that tag's selection, collects every selected TagItemModel
 * from adapter.y(), and then either keeps the change and reports the new selection or reverts it
 * with a toast.
 */
package com.lorrenia.quasato.familylib.component

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.familylib.R

/**
 * Toggles the clicked tag; at most two tags may be selected at once.
 */
class TagSelectionListener(private val adapter: LegoAdapter, private val component: FamilyTagGroupComponent) : FamilyTagItemComponent.TagItemClickListener {

    override fun onItemClick(model: FamilyTagItemComponent.TagItemModel) {
        // An out-of-range position is ignored instead of throwing.
        if (model.position < 0 || model.position >= adapter.y().size) return
        val tagModel2 = adapter.y().get(model.position) as FamilyTagItemComponent.TagItemModel
        tagModel2.tag.isSelect = !tagModel2.tag.isSelect
        val exitSelectTags = ArrayList<FamilyTag>()
        adapter.y().forEach {
            if (it is FamilyTagItemComponent.TagItemModel && it.tag.isSelect) {
                exitSelectTags.add(it.tag)
            }
        }
        // Example: with two tags selected, tapping a third gives a count of 3, so the toggle is
        // undone and nothing is redrawn. Tapping one of the selected tags gives a count of 1, so
        // the change is kept.
        if (exitSelectTags.size > 2) {
            // Too many tags: undo the toggle
            tagModel2.tag.isSelect = !tagModel2.tag.isSelect
            R.string.family_tag_select_limit.showShortRes()
        } else {
            component.onViewUpdateListener?.onTagsChanged(exitSelectTags)
            adapter.notifyDataSetChanged()
        }
    }
}

/*
 * Builds a wrapping layout of family tags for one group item. Each bind creates a new adapter,
 * gives its tag items a TagSelectionListener, and lays them out with a FlexboxLayoutManager. A tag
 * is marked selected when its name matches the name of one of the preselected tags. Later
 * selection changes reach onViewUpdateListener through that listener, not through this class.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import decoration.SpaceItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.familylib.R

/**
 * Flexbox group of selectable family tags; tags from [selectedTags] start out selected.
 */
class FamilyTagGroupComponent(private val selectedTags: ArrayList<FamilyTag>?, val onViewUpdateListener: OnTagsChangedListener) :
        ViewHolderDelegate<FamilyTagGroupComponent.FamilyTagGroupViewHolder, FamilyTagGroupComponent.FamilyTagGroupModel>() {

    override fun createViewHolder(parent: ViewGroup): FamilyTagGroupViewHolder =
            FamilyTagGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_tag_group, parent, false))

    override fun onBindViewHolder2(holder: FamilyTagGroupViewHolder, model: FamilyTagGroupModel) {
        val adapter = LegoAdapter()
        // The listener receives both the adapter and this component, so it can look up the bound
        // items and reach onViewUpdateListener.
        adapter.B(FamilyTagItemComponent(TagSelectionListener(adapter, this)))
        val layoutManager = FlexboxLayoutManager(holder.itemView.context)
        layoutManager.setAlignItems(0)
        layoutManager.setJustifyContent(0)
        holder.tagRecycler.layoutManager = layoutManager
        holder.tagRecycler.isNestedScrollingEnabled = false
        holder.tagRecycler.adapter = adapter
        holder.tagRecycler.addItemDecoration(SpaceItemDecoration(ResourceUtils.dp(10)))
        // Matching is by tag name, not object identity; preselected tags with a null name are
        // skipped and can never mark a tag.
        val selectedNames = arrayListOf<String>()
        selectedTags?.takeUnless { it.isEmpty() }?.forEach {
            it.tagName?.let { it1 -> selectedNames.add(it1) }
        }
        val data = ArrayList<Any>()
        model.tagLists.forEach {
            // With no preselected tags every tag is cleared, which overwrites any isSelect value
            // left on these tag objects by an earlier bind.
            it.isSelect = if (selectedTags == null || selectedTags.isEmpty()) {
                false
            } else {
                selectedNames.contains(it.tagName)
            }
            // TagSelectionListener later uses this stored index to find the tapped item again.
            data.add(FamilyTagItemComponent.TagItemModel(it, model.tagLists.indexOf(it)))
        }
        adapter.u(data)
    }

    class FamilyTagGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tagRecycler by bindView<RecyclerView>(R.id.tag_recycler)
    }

    class FamilyTagGroupModel(@JvmField var tagLists: List<FamilyTag>)

    interface OnTagsChangedListener {
        fun onTagsChanged(tags: ArrayList<FamilyTag>)
    }
}

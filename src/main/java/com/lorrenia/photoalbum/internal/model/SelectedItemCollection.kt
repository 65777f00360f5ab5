/*
 * Keeps the pick in a LinkedHashSet, so an item is held once and the order it was added gives its
 * number. Item equality decides what counts as the same item. The set and a type value round-trip
 * through a Bundle via getDataWithBundle and onCreate. add itself enforces neither the maximum nor
 * the type rule; isAcceptable checks those.
 */
package com.lorrenia.photoalbum.internal.model

import android.net.Uri
import android.os.Bundle
import com.lorrenia.photoalbum.internal.entity.Item
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import selection.BucketViewModel
import selection.ButtonKeyOrBuilder

/** The album's picked items, in the order picked (pictures and videos are not mixed). */
class SelectedItemCollection {
    private val items = LinkedHashSet<Item>()
    private var collectionType = 0

    fun onCreate(bundle: Bundle?) {
        @Suppress("DEPRECATION")
        val saved = bundle?.getParcelableArrayList<Item>(STATE_SELECTION) ?: return
        // Restoring replaces whatever is held; with no saved list the collection is left as it is.
        overwrite(saved, bundle.getInt(STATE_COLLECTION_TYPE, 0))
    }

    fun getDataWithBundle(): Bundle = Bundle().apply {
        putParcelableArrayList(STATE_SELECTION, ArrayList(items))
        putInt(STATE_COLLECTION_TYPE, collectionType)
    }

    fun overwrite(list: List<Item>?, type: Int) {
        items.clear()
        list?.let { items.addAll(it) }
        collectionType = type
    }

    /**
     * Returns false for an item already picked, leaving its place in the order unchanged.
     */
    fun add(item: Item): Boolean = items.add(item)

    fun remove(item: Item): Boolean = items.remove(item)

    fun isSelected(item: Item): Boolean = item in items

    fun count(): Int = items.size

    /**
     * Items without a path, or without a uri, are left out of these lists, so they can be shorter
     * than count().
     */
    fun asListOfString(): List<String> = items.mapNotNullTo(ArrayList()) { it.path }

    fun asListOfUri(): List<Uri> = items.mapNotNullTo(ArrayList()) { it.getContentUri() }

    fun maxSelectableReached(): Boolean = items.size >= ButtonKeyOrBuilder.getInstance().maxSelectable

    /** A video among pictures, or a picture among videos. */
    fun typeConflict(item: Item): Boolean {
        val video = item.mimeType?.startsWith("video/") == true
        // With nothing picked, any item is accepted; a null mime type counts as a picture.
        return items.any { (it.mimeType?.startsWith("video/") == true) != video }
    }

    /** The item's place in the pick (1 first), or Integer.MIN_VALUE when not picked. */
    fun checkedNumOf(item: Item): Int = items.indexOf(item).let { if (it < 0) Int.MIN_VALUE else it + 1 }

    /**
     * The maximum is checked first, so a full pick reports that message even when the type also
     * conflicts; null means the item may be added.
     */
    fun isAcceptable(item: Item): BucketViewModel? = when {
        maxSelectableReached() -> BucketViewModel(ResourceUtils.getString(R.string.album_max_reached))
        typeConflict(item) -> BucketViewModel(ResourceUtils.getString(R.string.album_type_conflict))
        else -> null
    }

    companion object {
        const val STATE_SELECTION = "state_selection"
        const val STATE_COLLECTION_TYPE = "state_collection_type"
    }
}

/*
 * Predicate that casts each list item to PlayListItemViewModel and tests whether its media source
 * equals the one given at construction; any other item type makes the cast throw.
 */
package com.lorrenia.quasato.playmanager.ui

import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel
import playqueue.MediaSourceEntity

internal class MediaSrcMatcher(private val mediaSrc: MediaSourceEntity) : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        val mediaSrcEntity = (item as PlayListItemViewModel).mediaSrcEntity
        return mediaSrc == mediaSrcEntity
    }
}

/*
 * Holds one playlist entry: an id, its media source and its position in the list, all of them
 * mutable.
 */
package com.lorrenia.quasato.playmanager.ui.model

import media.MediaSourceEntity

class PlayListItemViewModel(
    var id: String,
    var mediaSrcEntity: MediaSourceEntity,
    var index: Int = 0
)

/*
 * Adapter with one comment delegate that forwards clicked comment ids.
 */
package com.lorrenia.quasato.newdetail.adapter

import com.quavarex.lego.LegoAdapter

class CommentAdapter(onItemClick: (commentId: String) -> Unit) : LegoAdapter() {

    init {
        CommentDelegate {
            onItemClick(it)
        }.let(this::B)
    }

}

/*
 * Callback for a long-pressed request row, given that row's stored entity id.
 */
package com.lorrenia.chatlib.request

interface RequestInteractionListener {
    fun onRequestLongClick(entityIdInDB: Long?)
}

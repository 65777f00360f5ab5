/*
 * Receives the comment count reported with each loaded comment page.
 */
package com.lorrenia.quasato.playlist.comment.contract

interface PlayListCommentDataReceiver {

    fun onCommentNumReceived(commentNum: Int?)
}

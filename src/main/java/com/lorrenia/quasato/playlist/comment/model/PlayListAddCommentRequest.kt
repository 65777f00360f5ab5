/*
 * Holds the fields for adding a comment to a playlist; each value is serialized under the JSON key
 * in its annotation.
 */
package com.lorrenia.quasato.playlist.comment.model

import json.SerializedName

class PlayListAddCommentRequest constructor(@SerializedName("playlist_id") var playListId: Long, @SerializedName("comment") var comment: String, @SerializedName("reply_user_id") var replyUserId: Long, @SerializedName("reply_id") var replyId: Long,
                                            @SerializedName("root_id") var rootId: Long)

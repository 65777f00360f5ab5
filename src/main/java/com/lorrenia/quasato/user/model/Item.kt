/*
 * Immutable record of one content entry: id, owner, type, body and creation time, each nullable.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class Item(@c_2("content_id") val contentId: Int?,
           @c_2("user_id") val userId: String?,
           @c_2("content_type") val contentType: String?,
           @c_2("content") val content: String?,
           @c_2("created_on") val createdOn: Long?)

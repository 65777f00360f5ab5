/*
 * Pairs a non-null photo id, tagged photo_id, with an optional description.
 */
package com.lorrenia.quasato.share.model

import he.c_2

class SongEditModifyModel(@c_2("photo_id") val photoId: String, val description: String?)

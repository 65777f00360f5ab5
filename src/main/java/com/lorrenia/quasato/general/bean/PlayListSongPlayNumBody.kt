/*
 * Request body that names a playlist id and a string of sm ids, both nullable.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

class PlayListSongPlayNumBody(
  @c_2("playlist_id")
  val playListId: Long?,

  @c_2("sm_id")
  var smIds: String?
)

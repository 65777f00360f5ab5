package songevent

import com.lorrenia.quasato.general.bean.SongList

/** A song picked for the room's multi-player playlist (its list page adds it); no page of the first commit posts it yet. */
class SongAddEvent(val song: SongList.Song)

package profileevent

import com.lorrenia.quasato.shared.models.UserAlbum

/** A user's album as it now stands, for the profile pages that show it. */
class AlbumEvent(val album: UserAlbum?)

package profileevent

import com.lorrenia.quasato.shared.models.UserAlbum

/** The photos of the signed-in user's album changed: the profile's album shows these. */
class AlbumPhotoEvent(val photos: List<UserAlbum.UserAlbumPhoto>?)

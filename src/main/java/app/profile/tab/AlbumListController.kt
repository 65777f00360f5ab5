/*
 * Registers one PersonalImageAdapter, handing it the result of y() cast to a list of album photos.
 */
package app.profile.tab

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.models.UserAlbum

class AlbumListController(private val userId: String?) : LegoAdapter() {

    init {
        O(true)
        N(false)
        B(PersonalImageAdapter(y() as List<UserAlbum.UserAlbumPhoto>))
    }
}

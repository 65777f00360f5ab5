package a20;

import com.lorrenia.quasato.shared.models.UserAlbum;

/** A photo was picked on the album screen opened as a picker (AlbumExtra source 2). */
public class AlbumEvent {
    public final UserAlbum.UserAlbumPhoto photo;

    public AlbumEvent(UserAlbum.UserAlbumPhoto photo) {
        this.photo = photo;
    }
}

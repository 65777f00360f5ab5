/*
 * Album contract with loading toggles and two ways to append photos: a varargs batch or a single
 * photo.
 */
package app.ktv.view;

import com.lorrenia.quasato.shared.models.UserAlbum;

import app.mvp.BaseView;

public interface RoomAlbumView extends BaseView {
    void showLoading();

    void hideLoading();

    void addPhotos(UserAlbum.UserAlbumPhoto... photos);

    void addPhoto(UserAlbum.UserAlbumPhoto photo);
}

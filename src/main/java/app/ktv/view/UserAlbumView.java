/*
 * Photo list contract receiving UserAlbumPhoto lists, with a refresh trigger and refreshing state.
 */
package app.ktv.view;

import com.lorrenia.quasato.shared.models.UserAlbum;

import java.util.List;

public interface UserAlbumView {
    void onRefresh();

    void setRefreshing(boolean state);

    void showPhotoList(List<UserAlbum.UserAlbumPhoto> photos);
}

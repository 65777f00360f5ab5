package b20;

import android.net.Uri;

import com.lorrenia.quasato.shared.models.UserAlbum;

import java.util.List;

/** Loads a user's album, deletes its photos and uploads new ones for the album screens. */
public interface AlbumPresenter {
    void loadMyAlbum();

    void loadAlbum(String userId);

    void loadMore();

    void deletePhotos(List<UserAlbum.UserAlbumPhoto> photos);

    /** A photo for the picked file, not yet uploaded; its upload starts at once. */
    UserAlbum.UserAlbumPhoto createPhoto(Uri uri);

    void cancelUpload(UserAlbum.UserAlbumPhoto photo);

    /** Puts the uploads still under way on the loaded album. */
    void checkPendingUploads();

    void stop();
}

/*
 * Receives a media item paired with the user song response, or an error string in its place.
 */
package app.ktv.view;

import com.quasato.app.model.GetUserSongResponse;
import com.lorrenia.quasato.general.bean.SMMediaBean;

public interface MediaSongView<T> {
    void showMediaSong(SMMediaBean mediaBean, GetUserSongResponse userSong);

    void showError(String error);
}

/*
 * Same load callbacks as DataLoadView, plus getRoom, which reads a RoomBean back from the view.
 */
package app.ktv.view;

import com.lorrenia.quasato.ktv.bean.RoomBean;

public interface RoomLoadView<T> {
    void onLoadStart();

    RoomBean getRoom();

    void onLoadSuccess(T result);

    void onLoadEnd();

    void onLoadError(int code, String message);

    void onLoadEmpty();
}

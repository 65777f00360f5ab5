/*
 * BaseView extension supplying a room id and join and back callbacks.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface ReceiveRoomView extends BaseView {
    void onJoin();

    long getRoomId();

    void onBack();
}

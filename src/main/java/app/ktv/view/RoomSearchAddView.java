/*
 * BaseView extension for a text input: read it, clear it, show the keyboard.
 */
package app.ktv.view;

import app.mvp.BaseView;

public interface RoomSearchAddView extends BaseView {
    void clearInput();

    void showKeyboard();

    String getInputText();
}
